/*
 * Robolectric tests that launch the recipe detail screen with the three intent extras the recipe
 * list sends, then check what the screen shows, saves and sends. Every test goes through open,
 * which replaces the activity field, so the view helpers always read the screen opened last.
 * Persistence is proved by loading fresh ShoppingList or RecipeManager objects from storage rather
 * than reading the shared in-memory ones. The data comes from the shared RDezgkcpfgrtz instance,
 * with category 0 (Soups) selected before any recipe is picked.
 */
package me.velvevex.cooking.tortillasoup;

import static me.velvevex.cooking.tortillasoup.TestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import me.velvevex.cooking.tortillasoup.tastyactivities.RecipeDetailActivity;
import me.velvevex.cooking.tortillasoup.tastymodels.Recipe;
import me.velvevex.cooking.tortillasoup.tastymodels.RecipeManager;
import me.velvevex.cooking.tortillasoup.tastymodels.ShoppingList;
import me.velvevex.cooking.tortillasoup.tastymodels.RecipeItemList;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RecipeDetailTest {

    /**
     * Reassigned by every open call, so after a test opens a second recipe all later assertions
     * refer to that second screen.
     */
    private RecipeDetailActivity activity;

    /** Opens a recipe of the Soups category as its list does. */
    private Recipe open(int index) {
        RecipeManager recipeManager = RDezgkcpfgrtz.getInstance().recipeManager;
        // Category 0 must be selected before reading recipes, so that index is a position inside
        // Soups; the same index is then sent as KEY_ID, as a tap at that position would send it.
        recipeManager.setCurrentCategory(0);
        Recipe recipe = recipeManager.getCurrentCategory().recipes.get(index);
        open(RecipeManager.Type.Normal, index, recipe.convertToJsonObject().toString());
        return recipe;
    }

    private void open(RecipeManager.Type type, int index, String recipeJson) {
        // These extra keys and values match what tapOpensDetailWithThatRecipe in RecipeListTest
        // shows the list sending, so the screen is built the way it is in use.
        Intent intent = new Intent(RDezgkcpfgrtz.getInstance(), RecipeDetailActivity.class)
                .putExtra("RecipeType", type)
                .putExtra("KEY_ID", index)
                .putExtra("KEY_SELECTED_RECIPE_STRING", recipeJson);
        // setup() takes the activity through create, start and resume; idle then runs posted
        // main-looper work so that views filled later are in place before any assertion.
        activity = Robolectric.buildActivity(RecipeDetailActivity.class, intent).setup().get();
        idle();
    }

    private String sharedText() {
        // The started intent carries the real send intent under EXTRA_INTENT, as a chooser intent
        // does, so the text is read from that inner intent.
        shadowOf(activity).clickMenuItem(R.id.share);
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send.getStringExtra(Intent.EXTRA_TEXT);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private CheckBox checkBox(int row) {
        // Each ingredient row is a LinearLayout whose first child is its checkbox, and rows follow
        // the recipe's ingredient order.
        return (CheckBox) ((LinearLayout) ((LinearLayout) activity.findViewById(R.id.ingredientItemsLayout)).getChildAt(row)).getChildAt(0);
    }

    /**
     * Used by both the nutrition and the photo tests; asserting isShowing first makes a dialog
     * that was built but never shown fail here.
     */
    private TableLayout latestDialogTable() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog.findViewById(R.id.table);
    }

    @Test
    public void showsTheRecipe() {
        open(0);
        assertEquals("Tortilla Soup", activity.getTitle());
        assertEquals("10 min", text(R.id.prepTimeTextView));
        assertEquals("vcyfrkkz_kil : Ana", text(R.id.authorTextView));
        assertEquals("jvzkv_xeizmkcj:4", text(R.id.servingsTextView));
        // The first Soups recipe has four ingredients and four instructions, so each layout holds
        // one child per entry.
        assertEquals(4, ((LinearLayout) activity.findViewById(R.id.ingredientItemsLayout)).getChildCount());
        LinearLayout instructions = activity.findViewById(R.id.instructionItemsLayout);
        assertEquals(4, instructions.getChildCount());
        // An instruction row holds its number and then its text; numbering starts at 1, so the row
        // at index 1 shows "2".
        LinearLayout second = (LinearLayout) instructions.getChildAt(1);
        assertEquals("2", ((TextView) second.getChildAt(0)).getText().toString());
        assertEquals("Add the stock and tomatoes.", ((TextView) second.getChildAt(1)).getText().toString());
        // The banner of a non-subscriber.
        assertEquals(1, ((android.view.ViewGroup) activity.findViewById(R.id.bannerLayout)).getChildCount());

        // The third Soups recipe leaves the servings label empty, whereas the first shows a value.
        open(2);
        assertEquals("", text(R.id.servingsTextView));
    }

    @Test
    public void tickAndUntickAnIngredient() {
        open(0);
        // Ticking the second ingredient creates a shopping-list group named after the recipe; that
        // ingredient becomes the group's first item even though it is the recipe's second.
        checkBox(1).performClick();
        RecipeItemList group = RDezgkcpfgrtz.getInstance().shoppingListManager.shoppingList.get(0);
        assertEquals("Tortilla Soup", group.recipe_name);
        assertEquals("4 cups stock", group.items.get(0).txt);

        // Reopening rebuilds the rows from the shopping list, so only the ticked row comes back
        // checked.
        open(0);
        assertTrue(checkBox(1).isChecked());
        assertFalse(checkBox(0).isChecked());
        // Unticking the group's only item removes the whole group, which leaves the saved
        // "ShoppingList" preference as an empty JSON array.
        checkBox(1).performClick();
        assertEquals("[]", RDezgkcpfgrtz.getInstance().sharedPreferences.getString("ShoppingList", null));
    }

    @Test
    public void addAllIngredientsIsSaved() {
        open(0);
        // The add-all button ticks every row, including the fourth and last one at index 3.
        activity.findViewById(R.id.addAllIngredientsButton).performClick();
        assertTrue(checkBox(3).isChecked());
        // A new ShoppingList loaded from storage proves the items were written out, not only held
        // in memory: one group of four items that keeps the recipe's 4 servings.
        ShoppingList saved = new ShoppingList();
        saved.loadShoppingList();
        assertEquals(1, saved.shoppingList.size());
        assertEquals("Tortilla Soup", saved.shoppingList.get(0).recipe_name);
        assertEquals(4, saved.shoppingList.get(0).items.size());
        assertEquals(4, saved.shoppingList.get(0).recipe_servings);
    }

    @Test
    public void nutritionDialogOrToastWhenNone() {
        open(0);
        activity.findViewById(R.id.nutritionButtonLayout).performClick();
        TableLayout table = latestDialogTable();
        // The dialog table has three rows: row 1 is the fat entry with its quantity, and row 2 has
        // an empty quantity cell.
        assertEquals(3, table.getChildCount());
        TableRow fat = (TableRow) table.getChildAt(1);
        assertEquals("Fat", ((TextView) fat.findViewById(R.id.itemTextView)).getText().toString());
        assertEquals("9g", ((TextView) fat.findViewById(R.id.quantityTextView)).getText().toString());
        assertEquals("", ((TextView) table.getChildAt(2).findViewById(R.id.quantityTextView)).getText().toString());

        // The second Soups recipe has no nutrients (RecipeListTest sees an empty nutrients array
        // for it), so a toast appears in place of the dialog.
        open(1);
        activity.findViewById(R.id.nutritionButtonLayout).performClick();
        assertEquals("r_fzeziekd_keelfwfiezzfk", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void photosDialogOrToastWhenNone() {
        open(0);
        activity.findViewById(R.id.morePhotosButtonLayout).performClick();
        TableLayout table = latestDialogTable();
        // Three photos: two in the first row, one in the second.
        assertEquals(2, table.getChildCount());
        // Photos fill a row from its first slot; a slot with no photo is left unclickable, as the
        // second slot of row 1 shows.
        assertTrue(table.getChildAt(1).findViewById(R.id.imageview1).isClickable());
        assertFalse(table.getChildAt(1).findViewById(R.id.imageview2).isClickable());

        // The second recipe has no extra photos, so a toast appears instead of the table.
        open(1);
        activity.findViewById(R.id.morePhotosButtonLayout).performClick();
        assertEquals("fvgdfyeffkj_i_", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fullImageComesFromTheRecipesSiteFolder() throws ReflectiveOperationException {
        List<String> requested = new ArrayList<>();
        // Replacing Picasso's static singleton through reflection lets every later Picasso load
        // pass through a transformer that records its URI.
        Field singleton = Picasso.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        singleton.set(null, new Picasso.Builder(RDezgkcpfgrtz.getInstance()).requestTransformer(request -> {
            requested.add(request.uri.toString());
            return request;
        }).build());
        open(1);
        // Loads made while the screen was opening are dropped, so only the requests caused by
        // tapping the main image remain.
        requested.clear();
        activity.findViewById(R.id.imageView).performClick();
        // The tap shows a dialog, and the single recorded request is the full image from the
        // recipe's site folder.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Green Chile Stew is a cookpad recipe, as its main image is.
        assertEquals("[https://recipe-images.example/data/recipes/cookpad/thumbs/green-chile.jpg]", requested.toString());
    }

    @Test
    public void favouriteToggleIsSaved() {
        open(0);
        // The first press adds the recipe to favourites; a RecipeManager loaded from storage then
        // sees id 101 first, and after the second press it finds no favourites.
        shadowOf(activity).clickMenuItem(R.id.fav);
        RecipeManager saved = new RecipeManager();
        saved.loadAllFavPlusNewRecipes();
        assertEquals(101, saved.favRecipeList.get(0).id);

        shadowOf(activity).clickMenuItem(R.id.fav);
        saved.loadAllFavPlusNewRecipes();
        assertTrue(saved.favRecipeList.isEmpty());
    }

    @Test
    public void shareSendsTheRecipe() {
        open(0);
        // The shared text starts with the name, puts each ingredient and each numbered instruction
        // on its own line, and ends with the app's store link.
        String text = sharedText();
        assertTrue(text.startsWith("recipe name: Tortilla Soup"));
        assertTrue(text.contains("\n6 corn tortillas"));
        assertTrue(text.contains("\n4. Top with tortilla strips."));
        assertTrue(text.endsWith("details?id=me.velvevex.cooking.tortillasoup"));

        // A pushed recipe with no ingredients (the README's example) shares an empty ingredients part.
        open(RecipeManager.Type.New, 0, "{\"id\": 301, \"n\": \"Elote\", \"a\": \"Jo\", \"ins\": \"Grill.\"}");
        // The full expected text shows the layout: headed sections separated by blank lines, an
        // empty overview and an empty ingredients section kept in place, and instructions numbered
        // from 1.
        assertEquals("recipe name: Elote\n\noverview:\n\n\ningredients:\n\n\ninstructions:\n\n1. Grill."
                + "\n\nfor more recipes install:\nhttps://play.google.com/store/apps/details?id=me.velvevex.cooking.tortillasoup", sharedText());
    }
}
