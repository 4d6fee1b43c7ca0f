/*
 * Placeholder shown while a template loads: it inflates layout_channeltemplate_prepare, starts the
 * frame animation on the logo image, and makes the exit icon finish the hosting activity. The view
 * lookups run in onViewCreated, after onCreateView has returned the root.
 */
package com.duowan.mobile.basemedia.watchlive.template.container;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.duowan.mobile.basemedia.watchlive.template.AbstractComponentContainer;
import com.yy.mobile.lib.dorviria.R;

public class PrepareContainer extends AbstractComponentContainer {
    private View exitView;
    private ImageView loadingImage;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // With a null root, the layout_ attributes on the layout's root element are not turned
        // into layout parameters.
        return inflater.inflate(R.layout.layout_channeltemplate_prepare, null);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        exitView = view.findViewById(R.id.iv_exit);
        loadingImage = (ImageView) view.findViewById(R.id.yylogo_loading);

        // Whenever a drawable is present it is cast to AnimationDrawable, so the image source in
        // the layout must be an animation list.
        if (loadingImage != null && loadingImage.getDrawable() != null) {
            ((AnimationDrawable) loadingImage.getDrawable()).start();
        }
        exitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getActivity returns null once the fragment is detached, so a late click does
                // nothing.
                if (PrepareContainer.this.getActivity() != null) {
                    PrepareContainer.this.getActivity().finish();
                }
            }
        });
    }
}
