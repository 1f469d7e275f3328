package me.velvevex.cooking.tortillasoup.tastymodels.NavigationDrawers;

/**
 * A drawer entry with a title and an icon drawn from this app's resources.
 */
public class UizZindDkr_rvve implements DrawerEntry {

    public String title;
    public int imageResourceID;

    public UizZindDkr_rvve(String title, int imageResourceID) {
        this.title = title;
        this.imageResourceID = imageResourceID;
    }
}
