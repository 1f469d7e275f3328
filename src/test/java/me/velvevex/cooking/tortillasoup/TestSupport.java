package me.velvevex.cooking.tortillasoup;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.anjlab.android.iab.v3.BillingProcessor;

import me.velvevex.cooking.tortillasoup.tastyutils.NotificationCenter;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** What the tests share: running the main looper, tapping list rows, a subscriber. */
final class TestSupport {

    /** Runs the main looper, frames and short delays included. */
    static void idle() {
        // Advances the looper's clock 50 ms and runs every task due by then, such as one posted
        // with a 30 ms delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Runs the main looper until the condition holds, for work that a background thread hands back. */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // Gives up after 500 rounds: 5 s of real sleep and 25 s of looper time.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            idle();
            Thread.sleep(10);
        }
        if (!condition.getAsBoolean()) throw new AssertionError("timed out");
        // Runs what was posted along with the result that made the condition true.
        idle();
    }

    /** A finger's tap on a row, as the drawer's touch listener reads it; the next tap is no double tap. */
    static void tap(RecyclerView list, int position) {
        // findViewByPosition gives null for a row that is not laid out, so the position must be on
        // screen.
        View row = list.getLayoutManager().findViewByPosition(position);
        // getLeft and getTop are relative to the list, so this is the row's centre in the list's
        // coordinates.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The finger lifts 20 ms after touching down, which reads as a tap, not a long press.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    static String text(RecyclerView list, int position, int textViewId) {
        // Same rule as tap: the row must be laid out, and the id must name a TextView.
        return ((TextView) list.getLayoutManager().findViewByPosition(position).findViewById(textViewId)).getText().toString();
    }

    /**
     * A new notification center: screens of earlier tests, which the process keeps, registered
     * functions that they never removed.
     */
    static void newNotificationCenter() throws ReflectiveOperationException {
        // Reads the private static field by its name; renaming it makes this throw
        // NoSuchFieldException.
        Field center = NotificationCenter.class.getDeclaredField("defaultCenter");
        center.setAccessible(true);
        center.set(null, null);
    }

    /** Billing that answers paid: only tests set it. */
    static void subscribe() {
        RDezgkcpfgrtz app = RDezgkcpfgrtz.getInstance();
        // The application serves as both context and handler; every product id reports as
        // subscribed.
        app.billingProcessor = new BillingProcessor(app, null, app) {
            @Override
            public boolean isSubscribed(String productId) {
                return true;
            }
        };
    }
}
