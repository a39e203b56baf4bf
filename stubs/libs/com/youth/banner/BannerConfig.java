// Stand-in for the unserved youth Banner library (com.youth.banner): the indicator gravities a
// Banner takes.
package com.youth.banner;

public final class BannerConfig {

    public static final int LEFT = 5;
    public static final int CENTER = 6;
    public static final int RIGHT = 7;

    private BannerConfig() {
    }
}
