/*
 * Container for one love template. onCreateView inflates the shared love layout into contentView.
 * handlerImmersive then finds container_rl inside that view and hands it to supportImmersion
 * together with this template's description. Because of that order, onCreateView must run before
 * handlerImmersive.
 */
package com.duowan.mobile.basemedia.watchlive.template.container;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yy.mobile.lib.dorviria.R;
import com.yy.mobile.util.log.Logger;

public class LoveEngageComponentContainer extends DreamerComponentContainerCompat {

    private static final String TAG2 = "LoveEngageComponentContainer";

    public View contentView;

    @Override
    protected void handlerImmersive(boolean immersive) {
        super.handlerImmersive(immersive);
        // Reads contentView, so it is only valid after onCreateView has run.
        ViewGroup container = contentView.findViewById(R.id.container_rl);
        String tplDesc = "交友相亲模板";
        supportImmersion(container, tplDesc);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Not attached to the parent here; the fragment manager adds the returned view itself.
        contentView = inflater.inflate(R.layout.fragment_yy_love_container_new, container, false);
        Logger.info(TAG2, "onCreateView");
        return contentView;
    }

}
