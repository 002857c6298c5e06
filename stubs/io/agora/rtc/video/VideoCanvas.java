// Stand-in for the Agora RTC SDK (no video): binds a renderer view to a uid; nothing is drawn.
package io.agora.rtc.video;

import android.view.SurfaceView;

public class VideoCanvas {
    public static final int RENDER_MODE_HIDDEN = 1;

    public VideoCanvas(SurfaceView view, int renderMode, int uid) {
    }
}
