/*
 * Filled by IabHelper.queryInventory on a worker thread and given to the listener afterwards; an
 * unknown SKU gives null or false.
 */
package com.brivovia.wallpapercreator.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What a query found: the verified purchases and the product details, each by SKU.
 */
public class Inventory {

    public Map<String, SkuDetails> mSkuMap = new HashMap<>();
    /**
     * Package-private so callers outside the package only read it; IabHelper adds only verified
     * purchases.
     */
    Map<String, Purchase> mPurchaseMap = new HashMap<>();

    public SkuDetails getSkuDetails(String sku) {
        return mSkuMap.get(sku);
    }

    public Purchase getPurchase(String sku) {
        return mPurchaseMap.get(sku);
    }

    public boolean hasPurchase(String sku) {
        return mPurchaseMap.containsKey(sku);
    }

    public boolean hasDetails(String sku) {
        return mSkuMap.containsKey(sku);
    }

    /**
     * A copy, so changes to the returned list leave the inventory alone.
     */
    public List<Purchase> getAllPurchases() {
        return new ArrayList<>(mPurchaseMap.values());
    }
}
