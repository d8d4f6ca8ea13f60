/*
 * Parses one entry of the details list: a missing productId throws JSONException and a missing
 * price reads as empty. mSku is package-private so IabHelper can key Inventory.mSkuMap by it.
 */
package com.brivovia.wallpapercreator.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The store's details of one in-app product, read from the JSON that getSkuDetails answers.
 */
public class SkuDetails {

    final String mSku;
    private final String mPrice;

    public SkuDetails(String json) throws JSONException {
        JSONObject o = new JSONObject(json);
        mSku = o.getString("productId");
        mPrice = o.optString("price");
    }

    /** The formatted price with its currency, as the store shows it. */
    public String getPrice() {
        return mPrice;
    }
}
