// Stand-in for the host's Glide blur (com.yy.mobile.blur.BlurTransformation): glide-transformations'
// blur with the given radius and down-sampling.
package com.yy.mobile.blur;

public class BlurTransformation extends jp.wasabeef.glide.transformations.BlurTransformation {
    public BlurTransformation(int radius, int sampling) {
        super(radius, sampling);
    }
}
