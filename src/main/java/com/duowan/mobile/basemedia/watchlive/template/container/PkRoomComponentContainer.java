/*
 * PK room container that inflates fragment_dreamer_pk_container into pkRoomView and logs each view
 * creation under its tag.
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

public class PkRoomComponentContainer extends DreamerComponentContainerCompat {
    private static final String pkRoomTag = "PkRoomComponentContainer";

    public View pkRoomView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        pkRoomView = inflater.inflate(R.layout.fragment_dreamer_pk_container, container, false);
        // Logged after inflation, so this line appears only when the layout inflated without
        // throwing: once per onCreateView, including each re-creation after the view was
        // destroyed.
        Logger.info(pkRoomTag, "onCreateView");
        return pkRoomView;
    }
}
