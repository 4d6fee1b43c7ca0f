/*
 * Voice-room template container that inflates fragment_live_model_lantaren and toggles immersion
 * on its channel_content_immersive RelativeLayout. It calls supportImmersion while not finished
 * and resetImmersion once finished, both with the same label string. Both calls are skipped if the
 * view has not been inflated yet.
 */
package com.duowan.mobile.basemedia.watchlive.template.container;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.duowan.mobile.basemedia.watchlive.template.AbstractComponentContainer;
import com.yy.mobile.lib.dorviria.R;

public class LantaRenComponentContainer extends AbstractComponentContainer {
    public View lantaRenView;

    @Override
    public void onAllDone() {
        super.onAllDone();
    }

    @Override
    protected void handlerImmersive(boolean isFinished) {
        super.handlerImmersive(isFinished);
        // isFinished false applies immersion and true undoes it; because of the null checks, a
        // call before onCreateView does only the super call.
        if (!isFinished) {
            if (null != lantaRenView)
                supportImmersion((RelativeLayout) lantaRenView.findViewById(R.id.channel_content_immersive), "\u8bed\u97f3\u623f\u6a21\u677f");
        } else {
            if (null != lantaRenView)
                resetImmersion((RelativeLayout) lantaRenView.findViewById(R.id.channel_content_immersive), "\u8bed\u97f3\u623f\u6a21\u677f");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        lantaRenView = inflater.inflate(R.layout.fragment_live_model_lantaren, container, false);

        return lantaRenView;
    }


}
