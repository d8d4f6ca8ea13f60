/*
 * Shows a sales screen for one paid feature, picked by an integer passed in the launching intent
 * under "INT_I_NEED", and sets its titles and buy-button text. It then sets up in-app billing
 * through IabHelper and, once setup ends, queries product details so localized prices can be added
 * to the single-feature and all-features buttons. Either button launches a purchase flow with
 * request code 10001. The helper routes the flow's result through onActivityResult into
 * mPurchaseFinishedListener, which sets the matching static flags on iapvar and finishes with
 * RESULT_OK. mHelper is created at the end of onCreate, shared by every callback, and disposed and
 * set to null in onDestroy.
 */
package com.brivovia.wallpapercreator;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivovia.wallpapercreator.iap.iapvar;
import com.brivovia.wallpapercreator.util.IabHelper;
import com.brivovia.wallpapercreator.util.IabResult;
import com.brivovia.wallpapercreator.util.Inventory;
import com.brivovia.wallpapercreator.util.Purchase;

import java.util.ArrayList;

/**
 * The caller must start this activity with startActivityForResult to see the RESULT_OK set after a
 * successful purchase.
 */
public class SalesActivity extends AppCompatActivity {

    /**
     * checkInApp creates this at the end of onCreate, so it exists before any click can arrive.
     * The click listeners, inventory callback, purchase listener and onActivityResult all use it.
     * onDestroy sets it back to null, and both callbacks check for null before doing any work.
     */
    IabHelper mHelper;

    TextView tvTitle=null;
    TextView tvTitle2=null;
    TextView tvDescription=null;
    TextView tvBuy=null;
    TextView tvBuyAll;

    LinearLayout llBuy=null;
    LinearLayout llBuyall=null;

