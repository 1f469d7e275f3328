/*
 * Tests the models under the screens with Robolectric, which runs the application so getInstance()
 * returns its managers. It covers recipe JSON round trips, unique ids in the favourite and new
 * lists, saving and reloading both lists, shopping list grouping, categories read from the assets
 * and NotificationCenter registration.
 */
package me.velvevex.cooking.tortillasoup;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import me.velvevex.cooking.tortillasoup.tastymodels.Category;
import me.velvevex.cooking.tortillasoup.tastymodels.Recipe;
import me.velvevex.cooking.tortillasoup.tastymodels.RecipeManager;
import me.velvevex.cooking.tortillasoup.tastymodels.ShoppingList;
import me.velvevex.cooking.tortillasoup.tastymodels.RecipeItemList;
import me.velvevex.cooking.tortillasoup.tastyutils.NotificationCenter;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules under the screens: recipes, categories, lists and notifications. */
@RunWith(RobolectricTestRunner.class)
public class ModelsTest {

    /**
     * The escaped quotes, the newline and ">" test that the JSON round trip keeps them unchanged.
     */
    private static final String TACOS = "{\"id\": 7, \"n\": \"Fish \\\"Tacos\\\"\", \"a\": \"Kim\", \"ins\": \"Fry.\\nWrap.\", \"s\": 3, "
            + "\"st\": \"allrecipes\", \"ing\": [\"fish\", \"tortillas\"], \"nut\": [\"Fat > 5g\"], \"tags\": [\"fish\"]}";

    @Test
    public void recipeThroughItsJsonObjectAndBack() throws Exception {
        Recipe recipe = Recipe.loadRecipeFromJsonString(TACOS);
        // A recipe with no description reads back as "", not null.
        assertEquals("", recipe.description);
        Recipe again = Recipe.loadRecipeFromJsonObject(recipe.convertToJsonObject());
        assertEquals(7, again.id);
        assertEquals("Fish \"Tacos\"", again.name);
        assertEquals("Fry.\nWrap.", again.instructions);
        assertEquals(3, again.servings);
        assertArrayEquals(new String[] {"fish", "tortillas"}, again.ingredients);
        assertArrayEquals(new String[] {"Fat > 5g"}, again.nutrients);
        // The string form keeps the quotes too.
        assertEquals("Fish \"Tacos\"", Recipe.loadRecipeFromJsonString(recipe.convertToJsonString()).name);
        // The string form reads back whole: a backslash, no ingredients, an empty array after them.
        recipe.instructions = "Fry 1\\2 of it.\nWrap.";
        recipe.ingredients = null;
        recipe.nutrients = new String[0];
        Recipe fromString = Recipe.loadRecipeFromJsonString(recipe.convertToJsonString());
        assertEquals("Fry 1\\2 of it.\nWrap.", fromString.instructions);
        assertNull(fromString.ingredients);
        assertEquals(0, fromString.nutrients.length);
        assertArrayEquals(new String[] {"fish"}, fromString.tags);

        // Without its required author the arrays stay unread; unreadable text gives a blank recipe.
        Recipe noAuthor = Recipe.loadRecipeFromJsonString("{\"id\": 8, \"n\": \"x\", \"ing\": [\"y\"]}");
        assertNull(noAuthor.ingredients);
        // Text that is not JSON yields a blank recipe with id 0.
        assertEquals(0, Recipe.loadRecipeFromJsonString("not json").id);
    }

