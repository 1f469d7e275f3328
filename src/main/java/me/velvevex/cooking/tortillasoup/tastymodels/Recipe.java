/*
 * Maps one recipe between a short-keyed JSON form and public fields, in both directions. Reading
 * through loadRecipeFromJsonObject demands id, name and author. Every other field gets an empty or
 * zero default, except the ingredient, nutrient and tag arrays, which stay null when absent.
 * Writing has two paths: convertToJsonString builds the text by hand and convertToJsonObject
 * builds an org.json object. Both leave out a null array, so a written recipe read back keeps null
 * where it had no array.
 */
package me.velvevex.cooking.tortillasoup.tastymodels;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Recipe {

    /**
     * Times, rating and site are kept as the text found in the JSON; nothing here parses them into
     * numbers.
     */
    public String name, author, instructions, description, cook_time, prep_time, total_time, icon, other_images, rating, site;
    /**
     * Null means the key was absent, and an empty array means it was present with no entries; both
     * writers keep that difference.
     */
    public String[] ingredients, nutrients, tags;

    /**
     * Both counters start at 0. RecipeManager matches recipes by id only, so two recipes left with
     * id 0 count as the same one.
     */
    public int id = 0;
    public int servings = 0;


    /**
     * These keys are the ones read from the category asset files and written to saved preferences
     * by RecipeManager; renaming one stops already stored data from being read.
     */
    private static final String id_entry = "id";
    private static final String name_entry = "n";
    private static final String author_entry = "a";
    private static final String instructions_entry = "ins";
    private static final String description_entry = "des";
    private static final String cook_time_entry = "ct";
    private static final String prep_time_entry = "pt";
    private static final String total_time_entry = "tt";
    private static final String icon_entry = "i";
    private static final String other_images_entry = "o";
    private static final String rating_entry = "r";
    private static final String servings_entry = "s";
    private static final String site_entry = "st";
    private static final String ingredients_entry = "ing";
    private static final String nutrients_entry = "nut";
    private static final String tags_entry = "tags";

    /**
     * Never returns null; unparsable text, or a recipe without its id, name or author, gives a blank
     * recipe with id 0.
     */
    public static Recipe loadRecipeFromJsonString(String jsonString) {
        try {
            JSONObject json = new JSONObject(jsonString);
            return Recipe.loadRecipeFromJsonObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new Recipe();
    }

    public static Recipe loadRecipeFromJsonObject(JSONObject json) throws JSONException {
        // Filled field by field; the object is returned only once the three required keys have
        // been read.
        Recipe recipe = new Recipe();

        try {
            // id, name and author are required; if one is missing the error goes to the caller,
            // which skips the recipe.
            recipe.id = json.getInt(id_entry);
            recipe.name = json.getString(name_entry);
            recipe.author = json.getString(author_entry);

            // Optional fields fall back to empty values when missing
            try {
                recipe.instructions = json.getString(instructions_entry);
            } catch (JSONException e) {
                recipe.instructions = "";
            }
            try {
                recipe.description = json.getString(description_entry);
            } catch (JSONException e) {
                recipe.description = "";
            }
            try {
                recipe.prep_time = json.getString(prep_time_entry);
            } catch (JSONException e) {
                recipe.prep_time = "";
            }
            try {
                recipe.cook_time = json.getString(cook_time_entry);
            } catch (JSONException e) {
                recipe.cook_time = "";
            }
            try {
                recipe.total_time = json.getString(total_time_entry);
            } catch (JSONException e) {
                recipe.total_time = "";
            }
            try {
                recipe.icon = json.getString(icon_entry);
            } catch (JSONException e) {
                recipe.icon = "";
            }

            try {
                recipe.other_images = json.getString(other_images_entry);
            } catch (JSONException e) {
                recipe.other_images = "";
            }
            try {
                recipe.rating = json.getString(rating_entry);
            } catch (JSONException e) {
                recipe.rating = "";
            }
            try {
                // Missing or non-numeric servings become 0, which a caller cannot tell apart from
                // a stated 0.
                recipe.servings = json.getInt(servings_entry);
            } catch (JSONException e) {
                recipe.servings = 0;
            }
            try {
                recipe.site = json.getString(site_entry);
            } catch (JSONException e) {
                recipe.site = "";
            }

            try {
                // A present array replaces null even when it is empty. Each element goes through
                // toString, so a number such as 2 is stored as the text "2".
                JSONArray ing = json.getJSONArray(ingredients_entry);
                recipe.ingredients = new String[ing.length()];
                for (int i = 0; i < ing.length(); i++)
                    recipe.ingredients[i] = ing.get(i).toString();
            } catch (JSONException e) {
                recipe.ingredients = null;
            }

            try {
                JSONArray tgs = json.getJSONArray(tags_entry);
                recipe.tags = new String[tgs.length()];
                for (int i = 0; i < tgs.length(); i++)
                    recipe.tags[i] = tgs.get(i).toString();
            } catch (JSONException e) {
                recipe.tags = null;
            }

            try {
                JSONArray nut = json.getJSONArray(nutrients_entry);
                recipe.nutrients = new String[nut.length()];
                for (int i = 0; i < nut.length(); i++)
                    recipe.nutrients[i] = nut.get(i).toString();
            } catch (JSONException e) {
                recipe.nutrients = null;
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            // Rethrown after logging so callers such as Category.loadRecipes and RecipeManager can
            // skip this entry; a failed optional field never reaches here, since each has its own
            // catch.
            throw e;
        }
        return recipe;
    }

    /**
     * Hand-built JSON quotes text fields as JSONObject does, a null one as an empty string; icon,
     * images, rating and site are written as is.
     */
    public String convertToJsonString() {
        String result = "{";

        // id and servings are written unquoted as JSON numbers, so loadRecipeFromJsonObject reads
        // them back with getInt.
        result = result + "\"" + id_entry + "\": " + id + ", ";
        result = result + "\"" + name_entry + "\": " + JSONObject.quote(name) + ", ";
        result = result + "\"" + author_entry + "\": " + JSONObject.quote(author) + ", ";
        result = result + "\"" + instructions_entry + "\": " + JSONObject.quote(instructions) + ", ";
        result = result + "\"" +  description_entry + "\": " + JSONObject.quote(description) + ", ";
        result = result + "\"" +  cook_time_entry + "\": " + JSONObject.quote(cook_time) + ", ";
        result = result + "\"" +  prep_time_entry + "\": " + JSONObject.quote(prep_time) + ", ";
        result = result + "\"" +  total_time_entry + "\": " + JSONObject.quote(total_time) + ", ";
        result = result + "\"" +  icon_entry + "\": \"" + icon + "\", ";
        result = result + "\"" +  other_images_entry + "\": \"" + other_images + "\", ";
        result = result + "\"" +  rating_entry + "\": \"" + rating + "\", ";
        result = result + "\"" +  servings_entry + "\": " + servings + ", ";
        result = result + "\"" +  site_entry + "\": \"" + site + "\"";
        if (ingredients != null) {
            // Each array starts with the comma that ends the entry before it.
            result += ", \"" + ingredients_entry + "\": [";
            // Worked example: ingredients {"egg", "salt"} append "egg", "salt", and then the cut
            // and bracket give ["egg", "salt"]; an empty array yields [].
            for (int i = 0; i < ingredients.length; i++)
                result += JSONObject.quote(ingredients[i]) + ", ";
            // Cuts the trailing ", " before closing; an empty array has none to cut.
            result = (ingredients.length > 0 ? result.substring(0, result.length() - 2) : result) + "]";
        }
        if (nutrients != null) {
            result += ", \"" + nutrients_entry + "\": [";
            for (int i = 0; i < nutrients.length; i++)
                result += JSONObject.quote(nutrients[i]) + ", ";
            result = (nutrients.length > 0 ? result.substring(0, result.length() - 2) : result) + "]";
        }
        if (tags != null) {
            result += ", \"" + tags_entry + "\": [";
            for (int i = 0; i < tags.length; i++)
                result = result + JSONObject.quote(tags[i]) + ", ";
            result = (tags.length > 0 ? result.substring(0, result.length() - 2) : result) + "]";
        }
        // The object closes after the last field or array; site carries no comma and each array
        // brings its own leading one, so no combination of null arrays leaves a trailing comma.
        result += "}";

        return result;
    }

    /**
     * Uses the same keys as convertToJsonString, but org.json does the escaping; RecipeManager
     * stores this form in preferences.
     */
    public JSONObject convertToJsonObject() {
        JSONObject result = new JSONObject();
        try {

            result.put(id_entry, id);
            // A null text value removes the key rather than storing null. After a save and reload,
            // a null optional text field comes back as "", and a null name or author makes the
            // reload throw.
            result.put(name_entry, name);
            result.put(author_entry, author);
            result.put(instructions_entry, instructions);
            result.put(description_entry, description);
            result.put(cook_time_entry, cook_time);
            result.put(prep_time_entry, prep_time);
            result.put(total_time_entry, total_time);
            result.put(icon_entry, icon);
            result.put(other_images_entry, other_images);
            result.put(rating_entry, rating);
            result.put(servings_entry, servings);
            result.put(site_entry, site);
            if (ingredients != null) {
                JSONArray ingArr = new JSONArray();
                // Each array is copied entry by entry into a new JSONArray; a null array is left
                // out and an empty one is written as [].
                for (String i: ingredients) {
                    ingArr.put(i);
                }
                result.put(ingredients_entry, ingArr);
            }
            if (nutrients != null) {
                JSONArray nutArr = new JSONArray();
                for (String n: nutrients) {
                    nutArr.put(n);
                }
                result.put(nutrients_entry, nutArr);
            }
            if (tags != null) {
                JSONArray tagsArr = new JSONArray();
                for (String t: tags) {
                    tagsArr.put(t);
                }
                result.put(tags_entry, tagsArr);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }
}
