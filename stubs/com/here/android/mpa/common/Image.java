/* Stand-in for the HERE SDK, which can't be had here (see README): only the members that the app calls. */
package com.here.android.mpa.common;

import android.graphics.Bitmap;

import java.io.IOException;

/** A marker's picture: a drawable resource or a bitmap. */
public class Image {

    private int resourceId;
    private Bitmap bitmap;

    public void setImageResource(int resourceId) throws IOException {
        this.resourceId = resourceId;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
