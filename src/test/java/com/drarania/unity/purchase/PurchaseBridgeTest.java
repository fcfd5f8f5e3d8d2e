/*
 * Drives PurchaseBridge the way the game does: init connects the BillingClient and queries product
 * details, then purchases, restores, consumes and queries are started from Unity. Results come
 * back as UnityPlayer messages of the form "Object.Method(payload)". Here "Store" is the object
 * given to init, and "Shop" is the per-purchase callback object. The BillingClient's products,
 * owned purchases and response codes are static and set up before each call. Billing callbacks
 * finish only after the main looper is idled, so each action is followed by idle() before messages
 * are read.
 */
package com.drarania.unity.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.dalriren.unity.delegate.unity.DelegateActivity;
import com.unity3d.player.UnityPlayer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Every test starts from a reset BillingClient and an empty message list, so products, purchases
 * and queued results from one test never reach another.
 */
@RunWith(RobolectricTestRunner.class)
public class PurchaseBridgeTest {
    /**
     * A shared empty product list for init and for tests that query no SKUs of a type.
     */
    private static final String[] NONE = new String[0];

    @Before
    public void setUp() {
        // Clears the static products, purchases, response codes and recorded flows that the other
        // BillingClient calls in these tests set up.
        BillingClient.reset();
        Robolectric.buildActivity(DelegateActivity.class).setup();
        UnityPlayer.messages.clear();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The false flag and "pid-1" are passed unchanged in every test. "Store" is the object that
     * receives init, details and query messages. Idling lets connection and detail queries
     * complete, so their messages are present on return.
     */
    private static void init(String[] inApp, String[] subs) {
        PurchaseBridge.init(false, "pid-1", "Store", inApp, subs);
        idle();
    }

    /** The message of the last "prefix...(message)" sent. */
    private static String payload(String prefix) {
        String found = null;
        for (String message : UnityPlayer.messages) {
            // Appending "(" keeps "Store.OnQueryPurchaseSubs" from matching
            // "Store.OnQueryPurchaseSubsFailed(...)". Later matches overwrite earlier ones, so the
            // last message wins, and null means none was sent. Example: "Shop.OnFail(1)" with
            // prefix "Shop.OnFail" gives "1".
            if (message.startsWith(prefix + "(")) {
                found = message.substring(prefix.length() + 1, message.length() - 1);
            }
        }
        return found;
    }

    private static ProductDetails inApp(String id) {
        // The amount is in micros, so 990000 is the 0.99 shown in the formatted price; the JSON
        // test reads it back as price_amount_micros.
        return new ProductDetails(id, BillingClient.ProductType.INAPP, "Gems", "100 gems",
                new ProductDetails.OneTimePurchaseOfferDetails("$0.99", 990000, "USD"), null);
    }

    private static ProductDetails subs(String id) {
        // One offer with one monthly pricing phase. Its token "offer-" plus the id lets the
        // replacement test check which offer a flow used.
        ProductDetails.PricingPhase phase = new ProductDetails.PricingPhase("$4.99", 4990000, "USD", "P1M");
        return new ProductDetails(id, BillingClient.ProductType.SUBS, "VIP", "monthly", null,
                Collections.singletonList(new ProductDetails.SubscriptionOfferDetails("offer-" + id,
                        new ProductDetails.PricingPhases(Collections.singletonList(phase)))));
    }

    private static Purchase purchase(String productId, String token, int state) throws Exception {
        // Built from raw JSON so getOriginalJson gives exactly this text, which the success and
        // pending tests compare against. The signature "sig-" plus the token lets the query test
        // confirm signatures are merged into its output.
        return new Purchase("{\"productId\":\"" + productId + "\",\"purchaseToken\":\"" + token
                + "\",\"purchaseState\":" + state + "}", "sig-" + token);
    }

    @Test
    public void initConnectsThenReportsDetailsUpdate() {
        BillingClient.addProduct(inApp("gem"));
        BillingClient.addProduct(subs("vip"));
        init(new String[]{"gem"}, new String[]{"vip"});
        // An exact list: connecting yields OnInitSucceed and then, once details for both types are
        // in, a single OnSkuDetailsUpdate, with nothing else in between.
        assertEquals(Arrays.asList("Store.OnInitSucceed()", "Store.OnSkuDetailsUpdate()"), UnityPlayer.messages);
    }

    @Test
    public void skuDetailsAreServedAsJson() throws Exception {
        BillingClient.addProduct(inApp("gem"));
        BillingClient.addProduct(subs("vip"));
        init(new String[]{"gem"}, new String[]{"vip"});
        JSONObject gem = new JSONObject(PurchaseBridge.queryInAppSkuDetails()[0]);
        assertEquals("gem", gem.getString("productId"));
        assertEquals(990000, gem.getLong("price_amount_micros"));
        // Subscription details take price and subscriptionPeriod from the single pricing phase
        // built by subs().
        JSONObject vip = new JSONObject(PurchaseBridge.querySubSkuDetails()[0]);
        assertEquals("$4.99", vip.getString("price"));
        assertEquals("P1M", vip.getString("subscriptionPeriod"));
    }

    @Test
    public void paidPurchaseReportsSuccess() throws Exception {
        BillingClient.addProduct(inApp("gem"));
        init(new String[]{"gem"}, NONE);
        Purchase paid = purchase("gem", "t1", Purchase.PurchaseState.PURCHASED);
        // This queued result is what the next billing flow returns. The success payload is the
        // purchase's original JSON, sent to the "Shop" object named in the call, not to "Store".
        BillingClient.setFlowResult(BillingClient.BillingResponseCode.OK, paid);
        PurchaseBridge.purchase("gem", "", "Shop");
        idle();
        assertEquals(paid.getOriginalJson(), payload("Shop.OnSuccess"));
    }

    @Test
    public void queryPurchaseSendsOwnedPurchasesOrFailure() throws Exception {
        BillingClient.addPurchase(BillingClient.ProductType.INAPP, purchase("gem", "t1", Purchase.PurchaseState.PURCHASED));
        init(NONE, NONE);
        PurchaseBridge.queryPurchase("inapp");
        idle();
        // Each owned purchase is sent as an array entry holding the purchase fields plus its
        // signature.
        JSONArray owned = new JSONArray(payload("Store.OnQueryPurchaseInApp"));
        assertEquals("t1", owned.getJSONObject(0).getString("purchaseToken"));
        assertEquals("sig-t1", owned.getJSONObject(0).getString("signature"));

        // The query result stays set, so the "subs" query fails. The payload is the response code
        // as text, 6 for ERROR, and the message name carries the type: OnQueryPurchaseSubsFailed.
        BillingClient.setQueryResult(BillingClient.BillingResponseCode.ERROR);
        PurchaseBridge.queryPurchase("subs");
        idle();
        assertEquals("6", payload("Store.OnQueryPurchaseSubsFailed"));
    }

    @Test
    public void consumeRemovesAndRestoreAcknowledges() throws Exception {
        BillingClient.addPurchase(BillingClient.ProductType.INAPP, purchase("gem", "t1", Purchase.PurchaseState.PURCHASED));
        BillingClient.addPurchase(BillingClient.ProductType.SUBS, purchase("vip", "t2", Purchase.PurchaseState.PURCHASED));
        init(NONE, NONE);
        // Both calls are queued before a single idle. Afterward the consumed in-app purchase is
        // gone, and the subscription that restore handled is reported as acknowledged.
        PurchaseBridge.restore();
        PurchaseBridge.consumePurchase("t1");
        idle();
        PurchaseBridge.queryPurchase("inapp");
        PurchaseBridge.queryPurchase("subs");
        idle();
        assertEquals("[]", payload("Store.OnQueryPurchaseInApp"));
        assertTrue(new JSONArray(payload("Store.OnQueryPurchaseSubs")).getJSONObject(0).getBoolean("acknowledged"));
    }

    @Test
    public void unpaidPurchaseEndsInFailAndIsReported() throws Exception {
        BillingClient.addProduct(inApp("gem"));
        init(new String[]{"gem"}, NONE);
        // The learnings id set here, and each field of the extra JSON (level 3), end up in the
        // purchase_fail event sent to "Store.SendEvent" beside the product id.
        PurchaseBridge.setLearningsId("L-1");
        PurchaseBridge.purchase("gem", "{\"level\":3}", "Shop");
        idle();
        // With no flow result queued in this test, the launched flow ends in USER_CANCELED, and
        // that code is the OnFail payload.
        assertEquals(String.valueOf(BillingClient.BillingResponseCode.USER_CANCELED), payload("Shop.OnFail"));
        JSONObject event = new JSONObject(payload("Store.SendEvent"));
        assertEquals("purchase_fail", event.getString("eventNameKey"));
        assertEquals("gem", event.getString("product_id"));
        assertEquals("L-1", event.getString("learnings_id"));
        assertEquals(3, event.getInt("level"));

        // A product the store doesn't know never reaches a billing flow.
        PurchaseBridge.purchase("unknown_gem", "", "Shop");
        idle();
        assertEquals(String.valueOf(BillingClient.BillingResponseCode.ITEM_UNAVAILABLE), payload("Shop.OnFail"));
        // The single recorded flow is the earlier "gem" one, so the unknown id failed with
        // ITEM_UNAVAILABLE before any flow was launched.
        assertEquals(1, BillingClient.launchedFlows().size());
    }

    @Test
    public void replacementPassesTheOwnedSubscriptionToken() throws Exception {
        BillingClient.addProduct(subs("vip_year"));
        BillingClient.addPurchase(BillingClient.ProductType.SUBS, purchase("vip_month", "old-token", Purchase.PurchaseState.PURCHASED));
        init(NONE, new String[]{"vip_year"});
        // The four-argument purchase names an old and a new product. vip_month is owned under
        // "old-token", so the flow for vip_year carries that token for replacement and uses
        // vip_year's offer token. vip_week is not owned, so the second flow has no update params.
        PurchaseBridge.purchase("vip_month", "vip_year", "", "Shop");
        idle();
        PurchaseBridge.purchase("vip_week", "vip_year", "", "Shop");
        idle();
        List<BillingFlowParams> flows = BillingClient.launchedFlows();
        assertEquals("old-token", flows.get(0).getSubscriptionUpdateParams().getOldPurchaseToken());
        assertEquals("offer-vip_year", flows.get(0).getProductDetailsParamsList().get(0).getOfferToken());
        assertNull(flows.get(1).getSubscriptionUpdateParams());
    }

    @Test
    public void failedQueryIsRetried() {
        BillingClient.addProduct(inApp("gem"));
        BillingClient.setQueryResult(BillingClient.BillingResponseCode.ERROR);
        init(new String[]{"gem"}, NONE);
        // With detail queries answering ERROR, init still connects but sends no
        // OnSkuDetailsUpdate.
        assertFalse(UnityPlayer.messages.contains("Store.OnSkuDetailsUpdate()"));
        BillingClient.setQueryResult(BillingClient.BillingResponseCode.OK);
        // Moving the main looper clock ahead 256 seconds runs the delayed retry. It now gets OK,
        // so the update arrives and one in-app detail is stored.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(256));
        assertTrue(UnityPlayer.messages.contains("Store.OnSkuDetailsUpdate()"));
        assertEquals(1, PurchaseBridge.queryInAppSkuDetails().length);
    }

    @Test
    public void pendingPurchaseIsReportedOnceWhenFinished() throws Exception {
        BillingClient.addProduct(inApp("gem"));
        init(new String[]{"gem"}, NONE);
        Purchase pending = purchase("gem", "t1", Purchase.PurchaseState.PENDING);
        BillingClient.setFlowResult(BillingClient.BillingResponseCode.OK, pending);
        PurchaseBridge.purchase("gem", "", "Shop");
        idle();
        // A PENDING purchase from the flow goes to the callback object's OnPending, not OnSuccess.
        assertEquals(pending.getOriginalJson(), payload("Shop.OnPending"));

        Purchase paid = purchase("gem", "t1", Purchase.PurchaseState.PURCHASED);
        // The same token t1, now PURCHASED, is added to the owned purchases, so the next restore
        // sees the pending purchase finished.
        BillingClient.addPurchase(BillingClient.ProductType.INAPP, paid);
        PurchaseBridge.restore();
        idle();
        PurchaseBridge.restore();
        idle();
        String finished = "Store.OnPendingPurchaseFinished(" + paid.getOriginalJson() + ")";
        // Restore runs twice, but the finished message appears once: after reporting, the purchase
        // is no longer treated as pending.
        assertEquals(1, Collections.frequency(UnityPlayer.messages, finished));
    }

    @Test
    public void emptyListSucceedsAndRefusedConnectionFailsInit() {
        BillingClient.addProduct(inApp("gem"));
        init(new String[]{"gem"}, NONE);
        assertTrue(UnityPlayer.messages.contains("Store.OnSkuDetailsUpdate()"));
        // No subscription ids were given, yet the update is still sent, and the subscription list
        // is empty rather than missing.
        assertEquals(0, PurchaseBridge.querySubSkuDetails().length);

        UnityPlayer.messages.clear();
        // Connection code 3 makes init send only OnInitFailed with that code; no details query
        // follows.
        BillingClient.setConnectionResult(3);
        init(new String[]{"gem"}, NONE);
        assertEquals(Collections.singletonList("Store.OnInitFailed(3)"), UnityPlayer.messages);
    }
}
