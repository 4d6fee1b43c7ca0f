/*
 * Base type that every container config extends. Subclasses supply a root orientation and three
 * lifecycle callbacks. The class itself returns its own runtime class as the root config, returns
 * no presenter by default, and builds a 3D flip animation for the ROTATE_3D code.
 */
package com.duowan.mobile.basemedia.watchlive.template.generate;

import android.os.Bundle;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;

import com.duowan.mobile.basemedia.watchlive.template.DLContainerMvpPresenter;
import com.duowan.mobile.basemedia.watchlive.template.Rotate3dAnimation;
import com.duowan.mobile.basemedia.watchlive.template.generate.ContainerContract.ContainerConfig;
import com.yy.mobile.util.DisplayHelper;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * trunk line config for whole container
 */
public abstract class TrunkContainerConfig implements ContainerConfig {

    /**
     * The only code for which onCreateAnimation returns an animation; any other value yields null.
     */
    public static final int ROTATE_3D = 0x04;

    /**
     * Source retention only: the marker documents int values for tools and is absent at runtime.
     */
    @Target({ElementType.METHOD, ElementType.PARAMETER, ElementType.FIELD})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Orientation {
    }

    /**
     * @return the root config class; a trunk config returns its own class
     */
    public Class<? extends TrunkContainerConfig> getRootConfigClz() {
        return getClass();
    }

    public Class<? extends DLContainerMvpPresenter> getDLContainerPresenter() {
        return null;
    }

    public abstract int getOrientationWhenAsRoot();

    /**
     * The container related config's life cycle callback.
     *
     * @param arguments arguments of the container
     */
    public abstract void onContainerInit(Bundle arguments);

    public abstract void onContainerUninit();

    public Animation onCreateAnimation(@Orientation int orientation, boolean enter) {
        // Worked example on a 1080x1920 display: the centre is (540.0, 960.0) and 1080 is passed
        // as the last numeric argument. Entering spins from -180 to 0 degrees and leaving spins
        // from 0 to 180, each over 2000 ms with an accelerate-decelerate curve.
        if (orientation == ROTATE_3D) {
            int  initialValue = DisplayHelper.getInstance().getWidth();
            float  centerX    = DisplayHelper.getInstance().getWidth() / 2.0f;
            float centerY = DisplayHelper.getInstance().getHeight() / 2.0f;
            Animation animation;
            if (enter) {
                animation = new Rotate3dAnimation(-180, 0, centerX, centerY, initialValue, enter);
            } else {
                animation = new Rotate3dAnimation(0, 180, centerX, centerY, initialValue, enter);
            }
            animation.setDuration(2000);
            // Keeps the final transform after the animation ends, so the view stays at the end
            // angle.
            animation.setFillAfter(true);
            animation.setInterpolator(new AccelerateDecelerateInterpolator());
            return animation;
        } else {
            return null;
        }
    }

    /**
     * the function of the container related config's life cycle callback
     */
    public abstract void onInitDone();
}
