/*
 * Keeps the shopping list as groups of items per recipe id, stored as one JSON array string under
 * "ShoppingList" in shared preferences. loadShoppingList must run before the other methods, since
 * the list is null until then. Every change stays in memory until saveShoppingList writes the
 * whole list back. Items inside a group are matched by text through ShoppingItem equality.
 */
package me.velvevex.cooking.tortillasoup.tastymodels;

import java.util.ArrayList;

import me.velvevex.cooking.tortillasoup.RDezgkcpfgrtz;

import org.json.JSONArray;
import org.json.JSONException;

public class ShoppingList {

    public ArrayList<RecipeItemList> shoppingList;

    public void loadShoppingList()
    {
        shoppingList = new ArrayList<>();
        try {
            String jsonArrayString = RDezgkcpfgrtz.getInstance().sharedPreferences.getString("ShoppingList", "[]");
            JSONArray shoppingListArray = new JSONArray(jsonArrayString);
            for (int i = 0; i < shoppingListArray.length(); i++) {
                // If entry i is not an object, parsing stops there and the groups read before it
                // are kept.
                RecipeItemList ri = new RecipeItemList(shoppingListArray.getJSONObject(i));
                shoppingList.add(ri);
            }
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void saveShoppingList() {
        String jsonArrayString = "[";
        for (int i = 0; i < shoppingList.size(); i++) {
            RecipeItemList ri = shoppingList.get(i);
            // Worked example: two groups A and B build "[A, B, ", and the cut gives "[A, B]"; with
            // no groups the result is "[]".
            jsonArrayString += ri.convertToJsonString() + ", ";
        }
        // Drop the trailing separator
        if (shoppingList.size() >= 1)
            jsonArrayString = jsonArrayString.substring(0, jsonArrayString.length() - 2);
        jsonArrayString += "]";
        RDezgkcpfgrtz.getInstance().sharedPreferences.edit().putString("ShoppingList", jsonArrayString).apply();
    }

    /**
     * Checks every group with that id, though addToShoppingList creates at most one group per id.
     */
    public boolean isItemInShoppingList(int recipeID, String itemName) {
        RecipeItemList ril = null;
        for (int i = 0; i < shoppingList.size(); i++) {
            ril = shoppingList.get(i);
            if (ril.recipe_id == recipeID) {
                if (ril.items.contains(new ShoppingItem(itemName)))
                    return true;
            }
        }
        return false;
    }

    private RecipeItemList getItemForRecipedID(int recipeID) {
        RecipeItemList result = null;
        for (RecipeItemList ril: shoppingList) {
            if (ril.recipe_id == recipeID) {
                result = ril;
                break;
            }
        }
        return result;
    }

    public void addToShoppingList(int recipeID, String shopping_item, String recipeName, int servings) {
        RecipeItemList ril = getItemForRecipedID(recipeID);

        if (ril == null) {
            // A recipe with no group yet gets a new one, started with this item and the given name
            // and servings; for an existing group those two arguments are ignored.
            ril = new RecipeItemList(recipeID, recipeName, shopping_item, servings);
            shoppingList.add(ril);
        }
        else {
            if (!ril.items.contains(new ShoppingItem(shopping_item)))
                ril.items.add(new ShoppingItem(shopping_item));
        }
    }

    public void removeFromShoppigList(int recipe_id, String ingredient) {
        RecipeItemList ril = getItemForRecipedID(recipe_id);

        if (ril != null) {
            ril.items.remove(new ShoppingItem(ingredient));
            // A group emptied by this removal is dropped, so no empty group is saved.
            if (ril.items.size() == 0)
                shoppingList.remove(ril);
        }
    }

    public void removeFromShoppigList(int recipe_id) {
        RecipeItemList ril = getItemForRecipedID(recipe_id);
        if (ril != null)
            shoppingList.remove(ril);
    }

    public void togglePurchaseState(int recipe_id, String ingredient) {
        RecipeItemList r = getItemForRecipedID(recipe_id);
        if (r != null) {
            // Flips the purchased flag of the stored item; a missing recipe or item leaves
            // everything unchanged.
            int index = r.items.indexOf(new ShoppingItem(ingredient));
            if (index >= 0) {
                ShoppingItem i = r.items.get(index);
                i.purchased = !i.purchased;
            }
        }
    }
}
