/*
 * Launches MainActivity once and prints its action-bar title, the rows of its three drawer lists
 * and the rows under its container. printTexts walks the view tree down to each RecyclerView and
 * prints one line per attached row; collect gathers every TextView text under that row,
 * depth-first, separated by two spaces.
 */
package me.velvevex.cooking.tortillasoup;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import me.velvevex.cooking.tortillasoup.tastyactivities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Not a test: the README's start command runs it to start the launcher and print its first screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Posted work must run before printing so that the lists have rows.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Title: " + activity.getSupportActionBar().getTitle());
        System.out.println("Drawer:");
        for (int id : new int[] {R.id.mainRecycleView, R.id.supportRecycleView, R.id.suggestedAppsRecycleView})
            printTexts(activity.findViewById(id), "  ");
        System.out.println("Categories:");
        printTexts(activity.findViewById(R.id.container), "  ");
    }

    private static void printTexts(View view, String indent) {
        if (view instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) view;
            // A RecyclerView's children are only its attached rows, so rows that are scrolled off
            // screen are not printed.
            for (int i = 0; i < list.getChildCount(); i++) {
                StringBuilder row = new StringBuilder();
                collect(list.getChildAt(i), row);
                // collect leaves two spaces after the last text; trim removes them.
                System.out.println(indent + row.toString().trim());
            }
        } else if (view instanceof ViewGroup) {
            // Only non-RecyclerView groups are descended here; a row found inside a RecyclerView
            // is handled whole by collect.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                printTexts(((ViewGroup) view).getChildAt(i), indent);
        }
    }

    private static void collect(View view, StringBuilder row) {
        if (view instanceof TextView) row.append(((TextView) view).getText()).append("  ");
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), row);
    }
}
