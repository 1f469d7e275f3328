/*
 * Sets up the app's shared state once per process and hands it to every screen through
 * getInstance(). onCreate stores the instance first, then the default preferences, the categories
 * with the saved favourite and new recipes, the shopping list, and a billing processor that
 * reports back to this object. Subscription state is read live from the billing processor.
 * Subscription prices are filled in once billing is ready. A purchase is announced through
 * NotificationCenter.
 */
package me.velvevex.cooking.tortillasoup;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.SkuDetails;
import com.anjlab.android.iab.v3.TransactionDetails;

import me.velvevex.cooking.tortillasoup.tastymodels.RecipeManager;
import me.velvevex.cooking.tortillasoup.tastymodels.ShoppingList;
import me.velvevex.cooking.tortillasoup.tastyutils.NotificationCenter;

/**
 * The application: holds the preferences, the recipes, the shopping list and the billing state
 * that every screen reads through getInstance().
 */
public class RDezgkcpfgrtz extends Application implements BillingProcessor.IBillingHandler {

    /**
     * The two subscription product ids; holding either one counts as subscribed.
     */
    private static final String MONTHLY_SUBSCRIPTION = "me.velvevex.cooking.tortillasoup.monthly";
    private static final String YEARLY_SUBSCRIPTION = "me.velvevex.cooking.tortillasoup.yearly";

    private static RDezgkcpfgrtz instance;

    public SharedPreferences sharedPreferences;
    public RecipeManager recipeManager;
    public ShoppingList shoppingListManager;
    public BillingProcessor billingProcessor;
    /**
     * Stay null until onBillingInitialized fills them.
     */
    public SkuDetails monthlySubsDetails, yearlySubsDetails;

    public static RDezgkcpfgrtz getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else, so any code reached from the rest of onCreate that calls
        // getInstance() gets this object.
        instance = this;
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

        recipeManager = new RecipeManager();
        recipeManager.initializeAllCategories();
        recipeManager.loadAllFavPlusNewRecipes();

        shoppingListManager = new ShoppingList();
        shoppingListManager.loadShoppingList();

        // Passing this as the handler makes the callbacks below fire on this object.
        billingProcessor = new BillingProcessor(this, getString(R.string.billing_license_key), this);
    }

    public boolean isSubscribed() {
        // Asked on every call, never cached, so a new purchase counts at once.
        return billingProcessor.isSubscribed(MONTHLY_SUBSCRIPTION) || billingProcessor.isSubscribed(YEARLY_SUBSCRIPTION);
    }

    @Override
    public void onProductPurchased(String productId, TransactionDetails details) {
        // Runs whatever is registered under this name; nothing runs if none is.
        NotificationCenter.defaultCenter().postNotification("PURCHASE_SUCCESS_NOTIFICATION");
    }

    @Override
    public void onPurchaseHistoryRestored() {
    }

    @Override
    public void onBillingError(int errorCode, Throwable error) {
    }

    @Override
    public void onBillingInitialized() {
        // Both details are fetched here because the billing processor is ready only now.
        monthlySubsDetails = billingProcessor.getSubscriptionListingDetails(MONTHLY_SUBSCRIPTION);
        yearlySubsDetails = billingProcessor.getSubscriptionListingDetails(YEARLY_SUBSCRIPTION);
    }
}
