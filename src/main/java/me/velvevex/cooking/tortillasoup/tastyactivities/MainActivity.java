/*
 * Hosts a toolbar, a navigation drawer and one content container, starting on the categories grid.
 * Drawer taps are routed by comparing the tapped title with string resources, and suggested apps
 * open their store pages. Pushed data arrives in intent extras, both at launch and through
 * onNewIntent. It is stored, then shown. Non-subscribers get an interstitial loaded at start and
 * shown on a later resume once enough taps have been counted. The static instance lets other code
 * reach the current activity.
 */
package me.velvevex.cooking.tortillasoup.tastyactivities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import me.velvevex.cooking.tortillasoup.R;
import me.velvevex.cooking.tortillasoup.RDezgkcpfgrtz;
import me.velvevex.cooking.tortillasoup.tastymodels.Recipe;
import me.velvevex.cooking.tortillasoup.tastymodels.RecipeManager;
import me.velvevex.cooking.tortillasoup.tastymodels.NavigationDrawers.DrawerEntry;
import me.velvevex.cooking.tortillasoup.tastymodels.NavigationDrawers.SuggestedAppsManager;
import me.velvevex.cooking.tortillasoup.tastymodels.NavigationDrawers.DrawerItem;
import me.velvevex.cooking.tortillasoup.tastymodels.NavigationDrawers.SuggestedApp;
import me.velvevex.cooking.tortillasoup.tastyutils.NotificationCenter;

/**
 * The launcher: a toolbar and a drawer around one content screen, the categories grid at start.
 * A push reaches it through its intent's extras: EXTRA_PUSHED_RECIPE, a recipe in JSON, joins the
 * New list; EXTRA_PUSHED_SUGGESTED_APPS, a JSON array of suggested apps, replaces the drawer's.
 */
public class MainActivity extends AppCompatActivity implements NavigationDrawerFragment.NavigationDrawerListener {

    public static final String EXTRA_PUSHED_RECIPE = "fcmRecipe";
    public static final String EXTRA_PUSHED_SUGGESTED_APPS = "fcmSuggestedApps";
    /**
     * The package name is appended to build an app's store page address.
     */
    private static final String STORE_ADDRESS = "https://play.google.com/store/apps/details?id=";

    /**
     * Points at the most recently created activity.
     */
    private static MainActivity instance;

    /**
     * Category taps counted towards the next interstitial.
     */
    public int counterForInterstitial = 0;
    /**
     * Built once and reused, so returning through the drawer shows the same favourites and
     * categories fragments; the New list is rebuilt each time instead.
     */
    public RecipeListFragment favListFragment;
    private ThumbnailGridFragment categoriesFragment;
    private InterstitialAd mInterstitialAd;

