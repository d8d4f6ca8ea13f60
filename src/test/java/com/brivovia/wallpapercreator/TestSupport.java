/*
 * Tests and Start combine these helpers. freshProcess and bindBillingStandIn prepare state before
 * a launch, tap and settle drive the UI through the main looper, and idleUntil with logged waits
 * for asynchronous billing and config answers.
 */
package com.brivovia.wallpapercreator;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.android.vending.billing.BillingServiceStandIn;
import com.brivovia.wallpapercreator.iap.iapvar;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.concurrent.Callable;

/** Host-side steps shared by the start and the tests. */
final class TestSupport {

    private TestSupport() {
    }

    /** Puts a fresh billing stand-in in the place of the Play Store's billing service. */
    static BillingServiceStandIn bindBillingStandIn() {
        Application app = RuntimeEnvironment.getApplication();
        BillingServiceStandIn store = new BillingServiceStandIn(app);
        // The app's bind intent must match this action and package for Robolectric to connect it
        // to store.
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName("com.android.vending", "InAppBillingService"), store);
        return store;
    }

    /** Runs the main looper's due work until done() holds, while worker threads finish theirs. */
    static void idleUntil(Callable<Boolean> done) throws Exception {
        // 500 rounds with a 10 ms sleep wait at least five seconds before failing. The sleep gives
        // worker threads time to post their results.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out");
    }

    static boolean logged(String start) {
        // Log lines accumulate over a test, so a match may come from an earlier launch in the same
        // test.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("pesan")) {
            if (item.msg.startsWith(start)) {
                return true;
            }
        }
        return false;
    }

    /** The process-wide state that a new process starts with. */
    static void freshProcess() {
        // These flags are static, so without this reset a purchase set in one test would carry
        // into the next.
        iapvar.sticker_v1 = iapvar.font_v1 = iapvar.filter_v1 = iapvar.overlay_v1 = false;
        iapvar.bacground_v1 = iapvar.watermark_v1 = iapvar.allproduct_v1 = false;
        FirebaseRemoteConfig.serverValues.clear();
    }

    /** The time a person takes: due work runs, the screen is laid out again. */
    static void settle() {
        // idleFor also moves the clock on one second, so delayed work posted for within that
        // second becomes due and runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** A finger's tap on the item at an adapter position. */
    static void tap(RecyclerView grid, int position) {
        // Settling first makes the layout current. A position with no bound holder makes the
        // lookup return null, and this line throws.
        settle();
        View item = grid.findViewHolderForAdapterPosition(position).itemView;
        // The item's bounds are in the grid's coordinates, so its centre is a point the grid
        // routes to that item. For example, bounds 0..320 by 0..100 give (160, 50).
        float x = (item.getLeft() + item.getRight()) / 2f, y = (item.getTop() + item.getBottom()) / 2f;
        long now = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }
}
