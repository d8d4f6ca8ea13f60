/*
 * Changes the host's asset listing in tests to Android's one-level view. Picker tells Robolectric
 * to use this class instead of ShadowArscAssetManager14, and nativeList rewrites the parent's
 * answer.
 */
package com.brivovia.wallpapercreator;

import android.content.res.AssetManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.ShadowPicker;
import org.robolectric.shadows.ShadowArscAssetManager14;

import java.io.IOException;
import java.util.LinkedHashSet;

/**
 * Mends the host: Robolectric 4.18.1 lists every file below an asset folder of the apk, with
 * its subfolder in the name ("Wood/Wood_0.jpg"), where Android lists the folder's own entries
 * ("Wood"). Registered in robolectric.properties.
 */
@Implements(value = AssetManager.class, shadowPicker = AssetListShadow.Picker.class, isInAndroidSdk = false)
public class AssetListShadow extends ShadowArscAssetManager14 {

    public static class Picker implements ShadowPicker<ShadowArscAssetManager14> {
        @Override
        public Class<? extends ShadowArscAssetManager14> pickShadowClass() {
            return AssetListShadow.class;
        }
    }

    @Implementation
    protected static String[] nativeList(long ptr, String path) throws IOException {
        String[] names = ShadowArscAssetManager14.nativeList(ptr, path);
        // A null listing from the parent is passed on as null rather than as an empty array.
        if (names == null) {
            return null;
        }
        LinkedHashSet<String> entries = new LinkedHashSet<>();
        for (String name : names) {
            // Keeps only the first path segment and drops repeats in first-seen order, so
            // "Wood/Wood_0.jpg" and "Wood/Wood_1.jpg" become the single entry "Wood"; a plain name
            // stays as it is.
            entries.add(name.contains("/") ? name.substring(0, name.indexOf('/')) : name);
        }
        return entries.toArray(new String[0]);
    }
}
