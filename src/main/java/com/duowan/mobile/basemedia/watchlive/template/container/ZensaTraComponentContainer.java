/*
 * Container that inflates the dreamer PC layout and keeps it in contentView. It does not override
 * handlerImmersive, so the base class's immersive handling applies unchanged.
 */
package com.duowan.mobile.basemedia.watchlive.template.container;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yy.mobile.lib.dorviria.R;

public class ZensaTraComponentContainer extends DreamerComponentContainerCompat {
    public View contentView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is not attached to the parent; the fragment framework adds the returned view.
        contentView = inflater.inflate(R.layout.fragment_dreamer_pc_container_new, container, false);
        return contentView;
    }

}
