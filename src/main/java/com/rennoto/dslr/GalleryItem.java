/*
 * An immutable holder for one creation's file path, fixed when the object is built.
 */
package com.rennoto.dslr;

/**
 * One saved creation.
 */
public class GalleryItem {
    private final String url;

    public GalleryItem(String url) {
        this.url = url;
    }

    /** The file's path. */
    public String getUrl() {
        return url;
    }
}
