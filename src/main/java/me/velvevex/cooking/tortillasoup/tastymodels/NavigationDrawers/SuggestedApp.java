package me.velvevex.cooking.tortillasoup.tastymodels.NavigationDrawers;

/**
 * A suggested app: its name, the address of its icon and the package name of its store page.
 */
public class SuggestedApp implements DrawerEntry {

    /**
     * packageName is appended to the store address when the entry is tapped.
     */
    public String appName, appIconAddress, packageName;

    public SuggestedApp(String appName, String appIconAddress, String packageName) {
        this.appName = appName;
        this.appIconAddress = appIconAddress;
        this.packageName = packageName;
    }
}
