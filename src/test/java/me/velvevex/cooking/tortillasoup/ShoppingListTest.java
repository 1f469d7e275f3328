/*
 * Robolectric tests of the shopping list screen. Before each test three items in two recipe groups
 * go into the shared shopping list, MainActivity starts, and a touch on drawer entry 4 shows the
 * list. groups is the root layout with one child per recipe group; a group's child 0 is its header
 * (delete button, recipe name, servings label), and its item rows begin at child 2. The tests
 * drive these rows by clicks and check both the views and the model behind them.
 */
package me.velvevex.cooking.tortillasoup;

import static me.velvevex.cooking.tortillasoup.TestSupport.idle;
import static me.velvevex.cooking.tortillasoup.TestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import me.velvevex.cooking.tortillasoup.tastyactivities.MainActivity;
import me.velvevex.cooking.tortillasoup.tastymodels.ShoppingList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ShoppingListTest {

    private ShoppingList shoppingList;
    private ActivityController<MainActivity> controller;
    private LinearLayout groups;

    /** Two recipes' groups, shown through the drawer's shopping-list entry. */
    @Before
    public void open() {
        shoppingList = RDezgkcpfgrtz.getInstance().shoppingListManager;
        // Items sharing recipe id 101 form one group; the Corn Salad item has 0 servings, which
        // its header later shows as a "?".
        shoppingList.addToShoppingList(101, "1 onion", "Tortilla Soup", 4);
        shoppingList.addToShoppingList(101, "2 tomatoes", "Tortilla Soup", 4);
        shoppingList.addToShoppingList(201, "1 lime", "Corn Salad", 0);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        // tap sends real touch events, since the drawer reacts to touches rather than to
        // performClick.
        tap(controller.get().findViewById(R.id.mainRecycleView), 4);
        groups = controller.get().findViewById(R.id.rootLayout);
    }

    private LinearLayout group(int index) {
        return (LinearLayout) groups.getChildAt(index);
    }

    /** An item's row: its delete button, then its text. */
    private LinearLayout itemRow(int groupIndex, int item) {
        // Item rows start at child 2 of a group, after the header at child 0.
        return (LinearLayout) group(groupIndex).getChildAt(2 + item);
    }

    private TextView itemText(int groupIndex, int item) {
        return (TextView) itemRow(groupIndex, item).getChildAt(1);
    }

    @Test
    public void showsGroupsAndStrikesThroughATappedItem() {
        assertEquals(2, groups.getChildCount());
        RelativeLayout header = (RelativeLayout) group(1).getChildAt(0);
        assertEquals("Corn Salad", ((TextView) header.getChildAt(1)).getText().toString());
        assertEquals("jvzkv_xeizmkcj: ?", ((TextView) header.getChildAt(2)).getText().toString());

        TextView onion = itemText(0, 0);
        // A tap strikes the text through and marks the item purchased; a second tap clears the
        // strike.
        onion.performClick();
        assertTrue((onion.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertTrue(shoppingList.shoppingList.get(0).items.get(0).purchased);
        onion.performClick();
        assertEquals(0, onion.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG);
    }

    @Test
    public void deleteAnItemThenAGroup() {
        LinearLayout tomatoes = itemRow(0, 1);
        // An item row's first child is its delete button; the item leaves the model and its row
        // leaves the group.
        tomatoes.getChildAt(0).performClick();
        assertFalse(shoppingList.isItemInShoppingList(101, "2 tomatoes"));
        assertEquals(-1, group(0).indexOfChild(tomatoes));

        ((RelativeLayout) group(0).getChildAt(0)).getChildAt(0).performClick();
        assertEquals(1, shoppingList.shoppingList.size());
        assertEquals(201, shoppingList.shoppingList.get(0).recipe_id);
        assertEquals(1, groups.getChildCount());
    }

    @Test
    public void longPressCopiesTheItemIntoTheSearchBox() {
        // A long press copies the item's text into both the search box and the clipboard.
        itemText(1, 0).performLongClick();
        EditText searchBox = controller.get().findViewById(R.id.searchEditText);
        assertEquals("1 lime", searchBox.getText().toString());
        ClipboardManager clipboard = (ClipboardManager) controller.get().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("1 lime", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void searchButtonOpensTheShop() {
        ((EditText) controller.get().findViewById(R.id.searchEditText)).setText("Green Chile");
        // The search opens a VIEW intent whose query is lower-cased, with its space encoded as
        // "+": "Green Chile" becomes "green+chile".
        controller.get().findViewById(R.id.searchButton).performClick();
        Intent browser = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertTrue(browser.getDataString().endsWith("&keywords=green+chile"));
    }

    @Test
    public void savedOnPause() {
        // Ticking the second item of the first group and pausing saves the list; a fresh load
        // shows only that item as purchased.
        itemText(0, 1).performClick();
        controller.pause();
        ShoppingList saved = new ShoppingList();
        saved.loadShoppingList();
        assertEquals(2, saved.shoppingList.size());
        assertFalse(saved.shoppingList.get(0).items.get(0).purchased);
        assertTrue(saved.shoppingList.get(0).items.get(1).purchased);
    }
}
