/*
 * Container that inflates fragment_dreamer_pc_container_new into elvoDexView, logs creation and
 * destruction under its tag, and clears the view reference when the view is destroyed.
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

public class ElvoDexComponentContainer extends DreamerComponentContainerCompat {
    private static final String elvoDexTag = "ElvoDexComponentContainer";
    public View elvoDexView;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Logger.info(elvoDexTag, "onCreateView");
        elvoDexView = inflater.inflate(R.layout.fragment_dreamer_pc_container_new, container, false);
        return elvoDexView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the reference after super.onDestroyView lets the old view hierarchy be
        // collected while the fragment lives on; elvoDexView reads null until the next
        // onCreateView.
        elvoDexView = null;
        Logger.info(elvoDexTag, "onDestroyView");
    }
}
