/*
 * Home screen that browses wallpaper textures stored in the app's assets, sends a chosen image to
 * CropActivity and unlocks paid items. It lists each subfolder of the "Texture" asset folder as a
 * two-column grid behind a header row, and a tap on a folder opens Main2Activity with that
 * folder's asset path. The gallery button starts a system image picker and hands the returned URI
 * to CropActivity through onActivityResult. During onCreate it fetches remote config to decide
 * whether a review prompt guards some items, asks for storage permission, and starts billing
 * setup. The inventory query sets the static purchase flags in iapvar and, unless the all-products
 * item is owned, loads a banner ad and redraws the list.
 */
package com.brivovia.wallpapercreator;

import android.content.ActivityNotFoundException;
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

public class MainActivity extends AppCompatActivity {

    /**
     * Passed to the adapter when it is built; both list builders clear and refill this same list
     * and then call notifyDataSetChanged instead of handing the adapter a new one. Index 0 always
     * holds the "image" header string, followed by ImageItem2 entries (folders) or ImageItem
     * entries (images).
     */
    private ArrayList<Object> customList = new ArrayList<>();
    private ComplexRecyclerViewAdapter customAdapter;
    private RecyclerView customRecyclerView;
    TextView ivLogo,tvBack;
    /**
     * Created in checkInApp, disposed and set to null in onDestroy; the inventory callback checks
     * for null so that results arriving after destruction are dropped.
     */
    IabHelper mHelper;
    /**
     * Opened in onCreate; read once for the prompt flag and written by the OK button of the review
     * dialog.
     */
    SharedPreferences prefs;
    /**
     * Request code for the image picker; it differs from 10001, the SalesActivity code, so
     * onActivityResult can tell the two results apart.
     */
    int SELECT_IMAGE=11;
    private FirebaseAnalytics mFirebaseAnalytics;
    private FirebaseRemoteConfig mFirebaseRemoteConfig;
    /**
     * Loaded from the "com.brivovia.Wallpaper.prompt" preference. It becomes 1 in storage once
     * the user taps OK in the review dialog. While it reads 0 at launch, the remote
     * ReviewPrompt_HomeScreen value is copied into LogoApplication.
     */
    private int show=0;//0=hanya dicek saat pertama kali
    /**
     * Browsing level used by the click listener: at 1 it casts tapped items to ImageItem2 as built
     * by getSampleArrayList, and at 2 to ImageItem as built by getSampleArrayList3. The cast has
     * to match the list that is on screen.
     */
    int Tingkat=1;

