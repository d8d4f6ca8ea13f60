/*
 * Wraps the Play Store billing service's AIDL interface for one-time products: setup, reading
 * owned purchases and prices, buying and consuming. startSetup has to succeed first; otherwise
 * every other call reports IABHELPER_NOT_SET_UP. Async calls reserve the single mAsyncOperation
 * slot on the caller's thread and release it on the main thread just before the listener runs. A
 * purchase spans two calls: launchPurchaseFlow opens the store's screen and holds the slot until
 * the activity passes the result to handleActivityResult.
 */
package com.brivovia.wallpapercreator.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Base64;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's in-app billing helper: talks to the Play Store's billing service (API version 3) and
 * counts a purchase only when its signature verifies against the app's public key. Results of the
 * async operations arrive on the main thread; one async operation runs at a time.
 */
public class IabHelper {

    /**
     * Codes 0 and up come from the billing service; the negative ones are produced here for local
     * failures.
     */
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    public static final int IABHELPER_REMOTE_EXCEPTION = -1001;
    public static final int IABHELPER_BAD_RESPONSE = -1002;
    public static final int IABHELPER_VERIFICATION_FAILED = -1003;
    public static final int IABHELPER_SEND_INTENT_FAILED = -1004;
    public static final int IABHELPER_USER_CANCELLED = -1005;
    public static final int IABHELPER_UNKNOWN_PURCHASE_RESPONSE = -1006;
    public static final int IABHELPER_NOT_SET_UP = -1008;

    /**
     * Every service call passes version 3 and the "inapp" type, so subscriptions are never bought,
     * read or priced here.
     */
    static final int API_VERSION = 3;
    static final String ITEM_TYPE_INAPP = "inapp";

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    /** Thrown when an async operation starts, or the helper is disposed, while another runs. */
    public static class IabAsyncInProgressException extends Exception {
        public IabAsyncInProgressException(String message) {
            super(message);
        }
    }

    private Context mContext;
    private final String mSignatureBase64;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private ServiceConnection mServiceConn;
    /**
     * volatile because worker threads read it while onServiceDisconnected may clear it on the main
     * thread.
     */
    private volatile IInAppBillingService mService;
    private boolean mSetupDone = false;
    /**
     * Name of the async operation in progress, or null; cleared on the main thread just before the
     * listener runs, or in handleActivityResult for a purchase.
     */
    private String mAsyncOperation = null;
    private int mRequestCode;
    /**
     * Non-null only between a purchase screen being started and its result arriving.
     */
    private OnIabPurchaseFinishedListener mPurchaseListener;

    public IabHelper(Context ctx, String base64PublicKey) {
        mContext = ctx;
        mSignatureBase64 = base64PublicKey;
    }

