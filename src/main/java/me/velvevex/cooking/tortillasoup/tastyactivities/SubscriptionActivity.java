/*
 * Offers a monthly and a yearly subscription through the shared billingProcessor held by
 * RDezgkcpfgrtz. Each button shows the price from the stored SkuDetails, or fixed fallback text
 * when those details are null. A tap starts the purchase flow with that plan's product id. The
 * flow's result comes back through onActivityResult to the same processor, and the activity closes
 * once the processor has handled it.
 */
package me.velvevex.cooking.tortillasoup.tastyactivities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.SkuDetails;

import me.velvevex.cooking.tortillasoup.R;
import me.velvevex.cooking.tortillasoup.RDezgkcpfgrtz;

public class SubscriptionActivity extends Activity {

    private final String TAG = "Billing";
    BillingProcessor bp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView; Android rejects window features requested after content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ktvzpz_dkmrgidlz);
        findViewById(R.id.close_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        SkuDetails monthlySubsDetails = RDezgkcpfgrtz.getInstance().monthlySubsDetails;
        SkuDetails yearlySubsDetails = RDezgkcpfgrtz.getInstance().yearlySubsDetails;
        Button monthButton = (Button) findViewById(R.id.monthButton);
        // Details may not be loaded yet, so the label falls back to fixed text instead of a price
        // from the store.
        if(monthlySubsDetails!=null){
            monthButton.setText(monthlySubsDetails.priceText + "/month");
        }else{
            monthButton.setText("$0.99/month");
        }
        monthButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing this activity as the launcher is why the purchase result arrives in
                // onActivityResult below.
                RDezgkcpfgrtz.getInstance().billingProcessor.subscribe(SubscriptionActivity.this, "me.velvevex.cooking.tortillasoup.monthly");
            }
        });
        Button yearButton = (Button) findViewById(R.id.yearButton);
        if(yearlySubsDetails!=null){
            yearButton.setText(yearlySubsDetails.priceText + "/year");
        }else{
            yearButton.setText("$9.99/year");
        }
        yearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RDezgkcpfgrtz.getInstance().billingProcessor.subscribe(SubscriptionActivity.this, "me.velvevex.cooking.tortillasoup.yearly");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Pass on the activity result to the helper for handling
        if (!RDezgkcpfgrtz.getInstance().billingProcessor.handleActivityResult(requestCode, resultCode, data)) {
            // not handled, so handle it ourselves (here's where you'd
            // perform any handling of activity results not related to in-app
            // billing...
            super.onActivityResult(requestCode, resultCode, data);
        }else {
            // The processor handled the billing result, so the paywall closes whether or not a
            // subscription was bought.
            finish();
        }
    }
}
