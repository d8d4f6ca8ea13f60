/*
 * Parses the purchase JSON once: a missing productId throws JSONException, which IabHelper reports
 * as IABHELPER_BAD_RESPONSE, while a missing purchaseToken reads as an empty string.
 */
package com.brivovia.wallpapercreator.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One owned in-app product, read from the purchase JSON that the billing service signed.
 */
public class Purchase {

    private final String mSku;
    private final String mToken;

    public Purchase(String jsonPurchaseInfo) throws JSONException {
        JSONObject o = new JSONObject(jsonPurchaseInfo);
        mSku = o.getString("productId");
        mToken = o.optString("purchaseToken");
    }

    public String getSku() {
        return mSku;
    }

    /** The token that consumePurchase takes. */
    public String getToken() {
        return mToken;
    }
}
