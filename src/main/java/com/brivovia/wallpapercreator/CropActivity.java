/*
 * Decodes one picture from the assets or from a content URI, cuts its centred part to the screen's
 * aspect ratio, then shows it and stores it in the application object. Any failure to open or
 * decode shows a toast and closes the screen before anything is stored.
 */
package com.brivovia.wallpapercreator;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import com.brivovia.wallpapercreator.application.LogoApplication;

import java.io.InputStream;

/**
 * Crop screen. It opens the image named by the "STRING_I_NEED" extra, either an asset URL from a
 * grid ("file:///android_asset/...") or a content URI from the gallery, cuts the centred part that
 * has the screen's aspect ratio, shows it and hands it on through LogoApplication.bitmapResult.
 */
public class CropActivity extends AppCompatActivity {

    private static final String ASSET_PREFIX = "file:///android_asset/";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);

        Bitmap source = null;
        String url = getIntent().getStringExtra("STRING_I_NEED");
        Log.d("pesan", "crop=" + url);
        if (url != null) {
            try (InputStream in = url.startsWith(ASSET_PREFIX)
                    ? getAssets().open(url.substring(ASSET_PREFIX.length()))
                    : getContentResolver().openInputStream(Uri.parse(url))) {
                source = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                Log.d("pesan", "gagal buka=" + e);
            }
        }
        if (source == null) {
            Toast.makeText(this, "This image can't be opened", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        DisplayMetrics screen = getResources().getDisplayMetrics();
        Bitmap crop = cropToRatio(source, screen.widthPixels, screen.heightPixels);
        ((ImageView) findViewById(R.id.iv_crop)).setImageBitmap(crop);
        ((LogoApplication) getApplication()).setBitmapResult(crop);
    }

    /** The largest centred part of source whose sides keep the ratio width : height. */
    private static Bitmap cropToRatio(Bitmap source, int width, int height) {
        int w = source.getWidth();
        int h = source.getHeight();
        // Cross-multiplying in long compares w/h with width/height with no float error or int
        // overflow. For a 120x120 source on a 1080x1920 screen, 120*1920 > 120*1080, so w becomes
        // round(67.5) = 68 and h stays 120; Math.max keeps at least one pixel for very thin
        // sources.
        if ((long) w * height > (long) h * width) {
            w = Math.max(1, Math.round((float) h * width / height));
        } else {
            h = Math.max(1, Math.round((float) w * height / width));
        }
        // Halving the surplus centres the cut: (120 - 68) / 2 puts it at x = 26, y = 0.
        return Bitmap.createBitmap(source, (source.getWidth() - w) / 2, (source.getHeight() - h) / 2, w, h);
    }
}
