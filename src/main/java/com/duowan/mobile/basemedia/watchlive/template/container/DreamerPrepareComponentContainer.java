/*
 * Preparation container that inflates fragment_dreamer_prepare_container and shows the base class
 * loading status as soon as the view is created. The status is cleared in onDestroyView, so
 * showLoading and hideStatus bracket the view's lifetime.
 */
package com.duowan.mobile.basemedia.watchlive.template.container;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.duowan.mobile.basemedia.watchlive.template.AbstractComponentContainer;
import com.yy.mobile.lib.dorviria.R;

public class DreamerPrepareComponentContainer extends AbstractComponentContainer {
    private static final String prepareTag = "GeneralComponentContainer";
    public View prepareView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        prepareView = inflater.inflate(R.layout.fragment_dreamer_prepare_container, container, false);
        showLoading();
        return prepareView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after super.onDestroyView, so the status is hidden only once the base teardown has
        // finished.
        hideStatus();
    }
}