    @Test
    public void recipeManagerKeepsIdsUniqueAndSavesBothLists() {
        // The application's shared manager, so what is saved here also reaches the loaded manager
        // below.
        RecipeManager recipeManager = RDezgkcpfgrtz.getInstance().recipeManager;
        Recipe recipe = Recipe.loadRecipeFromJsonString(TACOS);
        recipeManager.addToType(RecipeManager.Type.Fav, recipe);
        // A second, separate object with the same id is not added, which keeps the size at 1.
        recipeManager.addToType(RecipeManager.Type.Fav, Recipe.loadRecipeFromJsonString(TACOS));
        // The same recipe may sit in Fav and New at once.
        recipeManager.addToType(RecipeManager.Type.New, recipe);
        assertEquals(1, recipeManager.favRecipeList.size());
        recipeManager.saveFavPlusNew();

        // A fresh manager reads back what saveFavPlusNew wrote.
        RecipeManager loaded = new RecipeManager();
        loaded.loadAllFavPlusNewRecipes();
        assertTrue(loaded.isRecipeInSaved(RecipeManager.Type.Fav, recipe));
        assertTrue(loaded.isRecipeInSaved(RecipeManager.Type.New, recipe));
        // Removing from Fav leaves the New copy in place.
        loaded.removeFromType(RecipeManager.Type.Fav, recipe);
        assertFalse(loaded.isRecipeInSaved(RecipeManager.Type.Fav, recipe));
        assertTrue(loaded.isRecipeInSaved(RecipeManager.Type.New, recipe));
    }

    @Test
    public void shoppingListGroupsPerRecipeAndRoundTripsThroughJson() throws Exception {
        ShoppingList shoppingList = RDezgkcpfgrtz.getInstance().shoppingListManager;
        shoppingList.addToShoppingList(1, "salt", "Soup", 2);
        // A repeated item in the same recipe is ignored.
        shoppingList.addToShoppingList(1, "salt", "Soup", 2);
        shoppingList.addToShoppingList(1, "pepper", "Soup", 2);
        // A new recipe id opens a second group.
        shoppingList.addToShoppingList(2, "rice", "Rice", 4);
        assertEquals(2, shoppingList.shoppingList.size());
        assertEquals(2, shoppingList.shoppingList.get(0).items.size());
        shoppingList.togglePurchaseState(1, "pepper");
        // Removing a group's only item removes the group, which drops the count to 1.
        shoppingList.removeFromShoppigList(2, "rice");
        assertEquals(1, shoppingList.shoppingList.size());
        shoppingList.saveShoppingList();

        ShoppingList loaded = new ShoppingList();
        loaded.loadShoppingList();
        RecipeItemList group = loaded.shoppingList.get(0);
        assertEquals("Soup", group.recipe_name);
        assertEquals(2, group.recipe_servings);
        assertFalse(group.items.get(0).purchased);
        assertTrue(group.items.get(1).purchased);
        // Reading a group back and writing it again gives the same string.
        assertEquals(group.convertToJsonString(), new RecipeItemList(new JSONObject(group.convertToJsonString())).convertToJsonString());
    }

    @Test
    public void categoriesLoadFromTheShippedAssets() {
        RecipeManager recipeManager = new RecipeManager();
        recipeManager.initializeAllCategories();
        ArrayList<Category> categories = recipeManager.categories;
        // The test assets hold two categories; a category's recipes stay null until
        // setCurrentCategory loads them.
        assertEquals(2, categories.size());
        assertEquals("Salads", categories.get(1).cat_name);
        assertNull(categories.get(1).recipes);
        recipeManager.setCurrentCategory(1);
        assertEquals(2, categories.get(1).recipes.size());
        assertEquals(201, recipeManager.getCurrentCategory().recipes.get(0).id);
    }

    @Test
    public void notificationsRunWhatIsRegisteredOnce() {
        NotificationCenter center = NotificationCenter.defaultCenter();
        int[] runs = {0};
        // An array, so the lambda can change the count.
        Runnable count = () -> runs[0]++;
        center.addFucntionForNotification("Tested", count);
        // Added twice but kept once, so one post runs it once.
        center.addFucntionForNotification("Tested", count);
        center.postNotification("Tested");
        // Posting another name runs nothing registered under "Tested".
        center.postNotification("Other");
        assertEquals(1, runs[0]);
        center.removeFucntionForNotification("Tested", count);
        center.postNotification("Tested");
        assertEquals(1, runs[0]);
    }
}
