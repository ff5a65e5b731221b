/*
 * Connects to Play Billing on create, then asks for the details of one in-app product and two
 * subscriptions and adds a tappable row for each product returned. A tap launches Play's purchase
 * flow, whose outcome arrives in onPurchasesUpdated: each purchased item sets the prime flag
 * through Constants, shows the congratulation text and is acknowledged if it is not yet.
 * billingStatus carries the unavailable or congratulation text, billingProducts holds the rows,
 * and the connection ends in onDestroy.
 */
package launcher.ares.settings;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import launcher.ares.R;
import launcher.ares.customlists.Constants;

/** The purchase screen: offers the prime item and subscriptions through Play Billing; a completed purchase records Constants.setItemPurchased. */
public class BillingActivity extends AppCompatActivity implements PurchasesUpdatedListener {

    BillingClient billingClient;
    TextView billingStatus;
    LinearLayout billingProducts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        setContentView(R.layout.billing_activity);
        billingStatus = findViewById(R.id.billing_status);
        billingProducts = findViewById(R.id.billing_products);

        // Purchases still pending are reported through onPurchasesUpdated in the PENDING state,
        // which it skips until they become PURCHASED.
        billingClient = BillingClient.newBuilder(this).setListener(this).enablePendingPurchases().build();
        // Setup is asynchronous, so the product queries start only from the OK callback.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // One query takes products of a single type, so in-app and subscription ids
                    // are asked for separately.
                    queryProducts(BillingClient.ProductType.INAPP, "ares.launcher.premium");
                    queryProducts(BillingClient.ProductType.SUBS, "ares.prime.monthly", "ares.prime.yearly");
                } else {
                    showStatus(R.string.billing_unavailable);
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // A dropped connection shows the same unavailable text.
                showStatus(R.string.billing_unavailable);
            }
        });
    }

    void queryProducts(String productType, String... productIds) {
        List<QueryProductDetailsParams.Product> products = new ArrayList<>();
        for (String productId : productIds) {
            products.add(QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(productId).setProductType(productType).build());
        }
        // The callback may run off the main thread, so views are changed through runOnUiThread;
        // each of the two queries clears the status and appends its own rows, so rows appear in
        // whichever order the answers come.
        billingClient.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder().setProductList(products).build(),
                (billingResult, list) -> runOnUiThread(() -> {
                    billingStatus.setText("");
                    for (ProductDetails productDetails : list) {
                        addProduct(productDetails);
                    }
                }));
    }

    // One row a product: its name and price; a tap starts Google Play's purchase flow for it.
    void addProduct(final ProductDetails productDetails) {
        BillingFlowParams.ProductDetailsParams.Builder params = BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(productDetails);
        String price;
        // Only one-time products have a one-time offer; for a subscription the else branch takes
        // the first offer, whose token the flow needs, and the price of its first pricing phase.
        if (productDetails.getOneTimePurchaseOfferDetails() != null) {
            price = productDetails.getOneTimePurchaseOfferDetails().getFormattedPrice();
        } else {
            ProductDetails.SubscriptionOfferDetails offer = productDetails.getSubscriptionOfferDetails().get(0);
            params.setOfferToken(offer.getOfferToken());
            price = offer.getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice();
        }
        final BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(Collections.singletonList(params.build())).build();

        // Sizes are percentages of the screen width; 1080 px gives 43 px padding and a 32 px
        // bottom margin.
        int w = getResources().getDisplayMetrics().widthPixels;
        TextView row = new TextView(this);
        row.setText(productDetails.getName() + "   " + price);
        row.setTextColor(Color.WHITE);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        row.setBackgroundColor(Constants.getBoldColor(this, 200));
        row.setPadding(w * 4 / 100, w * 4 / 100, w * 4 / 100, w * 4 / 100);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, 0, 0, w * 3 / 100);
        row.setLayoutParams(lp);
        // Each row launches the flowParams built for its own product above.
        row.setOnClickListener(view -> billingClient.launchBillingFlow(BillingActivity.this, flowParams));
        billingProducts.addView(row);
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // Cancels, errors and a null list end here and record nothing.
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || purchases == null) {
            return;
        }
        for (Purchase purchase : purchases) {
            if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                continue;
            }
            // Every purchased item, whichever product it is, sets the same prime flag.
            Constants.setItemPurchased(this, true);
            showStatus(R.string.congra_prime_user);
            // Play refunds a purchase that is not acknowledged within three days.
            if (!purchase.isAcknowledged()) {
                billingClient.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken()).build(), result -> {
                });
            }
        }
    }

    void showStatus(int text) {
        // Callers include billing callbacks that may be off the main thread, so the text is set
        // through runOnUiThread.
        runOnUiThread(() -> billingStatus.setText(text));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The connection opened in onCreate is closed with the activity.
        billingClient.endConnection();
    }
}
