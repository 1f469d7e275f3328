/*
 * Reads text assets through the application's asset manager and checks the screen's orientation
 * and size class.
 */
package me.velvevex.cooking.tortillasoup.tastyutils;

import android.content.Context;
import android.content.res.Configuration;

import java.io.IOException;
import java.io.InputStream;

import me.velvevex.cooking.tortillasoup.RDezgkcpfgrtz;

public class DeviceUtils {

    /**
     * Returns the asset's text, or null when it cannot be read.
     */
    public static String loadJsonStringFromAssetFile(String path) {
        try {
            InputStream is = RDezgkcpfgrtz.getInstance().getAssets().open(path);
            // The buffer is sized by available(), then filled by one read call.
            byte[] buffer = new byte[is.available()];
            is.read(buffer);
            is.close();
            // The bytes are decoded as UTF-8.
            return new String(buffer, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static boolean isPotrait(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    public static boolean isTablet(Context context) {
        // The large and xlarge size classes count as tablets.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
