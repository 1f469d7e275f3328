/*
 * Stand-in for Google Mobile Ads (play-services-ads), which no registry here serves: only the
 * members this app calls. Ads load at once and carry no content; showing one draws nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

/** The banner: an empty view. */
public class AdView extends FrameLayout {

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    /**
     * Loads nothing, unlike the library.
     */
    public void loadAd(AdRequest request) {
    }
}
