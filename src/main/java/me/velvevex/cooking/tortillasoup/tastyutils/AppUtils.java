/*
 * Collects helpers for screen transitions, banner ads and the action bar's height.
 * captureViewLocation records a view's place and size, and the two delta methods compare a start
 * record with an end one to find the scale and offset between them.
 */
package me.velvevex.cooking.tortillasoup.tastyutils;

import android.app.Activity;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import me.velvevex.cooking.tortillasoup.R;

public class AppUtils {

    /**
     * The view's place on screen and its size, under the keys view_x, view_y, view_w and view_h.
     */
    public static Bundle captureViewLocation(View view) {
        int[] screenLocation = new int[2];
        view.getLocationOnScreen(screenLocation);
        Bundle bundle = new Bundle();
        bundle.putInt("view_x", screenLocation[0]);
        bundle.putInt("view_y", screenLocation[1]);
        bundle.putInt("view_w", view.getWidth());
        bundle.putInt("view_h", view.getHeight());
        return bundle;
    }

    /**
     * The scale that makes the end size look like the start size.
     */
    public static float scaleDelta(Bundle startValues, Bundle endValues, String propertyName) {
        // Cast before dividing, so a start width of 100 over an end of 200 gives 0.5, not 0.
        return (float) startValues.getInt(propertyName) / endValues.getInt(propertyName);
    }

    /**
     * The offset that moves the end position back to the start position.
     */
    public static int translationDelta(Bundle startValues, Bundle endValues, String propertyName) {
        // A start x of 40 and an end x of 240 give -200.
        return startValues.getInt(propertyName) - endValues.getInt(propertyName);
    }

    public static void showAdmobBannerInlayout(Activity activity, RelativeLayout layout) {
        AdView adView = new AdView(activity);
        adView.setAdUnitId(activity.getString(R.string.banner_ad_unit_id));
        // The banner wraps its content and is centred horizontally in the layout.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layout.addView(adView, params);
        // The request is made after the banner has been added to the layout.
        adView.loadAd(new AdRequest.Builder().build());
    }

    public static int getActionBarHeight(Activity activity) {
        TypedValue typedValue = new TypedValue();
        if (activity.getTheme().resolveAttribute(R.attr.actionBarSize, typedValue, true))
            return TypedValue.complexToDimensionPixelSize(typedValue.data, activity.getResources().getDisplayMetrics());
        // 0 when the theme does not define the attribute.
        return 0;
    }
}
