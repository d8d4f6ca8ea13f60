/*
 * Binds one flat list that mixes String headers, ImageItem2 folder tiles and ImageItem image tiles
 * to a RecyclerView, picking layout and holder by each element's class. getItemViewType decides
 * the type and onCreateViewHolder inflates the matching layout. onBindViewHolder loads the tile's
 * picture from assets and, for image tiles, sets the lock badge from the purchase flag in iapvar.
 * The list is kept by reference, so the caller's later changes show once the adapter is notified.
 */
package com.brivovia.wallpapercreator.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivovia.wallpapercreator.R;
import com.brivovia.wallpapercreator.holder.ViewHolder1;
import com.brivovia.wallpapercreator.iap.iapvar;
import com.brivovia.wallpapercreator.model.ImageItem;
import com.brivovia.wallpapercreator.model.ImageItem2;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Adapter over the screens' mixed list. View types: 1 for the String header, 2 for an ImageItem2
 * folder tile, 0 for an ImageItem image tile; the span lookups of both screens rely on them.
 */
public class ComplexRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int IMAGE = 0, HEADER = 1, FOLDER = 2;

    private final Context context;
    private final ArrayList<Object> items;

    public ComplexRecyclerViewAdapter(Context context, ArrayList<Object> items) {
        this.context = context;
        this.items = items;
    }

    /** A folder tile: the folder's thumbnail and its name. */
    static class FolderHolder extends RecyclerView.ViewHolder {

        final ImageView image;
        final TextView title;

        FolderHolder(View view) {
            super(view);
            image = view.findViewById(R.id.folder_image);
            title = view.findViewById(R.id.folder_title);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object item = items.get(position);
        if (item instanceof String) {
            return HEADER;
        }
        // Anything that is neither a String nor an ImageItem2 counts as an ImageItem;
        // onBindViewHolder casts it, so an element of any other type fails at bind time with
        // ClassCastException.
        return item instanceof ImageItem2 ? FOLDER : IMAGE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == HEADER) {
            // Headers need no fields, so an empty anonymous holder is enough; the braces are
            // needed because RecyclerView.ViewHolder is abstract. onBindViewHolder leaves header
            // rows untouched.
            return new RecyclerView.ViewHolder(inflater.inflate(R.layout.item_header, parent, false)) {
            };
        }
        if (viewType == FOLDER) {
            return new FolderHolder(inflater.inflate(R.layout.item_folder, parent, false));
        }
        return new ViewHolder1(inflater.inflate(R.layout.item_image, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the holder's class rather than on the view type; the two always agree
        // because onCreateViewHolder builds each holder from its type.
        if (holder instanceof FolderHolder) {
            ImageItem2 folder = (ImageItem2) items.get(position);
            showAsset(((FolderHolder) holder).image, folder.getImage());
            ((FolderHolder) holder).title.setText(folder.getTitle());
        } else if (holder instanceof ViewHolder1) {
            ViewHolder1 tile = (ViewHolder1) holder;
            showAsset(tile.image, ((ImageItem) items.get(position)).getImage());
            // The click handlers send position 6 and beyond to the review prompt or the purchase
            // screen until background_v1 is owned.
            tile.lock.setVisibility(position >= 6 && !iapvar.bacground_v1 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Decodes the asset on the UI thread at every bind. A missing asset clears the image, so a
     * recycled view doesn't keep the previous tile's picture; an undecodable file also ends up
     * empty, because decodeStream then returns null.
     */
    private void showAsset(ImageView view, String path) {
        try (InputStream in = context.getAssets().open(path)) {
            view.setImageBitmap(BitmapFactory.decodeStream(in));
        } catch (IOException e) {
            Log.d("pesan", "gambar tidak ada=" + path);
            view.setImageDrawable(null);
        }
    }
}
