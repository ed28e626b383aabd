// Stand-in for the Appnext SDK (com.appnext.sdk): not served by any registry here; only the
// members this app calls. No network: the ads are a plain house ad.
package com.appnext.banners;

/** Banner sizes, in dp. */
public enum BannerSize {
    BANNER(320, 50);

    private final int width;
    private final int height;

    BannerSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
