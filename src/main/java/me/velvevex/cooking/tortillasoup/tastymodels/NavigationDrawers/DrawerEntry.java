package me.velvevex.cooking.tortillasoup.tastymodels.NavigationDrawers;

/**
 * Anything the navigation drawer lists and hands to its listener when tapped.
 */
public interface DrawerEntry {
}
