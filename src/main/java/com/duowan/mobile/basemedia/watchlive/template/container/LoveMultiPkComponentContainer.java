/*
 * Container for the multi-person video team-battle template. onCreateView inflates the shared love
 * layout and keeps it in contentView. handlerImmersive finds container_rl inside contentView and
 * passes it, with the description naming this template, to supportImmersion. As a result,
 * onCreateView has to run before handlerImmersive.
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

public class LoveMultiPkComponentContainer extends DreamerComponentContainerCompat {
    public View contentView;

    private static final String TAG5 = "LoveMultiPkComponentContainer";

    @Override
    protected void handlerImmersive(boolean immersive) {
        super.handlerImmersive(immersive);
        // This lookup goes through contentView, so onCreateView must have run already.
        ViewGroup container = contentView.findViewById(R.id.container_rl);
        String tplDesc = "交友多人视频团战模板";
        supportImmersion(container, tplDesc);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Uses the same layout as the sibling love containers; attachToRoot is false so the
        // framework can add the view.
        contentView = inflater.inflate(R.layout.fragment_yy_love_container_new, container, false);
        Logger.info(TAG5, "onCreateView");
        return contentView;
    }
}
