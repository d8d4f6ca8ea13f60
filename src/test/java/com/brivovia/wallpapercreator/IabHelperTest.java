/*
 * Checks IabHelper against a BillingServiceStandIn binder. setUp makes an RSA key pair, gives
 * IabHelper the public half and waits for setup. The tests sign purchase JSON with the private
 * half before adding it to the store. Every asynchronous call is followed by
 * TestSupport.idleUntil, because its answer arrives only as the main looper runs. One-element
 * arrays carry each callback's result out of its lambda, since a lambda can't assign a local.
 */
package com.brivovia.wallpapercreator;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import com.android.vending.billing.BillingServiceStandIn;
import com.brivovia.wallpapercreator.iap.iapvar;
import com.brivovia.wallpapercreator.util.IabHelper;
import com.brivovia.wallpapercreator.util.IabResult;
import com.brivovia.wallpapercreator.util.Inventory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.Signature;
import java.util.Base64;

/** IabHelper against the store stand-in, with a key pair of the test's own. */
@RunWith(RobolectricTestRunner.class)
public class IabHelperTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private KeyPair keys;
    private BillingServiceStandIn store;
    private IabHelper helper;

    /**
     * Minimal purchase JSON. The store keys purchases by purchaseToken, so two calls with the same
     * token would replace each other.
     */
    static String purchase(String sku, String token) {
        return "{\"productId\":\"" + sku + "\",\"purchaseToken\":\"" + token + "\"}";
    }

    /**
     * SHA1withRSA over the UTF-8 bytes, then Base64. The first test shows that IabHelper accepts
     * this form when it holds the matching public key.
     */
    static String sign(String data, PrivateKey key) throws Exception {
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(key);
        signer.update(data.getBytes(StandardCharsets.UTF_8));
        return Base64.getEncoder().encodeToString(signer.sign());
    }

    @Before
    public void setUp() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        keys = generator.generateKeyPair();
        store = TestSupport.bindBillingStandIn();
        // IabHelper gets the Base64 of the public key's X.509 encoding, as getEncoded gives it.
        helper = new IabHelper(app, Base64.getEncoder().encodeToString(keys.getPublic().getEncoded()));
        IabResult[] setup = new IabResult[1];
        helper.startSetup(result -> setup[0] = result);
        TestSupport.idleUntil(() -> setup[0] != null);
        // The result's text is the assertion message, so a failed setup shows its reason.
        assertTrue(setup[0].toString(), setup[0].isSuccess());
    }

    /**
     * Only a non-null inventory ends the wait and the result code is ignored, so a query that
     * delivers no inventory times out at idleUntil's limit.
     */
    private Inventory query() throws Exception {
        Inventory[] found = new Inventory[1];
        helper.queryInventoryAsync(false, null, null, (result, inv) -> found[0] = inv);
        TestSupport.idleUntil(() -> found[0] != null);
        return found[0];
    }

    @Test
    public void onlyVerifiedPurchasesCountAndConsumeRemovesThem() throws Exception {
        String owned = purchase(iapvar.BACKGROUND_SKU, "t1");
        store.addPurchase(owned, sign(owned, keys.getPrivate()));
        // The data names ALLPRODUCT_SKU, but the signature covers the FONT_SKU data. It therefore
        // fails verification even though the right key made it.
        String forged = purchase(iapvar.ALLPRODUCT_SKU, "t2");
        store.addPurchase(forged, sign(purchase(iapvar.FONT_SKU, "t2"), keys.getPrivate()));

        Inventory inv = query();
        assertTrue(inv.hasPurchase(iapvar.BACKGROUND_SKU));
        assertFalse(inv.hasPurchase(iapvar.ALLPRODUCT_SKU));

        IabResult[] consumed = new IabResult[1];
        helper.consumeAsync(inv.getPurchase(iapvar.BACKGROUND_SKU), (purchase, result) -> consumed[0] = result);
        TestSupport.idleUntil(() -> consumed[0] != null);
        assertTrue(consumed[0].isSuccess());
        // consumePurchase removed token t1 from the store, so a fresh query no longer finds the
        // purchase.
        assertFalse(query().hasPurchase(iapvar.BACKGROUND_SKU));
    }

    @Test
    public void aSecondAsyncOperationOrDisposeIsRefusedWhileOneRuns() throws Exception {
        // Both refusals below are checked right after this call, with no idling in between.
        helper.queryInventoryAsync(false, null, null, (result, inv) -> { });
        try {
            helper.queryInventoryAsync(false, null, null, (result, inv) -> { });
            fail("second query started");
        } catch (IabHelper.IabAsyncInProgressException expected) {
        }
        try {
            helper.dispose();
            fail("disposed while querying");
        } catch (IabHelper.IabAsyncInProgressException expected) {
        }
    }
}
