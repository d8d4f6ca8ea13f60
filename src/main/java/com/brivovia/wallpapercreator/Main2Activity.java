/*
 * Shows a grid of wallpaper textures from the app's assets and sends each tap to cropping, a
 * review dialog or a purchase screen. onCreate takes a folder path from the launching intent, sets
 * Tingkat to 2 and lists that folder's images with getSampleArrayList3. A tap on the header or the
 * back view rebuilds the folder list with getSampleArrayList and sets Tingkat back to 1. The click
 * listener and both list builders share Tingkat and customList, so each tap is read against
 * whichever list was built last. Remote config sets the review-prompt mode, and a billing query
 * sets the iapvar flags that lock positions from 6 upward and decide whether a banner ad loads.
 */
package com.brivovia.wallpapercreator;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.brivovia.wallpapercreator.adapter.ComplexRecyclerViewAdapter;
import com.brivovia.wallpapercreator.application.LogoApplication;
import com.brivovia.wallpapercreator.custom.RecyclerItemClickListener;
import com.brivovia.wallpapercreator.iap.iapvar;
import com.brivovia.wallpapercreator.model.ImageItem;
import com.brivovia.wallpapercreator.model.ImageItem2;
import com.brivovia.wallpapercreator.util.IabHelper;
import com.brivovia.wallpapercreator.util.IabResult;
import com.brivovia.wallpapercreator.util.Inventory;
import com.brivovia.wallpapercreator.util.Purchase;

import io.fabric.sdk.android.Fabric;

import java.io.IOException;
import java.util.ArrayList;

public class Main2Activity extends AppCompatActivity {

    private FirebaseRemoteConfig mFirebaseRemoteConfig;
    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * View with no starting visibility change here; a click reloads the folder list.
     */
    TextView tvBack;
    /**
     * Despite its type, this view works as the button that opens the system image picker; onCreate
     * hides it on this screen.
     */
    TextView ivLogo;

    /**
     * Stores the prompt flag under "com.brivovia.Wallpaper.prompt", which is 0 until the user
     * accepts the review dialog and then 1.
     */
    SharedPreferences prefs;
    /**
     * CustomRecyclerViewAdapter.
     */
    private ComplexRecyclerViewAdapter customAdapter;

    /**
     * Item List.
     */
    private ArrayList<Object> customList = new ArrayList<>();
    /**
     * RecyclerView.
     */
    private RecyclerView customRecyclerView;
    /**
     * Created in checkInApp and set to null in onDestroy; the inventory callback checks for null
     * so results that arrive after destruction are dropped.
     */
    IabHelper mHelper;
    /**
     * Request code for the image picker, matched in onActivityResult.
     */
    int SELECT_IMAGE = 11;
    /**
     * Copy of the stored prompt flag, read in onCreate before the remote config fetch so the fetch
     * callback can see it.
     */
    private int show = 0;
    /**
     * 1 while customList holds folder previews (ImageItem2), 2 while it holds images (ImageItem);
     * the click listener casts items by this value, so it must change together with the list
     * rebuild.
     */
    int Tingkat = 1;

    /**
     * {@inheritDoc}.
     */

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 10001 is the request code used for SalesActivity. The grid is redrawn on return so any
        // newly unlocked items can be shown.
        if (requestCode == 10001 && resultCode == RESULT_OK) {
            customAdapter.notifyDataSetChanged();
        }
        // An image picked from the gallery is passed to CropActivity as its URI string, under the
        // same extra key used for bundled asset URLs, so CropActivity gets both kinds of source
        // the same way.
        if (requestCode == SELECT_IMAGE && resultCode == RESULT_OK) {

            if (data != null) {

                Log.d("pesan", "isi=" + data.getData());
                Intent i = new Intent(Main2Activity.this, CropActivity.class);
                i.putExtra("STRING_I_NEED", data.getData().toString());
                startActivity(i);
            }
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());
        this.mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        setContentView(R.layout.activity_main);

        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

        // Developer mode is off, so the fetch runs with normal production settings.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setDeveloperModeEnabled(false)
                .build();

        // Cache lifetime in seconds for fetch: cached values older than 5 seconds are fetched
        // again.
        long cacheExpiration = 5;

