/*
 * Holds drawable resource ids for graffiti backgrounds, split into two groups of three; the class
 * cannot be instantiated and only exposes static arrays.
 */
package com.duowan.cydemex.graffitikit;

public final class GraffitiConstants {

    private GraffitiConstants() {
    }

    public static final class GraffitiIds {
        public static final int[] FIRST_GROUP_IDS = {
                R.drawable.bg_graffiti_purple, R.drawable.bg_graffiti_pink, R.drawable.bg_graffiti_red};

        public static final int[] SECOND_GROUP_IDS = {
                R.drawable.bg_graffiti_green, R.drawable.bg_graffiti_yellow, R.drawable.bg_graffiti_blue};
    }
}
