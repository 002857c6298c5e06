package com.lorreto.media;
import android.app.Activity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
@RunWith(RobolectricTestRunner.class)
public class ScratchI8Test {
    @Test public void t() {
        Activity a = Robolectric.buildActivity(DetailActivity.class).get();
        System.out.println("A");
        new android.widget.PopupWindow(new android.view.View(a), -1, -2);
        System.out.println("B");
        new com.lorreto.media.widget.VideoController(a);
        System.out.println("C");
        new com.lorreto.media.widget.VideoSurfaceView(a);
        System.out.println("D");
    }
}