        // The flag is read here, before the fetch starts, so the value in show is set by the time
        // the completion callback runs.
        prefs = getSharedPreferences("com.brivovia.Wallpaper", Context.MODE_PRIVATE);
        show = prefs.getInt("com.brivovia.Wallpaper.prompt", 0);

        mFirebaseRemoteConfig.setConfigSettings(configSettings);
        mFirebaseRemoteConfig.fetch(cacheExpiration)
                .addOnCompleteListener(Main2Activity.this, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        // Fetched values are activated only on success; on failure the prompt mode
                        // on the application object keeps its earlier value.
                        if (task.isSuccessful()) {
                            mFirebaseRemoteConfig.activateFetched();
                            // Once the user has accepted the review dialog (stored flag 1), the
                            // remote ReviewPrompt_HomeScreen value is no longer copied to the
                            // application object.
                            if (show == 0) {
                                ((LogoApplication) getApplication())
                                        .setShowingPromt(mFirebaseRemoteConfig.getDouble("ReviewPrompt_HomeScreen"));
                                Log.d("pesan", "showing="
                                        + ((LogoApplication) getApplication()).getShowingPromt());
                            }
                        }

                    }
                });


        ivLogo = findViewById(R.id.iv_gallery);
        tvBack = findViewById(R.id.iv_back);
        tvBack.setVisibility(View.INVISIBLE);
        // Same effect as tapping the header at position 0: the folder list is rebuilt and the
        // level is set back to 1.
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getSampleArrayList();
                Tingkat = 1;
            }
        });

        ivLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(Intent.createChooser(intent, "Select Picture"), SELECT_IMAGE);

            }
        });

        /* Initialize custom RecyclerView */
        customRecyclerView = findViewById(R.id.recycler_custom);
        // The adapter gets customList once here; both list builders clear and refill this same
        // list object and then notify the adapter.
        customAdapter = new ComplexRecyclerViewAdapter(this, customList);
        customRecyclerView.setItemAnimator(new DefaultItemAnimator());
        customRecyclerView.setAdapter(customAdapter);

        customRecyclerView.addOnItemTouchListener(
                new RecyclerItemClickListener(this, customRecyclerView, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, final int position) {
                        // Position 0 is the "image" header string in both lists. A tap on it at
                        // either level rebuilds the folder list and sets Tingkat to 1, so the
                        // level-1 branch below then sees position 0 and does nothing more.
                        if (position == 0) {
                            getSampleArrayList();
                            Tingkat = 1;
                        }
                        Log.d("pesan", "pos=");
                        // At level 1 a tap on a folder loads that folder's images and switches the
                        // level to 2.
                        if (Tingkat == 1) {
                            if (position == 0) {
                            } else {
                                getSampleArrayList3("Texture/" + ((ImageItem2) customList.get(position)).getTitle());
                                Tingkat = 2;
                            }
                        } else if (Tingkat == 2) {
                            if (position == 0) {
                            } else {
                                String url = "file:///android_asset/" + ((ImageItem) customList.get(position)).getImage();
                                // Items follow the header, so position 6 is the sixth image.
                                // Positions 1 to 5 always open for cropping. From position 6
                                // onward they open freely only when the background purchase flag
                                // is set. For example, position 8 without the purchase and with
                                // prompt mode 1.0 shows the review dialog, and position 12 without
                                // the purchase opens SalesActivity.
                                if (((position >= 6) && !iapvar.bacground_v1)) {
                                    // The prompt mode is compared with exactly 0.0 and 1.0. Mode
                                    // 0.0 unlocks positions 6 to 11 without a dialog; any other
                                    // value sends those positions to SalesActivity through the
                                    // final else.
                                    if (position >= 6 && position < 12 && ((LogoApplication) getApplicationContext()).getShowingPromt() == 0.0) {
                                        Intent i = new Intent(Main2Activity.this, CropActivity.class);
                                        i.putExtra("STRING_I_NEED", url);
                                        startActivity(i);
                                    } else if (position >= 6 && position < 12 && ((LogoApplication) getApplicationContext()).getShowingPromt() == 1.0) {
                                        // The review dialog: Cancel just closes it, while OK opens
                                        // the store page and unlocks positions 6 to 11.
                                        final AlertDialog alertDialog = new AlertDialog.Builder(Main2Activity.this).create();
                                        alertDialog.setTitle("Leave us a feedback");
                                        alertDialog.setMessage("Leave us a 5 stars review to unlock more bacground. We promised to make the app even better with each update");
                                        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        });
                                        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                final String appPackageName = getPackageName();
                                                Log.d("pesan", "test=" + appPackageName);
                                                try {
                                                    // The market: scheme opens the Play Store app; if no
                                                    // activity can handle it, the web listing for the
                                                    // same package ID is opened instead.
                                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                                                } catch (ActivityNotFoundException anfe) {
                                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                                                }
                                                // Saving 1 keeps the remote value from being applied
                                                // on later launches, and setting the mode to 0.0
                                                // lets taps on positions 6 to 11 go straight to
                                                // cropping for the rest of this process. Both happen
                                                // as soon as the store is opened, whether or not a
                                                // review is left.
                                                prefs.edit().putInt("com.brivovia.Wallpaper.prompt", 1).apply();
                                                ((LogoApplication) getApplication()).setShowingPromt(0.0);
                                            }
                                        });
                                        // Button colours are set in the show listener because
                                        // AlertDialog creates its buttons only when it is shown,
                                        // so getButton has nothing to return before that.
                                        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                                            @Override
                                            public void onShow(final DialogInterface arg0) {
                                                alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
                                                alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.BLACK);
                                            }
                                        });

                                        alertDialog.show();
                                    } else {
                                        // Request code 10001 makes onActivityResult refresh the
                                        // grid when SalesActivity returns RESULT_OK.
                                        Intent i = new Intent(Main2Activity.this, SalesActivity.class);
                                        i.putExtra("INT_I_NEED", 6);
                                        startActivityForResult(i, 10001);
                                    }
                                } else {
                                    Intent i = new Intent(Main2Activity.this, CropActivity.class);
                                    i.putExtra("STRING_I_NEED", url);
                                    startActivity(i);
                                }
                            }
                        }

                    }

                    // Long presses are ignored.
                    @Override
                    public void onLongItemClick(View view, int position) {

                    }
                })
        );

        String newString = "";
        // The extras are read on every creation, so a recreated screen shows the same folder.
        Bundle extras = getIntent().getExtras();
        // Without extras the folder path is null, and that null is passed on to
        // getSampleArrayList3.
        if (extras == null) {
            newString = null;
        } else {
            newString = extras.getString("STRING_I_NEED");
        }

        // The screen always opens at level 2, showing the images of the folder it was given, with
        // the gallery button hidden.
        Tingkat = 2;
        ivLogo.setVisibility(View.INVISIBLE);

        getSampleArrayList3(newString);

        new Handler().postDelayed(new Runnable() {
            public void run() {
            }
        }, 5000);

        if (isStoragePermissionGranted()) {
            Log.d("pesan", "mulai=");
        } else {
            // Asks for write storage permission with request code 1 only when the check fails on
            // API 23 or above.
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    1);
        }

        // Started last; its billing callbacks can arrive at any time after onCreate returns and
        // can change the ads and the locked positions.
        checkInApp();


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // dispose can throw while an async billing call is still running; the exception is only
        // printed, and mHelper is set to null either way so later callbacks see null and return.
        if (mHelper != null) {
            try {
                mHelper.dispose();
            } catch (IabHelper.IabAsyncInProgressException e) {
                e.printStackTrace();
            }
        }
        mHelper = null;
    }

    /**
     * Notify data changes to RecyclerView.
     */
    private void updateUI() {
        customAdapter.notifyDataSetChanged();
    }

    /**
     * Queries the purchased in-app products and unlocks the matching features.
     */

    private void checkInApp() {
        final String base64EncodedPublicKey = getString(R.string.base64_encoded);

        // The public key string from resources goes to IabHelper as it is.
        mHelper = new IabHelper(this, base64EncodedPublicKey);

        // Setup runs asynchronously; the success and failure branches only log, and the code after
        // them runs in both cases.
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {
                if (!result.isSuccess()) {
                    // Oh noes, there was a problem.
                    Log.d("pesan", "In-app Billing setup failed ");
                } else {
                    Log.d("pesan", "In-app Billing is set up OK ");
                }

                Log.d("pesan", "Setup successful. Querying inventory.");
                try {


                    // All seven product SKUs are queried so that each unlock flag below can be
                    // checked against the returned inventory.
                    ArrayList<String> skuList = new ArrayList<>();
                    skuList.add("com.brivovia.wallpapercreator.watermark_v1");
                    skuList.add("com.brivovia.wallpapercreator.overlay_v1");
                    skuList.add("com.brivovia.wallpapercreator.filter_v1");
                    skuList.add("com.brivovia.wallpapercreator.sticker_v1");
                    skuList.add("com.brivovia.wallpapercreator.background_v1");
                    skuList.add("com.brivovia.wallpapercreator.font_v1");
                    skuList.add("com.brivovia.wallpapercreator.allproduct_v1");



                    // The first argument true also asks for SKU details; the SKU list is passed in
                    // the item-SKU position and null in the subscription position.
                    mHelper.queryInventoryAsync(true, skuList, null,
                            new IabHelper.QueryInventoryFinishedListener() {
                                public void onQueryInventoryFinished(IabResult result,
                                                                     Inventory inv) {

                                    // mHelper is null once onDestroy has run, so a result that
                                    // arrives after the activity is gone changes nothing.
                                    if (mHelper == null) return;

                                    // Is it a failure?
                                    if (result.isFailure()) {
                                    } else {

                                        // Each owned SKU sets its own static iapvar flag. This
                                        // callback only ever sets flags to true, so a flag set
                                        // earlier in the process stays set.
                                        if (inv.hasPurchase("com.brivovia.wallpapercreator.watermark_v1")) {
                                            Log.d("pesan", "bayar=com.brivovia.wallpapercreator.watermark_v1");
                                            iapvar.watermark_v1 = true;

                                        }
                                        if (inv.hasPurchase("com.brivovia.wallpapercreator.overlay_v1")) {
                                            Log.d("pesan", "bayar=com.brivovia.wallpapercreator.overlay_v1");

                                            iapvar.overlay_v1 = true;


                                        }
                                        if (inv.hasPurchase("com.brivovia.wallpapercreator.filter_v1")) {

                                            Log.d("pesan", "bayar=com.brivovia.wallpapercreator.filter_v1");
                                            iapvar.filter_v1 = true;

                                        }
                                        // The log reads the flag before it is set, so it prints
                                        // its previous value.
                                        if (inv.hasPurchase("com.brivovia.wallpapercreator.background_v1")) {

                                            Log.d("pesan", "bayar=" + iapvar.bacground_v1);
                                            iapvar.bacground_v1 = true;


                                        }

                                        if (inv.hasPurchase("com.brivovia.wallpapercreator.sticker_v1")) {

                                            Log.d("pesan", "bayar=" + iapvar.sticker_v1);
                                            iapvar.sticker_v1 = true;

                                        }
                                        if (inv.hasPurchase("com.brivovia.wallpapercreator.font_v1")) {

                                            Log.d("pesan", "bayar=com.brivovia.wallpapercreator.font_v1");
                                            iapvar.font_v1 = true;

                                        }


                                        // The bundle purchase sets every individual flag as well
                                        // as its own, so code that checks single flags treats the
                                        // bundle as owning everything.
                                        if (inv.hasPurchase("com.brivovia.wallpapercreator.allproduct_v1")) {
                                            iapvar.watermark_v1 = true;
                                            iapvar.overlay_v1 = true;
                                            iapvar.filter_v1 = true;
                                            iapvar.allproduct_v1 = true;
                                            iapvar.sticker_v1 = true;
                                            iapvar.bacground_v1 = true;
                                            iapvar.font_v1 = true;

                                            Log.d("pesan", "bayar=com.brivovia.wallpapercreator.allproduct_v1");

                                        }


                                        Log.d("pesan", "sudah cek semua pur=" + inv.getAllPurchases().size());
                                        Log.d("pesan", "sudah cek semua det=" + inv.mSkuMap.size());
                                        // Loading the banner and refreshing the adapter touch
                                        // views, so they are posted to the UI thread.
                                        runOnUiThread(new Runnable() {
                                            public void run() {

                                                // The banner loads and the grid refreshes only when
                                                // the bundle is not owned. A failed query never
                                                // reaches this point, so no banner is loaded in that
                                                // case.
                                                if (!iapvar.allproduct_v1) {
                                                    bannerIklan();
                                                    updateUI();
                                                }
                                            }
                                        });


                                        final boolean consume = false;
                                        if (consume) {
                                            if (inv.hasPurchase("com.brivovia.wallpapercreator.filter_v1")) {
                                                try {
                                                    mHelper.consumeAsync(inv.getPurchase("com.brivovia.wallpapercreator.filter_v1"),
                                                            new IabHelper.OnConsumeFinishedListener() {
                                                                @Override
                                                                public void onConsumeFinished(Purchase purchase, IabResult result) {
                                                                    Log.d("pesan", "consume finished");
                                                                }
                                                            });
                                                } catch (IabHelper.IabAsyncInProgressException e) {
                                                }
                                            }

                                            if (inv.hasPurchase("com.brivovia.wallpapercreator.watermark_v1")) {
                                                try {
                                                    mHelper.consumeAsync(inv.getPurchase("com.brivovia.wallpapercreator.watermark_v1"),
                                                            new IabHelper.OnConsumeFinishedListener() {
                                                                @Override
                                                                public void onConsumeFinished(Purchase purchase, IabResult result) {
                                                                    Log.d("pesan", "consume finished");
                                                                }
                                                            });
                                                } catch (IabHelper.IabAsyncInProgressException e) {
                                                }
                                            }

                                            if (inv.hasPurchase("com.brivovia.wallpapercreator.overlay_v1")) {
                                                try {
                                                    mHelper.consumeAsync(inv.getPurchase("com.brivovia.wallpapercreator.overlay_v1"),
                                                            new IabHelper.OnConsumeFinishedListener() {
                                                                @Override
                                                                public void onConsumeFinished(Purchase purchase, IabResult result) {
                                                                    Log.d("pesan", "consume finished");
                                                                }
                                                            });
                                                } catch (IabHelper.IabAsyncInProgressException e) {
                                                }
                                            }

                                            if (inv.hasPurchase("com.brivovia.wallpapercreator.background_v1")) {
                                                try {
                                                    mHelper.consumeAsync(inv.getPurchase("com.brivovia.wallpapercreator.background_v1"),
                                                            new IabHelper.OnConsumeFinishedListener() {
                                                                @Override
                                                                public void onConsumeFinished(Purchase purchase, IabResult result) {
                                                                    Log.d("pesan", "consume finished");
                                                                }
                                                            });
                                                } catch (IabHelper.IabAsyncInProgressException e) {
                                                }
                                            }

                                            if (inv.hasPurchase("com.brivovia.wallpapercreator.sticker_v1")) {
                                                try {
                                                    mHelper.consumeAsync(inv.getPurchase("com.brivovia.wallpapercreator.sticker_v1"),
                                                            new IabHelper.OnConsumeFinishedListener() {
                                                                @Override
                                                                public void onConsumeFinished(Purchase purchase, IabResult result) {
                                                                    Log.d("pesan", "consume finished");
                                                                }
                                                            });
                                                } catch (IabHelper.IabAsyncInProgressException e) {
                                                }
                                            }

                                            if (inv.hasPurchase("com.brivovia.wallpapercreator.font_v1")) {
                                                try {
                                                    mHelper.consumeAsync(inv.getPurchase("com.brivovia.wallpapercreator.font_v1"),
                                                            new IabHelper.OnConsumeFinishedListener() {
                                                                @Override
                                                                public void onConsumeFinished(Purchase purchase, IabResult result) {
                                                                    Log.d("pesan", "consume finished");
                                                                }
                                                            });
                                                } catch (IabHelper.IabAsyncInProgressException e) {
                                                }
                                            }

                                            if (inv.hasPurchase("com.brivovia.wallpapercreator.allproduct_v1")) {
                                                try {
                                                    mHelper.consumeAsync(inv.getPurchase("com.brivovia.wallpapercreator.allproduct_v1"),
                                                            new IabHelper.OnConsumeFinishedListener() {
                                                                @Override
                                                                public void onConsumeFinished(Purchase purchase, IabResult result) {
                                                                    Log.d("pesan", "consume finished");
                                                                }
                                                            });
                                                } catch (IabHelper.IabAsyncInProgressException e) {
                                                }
                                            }
                                        }




                                    }

                                }
                            });
                } catch (IabHelper.IabAsyncInProgressException e) {

                }
            }
        });
    }

    /**
     * Display banner ads.
     */

    private void bannerIklan() {
        // MobileAds is initialised with the app ID from resources each time a banner is requested,
        // then one default AdRequest is loaded into adView.
        MobileAds.initialize(getApplicationContext(), getString(R.string.app_unit_id));
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    public boolean isStoragePermissionGranted() {
        // Runtime permission checks exist from API 23; below that, permissions granted at install
        // time apply.
        if (Build.VERSION.SDK_INT >= 23) {
            if (checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            return true;
        }
    }


    /**
     * Fills the list with one preview per texture folder from the assets.
     */
    private void getSampleArrayList() {
        // Two-column grid. View type 1, the header, spans both columns, and view type 2, a folder
        // tile, takes one column.
        final GridLayoutManager mLayoutManager = new GridLayoutManager(getApplicationContext(),
                2);
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                switch (customAdapter.getItemViewType(position)) {
                    case 1:
                        return 2;
                    case 2:
                        return 1;
                    default:
                        return -1;
                }
            }
        });
        customRecyclerView.setLayoutManager(mLayoutManager);

        // The "image" header always sits at index 0, so folder k ends up at position k+1, which is
        // why the click handler treats position 0 as the header.
        customList.clear();
        customList.add("image");

        String path = "Texture";
        String[] list = new String[0];
        try {
            // Lists the subfolder names under Texture in the assets.
            list = this.getAssets().list(path);

        } catch (IOException e) {
        }
        // On an IOException the empty placeholder remains, leaving only the header.
        if (list.length > 0) {

            for (int k = 0; k < list.length; k++) {
                String nameLogo = path + "/" + list[k];

                // Each folder's preview is expected at Texture/<name>/<name>_0.jpg. For a folder
                // "Wood" this gives "Texture/Wood/Wood_0.jpg", with "Wood" as the title that a tap
                // later joins back to "Texture/".
                customList.add(new ImageItem2(nameLogo + "/" + list[k] + "_0.jpg", list[k]));
                Log.d("pesan", k + ", nama=" + nameLogo);
            }
        }
        // The same list object held by the adapter was changed in place, so a full refresh redraws
        // the grid with the new layout manager.
        customAdapter.notifyDataSetChanged();
    }

    /**
     * Fills customList with every file in the given asset folder for the level-2 image grid.
     */
    private void getSampleArrayList3(String path) {
        // Three-column grid. View type 1, the header, spans all three columns, and view type 0, an
        // image, takes one column.
        final GridLayoutManager mLayoutManager = new GridLayoutManager(getApplicationContext(),
                3);
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                switch (customAdapter.getItemViewType(position)) {
                    case 0:
                        return 1;
                    case 1:
                        return 3;
                    default:
                        return -1;
                }
            }
        });
        customRecyclerView.setLayoutManager(mLayoutManager);

        // Cleared and given the header first, as in getSampleArrayList, so image k is at position
        // k+1.
        customList.clear();
        customList.add("image");

        String[] list = new String[0];
        try {
            // Lists the file names directly inside the given folder, such as "Texture/<folder>".
            list = this.getAssets().list(path);

        } catch (IOException e) {
        }
        // As in getSampleArrayList, an empty listing leaves only the header.
        if (list.length > 0) {

            for (int k = 0; k < list.length; k++) {
                String nameLogo = path + "/" + list[k];

                // Each item gets its full asset path, which the click handler turns into an
                // android_asset URL, and a zero-based label, so the tile at position 1 is labelled
                // "Image#0".
                customList.add(new ImageItem(nameLogo, "Image#" + k));

                Log.d("pesan", k + ", nama=" + nameLogo);
            }
        }
        customAdapter.notifyDataSetChanged();
    }
}
