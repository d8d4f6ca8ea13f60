/*
 * Pairs each SKU identifier string with a static mutable boolean flag, every flag starting false;
 * the strings are constants, while the flags are process-wide state that other code reads and
 * sets.
 */
package com.brivovia.wallpapercreator.iap;

public class iapvar {

    public static final String STICKER_SKU = "com.brivovia.wallpapercreator.sticker_v1";
    /**
     * Nothing here persists these flags, so each one is false again whenever the class is loaded
     * in a new process.
     */
    public static boolean sticker_v1 = false;

    public static final String FONT_SKU = "com.brivovia.wallpapercreator.font_v1";
    public static boolean font_v1 = false;

    public static final String FILTER_SKU = "com.brivovia.wallpapercreator.filter_v1";
    public static boolean filter_v1 = false;

    public static final String OVERLAY_SKU = "com.brivovia.wallpapercreator.overlay_v1";
    public static boolean overlay_v1 = false;

    public static final String BACKGROUND_SKU = "com.brivovia.wallpapercreator.background_v1";
    public static boolean bacground_v1 = false;

    public static final String WATERMARK_SKU = "com.brivovia.wallpapercreator.watermark_v1";
    public static boolean watermark_v1 = false;

    public static final String ALLPRODUCT_SKU = "com.brivovia.wallpapercreator.allproduct_v1";
    public static boolean allproduct_v1 = false;


}
