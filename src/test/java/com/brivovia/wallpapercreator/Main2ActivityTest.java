/*
 * Drives Main2Activity, which shows the asset folder named by the "STRING_I_NEED" extra as a grid
 * with a header at position 0 and images after it. Taps go through TestSupport.tap. The intents
 * the activity then starts, read from its shadow, show whether a tile opened CropActivity with an
 * asset path or SalesActivity for a result. Locks depend on static state: the iapvar purchase
 * flags and the review-prompt value that LogoApplication takes from FirebaseRemoteConfig.
 */
package com.brivovia.wallpapercreator;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brivovia.wallpapercreator.application.LogoApplication;
import com.brivovia.wallpapercreator.holder.ViewHolder1;
import com.brivovia.wallpapercreator.iap.iapvar;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** A tall screen, so that the whole image grid is laid out. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h900dp")
public class Main2ActivityTest {

    private static final String ASSET = "file:///android_asset/";
    private final LogoApplication app = (LogoApplication) RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Static flags and server values outlive a single test, so they are reset before each one.
        TestSupport.freshProcess();
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
    }

    /**
     * setup() takes the activity through create, start, resume and becoming visible, so the grid
     * is laid out when this returns.
     */
    private ActivityController<Main2Activity> open(String folder) {
        return Robolectric.buildActivity(Main2Activity.class,
                new Intent(app, Main2Activity.class).putExtra("STRING_I_NEED", folder)).setup();
    }

    private static RecyclerView grid(Activity activity) {
        return activity.findViewById(R.id.recycler_custom);
    }

    /**
     * If the tap started nothing, next is null and this throws instead of returning a path.
     */
    private static String tapAndOpened(Activity activity, int position) {
        TestSupport.tap(grid(activity), position);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CropActivity.class.getName(), next.getComponent().getClassName());
        return next.getStringExtra("STRING_I_NEED");
    }

    @Test
    public void listsTheFolderImagesWithLocksFromPositionSixUntilBought() {
        Main2Activity activity = open("Texture/Wood").get();
        RecyclerView grid = grid(activity);
        // The 14 items are the header plus 13 images. The tall screen qualifier keeps every tile
        // bound, so each lookup below finds a holder.
        assertEquals(14, grid.getAdapter().getItemCount());
        for (int position = 1; position < 14; position++) {
            ViewHolder1 tile = (ViewHolder1) grid.findViewHolderForAdapterPosition(position);
            assertEquals(position >= 6 ? View.VISIBLE : View.GONE, tile.lock.getVisibility());
        }

        // With the background flag set, the result call for request 10001 makes the grid drop its
        // locks, checked on the last tile once the layout settles.
        iapvar.bacground_v1 = true;
        activity.onActivityResult(10001, Activity.RESULT_OK, new Intent());
        TestSupport.settle();
        ViewHolder1 tile = (ViewHolder1) grid.findViewHolderForAdapterPosition(13);
        assertEquals(View.GONE, tile.lock.getVisibility());
    }

    @Test
    public void freeImagesOpenCropAndLockedOnesTheSalesScreen() {
        Main2Activity activity = open("Texture/Wood").get();
        // Positions don't step through file numbers one by one: position 1 opens Wood_0, 6 opens
        // Wood_2 and 7 opens Wood_3.
        assertEquals(ASSET + "Texture/Wood/Wood_0.jpg", tapAndOpened(activity, 1));
        // Prompt value 0: positions 6 to 11 open directly.
        assertEquals(ASSET + "Texture/Wood/Wood_2.jpg", tapAndOpened(activity, 6));

        // Position 12 lies past the prompt-free range, so the tap starts SalesActivity for a
        // result with kind 6, which SalesActivityTest shows to be the backgrounds offer.
        TestSupport.tap(grid(activity), 12);
        ShadowActivity.IntentForResult sales = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SalesActivity.class.getName(), sales.intent.getComponent().getClassName());
        assertEquals(6, sales.intent.getIntExtra("INT_I_NEED", -1));
        assertEquals(10001, sales.requestCode);
    }

    @Test
    public void headerTapThenFolderTapShowsThatFolder() {
        Main2Activity activity = open("Texture/Wood").get();
        // Tapping the header swaps the grid to the folder list of three items, whose folders have
        // view type 2. Tapping folder 1 then shows Stone.
        TestSupport.tap(grid(activity), 0);
        assertEquals(3, grid(activity).getAdapter().getItemCount());
        assertEquals(2, grid(activity).getAdapter().getItemViewType(1));
        TestSupport.tap(grid(activity), 1);
        assertEquals(14, grid(activity).getAdapter().getItemCount());
        assertEquals(ASSET + "Texture/Stone/Stone_0.jpg", tapAndOpened(activity, 1));
    }

    @Test
    public void recreationKeepsTheFolder() {
        ActivityController<Main2Activity> controller = open("Texture/Stone");
        // recreate destroys the activity and builds a new one, which must still show Stone without
        // a fresh launch.
        controller.recreate();
        assertEquals(14, grid(controller.get()).getAdapter().getItemCount());
        assertEquals(ASSET + "Texture/Stone/Stone_0.jpg", tapAndOpened(controller.get(), 1));
    }

    @Test
    public void reviewPromptOkOpensTheStoreAndUnlocksForGood() {
        // A remote prompt value of 1 puts a review dialog in front of tile 7, which value 0 lets
        // through.
        FirebaseRemoteConfig.serverValues.put("ReviewPrompt_HomeScreen", "1");
        Main2Activity activity = open("Texture/Wood").get();
        assertEquals(1.0, app.getShowingPromt(), 0);
        TestSupport.tap(grid(activity), 7);
        assertNull(shadowOf(activity).getNextStartedActivity());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        // OK starts the store page, stores 1 under the prompt key and drops the prompt value to 0,
        // after which tile 7 opens like a free one.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.settle();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.brivovia.wallpapercreator", store.getDataString());
        assertEquals(1, app.getSharedPreferences("com.brivovia.Wallpaper", Context.MODE_PRIVATE)
                .getInt("com.brivovia.Wallpaper.prompt", 0));
        assertEquals(0.0, app.getShowingPromt(), 0);
        assertEquals(ASSET + "Texture/Wood/Wood_3.jpg", tapAndOpened(activity, 7));

        // A later launch reads the stored flag and leaves the remote value uncopied.
        open("Texture/Wood");
        assertEquals(0.0, app.getShowingPromt(), 0);
    }
}
