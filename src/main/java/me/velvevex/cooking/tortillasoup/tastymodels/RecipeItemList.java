/*
 * Holds one recipe's group in the shopping list and converts it to and from JSON with short keys.
 * The constructor from JSON and convertToJsonString must use the same keys for a saved list to
 * load back.
 */
package me.velvevex.cooking.tortillasoup.tastymodels;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One recipe's group in the shopping list: the recipe's id, name and servings, and its items.
 */
public class RecipeItemList {

    public int recipe_id, recipe_servings;
    public String recipe_name;
    public ArrayList<ShoppingItem> items = new ArrayList<>();

    /**
     * Short keys shared by the JSON constructor and convertToJsonString; changing one breaks
     * reading lists saved earlier.
     */
    private static final String recipe_id_entry = "id";
    private static final String recipe_name_entry = "n";
    private static final String recipe_servings_entry = "s";
    private static final String items_entry = "items";
    private static final String item_text_entry = "txt";
    private static final String item_purchased_entry = "purchased";

    /**
     * A group always starts with one item.
     */
    public RecipeItemList(int recipeID, String recipeName, String firstItem, int servings) {
        recipe_id = recipeID;
        recipe_name = recipeName;
        recipe_servings = servings;
        items.add(new ShoppingItem(firstItem));
    }

    /**
     * A missing or mistyped key throws JSONException to the caller, and no partial group is
     * returned.
     */
    public RecipeItemList(JSONObject json) throws JSONException {
        recipe_id = json.getInt(recipe_id_entry);
        recipe_name = json.getString(recipe_name_entry);
        recipe_servings = json.getInt(recipe_servings_entry);
        JSONArray itemsArray = json.getJSONArray(items_entry);
        for (int i = 0; i < itemsArray.length(); i++) {
            JSONObject item = itemsArray.getJSONObject(i);
            items.add(new ShoppingItem(item.getString(item_text_entry), item.getBoolean(item_purchased_entry)));
        }
    }

    public String convertToJsonString() {
        JSONObject result = new JSONObject();
        try {
            result.put(recipe_id_entry, recipe_id);
            result.put(recipe_name_entry, recipe_name);
            result.put(recipe_servings_entry, recipe_servings);
            JSONArray itemsArray = new JSONArray();
            for (ShoppingItem item : items) {
                itemsArray.put(new JSONObject().put(item_text_entry, item.txt).put(item_purchased_entry, item.purchased));
            }
            result.put(items_entry, itemsArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result.toString();
    }
}
