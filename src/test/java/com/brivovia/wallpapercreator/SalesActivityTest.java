/*
 * Opens SalesActivity with a product kind in the "INT_I_NEED" extra, against a fresh
 * BillingServiceStandIn whose products each test adds before the launch. Titles and prices are
 * read from the text views once the store's details answer arrives. Purchases are followed through
 * the IntentSender request that the buy flow leaves on the activity's shadow.
 */
package com.brivovia.wallpapercreator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.android.vending.billing.BillingServiceStandIn;
import com.brivovia.wallpapercreator.iap.iapvar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class SalesActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private BillingServiceStandIn store;

    @Before
    public void setUp() {
        TestSupport.freshProcess();
        store = TestSupport.bindBillingStandIn();
    }

    private ActivityController<SalesActivity> open(int kind) {
        return Robolectric.buildActivity(SalesActivity.class,
                new Intent(app, SalesActivity.class).putExtra("INT_I_NEED", kind)).setup();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The SKU of the buy intent that the last purchase flow started. */
    private String boughtSku(SalesActivity activity) {
        // send() fires the store's buy intent, which starts an activity whose data is sku:<SKU>.
        // The scheme-specific part is therefore the SKU, for example BACKGROUND_SKU after the
        // first click below.
        ShadowActivity.IntentSenderRequest request = shadowOf(activity).getLastIntentSenderRequest();
        assertEquals(10001, request.requestCode);
        request.send();
        return shadowOf(app).getNextStartedActivity().getData().getSchemeSpecificPart();
    }

    @Test
    public void showsTheKindWithStorePricesAndBuysItsSku() throws Exception {
        store.addProduct(iapvar.BACKGROUND_SKU, "$1.99");
        store.addProduct(iapvar.ALLPRODUCT_SKU, "$4.99");
        SalesActivity activity = open(6).get();
        assertEquals("Unlock Premium Backgrounds", text(activity, R.id.tv_title));
        assertEquals("Over 20+ Professionally Premium Backgrounds", text(activity, R.id.tv_descrip));
        // Prices come from an asynchronous details query, so the test waits for the all-features
        // text; the single-kind text is already set by then.
        TestSupport.idleUntil(() -> text(activity, R.id.tv_buyall).equals("Unlock All Feature for $4.99"));
        assertEquals("Unlock Premium Backgrounds for $1.99", text(activity, R.id.tv_buy));

        activity.findViewById(R.id.ll_buy).performClick();
        assertEquals(iapvar.BACKGROUND_SKU, boughtSku(activity));
        // A purchase signed by no key that the app holds is refused.
        Intent data = new Intent().putExtra("RESPONSE_CODE", 0)
                .putExtra("INAPP_PURCHASE_DATA", IabHelperTest.purchase(iapvar.BACKGROUND_SKU, "t1"))
                .putExtra("INAPP_DATA_SIGNATURE", "c2lnbmF0dXJl");
        // The refused purchase leaves the screen open and the flag unset, and a second buy flow
        // can still start below.
        activity.onActivityResult(10001, Activity.RESULT_OK, data);
        assertFalse(activity.isFinishing());
        assertFalse(iapvar.bacground_v1);

        activity.findViewById(R.id.ll_buyall).performClick();
        assertEquals(iapvar.ALLPRODUCT_SKU, boughtSku(activity));
    }

    @Test
    public void aProductTheStoreDoesNotKnowIsRefused() throws Exception {
        // No product was added, so whichever SKU kind 0 buys gets item unavailable from
        // getBuyIntent and no buy request is made. The wait makes sure setup and the query have
        // ended before the click.
        SalesActivity activity = open(0).get();
        TestSupport.idleUntil(() -> TestSupport.logged("sudah cek semua pur="));
        activity.findViewById(R.id.ll_buy).performClick();
        assertNull(shadowOf(activity).getLastIntentSenderRequest());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void recreationKeepsTheKind() {
        ActivityController<SalesActivity> controller = open(3);
        // The rebuilt activity must still show kind 3's offer.
        controller.recreate();
        assertEquals("Remove Watermark", text(controller.get(), R.id.tv_title));
    }
}
