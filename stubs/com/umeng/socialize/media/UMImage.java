// Stand-in for the Umeng share SDK's image: it holds the image (a url or bytes) and its settings.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {
    public enum CompressStyle { SCALE, QUALITY }

    public CompressStyle compressStyle = CompressStyle.SCALE;
    public Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
    private final Object source;
    private UMImage thumb;

    public UMImage(Context context, String url) {
        source = url;
    }

    public UMImage(Context context, byte[] data) {
        source = data;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }
}
