package com.alreza.view.turntable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import com.alreza.huanle.R;

import java.util.Random;

/**
 * A wheel of the R.array.turntable_names prizes under a pointer at the top. rotate turns it and
 * stops it with a prize under the pointer, then tells the listener that prize's index.
 */
public class LuckPanLayout extends FrameLayout {
    private final RotatePan pan;
    private final int prizes;
    private final Random random = new Random();
    private OnPrizeListener listener;

    public interface OnPrizeListener {
        void showPrize(int index);
    }

    public LuckPanLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        String[] names = getResources().getStringArray(R.array.turntable_names);
        prizes = names.length;
        pan = new RotatePan(context, names);
        addView(pan, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnPrizeListener(OnPrizeListener listener) {
        this.listener = listener;
    }

    /**
     * Turns the wheel clockwise at least turns full turns at speed degrees per 100 ms, slowing down,
     * and stops it on a random prize's middle. A new call replaces a spin still running.
     */
    public void rotate(int turns, int speed) {
        final int index = random.nextInt(prizes);
        float start = pan.getRotation();
        // slice index is under the pointer when the wheel stands at 360 - its middle angle (mod 360):
        // the full turns, then on to there
        float target = start + turns * 360 + (720 - (index + 0.5f) * pan.sliceAngle() - start % 360) % 360;
        pan.animate().rotation(target).setDuration((long) ((target - start) * 100 / speed))
                .setInterpolator(new DecelerateInterpolator())
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.showPrize(index);
                        }
                    }
                });
    }
}