    public static MainActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.activity_main);

        Toolbar toolbar = (Toolbar) findViewById(R.id.topbar);
        setSupportActionBar(toolbar);

        NavigationDrawerFragment drawerFragment = (NavigationDrawerFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        drawerFragment.setUp(R.id.fragment_navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout), toolbar);
        drawerFragment.setDrawerListener(this);

        categoriesFragment = new ThumbnailGridFragment();
        favListFragment = new RecipeListFragment();
        favListFragment.setType(RecipeManager.Type.Fav);
        getSupportFragmentManager().beginTransaction().replace(R.id.container, categoriesFragment).commit();

        // A subscriber never loads an ad, and onResume then finds mInterstitialAd null.
        if (!RDezgkcpfgrtz.getInstance().isSubscribed())
            loadInterstitial();
        // A push intent handed to an already running activity arrives through onNewIntent instead,
        // which calls the same method.
        handlePush(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handlePush(intent);
    }

    /**
     * Suggested apps come first, so a recipe that cannot be read and returns early does not drop
     * them.
     */
    private void handlePush(Intent intent) {
        String suggestedApps = intent.getStringExtra(EXTRA_PUSHED_SUGGESTED_APPS);
        if (suggestedApps != null) {
            // The raw JSON is stored; SuggestedAppsManager parses it each time it is read.
            RDezgkcpfgrtz.getInstance().sharedPreferences.edit().putString(SuggestedAppsManager.PREFERENCES_KEY, suggestedApps).apply();
            NotificationCenter.defaultCenter().postNotification("Notification_SuggestionEntriesUpdatedInPreferences");
        }
        String recipeJson = intent.getStringExtra(EXTRA_PUSHED_RECIPE);
        if (recipeJson != null) {
            Recipe recipe = Recipe.loadRecipeFromJsonString(recipeJson);
            if (recipe.name == null) return; // unreadable: the loader's blank recipe is left out
            RecipeManager recipeManager = RDezgkcpfgrtz.getInstance().recipeManager;
            // The recipe joins New and is saved at once, then the list is shown scrolled to its
            // id.
            recipeManager.addToType(RecipeManager.Type.New, recipe);
            recipeManager.saveNew();
            showNewRecipes(recipe.id);
        }
    }

    private void loadInterstitial() {
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.zue__udskrzf2iv));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // After, for example, three counted taps and a loaded ad, the next resume shows it, resets
        // the count to 0 and requests the next ad so one is ready later.
        if (!RDezgkcpfgrtz.getInstance().isSubscribed() && counterForInterstitial >= 3
                && mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
            counterForInterstitial = 0;
            loadInterstitial();
        }
    }

    private void showFragment(Fragment fragment, String title) {
        // Replaces whatever the container held and adds no back stack entry.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
        setTitle(title);
    }

    /**
     * A new list each time, so that it is built from the current New recipes and scrolls to the
     * given id (-1 for none).
     */
    private void showNewRecipes(int recipeID) {
        RecipeListFragment newListFragment = new RecipeListFragment();
        newListFragment.setType(RecipeManager.Type.New);
        newListFragment.fcmRecipeID = recipeID;
        // Titled with the same string resource that the drawer handler matches for New.
        showFragment(newListFragment, getString(R.string.e_mrvxv_zdekjjkkz));
    }

    private void openStorePage(String packageName) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(STORE_ADDRESS + packageName)));
    }

    @Override
    public void onDrawerItemSelected(NavigationDrawerFragment.DrawerItemType type, DrawerEntry entry) {
        // Suggested apps are checked by type first, because they are not DrawerItems and the cast
        // below would fail.
        if (type == NavigationDrawerFragment.DrawerItemType.SuggestedApp) {
            openStorePage(((SuggestedApp) entry).packageName);
            return;
        }
        String title = ((DrawerItem) entry).title;
        // A title that matches none of these resources does nothing.
        if (title.equals(getString(R.string._rdvvmf_yzekd))) {
            showFragment(categoriesFragment, title);
        } else if (title.equals(getString(R.string.v_vrzfrj_iekwmkmdz))) {
            showFragment(favListFragment, title);
        } else if (title.equals(getString(R.string.e_mrvxv_zdekjjkkz))) {
            // -1 asks for no scrolling.
            showNewRecipes(-1);
        } else if (title.equals(getString(R.string._gxvidzdfl))) {
            startActivity(new Intent(this, SubscriptionActivity.class));
        } else if (title.equals(getString(R.string._jxygjgzzkfec))) {
            showFragment(new ShoppingListFragment(), title);
        } else if (title.equals(getString(R.string.dgjkr_ikfrkjzive_jm_gl))) {
            // Opens this app's own store page.
            openStorePage(getPackageName());
        } else if (title.equals(getString(R.string.ev_kzmdj_ifzzgekkrvl_mg))) {
            // Shares this app's store address as plain text through a chooser titled with the
            // tapped entry.
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.rrvg_gde));
            intent.putExtra(Intent.EXTRA_TEXT, STORE_ADDRESS + getPackageName());
            startActivity(Intent.createChooser(intent, title));
        }
    }
}
