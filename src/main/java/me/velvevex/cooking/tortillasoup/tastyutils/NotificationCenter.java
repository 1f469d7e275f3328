package me.velvevex.cooking.tortillasoup.tastyutils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Runs the functions registered under a notification's name when it is posted.
 */
public class NotificationCenter {

    private static NotificationCenter defaultCenter;

    /**
     * Functions are matched by equals, which for lambdas and anonymous classes is identity.
     * Removing one needs the same instance that was added.
     */
    private final HashMap<String, ArrayList<Runnable>> functions = new HashMap<>();

    public static synchronized NotificationCenter defaultCenter() {
        if (defaultCenter == null)
            defaultCenter = new NotificationCenter();
        return defaultCenter;
    }

    /**
     * A function is kept once per name, however often it is added.
     */
    public void addFucntionForNotification(String name, Runnable function) {
        ArrayList<Runnable> list = functions.get(name);
        if (list == null) {
            list = new ArrayList<>();
            functions.put(name, list);
        }
        if (!list.contains(function))
            list.add(function);
    }

    public void removeFucntionForNotification(String name, Runnable function) {
        ArrayList<Runnable> list = functions.get(name);
        // Removing a function that was never added does nothing.
        if (list != null)
            list.remove(function);
    }

    public void postNotification(String name) {
        ArrayList<Runnable> list = functions.get(name);
        // A name never registered posts to nothing. Functions run on the caller's thread, in the
        // order added.
        if (list == null) return;
        // A copy, so a function may remove itself while the others run.
        for (Runnable function : new ArrayList<>(list))
            function.run();
    }
}
