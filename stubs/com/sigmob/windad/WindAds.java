// Stand-in for the Sigmob ad SDK: the shared SDK object (nothing to configure here).
package com.sigmob.windad;

public class WindAds {
    private static final WindAds INSTANCE = new WindAds();

    public static WindAds sharedAds() {
        return INSTANCE;
    }
}
