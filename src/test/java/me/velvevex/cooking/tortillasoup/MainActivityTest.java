package me.velvevex.cooking.tortillasoup;

import static me.velvevex.cooking.tortillasoup.TestSupport.idle;
import static me.velvevex.cooking.tortillasoup.TestSupport.idleUntil;
import static me.velvevex.cooking.tortillasoup.TestSupport.newNotificationCenter;
import static me.velvevex.cooking.tortillasoup.TestSupport.tap;
import static me.velvevex.cooking.tortillasoup.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import me.velvevex.cooking.tortillasoup.tastyactivities.MainActivity;
import me.velvevex.cooking.tortillasoup.tastyactivities.RecipeListActivity;
import me.velvevex.cooking.tortillasoup.tastyactivities.RecipeListFragment;
import me.velvevex.cooking.tortillasoup.tastyactivities.ShoppingListFragment;
import me.velvevex.cooking.tortillasoup.tastyactivities.SubscriptionActivity;
import me.velvevex.cooking.tortillasoup.tastyactivities.ThumbnailGridFragment;
import me.velvevex.cooking.tortillasoup.tastymodels.RecipeManager;
import me.velvevex.cooking.tortillasoup.tastyutils.NotificationCenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    private void start(Intent intent) throws ReflectiveOperationException {
        // A fresh notification center per test, so functions registered by an earlier test's
        // activities do not run.
        newNotificationCenter();
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        activity = controller.get();
        // Lets posted work finish before the test looks.
        idle();
    }

    private void start() throws ReflectiveOperationException {
        start(new Intent(RDezgkcpfgrtz.getInstance(), MainActivity.class));
    }

    private RecyclerView list(int id) {
        return activity.findViewById(id);
    }

    private Fragment shown() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private Intent nextStarted() {
        return shadowOf(activity).getNextStartedActivity();
    }

    private void tapCategory(int position) throws InterruptedException {
        list(R.id.recycler_view).findViewHolderForAdapterPosition(position).itemView.performClick();
        // The tap starts the list screen asynchronously, so wait until a started activity is
        // recorded.
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
    }

    @Test
    public void startShowsCategoriesAndDrawerWithPremiumEntry() throws Exception {
        start();
        assertEquals("rrvg_gde", activity.getSupportActionBar().getTitle());
        assertTrue(shown() instanceof ThumbnailGridFragment);
        // The test data holds two categories, and Soups has seven recipes.
        assertEquals(2, list(R.id.recycler_view).getAdapter().getItemCount());
        assertEquals("Soups", text(list(R.id.recycler_view), 0, R.id.title_text_view));
        assertEquals("7", text(list(R.id.recycler_view), 0, R.id.totalRecipesTextView));
        // Five main drawer entries, with the premium one at index 3, and two support entries.
        assertEquals(5, list(R.id.mainRecycleView).getAdapter().getItemCount());
        assertEquals("_gxvidzdfl", text(list(R.id.mainRecycleView), 3, R.id.title));
        assertEquals(2, list(R.id.supportRecycleView).getAdapter().getItemCount());
    }

    @Test
    public void categorySearchFiltersAndCloseRestores() throws Exception {
        start();
        MenuItem search = ((Toolbar) activity.findViewById(R.id.topbar)).getMenu().findItem(R.id.action_search);
        search.expandActionView();
        SearchView searchView = (SearchView) search.getActionView();
        searchView.setQuery("sal", true);
        RecyclerView grid = list(R.id.recycler_view);
        // Filtering runs off the main thread, hence waiting on the count.
        idleUntil(() -> grid.getAdapter().getItemCount() == 1);
        assertEquals("Filter(sal)", activity.getSupportActionBar().getTitle());
        assertEquals("Salads", text(grid, 0, R.id.title_text_view));

        search.expandActionView();
        searchView.findViewById(R.id.search_close_btn).performClick();
        idleUntil(() -> grid.getAdapter().getItemCount() == 2);
        assertEquals("rrvg_gde", activity.getSupportActionBar().getTitle());
    }

    @Test
    public void categoryTapOpensItsRecipeList() throws Exception {
        start();
        tapCategory(1);
        assertEquals(RecipeListActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("Salads", RDezgkcpfgrtz.getInstance().recipeManager.getCurrentCategory().cat_name);
        // Salads has two recipes.
        assertEquals(2, RDezgkcpfgrtz.getInstance().recipeManager.getCurrentCategory().recipes.size());
    }

    @Test
    public void interstitialAfterThreeCategoryTaps() throws Exception {
        start();
        for (int i = 0; i < 3; i++) {
            tapCategory(0);
            // Takes the recorded intent, so the next tap's wait needs a new one.
            nextStarted();
        }
        assertEquals(3, activity.counterForInterstitial);
        // Resuming runs the interstitial check. The reset to 0 shows that an ad was loaded and
        // shown.
        controller.pause().resume();
        assertEquals(0, activity.counterForInterstitial);
    }

    @Test
    public void drawerEntriesOpenTheirScreens() throws Exception {
        start();
        RecyclerView main = list(R.id.mainRecycleView);
        tap(main, 1);
        // The same fragment instance the activity keeps.
        assertTrue(shown() == activity.favListFragment);
        assertEquals(RecipeManager.Type.Fav, activity.favListFragment.type);
        assertEquals("v_vrzfrj_iekwmkmdz", activity.getSupportActionBar().getTitle());
        tap(main, 2);
        assertEquals(RecipeManager.Type.New, ((RecipeListFragment) shown()).type);
        tap(main, 3);
        assertEquals(SubscriptionActivity.class.getName(), nextStarted().getComponent().getClassName());
        tap(main, 4);
        assertTrue(shown() instanceof ShoppingListFragment);
        assertEquals("_jxygjgzzkfec", activity.getSupportActionBar().getTitle());
        tap(main, 0);
        assertTrue(shown() instanceof ThumbnailGridFragment);

        // The support entries: 0 opens the app's store page, 1 shares it.
        tap(list(R.id.supportRecycleView), 0);
        Intent store = nextStarted();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=me.velvevex.cooking.tortillasoup", store.getDataString());
        tap(list(R.id.supportRecycleView), 1);
        // The share goes through a chooser, so the send intent sits inside EXTRA_INTENT.
        Intent share = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(store.getDataString(), share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void pushedRecipeJoinsNewListAndStaysAfterRestart() throws Exception {
        start(new Intent(RDezgkcpfgrtz.getInstance(), MainActivity.class)
                .putExtra(MainActivity.EXTRA_PUSHED_RECIPE, "{\"id\": 301, \"n\": \"Elote\", \"a\": \"Jo\", \"ins\": \"Grill.\", \"s\": 2}"));
        RecipeListFragment list = (RecipeListFragment) shown();
        assertEquals(RecipeManager.Type.New, list.type);
        assertEquals("e_mrvxv_zdekjjkkz", activity.getSupportActionBar().getTitle());
        assertEquals("Elote", text(list(R.id.recycler_view), 0, R.id.title_text_view));

        // A separate manager reading storage shows the recipe was saved, not only held in memory.
        RecipeManager restarted = new RecipeManager();
        restarted.loadAllFavPlusNewRecipes();
        assertEquals("Elote", restarted.newRecipeList.get(0).name);

        // Unreadable text is left out: nothing is added or saved, and the list stays.
        controller.newIntent(new Intent().putExtra(MainActivity.EXTRA_PUSHED_RECIPE, "not json"));
        idle();
        assertTrue(shown() == list);
        assertEquals(1, RDezgkcpfgrtz.getInstance().recipeManager.newRecipeList.size());
        // Reloading after the unreadable push still finds only the one recipe.
        restarted.loadAllFavPlusNewRecipes();
        assertEquals(1, restarted.newRecipeList.size());
    }

    @Test
    public void pushedSuggestionsShowInDrawerAndOpenStorePage() throws Exception {
        start();
        // A push to a running activity arrives through onNewIntent.
        controller.newIntent(new Intent().putExtra(MainActivity.EXTRA_PUSHED_SUGGESTED_APPS,
                "[{\"appName\": \"Salsa\", \"appIconAddress\": \"https://icons.example/salsa.png\", \"packageName\": \"org.example.salsa\"}]"));
        idle();
        RecyclerView suggested = list(R.id.suggestedAppsRecycleView);
        assertEquals("Salsa", text(suggested, 0, R.id.title));
        tap(suggested, 0);
        assertEquals("https://play.google.com/store/apps/details?id=org.example.salsa", nextStarted().getDataString());
    }

    @Test
    public void purchaseRemovesPremiumEntry() throws Exception {
        start();
        // The notification a purchase posts. The drawer then drops its premium entry, leaving
        // four, with the shopping list at index 3.
        NotificationCenter.defaultCenter().postNotification("PURCHASE_SUCCESS_NOTIFICATION");
        idle();
        RecyclerView main = list(R.id.mainRecycleView);
        assertEquals(4, main.getAdapter().getItemCount());
        assertEquals("_jxygjgzzkfec", text(main, 3, R.id.title));
    }
}
