/*
 * Stand-in for Google Mobile Ads (play-services-ads), which no registry here serves: only the
 * members this app calls. Ads load at once and carry no content; showing one draws nothing.
 */
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/** Holds the ad's asset views; the ad set on it fills nothing. */
public class UnifiedNativeAdView extends FrameLayout {

    private View headlineView;

    public UnifiedNativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Ignores the ad; the library registers it with this view.
     */
    public void setNativeAd(UnifiedNativeAd ad) {
    }

    public void setMediaView(MediaView view) {
    }

    public void setHeadlineView(View view) {
        headlineView = view;
    }

    public View getHeadlineView() {
        return headlineView;
    }

    public void setBodyView(View view) {
    }

    public void setCallToActionView(View view) {
    }

    public void setIconView(View view) {
    }

    public void setStarRatingView(View view) {
    }

    public void setPriceView(View view) {
    }

    public void setStoreView(View view) {
    }

    public void setAdvertiserView(View view) {
    }
}
