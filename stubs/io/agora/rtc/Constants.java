// Stand-in for the Agora RTC SDK (no video): the constants the app compares against.
package io.agora.rtc;

public final class Constants {
    public static final int QUALITY_EXCELLENT = 1;
    public static final int QUALITY_GOOD = 2;
    public static final int CHANNEL_PROFILE_LIVE_BROADCASTING = 1;

    private Constants() {
    }
}
