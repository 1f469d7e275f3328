/*
 * Shows the recipe list for the current category, with an opening animation from the category tile
 * that was tapped and occasional interstitial ads. On Lollipop and later it gives its content root
 * the same transition name that CategoryAdapter gave the tapped tile, so the framework runs the
 * shared-element transition. On older versions it reads the tile's bounds from the
 * "VIEW_INFO_EXTRA" intent extra, scales and shifts the root to match the tile before the first
 * draw, animates it to full size, and on back or up runs the same animation in reverse before
 * finishing. A click counter kept in SharedPreferences under "RecipeListClickCounter" decides on
 * each resume whether an ad is shown or loaded.
 */
package me.velvevex.cooking.tortillasoup.tastyactivities;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import me.velvevex.cooking.tortillasoup.RDezgkcpfgrtz;
import me.velvevex.cooking.tortillasoup.Constants;
import me.velvevex.cooking.tortillasoup.R;
import me.velvevex.cooking.tortillasoup.tastymodels.Category;
import me.velvevex.cooking.tortillasoup.tastyutils.AppUtils;

public class RecipeListActivity extends AppCompatActivity {

    /**
     * Stays null until the first call to createAndLoadInterstitial, and is replaced by each later
     * call.
     */
    InterstitialAd mInterstitialAd;
    private Bundle mStartValues;
    private Bundle mEndValues = new Bundle();
    private Toolbar mTopBar;
    private View rootView;

    /**
     * Field initializers run when the activity is constructed, before onCreate, so the preferences
     * object must already exist then; the counter starts from the saved value, so counts carry
     * over between instances of this screen.
     */
    private SharedPreferences preferences = RDezgkcpfgrtz.getInstance().sharedPreferences;
    private int counterForInterstitial = preferences.getInt("RecipeListClickCounter", 0);
    /**
     * Ads are considered only once the counter is at least 3.
     */
    private final int ListClickCount_Before_interstitialShouldShow = 3;

    public RecipeListActivity() {
    }

    public void incrementCounterForInterstitial() {
        counterForInterstitial++;
        // apply() writes in the background, so the in-memory counter is the value the ad logic
        // reads.
        preferences.edit().putInt("RecipeListClickCounter", counterForInterstitial).apply();
    }

    private void resetCounterForInterstitial() {
        counterForInterstitial = 0;
        preferences.edit().putInt("RecipeListClickCounter", counterForInterstitial).apply();
    }

