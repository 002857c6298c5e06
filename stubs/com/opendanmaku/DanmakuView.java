// Small working replacement for the open danmaku library's DanmakuView: text lines scrolling right to left.
package com.opendanmaku;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Each message enters at the right edge on the next row (rows cycle over the view's height) and
 * moves left a few pixels per frame until it has left the view.
 */
public class DanmakuView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Line> lines = new ArrayList<>();
    private final float speed;
    private int nextRow;

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        paint.setColor(Color.WHITE);
        paint.setTextSize(14 * density);
        speed = 2 * density;
    }

    public void showMessage(String message) {
        float rowHeight = paint.getFontSpacing();
        int rows = Math.max(1, (int) (getHeight() / rowHeight));
        lines.add(new Line(message, getWidth(), (nextRow++ % rows + 1) * rowHeight - paint.descent()));
        postInvalidateOnAnimation();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Iterator<Line> it = lines.iterator(); it.hasNext(); ) {
            Line line = it.next();
            canvas.drawText(line.text, line.x, line.y, paint);
            line.x -= speed;
            if (line.x + paint.measureText(line.text) < 0) {
                it.remove();
            }
        }
        if (!lines.isEmpty()) {
            postInvalidateOnAnimation();
        }
    }

    private static class Line {
        final String text;
        final float y;
        float x;

        Line(String text, float x, float y) {
            this.text = text;
            this.x = x;
            this.y = y;
        }
    }
}
