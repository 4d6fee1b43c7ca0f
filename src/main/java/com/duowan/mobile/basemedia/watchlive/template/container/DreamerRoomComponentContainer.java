/*
 * Voice-room container that inflates fragment_dreamer_voice_container, exposes the root through
 * dreamerRoomView, and takes every other behaviour from DreamerComponentContainerCompat.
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

public class DreamerRoomComponentContainer extends DreamerComponentContainerCompat {
    public View dreamerRoomView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Not attached to container here; the caller attaches the returned view, and the field
        // keeps the same reference.
        dreamerRoomView = inflater.inflate(R.layout.fragment_dreamer_voice_container, container, false);
        return dreamerRoomView;
    }

}
