/*
 * Container that inflates fragment_dreamer_basic_container and keeps the root view in the public
 * dorlaNiaView field; every other behaviour comes from DreamerComponentContainerCompat.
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

public class DorlaNiaComponentContainer extends DreamerComponentContainerCompat {
    public View dorlaNiaView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated against container without attaching; the caller adds the returned view, and
        // dorlaNiaView holds that same object.
        dorlaNiaView = inflater.inflate(R.layout.fragment_dreamer_basic_container, container, false);
        return dorlaNiaView;
    }
}
