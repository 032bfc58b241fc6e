/*
 * Draws a blurred, veiled copy of another view across itself. On each draw it renders the target
 * view into a small bitmap scaled down by DOWNSAMPLE, stretches that bitmap back with bitmap
 * filtering to where the target sits on screen relative to this view, and paints the veil over
 * everything. The bitmap and its canvas are kept between draws and only rebuilt when the target's
 * size changes.
 */
package com.norsara.gagax.Utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * Shows a blurred copy of another view (setBlurredView) over the part of the screen this view
 * covers. The blur is a snapshot of that view at 1/DOWNSAMPLE of its size, drawn stretched back
 * with filtering, under a light veil.
 */
public class BlurringView extends View {
    /**
     * A 1080 by 1920 target is drawn into a 135 by 240 bitmap.
     */
    private static final int DOWNSAMPLE = 8;
    private static final int VEIL = Color.argb(0x88, 0xFF, 0xFF, 0xFF);

    private View mBlurredView;
    private Bitmap mBitmap;
    private Canvas mBitmapCanvas;
    /**
     * Filtering smooths the stretched bitmap; that smoothing is what gives the blur.
     */
    private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Rect mDst = new Rect();
    /**
     * Reused arrays spare an allocation on every draw.
     */
    private final int[] mLocation = new int[2];
    private final int[] mBlurredLocation = new int[2];

    public BlurringView(Context context) {
        super(context);
    }

    public BlurringView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BlurringView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setBlurredView(View blurredView) {
        mBlurredView = blurredView;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View blurred = mBlurredView;
        // With no target, or one not yet laid out, only the veil is drawn.
        if (blurred != null && blurred.getWidth() > 0 && blurred.getHeight() > 0) {
            // At least 1 pixel, since a target narrower or shorter than DOWNSAMPLE pixels would
            // otherwise give a zero size that createBitmap rejects.
            int w = Math.max(1, blurred.getWidth() / DOWNSAMPLE);
            int h = Math.max(1, blurred.getHeight() / DOWNSAMPLE);
            if (mBitmap == null || mBitmap.getWidth() != w || mBitmap.getHeight() != h) {
                mBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                mBitmapCanvas = new Canvas(mBitmap);
            }
            // The reused bitmap still holds the last frame; clearing it keeps old pixels out of
            // transparent parts of the target.
            mBitmap.eraseColor(Color.TRANSPARENT);
            int save = mBitmapCanvas.save();
            mBitmapCanvas.scale(1f / DOWNSAMPLE, 1f / DOWNSAMPLE);
            // Undoes the target's scroll so its visible part lands at the bitmap's origin.
            mBitmapCanvas.translate(-blurred.getScrollX(), -blurred.getScrollY());
            blurred.draw(mBitmapCanvas);
            // Restoring leaves the bitmap canvas unscaled for the next frame.
            mBitmapCanvas.restoreToCount(save);

            // Place the copy where the blurred view sits on screen, relative to this view.
            getLocationOnScreen(mLocation);
            blurred.getLocationOnScreen(mBlurredLocation);
            // Target at (0, 200) on screen and this view at (0, 1500) gives top -1300, so only the
            // part of the copy behind this view falls inside its bounds.
            int left = mBlurredLocation[0] - mLocation[0];
            int top = mBlurredLocation[1] - mLocation[1];
            mDst.set(left, top, left + blurred.getWidth(), top + blurred.getHeight());
            canvas.drawBitmap(mBitmap, null, mDst, mPaint);
        }
        canvas.drawColor(VEIL);
    }
}
