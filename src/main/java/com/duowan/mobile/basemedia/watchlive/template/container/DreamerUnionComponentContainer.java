/*
 * Base union container that owns the public unionView field, which subclasses fill, and passes
 * activity results on to its nested fragments.
 */
package com.duowan.mobile.basemedia.watchlive.template.container;

import android.content.Intent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.duowan.mobile.basemedia.watchlive.template.AbstractComponentContainer;

import java.util.List;

public class DreamerUnionComponentContainer extends AbstractComponentContainer {
    private static final String unionTag = "GeneralComponentContainer";
    public View unionView;

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After the base handling, each fragment in the child fragment manager gets the same
        // request code, result code and data; with no children the loop does nothing.
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
