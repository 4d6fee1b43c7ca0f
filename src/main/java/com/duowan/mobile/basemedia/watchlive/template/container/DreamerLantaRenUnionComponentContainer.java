/*
 * Union container variant that inflates the union voice layout into the inherited unionView field,
 * so the parent still forwards activity results to child fragments. It also has a helper that
 * spins a loading icon, and an onBackPressed override that only delegates.
 */
package com.duowan.mobile.basemedia.watchlive.template.container;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yy.mobile.lib.dorviria.R;
import com.yy.mobile.util.log.Logger;

public class DreamerLantaRenUnionComponentContainer extends DreamerUnionComponentContainer {
    private static final String lantaRenUnionTag = "DreamerRoomComponentContainer";

    private void rotateLoadingIcon(ImageView loadingIcon) {
        Logger.info(lantaRenUnionTag, "showLoading called");
        // Each cycle turns the icon counter-clockwise from 0 to -359 degrees in 700 ms at constant
        // speed, and the INFINITE repeat restarts it at 0.
        ObjectAnimator rotate = ObjectAnimator.ofFloat(loadingIcon, View.ROTATION, 0f, -359f);
        rotate.setDuration(700);
        rotate.setInterpolator(new LinearInterpolator());
        rotate.setRepeatCount(ObjectAnimator.INFINITE);
        rotate.start();
    }

    @Override
    public boolean onBackPressed() {
        return super.onBackPressed();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Writes the inherited unionView field rather than a field of its own.
        unionView = inflater.inflate(R.layout.fragment_dreamer_union_voice_container, container, false);
        return unionView;
    }

}
