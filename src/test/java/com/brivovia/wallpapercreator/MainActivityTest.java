/*
 * Launches MainActivity, the home screen, and checks four things: its views and storage request,
 * the folder list that opens Main2Activity, the gallery pick that leads to CropActivity, and
 * launches with and without a billing binder. Each test starts from TestSupport.freshProcess with
 * storage granted. Billing outcomes are read from the "pesan" log lines and the iapvar flags the
 * launch leaves.
 */
package com.brivovia.wallpapercreator;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.brivovia.wallpapercreator.application.LogoApplication;
import com.brivovia.wallpapercreator.iap.iapvar;
import com.brivovia.wallpapercreator.util.IabHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestSupport.freshProcess();
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void launchShowsViewsAndAsksForStorageOnlyWhenNotGranted() {
        // Permission state is set on the application and read by each activity built afterwards,
        // so one test covers both launches.
        shadowOf(app).denyPermissions(WRITE_EXTERNAL_STORAGE);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("Gallery", ((TextView) activity.findViewById(R.id.iv_gallery)).getText().toString());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.iv_back).getVisibility());
        assertNotNull(activity.findViewById(R.id.adView));
        assertArrayEquals(new String[]{WRITE_EXTERNAL_STORAGE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);

        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        MainActivity granted = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(shadowOf(granted).getLastRequestedPermission());
    }

    @Test
    public void homeListsTextureFoldersAndOpensOne() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView grid = activity.findViewById(R.id.recycler_custom);
        RecyclerView.Adapter<?> adapter = grid.getAdapter();
        // Home holds a header of view type 1 at position 0 and folder tiles of type 2 after it,
        // with Wood at position 2.
        assertEquals(3, adapter.getItemCount());
        assertEquals(1, adapter.getItemViewType(0));
        assertEquals(2, adapter.getItemViewType(2));
        TextView title = grid.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.folder_title);
        assertEquals("Wood", title.getText().toString());

        // Unlike in Main2Activity, tapping the header here starts nothing.
        TestSupport.tap(grid, 0);
        assertNull(shadowOf(activity).getNextStartedActivity());
        TestSupport.tap(grid, 2);
        Intent folder = shadowOf(activity).getNextStartedActivity();
        assertEquals(Main2Activity.class.getName(), folder.getComponent().getClassName());
        assertEquals("Texture/Wood", folder.getStringExtra("STRING_I_NEED"));
    }

    @Test
    public void galleryPickOpensCropThroughTheContentResolver() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.iv_gallery).performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        // The gallery button starts a chooser for a result that wraps the GET_CONTENT pick in
        // EXTRA_INTENT, so action and type are read from the inner intent.
        assertEquals(activity.SELECT_IMAGE, chooser.requestCode);
        Intent pick = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());

        Uri picked = Uri.parse("content://media/external/images/media/7");
        // The picked content URI reaches CropActivity as a string, in the same extra that carries
        // asset paths elsewhere.
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(picked));
        Intent crop = shadowOf(activity).getNextStartedActivity();
        assertEquals(CropActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals(picked.toString(), crop.getStringExtra("STRING_I_NEED"));

        // CropActivity reads the URI through the content resolver, so a bundled asset's bytes are
        // registered for it. A decoded bitmap left in LogoApplication, with the activity still
        // open, shows that the read worked.
        shadowOf(app.getContentResolver()).registerInputStream(picked, app.getAssets().open("Texture/Stone/Stone_4.jpg"));
        CropActivity cropActivity = Robolectric.buildActivity(CropActivity.class, crop).setup().get();
        assertFalse(cropActivity.isFinishing());
        assertNotNull(((LogoApplication) app).getBitmapResult());
    }

    @Test
    public void launchWithTheStoreStandInQueriesAndStaysUnpaid() throws Exception {
        // Signed by no key that the app holds: its placeholder key verifies no purchase.
        TestSupport.bindBillingStandIn().addPurchase(
                "{\"productId\":\"" + iapvar.ALLPRODUCT_SKU + "\",\"purchaseToken\":\"t1\"}", "c2lnbmF0dXJl");
        // Billing setup and the purchase query start from the launch itself. The wait ends at the
        // "det=" line, and "pur=0" then shows that no purchase passed verification, leaving every
        // flag false.
        Robolectric.buildActivity(MainActivity.class).setup();
        TestSupport.idleUntil(() -> TestSupport.logged("sudah cek semua det="));
        assertTrue(TestSupport.logged("In-app Billing is set up OK"));
        assertTrue(TestSupport.logged("sudah cek semua pur=0"));
        assertFalse(iapvar.allproduct_v1 || iapvar.bacground_v1 || iapvar.font_v1 || iapvar.watermark_v1);
    }

    @Test
    public void launchWithoutBillingServiceKeepsRunningWithFlagsAsTheyWere() throws Exception {
        // Set beforehand to show that a failed setup leaves flags as they were rather than
        // clearing them.
        iapvar.font_v1 = true;
        // On the first pass no binder is registered for the billing action; on the second,
        // Robolectric refuses the bind outright. Both passes must log a setup failure and keep the
        // activity open.
        for (boolean refused : new boolean[]{false, true}) {
            if (refused) {
                shadowOf(app).declareActionUnbindable("com.android.vending.billing.InAppBillingService.BIND");
            }
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            // dispose is refused while the failed query still runs.
            TestSupport.idleUntil(() -> {
                try {
                    activity.mHelper.dispose();
                    return true;
                } catch (IabHelper.IabAsyncInProgressException e) {
                    return false;
                }
            });
            assertTrue(TestSupport.logged("In-app Billing setup failed"));
            assertFalse(activity.isFinishing());
            assertTrue(iapvar.font_v1);
            assertFalse(iapvar.bacground_v1);
        }
    }
}
