/*
 * Keeps the app's recipe state: the category list from the summary asset, the category currently
 * shown, and two saved lists. The saved lists hold favourite and new recipes, stored as JSON
 * arrays in shared preferences under "Favorites" and "NewRecipes". They are null until
 * loadAllFavPlusNewRecipes runs, so it must precede isRecipeInSaved, addToType and removeFromType.
 * Those three change memory only; saveFavPlusNew or the single save methods write the lists back.
 * Likewise, initializeAllCategories must run before setCurrentCategory(int).
 */
package me.velvevex.cooking.tortillasoup.tastymodels;

import java.util.ArrayList;

import me.velvevex.cooking.tortillasoup.RDezgkcpfgrtz;
import me.velvevex.cooking.tortillasoup.tastyutils.DeviceUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecipeManager {

    private static final String TAG = RecipeManager.class.getSimpleName();

    public ArrayList<Category> categories;
    public ArrayList<Recipe> favRecipeList, newRecipeList;

    /**
     * Only Fav selects the favourites list; any other value, Normal included, selects the
     * new-recipes list in the methods below.
     */
    public enum Type{
        Fav,
        New,
        Normal
    };

    /**
     * Null until a setCurrentCategory call.
     */
    private Category currentCategory = null;

    public void loadAllFavPlusNewRecipes() {
        loadAllFavoriteRecipes();
        loadAllNewRecipes();
    }

    private void loadAllFavoriteRecipes() {
        favRecipeList = new ArrayList<>();

        try {
            // A missing preference gives "[]" and so an empty list; an unparsable one is logged
            // and also leaves the list empty.
            String jsonArrayString =RDezgkcpfgrtz.getInstance().sharedPreferences.getString("Favorites", "[]");
            JSONArray recipesArray = new JSONArray(jsonArrayString);
            for (int i =0; i < recipesArray.length(); i++) {
                try {
                    // A stored entry lacking id, name or author is skipped, and the rest still
                    // load.
                    Recipe recipe = Recipe.loadRecipeFromJsonObject(recipesArray.getJSONObject(i));
                    favRecipeList.add(recipe);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void loadAllNewRecipes() {
        newRecipeList = new ArrayList<>();

        try {
            String jsonArrayString = RDezgkcpfgrtz.getInstance().sharedPreferences.getString("NewRecipes", "[]");
            JSONArray recipesArray = new JSONArray(jsonArrayString);
            for (int i =0; i < recipesArray.length(); i++) {
                try {
                    Recipe recipe = Recipe.loadRecipeFromJsonObject(recipesArray.getJSONObject(i));
                    newRecipeList.add(recipe);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public boolean isRecipeInSaved(Type recipeType, Recipe recipe) {
        // Membership is by id alone, so a different Recipe object with the same id counts as
        // saved.
        ArrayList<Recipe> recipeArrayList = (recipeType == Type.Fav)?favRecipeList:newRecipeList;
        boolean result = false;
        for (int i = 0; i < recipeArrayList.size(); i++) {
            Recipe r = recipeArrayList.get(i);
            if (r.id == recipe.id) {
                result = true;
                break;
            }
        }
        return result;
    }

    public void addToType(Type recipeType, Recipe recipe) {
        // The id check keeps each list free of duplicate ids as long as every addition comes
        // through here.
        if (isRecipeInSaved(recipeType, recipe)) return;

        if (recipeType == Type.Fav)
            favRecipeList.add(recipe);
        else
            newRecipeList.add(recipe);
    }

    public void removeFromType(Type recipeType, Recipe recipe) {
        ArrayList<Recipe> recipeArrayList = (recipeType == Type.Fav)?favRecipeList:newRecipeList;
        for (int i =0; i < recipeArrayList.size(); i++) {
            Recipe r = recipeArrayList.get(i);
            if (r.id == recipe.id) {
                // Stops after the first match; additions through addToType leave at most one entry
                // per id.
                recipeArrayList.remove(i);
                break;
            }
        }
    }

    public void saveFavPlusNew() {
        saveFavorites();
        saveNew();
    }

    public void saveFavorites() {
        JSONArray recipesArray = new JSONArray();
        for (int i =0; i < favRecipeList.size(); i++) {
            JSONObject jsonObject = favRecipeList.get(i).convertToJsonObject();
            recipesArray.put(jsonObject);
        }
        // apply() updates the in-memory preferences at once and writes to disk in the background;
        // the whole list replaces the stored value.
        RDezgkcpfgrtz.getInstance().sharedPreferences.edit().putString("Favorites", recipesArray.toString()).apply();
    }

    public void saveNew() {
        JSONArray recipesArray = new JSONArray();
        for (int i =0; i < newRecipeList.size(); i++) {
            JSONObject jsonObject = newRecipeList.get(i).convertToJsonObject();
            recipesArray.put(jsonObject);
        }
        RDezgkcpfgrtz.getInstance().sharedPreferences.edit().putString("NewRecipes", recipesArray.toString()).apply();
    }

    public Category getCurrentCategory() {
        return currentCategory;
    }

    public void setCurrentCategory(Category category) {
        currentCategory = category;
        // Recipes load only the first time a category is chosen, and later calls reuse them; a
        // category whose file failed to parse still has null recipes and is retried.
        if (currentCategory.recipes == null)
            currentCategory.loadRecipes();
    }

    public void setCurrentCategory(int index) {
        // index must lie within categories, or get throws.
        currentCategory = categories.get(index);
        if (currentCategory.recipes == null)
            currentCategory.loadRecipes();
    }

    public void initializeAllCategories() {
        categories = new ArrayList<>();
        String jsonString = null;
        try {
            jsonString = DeviceUtils.loadJsonStringFromAssetFile("categories/summary.json");
            // If the summary fails to parse, categories stays empty. If an entry is not an object,
            // the entries before it are kept and the rest are dropped.
            JSONArray categoriesJson = new JSONArray(jsonString);
            for (int i =0; i < categoriesJson.length(); i++) {
                Category cat = Category.loadCategoryFromJsonObject(categoriesJson.getJSONObject(i));
                categories.add(cat);
            }
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
