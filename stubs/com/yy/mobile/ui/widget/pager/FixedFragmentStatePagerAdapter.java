// Stand-in for the host app's pager adapter (com.yy.mobile.ui.widget.pager.FixedFragmentStatePagerAdapter):
// a FragmentStatePagerAdapter that survives a saved state it can no longer restore.
package com.yy.mobile.ui.widget.pager;

import android.os.Parcelable;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

public abstract class FixedFragmentStatePagerAdapter extends FragmentStatePagerAdapter {
    public FixedFragmentStatePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public FixedFragmentStatePagerAdapter(FragmentManager fm, int behavior) {
        super(fm, behavior);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        try {
            super.restoreState(state, loader);
        } catch (RuntimeException e) {
            // A state saved by another set of pages is dropped; the pages are created again.
        }
    }
}
