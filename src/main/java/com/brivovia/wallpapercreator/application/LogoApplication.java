/*
 * Keeps app-wide state on the Application object: a Bitmap and a double, both public fields with
 * plain getters and setters, shared by components reaching it.
 */
package com.brivovia.wallpapercreator.application;

import android.app.Application;
import android.graphics.Bitmap;

public class LogoApplication extends Application {

    /**
     * Starts null, so readers must handle absence until a setter stores a bitmap.
     */
    public Bitmap bitmapResult = null;
    public double showingPromt = 0;

    public double getShowingPromt () {
        return this.showingPromt;
    }

    public void setShowingPromt ( double showingPromt ) {
        this.showingPromt = showingPromt;
    }

    public Bitmap getBitmapResult () {
        return this.bitmapResult;
    }

    public void setBitmapResult ( Bitmap bitmapResult ) {
        this.bitmapResult = bitmapResult;
    }

}
