/*
 * Social template container that inflates fragment_live_model_social and drives immersion on its
 * channel_content_immersive frame. It calls supportImmersion while isFinished is false and
 * resetImmersion once it is true, both with the same label string. Because of the null checks on
 * socialView, calls that arrive before onCreateView do only the base handling; onAllDone and
 * onBackPressed just delegate.
 */
package com.duowan.mobile.basemedia.watchlive.template.container;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.duowan.mobile.basemedia.watchlive.template.AbstractComponentContainer;
import com.yy.mobile.lib.dorviria.R;

public class SocialComponentContainer extends AbstractComponentContainer {
    public View socialView;

    @Override
    public void onAllDone() {
        super.onAllDone();
    }

    @Override
    protected void handlerImmersive(boolean isFinished) {
        super.handlerImmersive(isFinished);
        if (!isFinished) {
            // channel_content_immersive must be a FrameLayout in this layout, or the cast throws.
            // LantaRenComponentContainer casts the same id to RelativeLayout.
            if (null != socialView)
                supportImmersion((FrameLayout) socialView.findViewById(R.id.channel_content_immersive), "\u4ea4\u53cb\u6a21\u677f");
        } else {
            if (null != socialView)
                resetImmersion((FrameLayout) socialView.findViewById(R.id.channel_content_immersive), "\u4ea4\u53cb\u6a21\u677f");
        }
    }

    @Override
    public boolean onBackPressed() {
        return super.onBackPressed();
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // On every immersion change, this same root is searched for channel_content_immersive.
        socialView = inflater.inflate(R.layout.fragment_live_model_social, container, false);

        return socialView;
    }


}