    /**
     * Builds the top level: a two-column grid with the header followed by one ImageItem2 per
     * subfolder of "Texture". It runs at startup and from the back button.
     */
    private void getSampleArrayList()
    {
        GridLayoutManager mLayoutManager = new GridLayoutManager(getApplicationContext(), 2);
        // Configure the grid lookup size
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {

                // View type 1 spans both columns, so the header takes a full row; view type 2
                // takes one cell, so folders sit two to a row. The lookup reads customAdapter, so
                // the adapter must be set before the grid lays out.
                switch (customAdapter.getItemViewType(position))
                {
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



        // Clearing first keeps repeated calls, such as back-button taps, from appending a second
        // copy of every folder.
        customList.clear();



        String str="Texture";
        // If list() throws, files keeps this empty array, so only the header is shown.
        String[] files = new String[0];
        try {
            files = getAssets().list(str);
        } catch (IOException e) {

        }
        // The header is added even when no folder is found, so position 0 is never a texture, and
        // the click listener ignores position 0 at both levels.
        customList.add("image");

        if(files.length > 0)
        {
            for (int k = 0; k < files.length; k++) {
                String nameLogo=str+"/"+files[k];

                // The thumbnail is the first image inside the folder, named after the folder. For
                // example, a folder "Wood" gives the path "Texture/Wood/Wood_0.jpg" with the title
                // "Wood".
                customList.add(new ImageItem2(nameLogo+"/"+files[k]+"_0.jpg", files[k]));
                Log.d("pesan", k+", nama="+nameLogo);
            }
        }




        customAdapter.notifyDataSetChanged();
    }

    /**
     * Builds the second level: a three-column grid of the image files in the folder of the
     * ImageItem2 at position in the current list. The precondition is that position is not 0,
     * because casting the header string to ImageItem2 throws ClassCastException.
     */
    private void getSampleArrayList3(int position)
    {
        GridLayoutManager mLayoutManager = new GridLayoutManager(getApplicationContext(), 3);
        // Configure the grid lookup size
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {

                // The position inside getSpanSize is the adapter position and shadows the method
                // argument. View type 0 takes one of the three cells, and type 1 spans the full
                // row.
                switch (customAdapter.getItemViewType(position))
                {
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





        // The folder title must be read before the clear below, because clearing removes the item
        // this position points to.
        ImageItem2 user = (ImageItem2) customList.get(position);
        String str="Texture/"+user.getTitle();

        Log.d("pesan","path="+str);

        customList.clear();
        String[] files = new String[0];
        try {
            files = getAssets().list(str);
        } catch (IOException e) {

        }
        customList.add("image");


        if(files.length > 0)
        {
            for (int k = 0; k < files.length; k++) {
                String nameLogo=str+"/"+files[k];

                // Each file keeps its full asset-relative path. For example, with title "Wood" and
                // a first file "a.jpg", k = 0 gives ImageItem("Texture/Wood/a.jpg", "Image#0").
                customList.add(new ImageItem(nameLogo, "Image#" + k));
                Log.d("pesan", k+", nama="+nameLogo);
            }
        }

        customAdapter.notifyDataSetChanged();
    }

    /**
     * Handles two request codes: 10001 from SalesActivity, which only redraws the current list,
     * and SELECT_IMAGE from the picker.
     */
    @Override
    public void onActivityResult(int requestCode,int resultCode,Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 10001 && resultCode == RESULT_OK) {

            customAdapter.notifyDataSetChanged();

        }

        // The null check on data keeps an OK result without an intent from reaching getData.
        if (requestCode == SELECT_IMAGE && resultCode == RESULT_OK && null != data)
        {

            Log.d("pesan","isi="+data.getData());

            Intent i = new Intent(MainActivity.this, CropActivity.class);
            i.putExtra("STRING_I_NEED",data.getData().toString());
            startActivity(i);
        }
    }

    /**
     * Order matters: the layout is set before findViewById, and the adapter and touch listener are
     * installed before getSampleArrayList, which uses customAdapter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        setContentView(R.layout.activity_main);


        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder().setDeveloperModeEnabled(false).build();
        // Passed to fetch as seconds, so cached values older than five seconds are fetched again.
        long cacheExpiration = 5;
        prefs=getSharedPreferences("com.brivovia.Wallpaper", MODE_PRIVATE);
        // Defaults to 0 when the key has never been written. The value is read here, before the
        // fetch callback that tests it can run.
        show=prefs.getInt("com.brivovia.Wallpaper.prompt", 0);



        mFirebaseRemoteConfig.setConfigSettings(configSettings);
        // The callback is tied to this activity and is delivered on the main thread after onCreate
        // returns. Until it succeeds, LogoApplication keeps whatever prompt value it already held.
        mFirebaseRemoteConfig.fetch(cacheExpiration)
                .addOnCompleteListener(this, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        if (task.isSuccessful()) {

                            // Activation makes the fetched values visible to getDouble; without it
                            // getDouble would keep reading the previously active values.
                            mFirebaseRemoteConfig.activateFetched();
                            // Once the user has tapped OK, the stored flag is 1 and later launches
                            // ignore the remote value. A remote 1 makes positions 6–11 show the
                            // review dialog, and 0 lets them open directly.
                            if(show==0){//0=hanya dicek saat pertama kali
                                ((LogoApplication) getApplication()).setShowingPromt(mFirebaseRemoteConfig.getDouble("ReviewPrompt_HomeScreen"));//1=tampil
                                Log.d("pesan","showing="+((LogoApplication) getApplication()).getShowingPromt());

                            }

                        }
                    }
                });


        ivLogo=findViewById(R.id.iv_gallery);
        tvBack=findViewById(R.id.iv_back);
        // The back control starts hidden.
        tvBack.setVisibility(View.INVISIBLE);
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The list is rebuilt before Tingkat is reset. Both run on the main thread, so no
                // tap can be read with the wrong level in between.
                getSampleArrayList();
                Tingkat=1;
            }
        });
        ivLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Asks any app that returns content of an image MIME type, through a chooser; the
                // result comes back to onActivityResult as SELECT_IMAGE.
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(Intent.createChooser(intent, "Select Picture"), SELECT_IMAGE);
            }
        });
        customRecyclerView = findViewById(R.id.recycler_custom);
        customAdapter = new ComplexRecyclerViewAdapter(this, customList);
        customRecyclerView.setItemAnimator(new DefaultItemAnimator());
        customRecyclerView.setAdapter(customAdapter);


        customRecyclerView.addOnItemTouchListener(
                new RecyclerItemClickListener(this, customRecyclerView ,new RecyclerItemClickListener.OnItemClickListener() {
                    @Override public void onItemClick(View view, final int position)
                    {
                        Log.d("pesan","pos=");
                        // At level 1 a folder tap opens Main2Activity with "Texture/<title>"
                        // instead of drilling down in place; the header at position 0 does
                        // nothing.
                        if(Tingkat==1){
                            if(position==0){
                            }
                            else{
                                ImageItem2 user = (ImageItem2) customList.get(position);
                                String str="Texture/"+user.getTitle();
                                Intent i3 = new Intent(MainActivity.this, Main2Activity.class);
                                i3.putExtra("STRING_I_NEED",str);
                                startActivity(i3);
                            }


                        }else if(Tingkat==2){
                            if(position==0){
                            }
                            else{
                                ImageItem user = (ImageItem) customList.get(position);
                                String str="file:///android_asset/"+user.getImage();
                                // Positions 1–5 always open directly. From 6 on, without the
                                // background purchase: positions 6–11 open CropActivity when the
                                // prompt value is 0 and show the review dialog when it is 1; any
                                // other position or prompt value goes to SalesActivity. For
                                // example, position 8 with prompt 1 shows the dialog, and position
                                // 12 opens sales.
                                if(position>=6 && !iapvar.bacground_v1) {

                                    if(position>=6 && position<12 && ((LogoApplication) getApplicationContext()).getShowingPromt()==0 ){
                                        Intent i = new Intent(MainActivity.this, CropActivity.class);
                                        i.putExtra("STRING_I_NEED",str);
                                        startActivity(i);
                                    }

                                    else if(position>=6 && position<12 && ((LogoApplication) getApplicationContext()).getShowingPromt()==1 ){

                                        // Cancel only dismisses the dialog. OK opens the store
                                        // listing and records that the prompt was answered.
                                        final AlertDialog alertDialog = new AlertDialog.Builder(MainActivity.this).create();
                                        alertDialog.setTitle("Leave us a feedback");
                                        alertDialog.setMessage("Leave us a 5 stars review to unlock more bacground. We promised to make the app even better with each update");


                                        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }

                                        });

                                        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {

                                                String appPackageName = getPackageName();
                                                Log.d("pesan","test="+appPackageName);
                                                // The market scheme opens the store app; if no
                                                // activity handles it, ActivityNotFoundException
                                                // falls back to the web listing in a browser.
                                                try {
                                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                                                } catch (ActivityNotFoundException anfe) {
                                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                                                }
                                                // The stored 1 stops later launches from copying the
                                                // remote value. Setting the application value to 0
                                                // unlocks positions 6–11 for the rest of this
                                                // process without a restart. Both happen after the
                                                // store is opened, whether or not a review is left.
                                                prefs.edit().putInt("com.brivovia.Wallpaper.prompt", 1).apply();
                                                ((LogoApplication) getApplication()).setShowingPromt(0);

                                            }
                                        });

                                        // Button colors are set in onShow because getButton
                                        // returns null until the dialog has been created by
                                        // showing it.
                                        alertDialog.setOnShowListener( new DialogInterface.OnShowListener() {
                                            @Override
                                            public void onShow(DialogInterface arg0) {
                                                alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
                                                alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.BLACK);
                                            }
                                        });

                                        alertDialog.show();




                                    }
                                    else {
                                        // Uses request code 10001, which onActivityResult matches
                                        // to redraw the list when sales returns RESULT_OK.
                                        Intent i = new Intent(MainActivity.this, SalesActivity.class);
                                        i.putExtra("INT_I_NEED", 6);
                                        startActivityForResult(i, 10001);
                                    }
                                }
                                else {
                                    Intent i = new Intent(MainActivity.this, CropActivity.class);
                                    i.putExtra("STRING_I_NEED",str);
                                    startActivity(i);
                                }

                            }

                        }

                    }

                    @Override
                    public void onLongItemClick(View view, int position) {
                    }
                })
        );

        // The initial list is built only once the adapter and touch listener are in place.
        getSampleArrayList();

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run()
            {
            }
        }, 5 * 1000);

        // Without the permission, the code requests it with request code 1. Nothing after this
        // waits for the answer, so the billing check starts at once.
        if(isStoragePermissionGranted()) {
            Log.d("pesan", "mulai=");
        }

        else{
            ActivityCompat.requestPermissions(MainActivity.this, new String[]{
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE
            }, 1);

        }

        // Billing runs last; its result arrives asynchronously and may update the screen after
        // onCreate has finished.
        checkInApp();
    }


    /**
     * Disposal can throw if an async billing call is still running; the exception is only printed.
     * mHelper is nulled either way, so late inventory callbacks return early.
     */
    @Override public void onDestroy() {
        super.onDestroy();

        if (mHelper != null)
        {
            try {
                mHelper.dispose();
            } catch (IabHelper.IabAsyncInProgressException e) {
                e.printStackTrace();
            }
        }
        mHelper = null;

    }

    /**
     * Only redraws the items; the list contents are not rebuilt.
     */
    private void updateUI() {

        customAdapter.notifyDataSetChanged();

    }



    /**
     * Creates the billing helper, then queries the inventory once setup finishes. The query is
     * issued after either setup outcome, and any IabAsyncInProgressException from it is swallowed.
     */
    private void checkInApp()
    {

        // The key is read from a string resource and given to IabHelper along with this activity.
        String base64EncodedPublicKey = getString(R.string.base64_encoded);

        mHelper = new IabHelper(MainActivity.this, base64EncodedPublicKey);
        mHelper.startSetup(new
                                   IabHelper.OnIabSetupFinishedListener() {
                                       public void onIabSetupFinished(IabResult result)
                                       {
                                           if (!result.isSuccess())
                                           {
                                               Log.d("pesan", "In-app Billing setup failed ");

                                           }
                                           else
                                           {
                                               Log.d("pesan", "In-app Billing is set up OK ");
                                           }

                                           Log.d("pesan" , "Setup successful. Querying inventory.");

                                           try
                                           {

                                               // The seven product IDs are passed as extra items,
                                               // so with the first argument true the query also
                                               // fetches their details. Their count is logged later
                                               // from mSkuMap.
                                               ArrayList<String> skuList = new ArrayList<String>();
                                               skuList.add("com.brivovia.wallpapercreator.watermark_v1");
                                               skuList.add("com.brivovia.wallpapercreator.overlay_v1");
                                               skuList.add("com.brivovia.wallpapercreator.filter_v1");
                                               skuList.add("com.brivovia.wallpapercreator.sticker_v1");
                                               skuList.add("com.brivovia.wallpapercreator.background_v1");
                                               skuList.add("com.brivovia.wallpapercreator.font_v1");
                                               skuList.add("com.brivovia.wallpapercreator.allproduct_v1");

                                               mHelper.queryInventoryAsync(true, skuList, null, new IabHelper.QueryInventoryFinishedListener()
                                                       {
                                                           public void onQueryInventoryFinished(IabResult result, Inventory inv)
                                                           {
                                                               // The helper becomes null in onDestroy, so a result
                                                               // arriving after destruction is ignored.
                                                               if (mHelper == null) return;

                                                               // On failure no flag changes and the banner and
                                                               // redraw below never run.
                                                               if (result.isFailure()) {
                                                                   return;
                                                               }

                                                               // This callback only ever sets the static iapvar
                                                               // flags to true, never back to false, so ownership
                                                               // seen here stays set for the rest of the process.
                                                               if(inv.hasPurchase("com.brivovia.wallpapercreator.watermark_v1")){
                                                                   Log.d("pesan","bayar="+"com.brivovia.wallpapercreator.watermark_v1");
                                                                   iapvar.watermark_v1 = true;
                                                               }
                                                               if(inv.hasPurchase("com.brivovia.wallpapercreator.overlay_v1")){
                                                                   Log.d("pesan","bayar="+"com.brivovia.wallpapercreator.overlay_v1");
                                                                   iapvar.overlay_v1 = true;
                                                               }

                                                               if(inv.hasPurchase("com.brivovia.wallpapercreator.filter_v1")){
                                                                   Log.d("pesan","bayar="+"com.brivovia.wallpapercreator.filter_v1");
                                                                   iapvar.filter_v1 = true;
                                                               }

                                                               if(inv.hasPurchase("com.brivovia.wallpapercreator.background_v1")){
                                                                   Log.d("pesan","bayar="+iapvar.bacground_v1);
                                                                   iapvar.bacground_v1 = true;
                                                               }
                                                               if(inv.hasPurchase("com.brivovia.wallpapercreator.sticker_v1")){
                                                                   Log.d("pesan","bayar="+iapvar.sticker_v1);
                                                                   iapvar.sticker_v1 = true;
                                                               }
                                                               if(inv.hasPurchase("com.brivovia.wallpapercreator.font_v1")){
                                                                   Log.d("pesan","bayar="+"com.brivovia.wallpapercreator.font_v1");
                                                                   iapvar.font_v1 = true;
                                                               }
                                                               // The all-products item turns on every flag,
                                                               // including allproduct_v1, which the runnable below
                                                               // checks.
                                                               if(inv.hasPurchase("com.brivovia.wallpapercreator.allproduct_v1")){

                                                                   iapvar.watermark_v1 = true;
                                                                   iapvar.overlay_v1 = true;
                                                                   iapvar.filter_v1 = true;
                                                                   iapvar.allproduct_v1 = true;
                                                                   iapvar.sticker_v1 = true;
                                                                   iapvar.bacground_v1 = true;
                                                                   iapvar.font_v1 = true;
                                                                   Log.d("pesan","bayar="+"com.brivovia.wallpapercreator.allproduct_v1");
                                                               }



                                                               Log.d("pesan","sudah cek semua pur=" +inv.getAllPurchases().size());
                                                               Log.d("pesan","sudah cek semua det=" + inv.mSkuMap.size());

                                                               // Ad loading and adapter updates touch views, so
                                                               // they are moved to the main thread. Only buyers of
                                                               // the all-products item skip both; for example,
                                                               // owning background_v1 alone still loads the banner.
                                                               runOnUiThread(new Runnable() {
                                                                   public void run()
                                                                   {

                                                                       if(!iapvar.allproduct_v1){
                                                                           bannerIklan();
                                                                           updateUI();

                                                                       }



                                                                   }
                                                               });

                                                               boolean doConsume = false;

                                                               if(doConsume)
                                                               {
                                                                   if(inv.hasPurchase("com.brivovia.wallpapercreator.filter_v1"))
                                                                   {


                                                                       try {
                                                                           Purchase purchase = inv.getPurchase("com.brivovia.wallpapercreator.filter_v1");
                                                                           mHelper.consumeAsync(purchase, new IabHelper.OnConsumeFinishedListener() {
                                                                               @Override
                                                                               public void onConsumeFinished(Purchase purchase, IabResult result) {
                                                                                   Log.d("pesan","consume finished");
                                                                               }
                                                                           });
                                                                       } catch (IabHelper.IabAsyncInProgressException e) {
                                                                       }
                                                                   }
                                                                   if(inv.hasPurchase("com.brivovia.wallpapercreator.watermark_v1"))
                                                                   {


                                                                       try {
                                                                           Purchase purchase = inv.getPurchase("com.brivovia.wallpapercreator.watermark_v1");
                                                                           mHelper.consumeAsync(purchase, new IabHelper.OnConsumeFinishedListener() {
                                                                               @Override
                                                                               public void onConsumeFinished(Purchase purchase, IabResult result) {
                                                                                   Log.d("pesan","consume finished");
                                                                               }
                                                                           });
                                                                       } catch (IabHelper.IabAsyncInProgressException e) {
                                                                       }
                                                                   }
                                                                   if(inv.hasPurchase("com.brivovia.wallpapercreator.overlay_v1"))
                                                                   {


                                                                       try {
                                                                           Purchase purchase = inv.getPurchase("com.brivovia.wallpapercreator.overlay_v1");
                                                                           mHelper.consumeAsync(purchase, new IabHelper.OnConsumeFinishedListener() {
                                                                               @Override
                                                                               public void onConsumeFinished(Purchase purchase, IabResult result) {
                                                                                   Log.d("pesan","consume finished");
                                                                               }
                                                                           });
                                                                       } catch (IabHelper.IabAsyncInProgressException e) {
                                                                       }
                                                                   }
                                                                   if(inv.hasPurchase("com.brivovia.wallpapercreator.background_v1"))
                                                                   {


                                                                       try {
                                                                           Purchase purchase = inv.getPurchase("com.brivovia.wallpapercreator.background_v1");
                                                                           mHelper.consumeAsync(purchase, new IabHelper.OnConsumeFinishedListener() {
                                                                               @Override
                                                                               public void onConsumeFinished(Purchase purchase, IabResult result) {
                                                                                   Log.d("pesan","consume finished");
                                                                               }
                                                                           });
                                                                       } catch (IabHelper.IabAsyncInProgressException e) {
                                                                       }
                                                                   }
                                                                   if(inv.hasPurchase("com.brivovia.wallpapercreator.sticker_v1"))
                                                                   {


                                                                       try {
                                                                           Purchase purchase = inv.getPurchase("com.brivovia.wallpapercreator.sticker_v1");
                                                                           mHelper.consumeAsync(purchase, new IabHelper.OnConsumeFinishedListener() {
                                                                               @Override
                                                                               public void onConsumeFinished(Purchase purchase, IabResult result) {
                                                                                   Log.d("pesan","consume finished");
                                                                               }
                                                                           });
                                                                       } catch (IabHelper.IabAsyncInProgressException e) {
                                                                       }
                                                                   }
                                                                   if(inv.hasPurchase("com.brivovia.wallpapercreator.font_v1"))
                                                                   {


                                                                       try {
                                                                           Purchase purchase = inv.getPurchase("com.brivovia.wallpapercreator.font_v1");
                                                                           mHelper.consumeAsync(purchase, new IabHelper.OnConsumeFinishedListener() {
                                                                               @Override
                                                                               public void onConsumeFinished(Purchase purchase, IabResult result) {
                                                                                   Log.d("pesan","consume finished");
                                                                               }
                                                                           });
                                                                       } catch (IabHelper.IabAsyncInProgressException e) {
                                                                       }
                                                                   }
                                                                   if(inv.hasPurchase("com.brivovia.wallpapercreator.allproduct_v1"))
                                                                   {


                                                                       try {
                                                                           Purchase purchase = inv.getPurchase("com.brivovia.wallpapercreator.allproduct_v1");
                                                                           mHelper.consumeAsync(purchase, new IabHelper.OnConsumeFinishedListener() {
                                                                               @Override
                                                                               public void onConsumeFinished(Purchase purchase, IabResult result) {
                                                                                   Log.d("pesan","consume finished");
                                                                               }
                                                                           });
                                                                       } catch (IabHelper.IabAsyncInProgressException e) {
                                                                       }
                                                                   }
                                                               }


                                                           }
                                                       }
                                               );

                                           }
                                           catch(IabHelper.IabAsyncInProgressException e)
                                           {

                                           }

                                       }
                                   });
    }

    /**
     * Initializes the ads SDK with the app ID from resources and loads a default request into the
     * layout's adView. It is called only from the inventory callback, so no ad loads when the
     * query fails.
     */
    private void bannerIklan(){

        // id iklan admob
        MobileAds.initialize(getApplicationContext(), getString(R.string.app_unit_id));
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    /**
     * Runs a runtime check only on API 23 and later; onCreate uses the result to decide whether to
     * request the permission.
     */
    public boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {

                return false;
            }
        }
        else { //permission is automatically granted on sdk<23 upon installation
            return true;
        }
    }


}
