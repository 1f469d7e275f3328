/*
 * Robolectric tests of subscribing: with no store details the subscription screen shows fallback
 * prices, a plan click leaves the user unsubscribed and close finishes the screen; a purchase
 * reported to the RDezgkcpfgrtz instance posts "PURCHASE_SUCCESS_NOTIFICATION".
 */
package me.velvevex.cooking.tortillasoup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Button;

import java.util.concurrent.atomic.AtomicBoolean;

import me.velvevex.cooking.tortillasoup.tastyactivities.SubscriptionActivity;
import me.velvevex.cooking.tortillasoup.tastyutils.NotificationCenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SubscriptionTest {

    @Test
    public void withoutStoreDetailsButtonsShowFallbackPrices() {
        SubscriptionActivity activity = Robolectric.buildActivity(SubscriptionActivity.class).setup().get();
        assertEquals("$0.99/month", ((Button) activity.findViewById(R.id.monthButton)).getText().toString());
        assertEquals("$9.99/year", ((Button) activity.findViewById(R.id.yearButton)).getText().toString());
        // No store here: the billing flow does not start and nobody becomes a subscriber.
        activity.findViewById(R.id.monthButton).performClick();
        assertFalse(RDezgkcpfgrtz.getInstance().isSubscribed());
        activity.findViewById(R.id.close_button).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void purchaseReportedByBillingPostsTheNotification() throws ReflectiveOperationException {
        // With a fresh center, only the function registered below listens for the purchase
        // notification.
        TestSupport.newNotificationCenter();
        AtomicBoolean posted = new AtomicBoolean();
        NotificationCenter.defaultCenter().addFucntionForNotification("PURCHASE_SUCCESS_NOTIFICATION", () -> posted.set(true));
        // The assertion follows with no looper run, so the notification has to be delivered within
        // this call.
        RDezgkcpfgrtz.getInstance().onProductPurchased("me.velvevex.cooking.tortillasoup.monthly", null);
        assertTrue(posted.get());
    }
}
