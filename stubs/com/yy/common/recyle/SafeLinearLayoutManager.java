// Stand-in for the host's layout manager (com.yy.common.recyle.SafeLinearLayoutManager): a
// LinearLayoutManager that logs, rather than crashes on, the inconsistency errors RecyclerView
// throws when its adapter changes during a layout pass.
package com.yy.common.recyle;

import android.content.Context;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class SafeLinearLayoutManager extends LinearLayoutManager {
    public SafeLinearLayoutManager(Context context) {
        super(context);
    }

    public SafeLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Log.w("SafeLinearLayoutManager", "layout skipped after an adapter change", e);
        }
    }
}
