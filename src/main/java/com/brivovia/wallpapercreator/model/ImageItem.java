/*
 * Immutable holder of one image tile's asset path, which ComplexRecyclerViewAdapter opens from the
 * assets and decodes at bind.
 */
package com.brivovia.wallpapercreator.model;

/**
 * One image of a texture folder, by its asset path such as "Texture/Wood/Wood_3.jpg"; the title
 * ("Image#3") is a label that the grid does not show.
 */
public class ImageItem {

    private final String image;

    public ImageItem(String image, String title) {
        this.image = image;
    }

    public String getImage() {
        return image;
    }
}
