/*
 * Launches the app once with a fresh billing binder and ends when both the "showing=" and "sudah
 * cek semua det=" log lines have appeared, failing at idleUntil's limit otherwise.
 */
package com.brivovia.wallpapercreator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start in Robolectric, its host here (run by the README's start command, not by the
 * plain test command): the billing stand-in serves as the Play Store's billing service, Android
 * starts MainActivity, and the main looper runs until remote config and billing have answered.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        // Registered before the launch, because billing setup starts during setup().
        TestSupport.bindBillingStandIn();
        Robolectric.buildActivity(MainActivity.class).setup();
        TestSupport.idleUntil(() -> TestSupport.logged("showing=") && TestSupport.logged("sudah cek semua det="));
    }
}
