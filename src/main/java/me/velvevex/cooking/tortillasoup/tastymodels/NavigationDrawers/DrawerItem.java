package me.velvevex.cooking.tortillasoup.tastymodels.NavigationDrawers;

/**
 * A drawer entry with a title and an icon drawn from this app's resources.
 */
public class DrawerItem implements DrawerEntry {

    /**
     * Compared with string resources to pick a screen, so the title must equal one of them
     * exactly.
     */
    public String title;
    public int imageResourceID;

    public DrawerItem(String title, int imageResourceID) {
        this.title = title;
        this.imageResourceID = imageResourceID;
    }
}
