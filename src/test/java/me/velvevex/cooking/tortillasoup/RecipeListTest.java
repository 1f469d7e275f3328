/*
 * Robolectric tests of the recipe list screen for a non-subscriber and a subscriber: which items
 * the adapter holds and how many columns they span, the search notice and filter, the detail
 * intent, the interstitial click counter, favourites refresh and scrolling to a pushed recipe.
 * Each test starts with a fresh notification center and the Soups category selected on the shared
 * RDezgkcpfgrtz instance. Work that comes back from a background thread, such as filtering or a
 * purchase refresh, is awaited with idleUntil rather than a single idle.
 */
package me.velvevex.cooking.tortillasoup;

import static me.velvevex.cooking.tortillasoup.TestSupport.idle;
import static me.velvevex.cooking.tortillasoup.TestSupport.idleUntil;
import static me.velvevex.cooking.tortillasoup.TestSupport.subscribe;
import static me.velvevex.cooking.tortillasoup.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.MenuItem;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.time.Duration;

import me.velvevex.cooking.tortillasoup.tastyactivities.MainActivity;
import me.velvevex.cooking.tortillasoup.tastyactivities.RecipeDetailActivity;
import me.velvevex.cooking.tortillasoup.tastyactivities.RecipeListActivity;
import me.velvevex.cooking.tortillasoup.tastyactivities.RecipeListFragment;
import me.velvevex.cooking.tortillasoup.tastyactivities.SubscriptionActivity;
import me.velvevex.cooking.tortillasoup.tastyadapters.NativeAdViewHolder;
import me.velvevex.cooking.tortillasoup.tastyadapters.RecipeAdapter;
import me.velvevex.cooking.tortillasoup.tastymodels.Recipe;
import me.velvevex.cooking.tortillasoup.tastymodels.RecipeManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RecipeListTest {

    private RecipeManager recipeManager;
    private ActivityController<RecipeListActivity> controller;
    private RecipeListActivity activity;
    private RecyclerView list;

    /**
     * Resetting the notification center stops screens from earlier tests, which stay in the
     * process, from reacting to this test's notifications.
     */
    @Before
    public void chooseSoups() throws ReflectiveOperationException {
        TestSupport.newNotificationCenter();
        recipeManager = RDezgkcpfgrtz.getInstance().recipeManager;
        recipeManager.setCurrentCategory(0);
    }

    private void open() {
        controller = Robolectric.buildActivity(RecipeListActivity.class).setup();
        activity = controller.get();
        idle();
        // The fragment's root view is the RecyclerView itself, so it is reached through the
        // fragment manager rather than by a view id.
        list = (RecyclerView) activity.getSupportFragmentManager().findFragmentById(R.id.recipe_list_fragment).getView();
    }

    private RecipeAdapter adapter() {
        return (RecipeAdapter) list.getAdapter();
    }

    private void clickRecipe(int position) {
        // findViewHolderForAdapterPosition returns null for positions not yet laid out, so the
        // tests scroll before touching far positions such as 4 and 6.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void nonSubscriberGetsFreeRecipesAdAndLastCellAPurchaseShowsAll() throws InterruptedException {
        open();
        assertEquals("Soups", activity.getTitle());
        // 4 recipes, a native ad, the fifth recipe, the last cell.
        assertEquals(7, adapter().getItemCount());
        // Position 4 is the native ad and position 6 is the last cell, which is not a Recipe and
        // spans every column.
        assertTrue(adapter().getItem(4) instanceof UnifiedNativeAd);
        assertEquals("Corn Chowder", ((Recipe) adapter().getItem(5)).name);
        assertFalse(adapter().getItem(6) instanceof Recipe);
        GridLayoutManager.SpanSizeLookup spans = ((GridLayoutManager) list.getLayoutManager()).getSpanSizeLookup();
        assertEquals(RecipeListFragment.numberOfColumns, spans.getSpanSize(6));
        // The list is scrolled first so that a view holder exists for the last cell.
        list.scrollToPosition(6);
        idle();
        list.findViewHolderForAdapterPosition(6).itemView.performClick();
        // For a non-subscriber the last cell leads to SubscriptionActivity.
        assertEquals(SubscriptionActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // subscribe swaps billing for one that always answers subscribed; onProductPurchased then
        // makes the list rebuild, and the test waits until position 4 holds a recipe instead of
        // the ad.
        subscribe();
        RDezgkcpfgrtz.getInstance().onProductPurchased("me.velvevex.cooking.tortillasoup.yearly", null);
        idleUntil(() -> adapter().getItem(4) instanceof Recipe);
        // The count is 7 both times: the ad and the last cell give way to recipes, so position 6
        // is now Tomato Soup and takes one column like any other recipe.
        assertEquals(7, adapter().getItemCount());
        assertEquals("Tomato Soup", ((Recipe) adapter().getItem(6)).name);
        assertEquals(1, spans.getSpanSize(6));
    }

    @Test
    public void searchShowsNoticeThenFiltersFreeRecipes() throws InterruptedException {
        open();
        MenuItem search = ((Toolbar) activity.findViewById(R.id.topbar)).getMenu().findItem(R.id.action_search);
        search.expandActionView();
        ((SearchView) search.getActionView()).setQuery("SOUP", true);
        // Submitting a query first shows a notice dialog and leaves the list unfiltered, still 7
        // items.
        idle();
        AlertDialog notice = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        assertEquals(7, adapter().getItemCount());

        // Dismissing the notice starts the filter; the match ignores case, since "SOUP" finds
        // titles written "Soup".
        notice.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Tortilla, Black Bean and Chicken Lime Soup; Tomato Soup is not free. Then the last cell.
        idleUntil(() -> adapter().getItemCount() == 4);
        // The filtered list keeps the original order, so Black Bean Soup stays second.
        assertEquals("Black Bean Soup", ((Recipe) adapter().getItem(1)).name);
    }

    @Test
    public void tapOpensDetailWithThatRecipe() {
        open();
        // Tapping position 1 sends type Normal, KEY_ID 1 and the recipe as JSON; parsing that JSON
        // gives id 102 with a non-null, empty nutrients array.
        clickRecipe(1);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(RecipeDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(RecipeManager.Type.Normal, intent.getSerializableExtra("RecipeType"));
        assertEquals(1, intent.getIntExtra("KEY_ID", -1));
        Recipe recipe = Recipe.loadRecipeFromJsonString(intent.getStringExtra("KEY_SELECTED_RECIPE_STRING"));
        assertEquals(102, recipe.id);
        assertEquals(0, recipe.nutrients.length);
    }

    @Test
    public void interstitialOnALaterResumeAfterThreeTapsRestartsTheCount() {
        open();
        // Each tap raises the saved "RecipeListClickCounter" preference by one, so three taps give
        // 3.
        for (int i = 0; i < 3; i++) clickRecipe(i);
        assertEquals(3, RDezgkcpfgrtz.getInstance().sharedPreferences.getInt("RecipeListClickCounter", 0));
        // The first resume loads the interstitial, a later one shows it.
        controller.pause().resume();
        assertEquals(3, RDezgkcpfgrtz.getInstance().sharedPreferences.getInt("RecipeListClickCounter", 0));
        controller.pause().resume();
        // The default of -1 makes a removed key fail, so this proves the counter was written back
        // as 0 when the interstitial showed.
        assertEquals(0, RDezgkcpfgrtz.getInstance().sharedPreferences.getInt("RecipeListClickCounter", -1));
    }

    @Test
    public void nativeAdRowIsBound() {
        open();
        // Position 4 needs scrolling before it is laid out; its holder is a NativeAdViewHolder
        // whose ad view contains the headline view, and the row spans every column.
        list.scrollToPosition(4);
        idle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(4);
        assertTrue(holder instanceof NativeAdViewHolder);
        assertNotNull(((NativeAdViewHolder) holder).getAdView().findViewById(R.id.ad_headline));
        assertEquals(RecipeListFragment.numberOfColumns, ((GridLayoutManager) list.getLayoutManager()).getSpanSizeLookup().getSpanSize(4));
    }

    @Test
    public void favouritesListFilteredAgainOnResume() throws InterruptedException {
        // The favourites fragment is shown in the container directly and starts empty.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        RecipeListFragment favourites = main.get().favListFragment;
        main.get().getSupportFragmentManager().beginTransaction().replace(R.id.container, favourites).commitNow();
        idle();
        assertEquals(0, favourites.mAdapter.getItemCount());

        // The third Soups recipe is added to the favourites only after the fragment was shown; the
        // full pause-stop-start-resume cycle makes it filter again, so the list grows to one item.
        recipeManager.addToType(RecipeManager.Type.Fav, recipeManager.getCurrentCategory().recipes.get(2));
        main.pause().stop().start().resume();
        idleUntil(() -> favourites.mAdapter.getItemCount() == 1);
        assertEquals("Black Bean Soup", ((Recipe) favourites.mAdapter.getItem(0)).name);
    }

    @Test
    public void pushedRecipeIdScrollsTheNewListToIt() {
        // Filling the new-recipes list with all Soups recipes makes it long enough that its end is
        // off screen.
        recipeManager.newRecipeList.addAll(recipeManager.getCurrentCategory().recipes);
        Intent push = new Intent(RDezgkcpfgrtz.getInstance(), MainActivity.class)
                .putExtra(MainActivity.EXTRA_PUSHED_RECIPE, "{\"id\": 301, \"n\": \"Elote\", \"a\": \"Jo\"}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, push).setup().get();
        idle();
        RecyclerView newList = main.findViewById(R.id.recycler_view);
        GridLayoutManager layout = (GridLayoutManager) newList.getLayoutManager();
        int last = newList.getAdapter().getItemCount() - 1;
        // Right after setup the pushed recipe, the last item, is not yet visible.
        assertTrue(layout.findLastVisibleItemPosition() < last);

        // Only after 600 ms of main-looper time has the list scrolled to its end, so the scroll
        // happens after a delay, and the last row shows the pushed recipe's name.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(last, layout.findLastVisibleItemPosition());
        assertEquals("Elote", text(newList, last, R.id.title_text_view));
    }
}
