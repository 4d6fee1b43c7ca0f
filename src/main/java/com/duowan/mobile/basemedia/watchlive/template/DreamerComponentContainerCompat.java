/*
 * Container that, after its own activity-result handling, passes each result on to every fragment
 * currently held by its child fragment manager.
 */
package com.duowan.mobile.basemedia.watchlive.template;

import android.content.Intent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.yy.mobile.util.log.Logger;

import java.util.List;

public class DreamerComponentContainerCompat extends AbstractComponentContainer {
    private static final String LOG_TAG = "DreamerComponentContainerCompat";

    public View contentView;


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Logger.debug(LOG_TAG, "onActivityResult");
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        // Child fragments get the same request code, result code and data, whether or not they
        // started the request.
        for (Fragment f : fragments) {
            f.onActivityResult(requestCode, resultCode, data);
        }
    }
}
