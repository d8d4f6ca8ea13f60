/*
 * RecyclerView row holder that looks up its two ImageViews once, when the holder is built, so each
 * later bind reuses them without another lookup.
 */
package com.brivovia.wallpapercreator.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.brivovia.wallpapercreator.R;

public class ViewHolder1 extends RecyclerView.ViewHolder {

    public ImageView image;
    public ImageView lock;


    public ViewHolder1(View view) {
        super(view);
        image = view.findViewById(R.id.image);
        lock = view.findViewById(R.id.iv_lock);
    }
}
