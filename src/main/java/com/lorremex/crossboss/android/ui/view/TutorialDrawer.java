/*
 * Pairs a bitmap with a source rectangle covering the whole bitmap and a destination rectangle on
 * the canvas, and draws the bitmap stretched from the source into the destination.
 */
package com.lorremex.crossboss.android.ui.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

public class TutorialDrawer {
    private Rect src = new Rect();
    private RectF dst = new RectF();
    private Bitmap bitmap;

    public TutorialDrawer(Bitmap bitmap) {
        this.bitmap = bitmap;
        this.src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
    }

    public Rect getSrc() {
        return src;
    }

    public RectF getDst() {
        return dst;
    }

    /**
     * The rectangle is kept by reference, so drawers given the same RectF share one position and
     * size on screen.
     */
    public void setDst(RectF dst) {
        this.dst = dst;
    }

    public void draw(Canvas canvas, Paint paint) {
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, src, dst, paint);
        }
    }

}
