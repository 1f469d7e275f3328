/*
 * Parses the suggested apps that a push stored in preferences as a JSON array of objects, each
 * with appName, appIconAddress and packageName; a new list is built on every call.
 */
package me.velvevex.cooking.tortillasoup.tastymodels.NavigationDrawers;

import java.util.ArrayList;

import me.velvevex.cooking.tortillasoup.RDezgkcpfgrtz;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the suggested apps that a push stored in preferences, as a JSON array under
 * "SuggestedApps".
 */
public class SuggestedAppsManager {

    public static final String PREFERENCES_KEY = "SuggestedApps";

    private static SuggestedAppsManager defaultManager;

    public static synchronized SuggestedAppsManager defaultManager() {
        if (defaultManager == null)
            defaultManager = new SuggestedAppsManager();
        return defaultManager;
    }

    public ArrayList<SuggestedApp> getSuggestedApps() {
        ArrayList<SuggestedApp> apps = new ArrayList<>();
        try {
            // With nothing stored the default "[]" gives an empty list.
            JSONArray appsArray = new JSONArray(RDezgkcpfgrtz.getInstance().sharedPreferences.getString(PREFERENCES_KEY, "[]"));
            for (int i = 0; i < appsArray.length(); i++) {
                JSONObject app = appsArray.getJSONObject(i);
                apps.add(new SuggestedApp(app.getString("appName"), app.getString("appIconAddress"), app.getString("packageName")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return apps;
    }
}
