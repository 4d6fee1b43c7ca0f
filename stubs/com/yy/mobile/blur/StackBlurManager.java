// Stand-in for the host's stack blur (com.yy.mobile.blur.StackBlurManager): blurs a bitmap with
// glide-transformations' stack blur. Radii above 25 blur a scaled-down copy with the radius scaled
// alike and scale it back, which keeps the blur's tables small.
package com.yy.mobile.blur;

import android.graphics.Bitmap;

import jp.wasabeef.glide.transformations.internal.FastBlur;

public class StackBlurManager {
    private static final int MAX_DIRECT_RADIUS = 25;

    private final Bitmap image;

    public StackBlurManager(Bitmap image) {
        this.image = image;
    }

    /** A blurred copy of the image, the same size as it. */
    public Bitmap process(int radius) {
        int sampling = Math.max(1, (radius + MAX_DIRECT_RADIUS - 1) / MAX_DIRECT_RADIUS);
        int width = Math.max(1, image.getWidth() / sampling);
        int height = Math.max(1, image.getHeight() / sampling);
        Bitmap small = Bitmap.createScaledBitmap(image, width, height, true);
        if (small == image) {
            small = image.copy(image.getConfig() == null ? Bitmap.Config.ARGB_8888 : image.getConfig(), true);
        }
        Bitmap blurred = FastBlur.blur(small, Math.max(1, radius / sampling), true);
        return sampling == 1 ? blurred : Bitmap.createScaledBitmap(blurred, image.getWidth(), image.getHeight(), true);
    }
}
