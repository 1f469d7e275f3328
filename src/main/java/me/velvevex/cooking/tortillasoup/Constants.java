package me.velvevex.cooking.tortillasoup;

import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

public class Constants {

    /**
     * One shared instance, so every animation that uses it eases the same way.
     */
    public static final Interpolator DEFAULT_INTERPOLATOR = new DecelerateInterpolator();

    /**
     * A non-subscriber sees only this many recipes of a category.
     */
    public static final int FREE_RECIPES_COUNT = 5;

    /**
     * A non-subscriber's recipe list shows a native ad after each run of this many recipes.
     */
    public static final int RECIPES_BETWEEN_NATIVE_ADS = 4;

    /**
     * Site names as recipes carry them; the adapter compares them ignoring case.
     */
    public static class sites {
        public static final String allrecipes = "allrecipes";
    }
}
