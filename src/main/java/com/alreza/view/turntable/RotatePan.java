/*
 * Draws a round wheel with one equal slice per name, filled in two alternating colors, and writes
 * each name near the rim at the middle of its slice. sliceAngle gives the width of a slice in
 * degrees, and onDraw uses it both for the arcs and for turning the labels.
 */
package com.alreza.view.turntable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * The wheel: one slice per name, slice 0 starting at the top and the rest following clockwise.
 */
public class RotatePan extends View {
    private static final int[] COLORS = {0xFFFFD54F, 0xFFFF8A65};
    private final String[] names;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();

    public RotatePan(Context context, String[] names) {
        super(context);
        this.names = names;
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Degrees per slice, e.g. 360 / 8 = 45 for eight names.
     */
    public float sliceAngle() {
        return 360f / names.length;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The bounds form a square centered in the view, so the wheel stays round when the view is
        // not square.
        bounds.set(cx - size / 2, cy - size / 2, cx + size / 2, cy + size / 2);
        paint.setTextSize(size / 16);
        for (int i = 0; i < names.length; i++) {
            paint.setColor(COLORS[i % COLORS.length]);
            // Canvas angles run clockwise from three o'clock, so the offset of -90 puts slice 0 at
            // twelve o'clock.
            canvas.drawArc(bounds, -90 + i * sliceAngle(), sliceAngle(), true, paint);
            canvas.save();
            // Turning the canvas to the slice's middle angle lets every label be drawn straight
            // above the center. With 4 names, slice 1's label turns 135 degrees, and restore
            // undoes the turn before the next slice.
            canvas.rotate((i + 0.5f) * sliceAngle(), cx, cy);
            paint.setColor(Color.BLACK);
            canvas.drawText(names[i], cx, cy - size * 0.35f, paint);
            canvas.restore();
        }
    }
}
