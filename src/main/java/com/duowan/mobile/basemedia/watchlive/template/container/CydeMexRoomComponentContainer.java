/*
 * Container that inflates the fragment_yy_love_container_new layout, keeps its root in
 * cydeMexRoomView, and on each immersion change calls supportImmersion on the bottom container and
 * on the first top container inside that root. onCreateView has to run before handlerImmersive,
 * because handlerImmersive looks both ids up in the stored view.
 */
package com.duowan.mobile.basemedia.watchlive.template.container;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.duowan.mobile.basemedia.watchlive.template.DreamerComponentContainerCompat;
import com.yy.mobile.lib.dorviria.R;
import com.yy.mobile.util.log.Logger;

public class CydeMexRoomComponentContainer extends DreamerComponentContainerCompat {
    private static final String cydeMexRoomTag = "CydeMexRoomComponentContainer";
    public View cydeMexRoomView;

    /**
     * Applies immersion to both the bottom and top containers whatever the value of isFinished.
     * cydeMexRoomView is read without a check, so this must run only after onCreateView.
     */
    @Override
    protected void handlerImmersive(boolean isFinished) {
        super.handlerImmersive(isFinished);
        ViewGroup horizontalShow = (ViewGroup) cydeMexRoomView.findViewById(R.id.zw_love_bottom_container);
        supportImmersion(horizontalShow, "\u4ea4\u53cb\u6a21\u677f");
        ViewGroup verticalShow = (ViewGroup) cydeMexRoomView.findViewById(R.id.drl_top_container0);
        supportImmersion(verticalShow, "\u4ea4\u53cb\u6a21\u677f");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false, so the caller attaches the returned view, and the same instance
        // is kept for the later id lookups.
        cydeMexRoomView = inflater.inflate(R.layout.fragment_yy_love_container_new, container, false);
        Logger.info(cydeMexRoomTag, "onCreateView");
        return cydeMexRoomView;
    }
}