    /**
     * Loading is asynchronous, so isLoaded() stays false until the request finishes; a later
     * showInterstitialIfNecessary call shows the ad once it is loaded.
     */
    public void createAndLoadInterstitial() {
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.zue__udskrzf2iv));
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .build();
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Example: with the counter at 2 it returns false and does nothing else; at 3 with no ad it
     * starts a load and returns false, leaving the counter at 3 so the next resume tries again; at
     * 3 with a loaded ad it shows the ad, resets the counter to 0 and returns true.
     */
    public Boolean showInterstitialIfNecessary() {
        Boolean result = false;
        if (counterForInterstitial < ListClickCount_Before_interstitialShouldShow) return result;

        if (mInterstitialAd == null) {
            createAndLoadInterstitial();
        }
        else if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
            result = true;
            resetCounterForInterstitial();
        } else {
            // The ad exists but is not loaded yet, so a new request replaces it.
            createAndLoadInterstitial();
        }
        return result;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Subscribers never reach the ad logic; the check runs on every resume, including the
        // return from a shown ad.
        if (!RDezgkcpfgrtz.getInstance().isSubscribed())
            showInterstitialIfNecessary();
    }

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate (savedInstanceState);
        setContentView(R.layout.zkpvi_cvzrtm_zgztjkk);

        /** Set a custom toolbar **/
        mTopBar = (Toolbar) findViewById(R.id.topbar);
        // With the toolbar as the action bar, the up button below sends android.R.id.home to
        // onOptionsItemSelected.
        setSupportActionBar(mTopBar);
        /** Showing the back button in action bar **/
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        /** Get shared elementS **/
        rootView = findViewById(android.R.id.content);
        // rootView must be set first, because both transition branches work on it.
        handleSharedElementTransition();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int itemId = item.getItemId();

        switch (itemId) {
            case android.R.id.home:
                // The up button finishes the same way as onBackPressed.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    supportFinishAfterTransition();
                } else {
                    runExitAnimation();
                }
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void handleSharedElementTransition() {

        /** If SDK is Lollipop, set a transition name
         *  else, start custom animation **/
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            final Category category = RDezgkcpfgrtz.getInstance().recipeManager.getCurrentCategory();
            // This name must equal the one CategoryAdapter sets on the tapped view
            // ("categoryTransition" plus cat_number), or the framework cannot pair the two views.
            rootView.setTransitionName("categoryTransition" + category.cat_number);
        }
        else {
            /** Get incoming bundle from CategoryAdapter **/
            mStartValues = getIntent().getBundleExtra("VIEW_INFO_EXTRA");
            // On initial start prepare scene for animation,
            // wait with start until the view is predrawn
            rootView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // The listener is removed first so the setup runs only once; returning true
                    // lets this frame draw with the starting transform already applied.
                    rootView.getViewTreeObserver().removeOnPreDrawListener(this);

                    prepareScene();
                    runEnterAnimation();
                    return true;
                }
            });
        }
    }

    private void prepareScene() {
        // Capture position of view after transition, use this and saved state
        // to calculate start and scale
        mEndValues = AppUtils.captureViewLocation(rootView);

        final float scaleX = AppUtils.scaleDelta(mStartValues, mEndValues,
                "view_w");

        final float scaleY = AppUtils.scaleDelta(mStartValues, mEndValues,
                "view_h");

        final int deltaX = AppUtils.translationDelta(mStartValues, mEndValues,
                "view_x");

        final int deltaY = AppUtils.translationDelta(mStartValues, mEndValues,
                "view_y");


        // Set the view to the initial values
        rootView.setScaleX(scaleX);
        rootView.setScaleY(scaleY);
        rootView.setTranslationX(deltaX);
        rootView.setTranslationY(deltaY);
    }

    private void runEnterAnimation() {
        // Complete transition to new position and
        // layout
        rootView.setVisibility(View.VISIBLE);
        // Animates from the transform set in prepareScene back to natural size and position over
        // 300 ms.
        rootView.animate()
                .setDuration(300)
                .setInterpolator(Constants.DEFAULT_INTERPOLATOR)
                .scaleX(1.0f)
                .scaleY(1.0f)
                .translationX(0)
                .translationY(0)
                .start();
    }

    /**
     * Both callers reach this only below Lollipop, where prepareScene has already filled
     * mStartValues and mEndValues.
     */
    private void runExitAnimation() {
        // Run exit transition to previous size and position
        // lastly finish activity

        final float scaleX = AppUtils.scaleDelta(mStartValues, mEndValues,
                "view_w");

        final float scaleY = AppUtils.scaleDelta(mStartValues, mEndValues,
                "view_h");

        final int deltaX = AppUtils.translationDelta(mStartValues, mEndValues,
                "view_x");

        final int deltaY = AppUtils.translationDelta(mStartValues, mEndValues,
                "view_y");

        rootView.animate()
                .setDuration(300)
                .setInterpolator(Constants.DEFAULT_INTERPOLATOR)
                .scaleX(scaleX)
                .scaleY(scaleY)
                .translationX(deltaX)
                .translationY(deltaY)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        // finish() waits until the shrink ends; overridePendingTransition(0,0)
                        // stops a default window animation from running after the custom one.
                        finish();
                        overridePendingTransition(0,0);
                    }
                })
                .start();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed() is not called, because both branches finish the activity
        // themselves.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            supportFinishAfterTransition();
        } else {
            runExitAnimation();
        }
    }
}
