/*
 * Describes one image to show in a listing: its address, the address a click leads to, the colour
 * behind it and its size. The name is fixed at construction. The other values are filled by
 * setters or copied from a CategoryBanner. The getters expose the url, the destination and the
 * dimensions, while the target and the colour have setters only.
 */
package com.torbeto.torbeto.models.themes;

import android.content.Context;

import com.torbeto.torbeto.models.CategoryBanner;

/**
 * A named image of a listing (theme, category or search page): url, click destination, size and
 * background colour.
 */
public class Image {
    private final String name;
    private String url;
    private String destinationUrl;
    private String destinationTarget;
    private int backgroundColor;
    private int width;
    private int height;

    public Image(String name) {
        this.name = name;
    }

    /**
     * Wraps a category page banner: its path is the url.
     */
    public Image(Context context, CategoryBanner banner) {
        // Banner images have no name, so getName returns null for them, and destinationTarget
        // stays null as well.
        this.name = null;
        url = banner.getPath();
        destinationUrl = banner.getDestinationUrl();
        backgroundColor = banner.getBackgroundColor();
        width = banner.getW();
        height = banner.getH();
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDestinationUrl() {
        return destinationUrl;
    }

    public void setDestinationUrl(String destinationUrl) {
        this.destinationUrl = destinationUrl;
    }

    public void setDestinationTarget(String destinationTarget) {
        this.destinationTarget = destinationTarget;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