    /**
     * Which feature the screen sells: 0 filters, 1 fonts, 2 stickers, 3 watermark removal, 4
     * logos, 5 overlays, 6 backgrounds. With -1 no text branch matches and the single buy button
     * launches nothing.
     */
    int kindSales=-1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sales);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        this.tvTitle=findViewById(R.id.tv_title);
        this.tvTitle2=findViewById(R.id.tv_title2);
        this.tvDescription=findViewById(R.id.tv_descrip);
        this.tvBuy=findViewById(R.id.tv_buy);
        this.tvBuyAll=findViewById(R.id.tv_buyall);

        this.llBuy=findViewById(R.id.ll_buy);
        this.llBuyall=findViewById(R.id.ll_buyall);

        // A fresh start reads the kind from the intent. A recreated activity, for example after
        // rotation, restores the value onSaveInstanceState stored under the same key. If extras
        // exist but lack the key, getInt yields 0 and the screen sells filters.
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            if(extras == null) {
                this.kindSales=-1;
            } else {
                this.kindSales=extras.getInt("INT_I_NEED");
            }
        } else {
            // onSaveInstanceState stores the value with putSerializable as a boxed Integer, so it
            // is cast and unboxed here.
            this.kindSales = (Integer)savedInstanceState.getSerializable("INT_I_NEED");
        }

        Log.d("pesan", "jenis="+kindSales);

        // The all-features button always buys allproduct_v1, whatever kindSales is. If another
        // billing flow is already running, the exception is printed and the tap has no effect.
        llBuyall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {

                    mHelper.launchPurchaseFlow(SalesActivity.this, "com.brivovia.wallpapercreator.allproduct_v1", 10001,
                            mPurchaseFinishedListener, "mypurchasetoken");

                } catch (IabHelper.IabAsyncInProgressException e) {
                    e.printStackTrace();
                }

            }
        });
        llBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    Log.d("pesan", "Clicked...");
                    // Maps kindSales to its product id, and a value without a branch launches
                    // nothing. Every product uses the same request code 10001. The purchase
                    // listener therefore tells purchases apart by the returned SKU, not by the
                    // code.
                    if (kindSales == 0) {
                        mHelper.launchPurchaseFlow(SalesActivity.this, "com.brivovia.wallpapercreator.filter_v1", 10001,
                                mPurchaseFinishedListener, "mypurchasetoken");
                    } else if (kindSales == 1) {
                        mHelper.launchPurchaseFlow(SalesActivity.this, "com.brivovia.wallpapercreator.font_v1", 10001,
                                mPurchaseFinishedListener, "mypurchasetoken");
                    } else if (kindSales == 2) {
                        mHelper.launchPurchaseFlow(SalesActivity.this, "com.brivovia.wallpapercreator.sticker_v1", 10001,
                                mPurchaseFinishedListener, "mypurchasetoken");
                    } else if (kindSales == 3) {
                        mHelper.launchPurchaseFlow(SalesActivity.this, "com.brivovia.wallpapercreator.watermark_v1", 10001,
                                mPurchaseFinishedListener, "mypurchasetoken");
                    }
                    else if (kindSales == 5) {
                        mHelper.launchPurchaseFlow(SalesActivity.this, "com.brivovia.wallpapercreator.overlay_v1", 10001,
                                mPurchaseFinishedListener, "mypurchasetoken");
                    } else if (kindSales == 6) {
                        mHelper.launchPurchaseFlow(SalesActivity.this, "com.brivovia.wallpapercreator.background_v1", 10001,
                                mPurchaseFinishedListener, "mypurchasetoken");
                    }
                } catch (IabHelper.IabAsyncInProgressException e) {
                    // A tap while an earlier flow is still open ends here and is only logged.
                    Log.d("pesan", "Error launching purchase flow. Another async operation in progress.");
                }

            }
        });

        // These static texts show until the inventory query returns. The title goes into both
        // title views. The buy-button text is replaced by a priced sentence when the query finds
        // details for the product.
        if (kindSales == 0) {
            String kata1="Unlock Premium Filters";
            String kata2="Over 20+ Professionally Designed Premium Filters";
            String kata3="Unlock Premium Filters";
            this.tvTitle.setText(kata1);
            this.tvTitle2.setText(kata1);
            this.tvDescription.setText(kata2);
            this.tvBuy.setText(kata3);
        } else if (kindSales == 1) {
            String kata1="Unlock Premium Fonts";
            String kata2="Over 20+ Professionally Premium Fonts";
            String kata3="Unlock Premium Fonts";
            this.tvTitle.setText(kata1);
            this.tvTitle2.setText(kata1);
            this.tvDescription.setText(kata2);
            this.tvBuy.setText(kata3);
        } else if (kindSales == 2) {
            String kata1="Unlock Premium Stickers";
            String kata2="Over 20+ Professionally Premium Stickers";
            String kata3="Unlock Premium Stickers";
            this.tvTitle.setText(kata1);
            this.tvTitle2.setText(kata1);
            this.tvDescription.setText(kata2);
            this.tvBuy.setText(kata3);
        } else if (kindSales == 3) {
            String kata1="Remove Watermark";
            String kata2="Remove watermark forever with this pack";
            String kata3="Remove Watermark";
            this.tvTitle.setText(kata1);
            this.tvTitle2.setText(kata1);
            this.tvDescription.setText(kata2);
            this.tvBuy.setText(kata3);
        } else if (kindSales == 4) {
            String kata1="Unlock Premium Logos";
            String kata2="Over 20+ Professionally Premium Logos";
            String kata3="Unlock Premium Logos";
            this.tvTitle.setText(kata1);
            this.tvTitle2.setText(kata1);
            this.tvDescription.setText(kata2);
            this.tvBuy.setText(kata3);
        } else if (kindSales == 5) {
            String kata1="Unlock Premium Overlays";
            String kata2="Over 20+ Professionally Premium Overlays";
            String kata3="Unlock Premium Overlays";
            this.tvTitle.setText(kata1);
            this.tvTitle2.setText(kata1);
            this.tvDescription.setText(kata2);
            this.tvBuy.setText(kata3);
        } else if (kindSales == 6) {
            String kata1="Unlock Premium Backgrounds";
            String kata2="Over 20+ Professionally Premium Backgrounds";
            String kata3="Unlock Premium Backgrounds";
            this.tvTitle.setText(kata1);
            this.tvTitle2.setText(kata1);
            this.tvDescription.setText(kata2);
            this.tvBuy.setText(kata3);
        }

        // Runs after the texts above are set, so the priced label from the inventory callback
        // overwrites the static button text and not the other way round.
        checkInApp();

    }

    /**
     * Creates the billing helper from the public key stored in string resources and starts setup.
     * The setup callback then queries details for all seven products, and the buy-button labels
     * are built from those details.
     */
    private void checkInApp(){
        String base64EncodedPublicKey = getString(R.string.base64_encoded);
        mHelper = new IabHelper(this, base64EncodedPublicKey);

        mHelper.startSetup(new
              IabHelper.OnIabSetupFinishedListener() {
                  public void onIabSetupFinished(IabResult result)
                  {
                      if (!result.isSuccess()) {
                          Log.d("pesan", "In-app Billing setup failed: " + result);
                      } else {
                          Log.d("pesan", "In-app Billing is set up OK =" + result.getMessage());
                      }

                      Log.d("pesan", "Setup successful. Querying inventory.");
                      try {

                          // Lists every single-feature product plus the all-features bundle. The
                          // true flag asks for item details along with owned purchases, and those
                          // details provide the prices read below.
                          ArrayList<String> additionalSkuList = new ArrayList<>();
                          additionalSkuList.add("com.brivovia.wallpapercreator.filter_v1");
                          additionalSkuList.add("com.brivovia.wallpapercreator.font_v1");
                          additionalSkuList.add("com.brivovia.wallpapercreator.sticker_v1");
                          additionalSkuList.add("com.brivovia.wallpapercreator.watermark_v1");
                          additionalSkuList.add("com.brivovia.wallpapercreator.overlay_v1");
                          additionalSkuList.add("com.brivovia.wallpapercreator.background_v1");
                          additionalSkuList.add("com.brivovia.wallpapercreator.allproduct_v1");
                          mHelper.queryInventoryAsync(true, additionalSkuList,null,
                                  new IabHelper.QueryInventoryFinishedListener() {
                                      @Override
                                      public void onQueryInventoryFinished(IabResult result, Inventory inv) {
                                          // The activity may be destroyed while the query runs.
                                          // onDestroy sets mHelper to null, so a late callback
                                          // stops here without touching views.
                                          if (mHelper == null)
                                              return;

                                          // Is it a failure?
                                          if (result.isFailure()) {

                                          } else {
                                              // harga1 and kata hold the single feature's price
                                              // and label, while harga2 and kataAll hold the
                                              // bundle's. All start empty, so a product without
                                              // details leaves the static texts in place.
                                              String harga1="";
                                              String harga2="";
                                              String kata="";
                                              String kataAll="";
                                              // Only the product matching kindSales is priced. For
                                              // kind 4 or -1, kata stays empty and the button
                                              // keeps its static text.
                                              if (kindSales == 0) {
                                                  if (inv.hasDetails("com.brivovia.wallpapercreator.filter_v1")) {
                                                      harga1 = inv.getSkuDetails("com.brivovia.wallpapercreator.filter_v1").getPrice();
                                                      kata = "Unlock Premium Filters for " + harga1;
                                                  }
                                              } else if (kindSales == 1) {
                                                  if (inv.hasDetails("com.brivovia.wallpapercreator.font_v1")) {
                                                      harga1 = inv.getSkuDetails("com.brivovia.wallpapercreator.font_v1").getPrice();
                                                      kata = "Unlock Premium Fonts for " + harga1;
                                                  }

                                              } else if (kindSales == 2) {
                                                  if (inv.hasDetails("com.brivovia.wallpapercreator.sticker_v1")) {
                                                      harga1 = inv.getSkuDetails("com.brivovia.wallpapercreator.sticker_v1").getPrice();
                                                      kata = "Unlock Premium Stickers for " + harga1;
                                                  }

                                              } else if (kindSales == 3) {
                                                  if (inv.hasDetails("com.brivovia.wallpapercreator.watermark_v1")) {
                                                      harga1 = inv.getSkuDetails("com.brivovia.wallpapercreator.watermark_v1").getPrice();
                                                      kata = "Remove Watermark for " + harga1;
                                                  }
                                              } else if (kindSales == 5) {
                                                  if (inv.hasDetails("com.brivovia.wallpapercreator.overlay_v1")) {
                                                      harga1 = inv.getSkuDetails("com.brivovia.wallpapercreator.overlay_v1").getPrice();
                                                      kata = "Unlock Premium Overlays for " + harga1;
                                                  }

                                              } else if (kindSales == 6) {
                                                  if (inv.hasDetails("com.brivovia.wallpapercreator.background_v1")) {
                                                      harga1 = inv.getSkuDetails("com.brivovia.wallpapercreator.background_v1").getPrice();
                                                      kata = "Unlock Premium Backgrounds for " + harga1;
                                                  }
                                              }
                                              // The bundle is priced whatever kindSales is. For
                                              // example, a price string of "$4.99" gives "Unlock
                                              // All Feature for $4.99".
                                              if (inv.hasDetails("com.brivovia.wallpapercreator.allproduct_v1")) {
                                                  harga2 = inv.getSkuDetails("com.brivovia.wallpapercreator.allproduct_v1").getPrice();
                                                  kataAll = "Unlock All Feature for " + harga2;
                                              }


                                              // Length above 1 works as a non-empty test, because
                                              // kata is either empty or a full sentence. The
                                              // bundle label is guarded by its price instead,
                                              // which is set in the same branch as kataAll.
                                              if (kata.length() > 1)
                                                  tvBuy.setText(kata);
                                              if (harga2.length() > 1)
                                                  tvBuyAll.setText(kataAll);

                                              // Logs how many products the inventory holds,
                                              // reading its mSkuMap field directly.
                                              Log.d("pesan", "sudah cek semua pur=" + inv.mSkuMap.size());
                                          }
                                      }
                                  });
                      } catch (IabHelper.IabAsyncInProgressException e) {
                      }
                  }
              });

    }

    /**
     * Receives the outcome of both buy buttons. Any failed result returns without finishing, so
     * the user stays on this screen. On success, it sets the static iapvar flag for the bought
     * product. The bundle sets every flag, including allproduct_v1.
     */
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new
            IabHelper.OnIabPurchaseFinishedListener() {
                public void onIabPurchaseFinished(IabResult result, Purchase purchase)
                {
                    Log.d("pesan", "Sebelum Keluarrrrrrrrr");
                    // Guards against a result that arrives after onDestroy has set the helper to
                    // null.
                    if (mHelper == null)
                        return;
                    if (result.isFailure()) {
                        return;
                    }

                    // The checks are separate ifs rather than else-ifs. A purchase carries one
                    // SKU, so at most one of them matches.
                    if (purchase.getSku().equals("com.brivovia.wallpapercreator.filter_v1")) {
                        Log.d("pesan","bayar=com.brivovia.wallpapercreator.filter_v1");
                        iapvar.filter_v1 = true;
                    }

                    if (purchase.getSku().equals("com.brivovia.wallpapercreator.font_v1")) {
                        Log.d("pesan","bayar=com.brivovia.wallpapercreator.font_v1");
                        iapvar.font_v1 = true;
                    }

                    if (purchase.getSku().equals("com.brivovia.wallpapercreator.sticker_v1")) {
                        Log.d("pesan","bayar=com.brivovia.wallpapercreator.sticker_v1");
                        iapvar.sticker_v1 = true;
                    }

                    if (purchase.getSku().equals("com.brivovia.wallpapercreator.watermark_v1")) {
                        Log.d("pesan","bayar=com.brivovia.wallpapercreator.watermark_v1");
                        iapvar.watermark_v1 = true;
                    }

                    if (purchase.getSku().equals("com.brivovia.wallpapercreator.overlay_v1")) {
                        Log.d("pesan","bayar=com.brivovia.wallpapercreator.overlay_v1");
                        iapvar.overlay_v1 = true;
                    }

                    if (purchase.getSku().equals("com.brivovia.wallpapercreator.background_v1")) {
                        Log.d("pesan","bayar=com.brivovia.wallpapercreator.background_v1");
                        iapvar.bacground_v1 = true;
                    }

                    // Buying the bundle unlocks every single feature as well, so code that checks
                    // only one feature's flag also sees it unlocked.
                    if (purchase.getSku().equals("com.brivovia.wallpapercreator.allproduct_v1")) {

                        iapvar.filter_v1 = true;
                        iapvar.font_v1 = true;
                        iapvar.sticker_v1 = true;
                        iapvar.watermark_v1 = true;
                        iapvar.overlay_v1 = true;
                        iapvar.bacground_v1 = true;
                        iapvar.allproduct_v1 = true;

                        Log.d("pesan","bayar=com.brivovia.wallpapercreator.allproduct_v1");
                    }


                    Log.d("pesan", "Keluarrrrrrrrr");

                    // The result intent carries no data. What was bought is recorded only in
                    // iapvar's static flags, which the caller reads after this activity finishes.
                    Intent returnIntent = new Intent();
                    setResult(Activity.RESULT_OK, returnIntent);
                    finish();
                }
            };

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the same key as the intent extra so that onCreate can restore kindSales
        // after recreation.
        outState.putSerializable("INT_I_NEED", kindSales);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // dispose can throw while an async operation is still running. In that case the trace is
        // printed and mHelper is set to null anyway, so later callbacks see null and return.
        if (mHelper != null) try {
            mHelper.dispose();
        } catch (IabHelper.IabAsyncInProgressException e) {
            e.printStackTrace();
        }
        mHelper = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("pesan", "onActivityResult(" + requestCode + "," + resultCode + "," + data);
        // Purchase flow results come back here first. When the helper recognises a result from its
        // own flow, it handles it and delivers the outcome to mPurchaseFinishedListener. Otherwise
        // the activity's normal result handling runs.
        if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        } else {
            Log.d("pesan", "onActivityResult handled by IABUtil.");
        }
    }
}
