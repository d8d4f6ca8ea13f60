/*
 * initialize does nothing here, unlike the SDK, which starts the ads library.
 */
package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the Mobile Ads SDK (ad service, not served here): initialize contacts no ad
 * server.
 */
public class MobileAds {

    public static void initialize(Context context, String applicationCode) {
    }
}
