/*
 * Runs CropActivity under Robolectric through its intent: open adds the URL extra when given and
 * drives the activity through setup, and the tests then read the result stored in LogoApplication.
 * One test checks the size, centring and shown bitmap of an asset crop; the other checks that
 * unreadable input closes the screen and stores nothing.
 */
package com.brivovia.wallpapercreator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.brivovia.wallpapercreator.application.LogoApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CropActivityTest {

    private final LogoApplication app = (LogoApplication) RuntimeEnvironment.getApplication();

    private CropActivity open(String url) {
        Intent intent = new Intent(app, CropActivity.class);
        if (url != null) {
            intent.putExtra("STRING_I_NEED", url);
        }
        return Robolectric.buildActivity(CropActivity.class, intent).setup().get();
    }

    @Test
    public void anAssetIsCutToTheScreenShapeAndHandedOn() throws Exception {
        CropActivity activity = open("file:///android_asset/Texture/Wood/Wood_5.jpg");
        Bitmap crop = app.getBitmapResult();
        DisplayMetrics screen = activity.getResources().getDisplayMetrics();
        // The 120x120 texture is wider than the portrait screen: its full height stays.
        assertEquals(120, crop.getHeight());
        // Computed from the reported screen size with cropToRatio's rounding, so the check holds
        // for any portrait display Robolectric gives.
        assertEquals(Math.round(120f * screen.widthPixels / screen.heightPixels), crop.getWidth());
        Bitmap asset = BitmapFactory.decodeStream(app.getAssets().open("Texture/Wood/Wood_5.jpg"));
        // Compares the asset's centre pixel with the crop's centre column, checking that the cut
        // is taken from the middle.
        assertEquals(asset.getPixel(60, 60), crop.getPixel(crop.getWidth() / 2, 60));
        ImageView shown = activity.findViewById(R.id.iv_crop);
        assertSame(crop, ((BitmapDrawable) shown.getDrawable()).getBitmap());
    }

    @Test
    public void anImageThatCannotBeReadClosesTheScreen() {
        for (String url : new String[]{null, "content://media/external/images/media/404", "file:///android_asset/Texture/none.jpg"}) {
            // A missing extra, a content URI with no data behind it and an absent asset each reach
            // onCreate's failure branch, which calls finish.
            assertTrue(url, open(url).isFinishing());
            // Null because no earlier step stored a bitmap and the application is created fresh
            // for each test.
            assertNull(app.getBitmapResult());
        }
    }
}
