// Stand-in for com.google.android.gms.vision.barcode.Barcode (play-services-vision): a detected barcode; a URL code carries its URL.
package com.google.android.gms.vision.barcode;

public class Barcode {
    public static final int ALL_FORMATS = 0;

    /**
     * Set when the barcode holds a URL.
     */
    public UrlBookmark url;

    public Barcode() {
    }

    public static class UrlBookmark {
        public String title;
        public String url;

        public UrlBookmark(String title, String url) {
            this.title = title;
            this.url = url;
        }
    }
}
