/*
 * Gives each row of a RecyclerView a grouped background chosen by its adapter position. The work
 * happens inside getItemOffsets, so it runs whenever the list lays out its children. The spacing
 * is left as the base class sets it.
 */
package com.yy.mobile.plugin.fennero.ui.components.edit;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.yy.mobile.pandora.base.LogInjectManager;
import com.yy.mobile.lib.dorviria.R;

public class ChannelEditItemDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        LogInjectManager.info("Inject_ChannelEditItemDecoration", new Object[]{"getItemOffsets",outRect,view,parent,state});
        super.getItemOffsets(outRect, view, parent, state);

        // Rows whose adapter position is not known, reported as NO_POSITION, keep whatever
        // background they already had.
        int curPos = parent.getChildAdapterPosition(view);
        if(curPos == RecyclerView.NO_POSITION) {
            return;
        }

        // A single row gets the full background. With four rows, position 0 gets top, positions 1
        // and 2 get center, and position 3 gets bottom.
        if(parent.getAdapter() != null && parent.getAdapter().getItemCount() == 1) {
            view.setBackgroundResource(R.drawable.bg_channel_edit_area);
        } else if (parent.getAdapter() != null && parent.getAdapter().getItemCount() > 1) {
            if(curPos == 0) {
                view.setBackgroundResource(R.drawable.bg_channel_edit_area_top);
            }
            if(curPos > 0 && curPos < parent.getAdapter().getItemCount() - 1) {
                view.setBackgroundResource(R.drawable.bg_channel_edit_area_center);
            }
            if(curPos == parent.getAdapter().getItemCount() - 1) {
                view.setBackgroundResource(R.drawable.bg_channel_edit_area_bottom);
            }
        }
    }
}