    /**
     * Binds to the billing service and checks that it supports in-app products. No service, a
     * refused bind or no support give a failure result.
     */
    public void startSetup(final OnIabSetupFinishedListener listener) {
        // These callbacks run on the main thread some time after bindService; the setup listener
        // is called from here, or from the end of startSetup when the bind fails at once.
        mServiceConn = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                mService = IInAppBillingService.Stub.asInterface(service);
                if (mService == null) {
                    listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing service unavailable on device."));
                    return;
                }
                try {
                    int response = mService.isBillingSupported(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP);
                    // A non-OK answer leaves mSetupDone false but still hands on the service's own
                    // code, so callers can tell unsupported billing from a broken connection.
                    mSetupDone = response == BILLING_RESPONSE_RESULT_OK;
                    listener.onIabSetupFinished(new IabResult(response, mSetupDone ? "Setup successful." : "Billing v3 not supported."));
                } catch (RemoteException e) {
                    listener.onIabSetupFinished(new IabResult(IABHELPER_REMOTE_EXCEPTION, "RemoteException while setting up in-app billing."));
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // mSetupDone stays true, so later calls fail the null check with
                // IABHELPER_NOT_SET_UP until onServiceConnected runs again.
                mService = null;
            }
        };
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        // Limits the bind to the Play Store package, so no other app declaring the same action
        // receives it.
        serviceIntent.setPackage("com.android.vending");
        boolean bound = false;
        try {
            bound = mContext.bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);
        } catch (SecurityException e) {
            Log.d("pesan", "bind refused: " + e);
        }
        if (!bound) {
            // Dropping the connection keeps dispose from unbinding one that was never bound.
            mServiceConn = null;
            listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing service unavailable on device."));
        }
    }

    /** Unbinds from the billing service; refused while an async operation runs. */
    public void dispose() throws IabAsyncInProgressException {
        // Refusing keeps a worker thread or a pending purchase from using a service that has been
        // unbound.
        if (mAsyncOperation != null) {
            throw new IabAsyncInProgressException("Can't dispose while " + mAsyncOperation + " is in progress.");
        }
        if (mServiceConn != null) {
            mContext.unbindService(mServiceConn);
        }
        mServiceConn = null;
        mService = null;
        mSetupDone = false;
        mPurchaseListener = null;
    }

    /**
     * Reads the owned purchases and, when querySkuDetails is set, the details of the owned and of
     * the listed in-app SKUs, on a worker thread. Subscriptions are not queried.
     */
    public void queryInventoryAsync(final boolean querySkuDetails, final List<String> moreItemSkus,
                                    List<String> moreSubsSkus, final QueryInventoryFinishedListener listener)
            throws IabAsyncInProgressException {
        // Throws before any thread starts when another operation holds the slot; the listener is
        // then never called.
        flagStartAsync("queryInventory");
        new Thread(new Runnable() {
            public void run() {
                final Inventory inv = new Inventory();
                // Runs on the worker because the service's calls block; only the result crosses to
                // the main thread.
                final IabResult result = queryInventory(inv, querySkuDetails, moreItemSkus);
                mMainHandler.post(new Runnable() {
                    public void run() {
                        mAsyncOperation = null;
                        // The listener may start another operation because the slot is already
                        // free; a failed query gives a null inventory even when some purchases
                        // were read.
                        listener.onQueryInventoryFinished(result, result.isSuccess() ? inv : null);
                    }
                });
            }
        }).start();
    }

    /** Consumes an owned purchase on a worker thread, so that it can be bought again. */
    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener)
            throws IabAsyncInProgressException {
        flagStartAsync("consume");
        new Thread(new Runnable() {
            public void run() {
                final IabResult result = consume(purchase);
                mMainHandler.post(new Runnable() {
                    public void run() {
                        mAsyncOperation = null;
                        listener.onConsumeFinished(purchase, result);
                    }
                });
            }
        }).start();
    }

    /**
     * Asks the billing service for the buy intent of sku and starts it for requestCode; the
     * answer comes through handleActivityResult. A refusal goes to the listener as a failure.
     */
    public void launchPurchaseFlow(Activity act, String sku, int requestCode,
                                   OnIabPurchaseFinishedListener listener, String extraData)
            throws IabAsyncInProgressException {
        flagStartAsync("launchPurchaseFlow");
        IabResult failure;
        try {
            // The slot is already taken here, so every failure below must release it.
            if (!mSetupDone || mService == null) {
                failure = new IabResult(IABHELPER_NOT_SET_UP, "In-app billing is not set up.");
            } else {
                Bundle buyIntentBundle = mService.getBuyIntent(API_VERSION, mContext.getPackageName(), sku, ITEM_TYPE_INAPP, extraData);
                int response = responseCode(buyIntentBundle);
                if (response == BILLING_RESPONSE_RESULT_OK) {
                    PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
                    // Stored only when the store's screen is about to open; on the failure paths
                    // they stay unset, so handleActivityResult ignores any stray result.
                    mRequestCode = requestCode;
                    mPurchaseListener = listener;
                    // The empty Intent and zero flags add no fill-in data; the answer comes to the
                    // activity's onActivityResult with requestCode.
                    act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
                    return;
                }
                failure = new IabResult(response, "Unable to buy item " + sku + ".");
            }
        } catch (IntentSender.SendIntentException e) {
            failure = new IabResult(IABHELPER_SEND_INTENT_FAILED, "Failed to send intent.");
        } catch (RemoteException e) {
            failure = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while starting purchase flow.");
        }
        // Failures release the slot and report synchronously on the calling thread, unlike the
        // other async operations.
        mAsyncOperation = null;
        listener.onIabPurchaseFinished(failure, null);
    }

    /**
     * Takes the result of the purchase flow: false for another request code; else tells the
     * listener of the verified purchase, or of the failure, and returns true.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // A null listener means no flow is pending, so a second result with the same code is
        // ignored.
        if (mPurchaseListener == null || requestCode != mRequestCode) {
            return false;
        }
        OnIabPurchaseFinishedListener listener = mPurchaseListener;
        mPurchaseListener = null;
        mAsyncOperation = null;
        Purchase purchase = null;
        IabResult result;
        // Checks in order: missing data, user cancel, other result codes, the service's response
        // code, then the signature; a Purchase is built only when all pass.
        if (data == null) {
            result = new IabResult(IABHELPER_BAD_RESPONSE, "Null data in purchase result.");
        } else if (resultCode == Activity.RESULT_CANCELED) {
            result = new IabResult(IABHELPER_USER_CANCELLED, "Purchase canceled.");
        } else if (resultCode != Activity.RESULT_OK) {
            result = new IabResult(IABHELPER_UNKNOWN_PURCHASE_RESPONSE, "Unknown purchase response.");
        } else if (responseCode(data.getExtras()) != BILLING_RESPONSE_RESULT_OK) {
            result = new IabResult(responseCode(data.getExtras()), "Problem purchasing item.");
        } else {
            String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
            String signature = data.getStringExtra("INAPP_DATA_SIGNATURE");
            try {
                // A purchase that fails the key check is reported as a failure with no Purchase.
                if (!verifyPurchase(purchaseData, signature)) {
                    result = new IabResult(IABHELPER_VERIFICATION_FAILED, "Signature verification failed.");
                } else {
                    purchase = new Purchase(purchaseData);
                    result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Success.");
                }
            } catch (JSONException e) {
                result = new IabResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data.");
            }
        }
        listener.onIabPurchaseFinished(result, purchase);
        return true;
    }

    private IabResult queryInventory(Inventory inv, boolean querySkuDetails, List<String> moreItemSkus) {
        // Local copy, so a disconnect during the calls can't turn the reference null between the
        // check and its use.
        IInAppBillingService service = mService;
        if (!mSetupDone || service == null) {
            return new IabResult(IABHELPER_NOT_SET_UP, "In-app billing is not set up.");
        }
        try {
            String packageName = mContext.getPackageName();
            String continueToken = null;
            // Owned purchases come in pages; each page's continuation token asks for the next, and
            // a null or empty token ends the loop.
            do {
                Bundle owned = service.getPurchases(API_VERSION, packageName, ITEM_TYPE_INAPP, continueToken);
                int response = responseCode(owned);
                if (response != BILLING_RESPONSE_RESULT_OK) {
                    return new IabResult(response, "Error refreshing inventory.");
                }
                ArrayList<String> data = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                ArrayList<String> signatures = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
                // The two lists are parallel: entry i of the data list is signed by entry i of the
                // signature list; entries that don't verify are logged and left out.
                for (int i = 0; data != null && i < data.size(); i++) {
                    if (verifyPurchase(data.get(i), signatures.get(i))) {
                        Purchase purchase = new Purchase(data.get(i));
                        // Keyed by SKU, so a later purchase of the same product replaces an
                        // earlier one.
                        inv.mPurchaseMap.put(purchase.getSku(), purchase);
                    } else {
                        Log.d("pesan", "purchase signature does not verify: " + data.get(i));
                    }
                }
                continueToken = owned.getString("INAPP_CONTINUATION_TOKEN");
            } while (continueToken != null && !continueToken.isEmpty());

            if (querySkuDetails) {
                // Details are asked for every owned SKU plus each extra SKU not yet listed, so an
                // unowned product's price can be shown before it is bought.
                ArrayList<String> skus = new ArrayList<>(inv.mPurchaseMap.keySet());
                if (moreItemSkus != null) {
                    for (String sku : moreItemSkus) {
                        if (!skus.contains(sku)) {
                            skus.add(sku);
                        }
                    }
                }
                Bundle query = new Bundle();
                query.putStringArrayList("ITEM_ID_LIST", skus);
                Bundle details = service.getSkuDetails(API_VERSION, packageName, ITEM_TYPE_INAPP, query);
                int response = responseCode(details);
                if (response != BILLING_RESPONSE_RESULT_OK) {
                    return new IabResult(response, "Error refreshing inventory (querying prices of items).");
                }
                ArrayList<String> list = details.getStringArrayList("DETAILS_LIST");
                for (int i = 0; list != null && i < list.size(); i++) {
                    SkuDetails skuDetails = new SkuDetails(list.get(i));
                    inv.mSkuMap.put(skuDetails.mSku, skuDetails);
                }
            }
            return new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful.");
        } catch (RemoteException e) {
            return new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while refreshing inventory.");
        } catch (JSONException e) {
            // One malformed purchase or details entry fails the whole query instead of being
            // skipped.
            return new IabResult(IABHELPER_BAD_RESPONSE, "Error parsing JSON response while refreshing inventory.");
        }
    }

    private IabResult consume(Purchase purchase) {
        IInAppBillingService service = mService;
        if (!mSetupDone || service == null) {
            return new IabResult(IABHELPER_NOT_SET_UP, "In-app billing is not set up.");
        }
        try {
            // The token alone names the purchase; once consumed it no longer appears in
            // getPurchases pages.
            int response = service.consumePurchase(API_VERSION, mContext.getPackageName(), purchase.getToken());
            return new IabResult(response, response == BILLING_RESPONSE_RESULT_OK ? "Successful consume of " + purchase.getSku() + "." : "Error consuming " + purchase.getSku() + ".");
        } catch (RemoteException e) {
            return new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while consuming.");
        }
    }

    /** True only when signature is a SHA1withRSA signature of signedData by the app's key. */
    private boolean verifyPurchase(String signedData, String signature) {
        if (signedData == null || signature == null) {
            return false;
        }
        try {
            // The key is rebuilt from its Base64 X.509 form on every call; a bad key, algorithm or
            // Base64 string is caught below and counts as not verified.
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.decode(mSignatureBase64, Base64.DEFAULT)));
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(key);
            // The signature covers these exact UTF-8 bytes, so the JSON string must reach here
            // unchanged.
            verifier.update(signedData.getBytes("UTF-8"));
            return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (Exception e) {
            Log.d("pesan", "signature check failed: " + e);
            return false;
        }
    }

    private void flagStartAsync(String operation) throws IabAsyncInProgressException {
        if (mAsyncOperation != null) {
            throw new IabAsyncInProgressException("Can't start async operation (" + operation
                    + ") because another async operation (" + mAsyncOperation + ") is in progress.");
        }
        mAsyncOperation = operation;
    }

    /**
     * A null bundle counts as a bad response, while a missing or non-numeric RESPONSE_CODE counts
     * as OK; Number covers both Integer and Long codes.
     */
    private static int responseCode(Bundle bundle) {
        if (bundle == null) {
            return IABHELPER_BAD_RESPONSE;
        }
        Object code = bundle.get("RESPONSE_CODE");
        return code instanceof Number ? ((Number) code).intValue() : BILLING_RESPONSE_RESULT_OK;
    }
}
