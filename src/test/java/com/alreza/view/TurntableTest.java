/*
 * Robolectric tests for the turntable screen, whose spin count lives in `TurntableUtils` and is
 * set before each activity is built. `tap` presses start and advances the main looper by ten
 * seconds of fake time so the spin animation and its toast complete. `assertSpin` checks that the
 * wheel made at least a full turn and that the toasted prize is the slice under the pointer.
 * `assertCount` checks the stored count and the label together.
 */
package com.alreza.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alreza.common.utils.TurntableUtils;
import com.alreza.huanle.R;
import com.alreza.view.turntable.LuckPanLayout;
import com.alreza.view.turntable.RotatePan;
import com.alreza.view.turntable.TurntableActivity;
import com.alreza.view.turntable.TurntableRulesActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class TurntableTest {
    private TurntableActivity open(int count) {
        // Set before `buildActivity`, because the count label is asserted straight after setup
        // without further interaction.
        TurntableUtils.setCount(count);
        return Robolectric.buildActivity(TurntableActivity.class).setup().get();
    }

    private static void tap(TurntableActivity turntable) {
        turntable.findViewById(R.id.start_btn).performClick();
        // Ten seconds of fake time is enough here for the spin animation to finish and its result
        // toast to post.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
    }

    private static void assertCount(TurntableActivity turntable, int count) {
        assertEquals(count, TurntableUtils.getCount());
        // The label must follow the stored count, so both are checked each time.
        assertEquals(turntable.getString(R.string.turntable_count, count),
                ((TextView) turntable.findViewById(R.id.turntable_count)).getText().toString());
    }

    /** Spins once: at least one full turn, stopping on the slice whose name is toasted. */
    private static void assertSpin(TurntableActivity turntable, RotatePan pan) {
        float from = pan.getRotation();
        tap(turntable);
        float turned = pan.getRotation();
        assertTrue(turned - from >= 360);
        // Maps the final rotation to the slice under the pointer. For example, with 60° slices and
        // a rotation of 1830°: 1830 % 360 = 30, 360 − 30 = 330, and 330 / 60 gives slice 5. An
        // exact multiple such as 1800° gives 360, and the outer % 360 turns that back into slice
        // 0.
        int under = (int) (((360 - turned % 360) % 360) / pan.sliceAngle());
        assertEquals(turntable.getResources().getStringArray(R.array.turntable_names)[under], ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void freeSpinAtThreeThenOneSpinPerWatchedVideoEachTurningToThePrizeItToasts() throws Exception {
        TurntableActivity turntable = open(3);
        assertCount(turntable, 3);
        LuckPanLayout wheel = turntable.findViewById(R.id.luckpan_layout);
        // prizes slice 0, then the last: the second spin goes on furthest past the first one's stop
        Field random = LuckPanLayout.class.getDeclaredField("random");
        random.setAccessible(true);
        random.set(wheel, new Random() {
            private int spins;

            @Override
            public int nextInt(int bound) {
                return spins++ == 0 ? 0 : bound - 1;
            }
        });
        // The rotating pan is the wheel layout's first child; its rotation is what `assertSpin`
        // measures.
        RotatePan pan = (RotatePan) wheel.getChildAt(0);
        assertSpin(turntable, pan);
        assertCount(turntable, 2);
        tap(turntable);
        // A tap straight after a spin is refused with this toast, and the count stays at 2.
        assertEquals("请先看完视频在获得下次抽奖机会", ShadowToast.getTextOfLatestToast());
        assertCount(turntable, 2);
        // The next tap spins again and uses up one more, leaving 1; the tap after that is refused
        // the same way.
        assertSpin(turntable, pan);
        assertCount(turntable, 1);
        tap(turntable);
        assertEquals("请先看完视频在获得下次抽奖机会", ShadowToast.getTextOfLatestToast());
        assertCount(turntable, 1);
    }

    @Test
    public void usedUpAtZeroAndTheRulesOpen() {
        TurntableActivity turntable = open(0);
        tap(turntable);
        // With the count at 0, a tap only toasts that today's spins are used up, and the count
        // stays 0.
        assertEquals("今天抽奖次数已用完，请明天再来", ShadowToast.getTextOfLatestToast());
        assertCount(turntable, 0);
        ((ViewGroup) turntable.findViewById(R.id.turntable_count).getParent()).getChildAt(2).performClick();
        // The rules link is the third child (index 2) of the count label's parent, and tapping it
        // starts `TurntableRulesActivity`.
        assertEquals(TurntableRulesActivity.class.getName(),
                shadowOf(turntable).getNextStartedActivity().getComponent().getClassName());
    }
}
