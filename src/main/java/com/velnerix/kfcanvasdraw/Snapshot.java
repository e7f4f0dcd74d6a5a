/*
 * Pairs a saved canvas bitmap with its stroke checkpoint index.
 */
package com.velnerix.kfcanvasdraw;

import android.graphics.Bitmap;

public class Snapshot {
    public Bitmap bitmap;
    int index;
}
