/*
 * Clips an ImageView's drawing to a rounded rectangle covering the whole view, rebuilding the path
 * on every draw with a radius converted from dp.
 */
package com.norsara.gagax.Utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView drawn with rounded corners (8dp), for the picture tiles of a post.
 */
public class RoundImageView extends ImageView {
    private static final float RADIUS_DP = 8f;
    private final Path clipPath = new Path();
    private final RectF rect = new RectF();

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // On a density-3 screen the radius is 24 pixels.
        float radius = RADIUS_DP * getResources().getDisplayMetrics().density;
        // Covers the full view including padding, unlike CircleImageView, which uses the padded
        // area.
        rect.set(0, 0, getWidth(), getHeight());
        clipPath.reset();
        clipPath.addRoundRect(rect, radius, radius, Path.Direction.CW);
        // Save and restore keep the clip to this draw only.
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
