package com.alreza.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alreza.common.utils.TurntableUtils;
import com.alreza.huanle.R;
import com.alreza.view.turntable.RotatePan;
import com.alreza.view.turntable.TurntableActivity;
import com.alreza.view.turntable.TurntableRulesActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class TurntableTest {
    private TurntableActivity open(int count) {
        TurntableUtils.setCount(count);
        return Robolectric.buildActivity(TurntableActivity.class).setup().get();
    }

    private static void tap(TurntableActivity turntable) {
        turntable.findViewById(R.id.start_btn).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
    }

    private static void assertCount(TurntableActivity turntable, int count) {
        assertEquals(count, TurntableUtils.getCount());
        assertEquals(turntable.getString(R.string.turntable_count, count),
                ((TextView) turntable.findViewById(R.id.turntable_count)).getText().toString());
    }

    @Test
    public void freeSpinAtThreeStopsOnThePrizeItToasts() {
        TurntableActivity turntable = open(3);
        assertCount(turntable, 3);
        tap(turntable);
        assertCount(turntable, 2);
        RotatePan pan = (RotatePan) ((ViewGroup) turntable.findViewById(R.id.luckpan_layout)).getChildAt(0);
        float turned = pan.getRotation();
        int under = (int) (((360 - turned % 360) % 360) / pan.sliceAngle());
        assertEquals(turntable.getResources().getStringArray(R.array.turntable_names)[under], ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void atTwoAWatchedVideoPaysForTheNextSpin() {
        TurntableActivity turntable = open(2);
        tap(turntable);
        assertEquals("请先看完视频在获得下次抽奖机会", ShadowToast.getTextOfLatestToast());
        assertCount(turntable, 2);
        tap(turntable);
        assertCount(turntable, 1);
        tap(turntable);
        assertEquals("请先看完视频在获得下次抽奖机会", ShadowToast.getTextOfLatestToast());
        assertCount(turntable, 1);
    }

    @Test
    public void usedUpAtZeroAndTheRulesOpen() {
        TurntableActivity turntable = open(0);
        tap(turntable);
        assertEquals("今天抽奖次数已用完，请明天再来", ShadowToast.getTextOfLatestToast());
        assertCount(turntable, 0);
        ((ViewGroup) turntable.findViewById(R.id.turntable_count).getParent()).getChildAt(2).performClick();
        assertEquals(TurntableRulesActivity.class.getName(),
                shadowOf(turntable).getNextStartedActivity().getComponent().getClassName());
    }
}
