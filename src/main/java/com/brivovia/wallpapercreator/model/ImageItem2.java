/*
 * Immutable data of a folder tile; ComplexRecyclerViewAdapter picks the folder layout by this
 * class, loads the image path from assets and shows the title.
 */
package com.brivovia.wallpapercreator.model;

/**
 * One texture folder: the asset path of its thumbnail, such as "Texture/Wood/Wood_0.jpg", and the
 * folder's name as its title.
 */
public class ImageItem2 {

    private final String image;
    private final String title;

    public ImageItem2(String image, String title) {
        this.image = image;
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }
}
