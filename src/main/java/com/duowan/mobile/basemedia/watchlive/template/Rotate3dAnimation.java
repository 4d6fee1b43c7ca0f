/*
 * Turns a view around its vertical axis from fromDegrees to toDegrees while pushing it back in
 * depth, and past the halfway point sets alpha to 0, or to 1 when reverse is set. initialize
 * builds the Camera that applyTransformation uses.
 */
package com.duowan.mobile.basemedia.watchlive.template;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class Rotate3dAnimation extends Animation {
    private final float fromDegrees;
    private final float toDegrees;
    private final float centerX;
    private final float centerY;
    private final float depth;
    private Camera camera;
    private boolean reverse;

    public Rotate3dAnimation(float fromDegrees, float toDegrees, float centerX, float centerY, float depth, boolean reverse) {
        this.fromDegrees = fromDegrees;
        this.toDegrees = toDegrees;
        this.centerX = centerX;
        this.centerY = centerY;
        this.depth = depth;
        this.reverse = reverse;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        final boolean isEnd = interpolatedTime > 0.5f;
        final float fromDegrees = this.fromDegrees;
        // The angle changes linearly: going from 0 to 180, t=0.25 gives 45.
        final float degrees = fromDegrees + ((toDegrees - fromDegrees) * interpolatedTime);
        final float centerX = this.centerX;
        final float centerY = this.centerY;
        final Camera camera = this.camera;

        final Matrix matrix = t.getMatrix();

        camera.save();
        // The Z offset is 0 at t=0 and t=1 and peaks at 0.5*depth at t=0.5; t=0.25 gives
        // 0.25*depth.
        camera.translate(0,0,((0.5f-Math.abs(interpolatedTime-0.5f))*depth));
        camera.rotateY(degrees);
        camera.getMatrix(matrix);
        camera.restore();

        // Moving the pivot to the origin and back again makes the turn centre on (centerX,
        // centerY).
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);

        if (isEnd) {
            t.setAlpha(reverse ? 1.0f : 0.0f);
        }
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        camera = new Camera();
        camera.setLocation(0.0F, 0.0F, (float) -30);
    }
}
