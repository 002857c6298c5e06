// Small working replacement for the slide-puzzle captcha widget: a bar with a gap at a random place
// (shown as the bar's secondary progress) and a thumb the user slides there.
package com.luozm.captcha;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import java.util.Random;

public class Captcha extends LinearLayout {
    /** How far, in percent of the bar, the thumb may stop from the gap and still pass. */
    private static final int TOLERANCE = 3;
    /** Failed slides allowed before the listener's last method is called. */
    private static final int MAX_FAILURES = 3;

    public interface CaptchaListener {
        /** The slide reached the gap, time ms after it started. */
        String onAccess(long time);

        /** The slide missed the gap; failCount counts the misses. */
        String onFailed(int failCount);

        /** Too many misses. */
        String onMaxFailed();
    }

    private final ImageView stateView;
    private final SeekBar seekBar;
    private final Random random = new Random();
    private int waitBg, successBg, failureBg, successIcon, slideIcon;
    private CaptchaListener listener;
    private long startTime;
    private int failures;

    public Captcha(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        stateView = new ImageView(context);
        addView(stateView, new LayoutParams(LayoutParams.MATCH_PARENT, 120));
        seekBar = new SeekBar(context);
        addView(seekBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                startTime = SystemClock.uptimeMillis();
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                check();
            }
        });
        a();
    }

    /** Backgrounds of the waiting, passed and failed states, and of the thumb. */
    public void a(int waitBg, int successBg, int failureBg, int thumbBg) {
        this.waitBg = waitBg;
        this.successBg = successBg;
        this.failureBg = failureBg;
        seekBar.setThumb(getResources().getDrawable(thumbBg));
        stateView.setBackgroundResource(waitBg);
    }

    /** Icons shown once passed, and while sliding. */
    public void a(int successIcon, int slideIcon) {
        this.successIcon = successIcon;
        this.slideIcon = slideIcon;
        stateView.setImageResource(slideIcon);
    }

    public void setCaptchaListener(CaptchaListener listener) {
        this.listener = listener;
    }

    /** Shows the passed (true) or failed (false) state. */
    public void a(boolean passed) {
        stateView.setBackgroundResource(passed ? successBg : failureBg);
        if (passed) {
            stateView.setImageResource(successIcon);
        }
        seekBar.setEnabled(false);
    }

    /** Resets the puzzle: a new gap, the thumb back at the start. */
    public void a() {
        seekBar.setSecondaryProgress(20 + random.nextInt(70));
        seekBar.setProgress(0);
        if (waitBg != 0) {
            stateView.setBackgroundResource(waitBg);
            stateView.setImageResource(slideIcon);
        }
    }

    /** Locks (true) or frees (false) the thumb; a result shown by a(boolean) locks it. */
    public void b(boolean locked) {
        seekBar.setEnabled(!locked);
    }

    private void check() {
        if (listener == null) {
            return;
        }
        if (Math.abs(seekBar.getProgress() - seekBar.getSecondaryProgress()) <= TOLERANCE) {
            failures = 0;
            listener.onAccess(SystemClock.uptimeMillis() - startTime);
        } else if (++failures >= MAX_FAILURES) {
            failures = 0;
            listener.onMaxFailed();
        } else {
            listener.onFailed(failures);
        }
    }
}
