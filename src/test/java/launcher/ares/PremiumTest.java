/*
 * Checks the premium flow under Robolectric. openBillingFromTheHub taps text_prime on
 * NewSettingsPage, follows the started intent into BillingActivity and idles the main looper so
 * posted setup work runs. Purchases are fed straight into onPurchasesUpdated as Purchase objects
 * built from JSON. The flag behind Constants.isItemPurchased and setItemPurchased is the state
 * that every test reads or sets. topicQueue polls the com.google.android.gms.appid preferences for
 * queued topics, and tap idles after a click so dialogs and started activities appear.
 */
package launcher.ares;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import java.io.IOException;
import java.time.Duration;
import java.util.Collections;

import launcher.ares.customlists.Constants;
import launcher.ares.settings.BillingActivity;
import launcher.ares.settings.NewSettingsPage;
import launcher.ares.settings.UnreadNotificationBadge;
import launcher.ares.settings.VersionInfoActivity;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Premium: the purchase screen, the purchase check at start, the Firebase topic and the paid parts. */
@RunWith(RobolectricTestRunner.class)
public class PremiumTest {

    /**
     * The application context, so its preferences are the ones the activities write.
     */
    final Context context = RuntimeEnvironment.getApplication();

    BillingActivity openBillingFromTheHub() {
        NewSettingsPage hub = Robolectric.buildActivity(NewSettingsPage.class).setup().get();
        hub.findViewById(R.id.text_prime).performClick();
        Intent intent = shadowOf(hub).getNextStartedActivity();
        assertEquals(BillingActivity.class.getName(), intent.getComponent().getClassName());
        BillingActivity billing = Robolectric.buildActivity(BillingActivity.class, intent).setup().get();
        // Runs work the billing screen posted to the main thread. Under Robolectric the store is
        // not reachable, which leaves the unavailable status seen in the first test.
        shadowOf(getMainLooper()).idle();
        return billing;
    }

    String status(BillingActivity billing) {
        return ((TextView) billing.findViewById(R.id.billing_status)).getText().toString();
    }

    @Test
    public void billingUnavailableSaysBuyingIsNotPossibleAndStaysUnpaid() {
        BillingActivity billing = openBillingFromTheHub();

        assertEquals(context.getString(R.string.billing_unavailable), status(billing));
        // With no store, no product rows are added.
        assertEquals(0, ((LinearLayout) billing.findViewById(R.id.billing_products)).getChildCount());
        assertFalse(Constants.isItemPurchased(context));
    }

    /**
     * Builds a purchase through the public (originalJson, signature) constructor with the given
     * purchaseState. The test expects state 4 to stay unrecorded and state 0 to be recorded.
     */
    static Purchase purchase(int state) throws JSONException {
        return new Purchase("{\"productId\":\"ares.launcher.premium\",\"purchaseState\":" + state
                + ",\"purchaseToken\":\"token\",\"acknowledged\":true}", "signature");
    }

    @Test
    public void onlyACompletedPurchaseIsRecorded() throws JSONException {
        BillingActivity billing = openBillingFromTheHub();
        BillingResult ok = BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build();
        BillingResult canceled = BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.USER_CANCELED).build();

        // A canceled result with a null list must be accepted without recording anything.
        billing.onPurchasesUpdated(canceled, null);
        billing.onPurchasesUpdated(ok, Collections.singletonList(purchase(4)));
        assertFalse(Constants.isItemPurchased(context));

        billing.onPurchasesUpdated(ok, Collections.singletonList(purchase(0)));
        // The status text is set through posted work, so the looper runs before it is read.
        shadowOf(getMainLooper()).idle();
        assertTrue(Constants.isItemPurchased(context));
        assertEquals(context.getString(R.string.congra_prime_user), status(billing));
    }

    /** Firebase writes its topic queue on its own thread: waits up to 5 s for the topic to be queued. */
    String topicQueue(String topic) throws InterruptedException {
        // Polls every 50 ms up to 100 times, so at most 5 s. It returns the last read, which may
        // be "", and callers assert on contains.
        String queue = "";
        for (int i = 0; i < 100 && !queue.contains(topic); i++) {
            Thread.sleep(50);
            queue = context.getSharedPreferences("com.google.android.gms.appid", 0).getString("topic_operation_queue", "");
        }
        return queue;
    }

    @Test
    public void launcherAsksTheStoreAtStartAndSubscribesToItsUsersTopic() throws Exception {
        MainActivity free = HomeHost.start();
        // The billing client exists right after start, so the store is asked at launch.
        assertNotNull(free.billingClient);
        assertFalse(Constants.isItemPurchased(context));
        assertTrue(topicQueue("free_users").contains("free_users"));
        // The second call returns at once, because the topic is already queued.
        assertFalse(topicQueue("free_users").contains("pro_users"));
        HomeHost.stop();

        // A purchased flag set before the next start makes that start queue pro_users.
        Constants.setItemPurchased(context, true);
        HomeHost.start();
        HomeHost.stop();
        assertTrue(topicQueue("pro_users").contains("pro_users"));
    }

    void tap(View row) {
        row.performClick();
        // 100 ms lets the click's posted work, such as showing a dialog, run before the checks.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    @Test
    public void paidPartsStayShutWhileUnpaidAndOpenOncePaid() {
        NewSettingsPage hub = Robolectric.buildActivity(NewSettingsPage.class).setup().get();
        assertEquals(View.VISIBLE, hub.findViewById(R.id.text_prime).getVisibility());
        assertEquals(View.GONE, hub.findViewById(R.id.prime_icon).getVisibility());
        tap(hub.findViewById(R.id.lay_double_tap));
        // While unpaid, the double-tap row shows an alert dialog instead of the option's dialog.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        CheckBox badges = Robolectric.buildActivity(UnreadNotificationBadge.class).setup().get().findViewById(R.id.badge_check);
        // Clicking the badge checkbox while unpaid leaves it unchecked.
        badges.performClick();
        assertFalse(badges.isChecked());
        assertEquals(View.VISIBLE, Robolectric.buildActivity(VersionInfoActivity.class).setup().get()
                .findViewById(R.id.proLay).getVisibility());

        Constants.setItemPurchased(context, true);
        // Clears the recorded alert dialogs, so the unpaid dialog cannot be mistaken for the paid
        // one below.
        ShadowAlertDialog.reset();

        hub = Robolectric.buildActivity(NewSettingsPage.class).setup().get();
        assertEquals(View.GONE, hub.findViewById(R.id.text_prime).getVisibility());
        assertEquals(View.VISIBLE, hub.findViewById(R.id.prime_icon).getVisibility());
        tap(hub.findViewById(R.id.lay_double_tap));
        Dialog doubleTap = ShadowDialog.getLatestDialog();
        // Once paid, the double-tap option opens the system's device-admin settings screen.
        doubleTap.findViewById(R.id.double_tap_text).performClick();
        assertEquals("com.android.settings.DeviceAdminSettings",
                shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
        assertEquals(View.GONE, Robolectric.buildActivity(VersionInfoActivity.class).setup().get()
                .findViewById(R.id.proLay).getVisibility());
    }
}
