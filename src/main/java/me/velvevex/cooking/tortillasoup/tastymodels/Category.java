/*
 * Holds one recipe category read from a summary entry and, on demand, the recipes from that
 * category's own asset file. loadCategoryFromJsonObject fills the short-keyed fields first.
 * loadRecipes then reads "categories/<filename>.json", so filename must be set before it is
 * called.
 */
package me.velvevex.cooking.tortillasoup.tastymodels;

import java.util.ArrayList;

import me.velvevex.cooking.tortillasoup.tastyutils.DeviceUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class Category {

    public String cat_name, filename, caticon;

    public int cat_number, cat_recipes_count;

    /**
     * Stays null until loadRecipes has parsed the file and found its recipes array; callers test
     * for null so the recipes load only once.
     */
    public ArrayList<Recipe> recipes;

    private static final String cat_name_entry = "cn";
    private static final String cat_number_entry = "cnu";
    private static final String cat_recipes_count_entry = "crc";
    private static final String caticon_entry = "ci";
    private static final String filename_entry = "filename";
    private static final String recipes_entry = "recipes";

    public void loadRecipes() {
        String jsonString = DeviceUtils.loadJsonStringFromAssetFile("categories/" + filename + ".json");
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            JSONArray recipesArray = jsonObject.getJSONArray(recipes_entry);
            // Created only after the array is found, so a file that fails to parse leaves recipes
            // null and a later call can try again.
            recipes = new ArrayList<>();
            for(int i =0; i < recipesArray.length(); i++) {
                try {
                     // A recipe that lacks its id, name or author throws here and is skipped; the
                     // rest of the array still loads.
                     Recipe r = Recipe.loadRecipeFromJsonObject(recipesArray.getJSONObject(i));
                    recipes.add(r);
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public static Category loadCategoryFromJsonObject(JSONObject categoriesObject) {
        Category category = new Category();
        // Fields are read in order, and the first missing one stops the rest, so the returned
        // category may be partly filled; it is never null.
        try {
            category.cat_name = categoriesObject.getString(cat_name_entry);
            category.cat_number = categoriesObject.getInt(cat_number_entry);
            category.cat_recipes_count = categoriesObject.getInt(cat_recipes_count_entry);
            category.caticon = categoriesObject.getString(caticon_entry);
            category.filename = categoriesObject.getString(filename_entry);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return category;
    }
}
