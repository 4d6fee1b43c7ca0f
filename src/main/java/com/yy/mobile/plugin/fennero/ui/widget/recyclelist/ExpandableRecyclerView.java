package com.yy.mobile.plugin.fennero.ui.widget.recyclelist;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.yy.mobile.pandora.base.LogInjectManager;
import com.yy.mobile.lib.dorviria.R;
import com.yy.mobile.util.log.Logger;

/**
 * RecyclerView that lays out one header row at position 0. Each group row follows it, and the
 * children of an expanded group sit directly after that group's row.
 */
public class ExpandableRecyclerView extends RecyclerView {

    private static final String TAG = "ExpandableRecyclerView";

    public ExpandableRecyclerView(Context context) {
        super(context, null);
        initRecycler();
    }

    public ExpandableRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initRecycler();
    }

    public ExpandableRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initRecycler();
    }

    private void initRecycler() {
        LogInjectManager.info("Inject_ExpandableRecyclerView", new Object[]{"initRecycler"});
        setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        LogInjectManager.info("Inject_ExpandableRecyclerView", new Object[]{"setAdapter", adapter});
        // The name Adapter here is the nested ExpandableRecyclerView.Adapter, which hides the
        // inherited RecyclerView.Adapter. Any other adapter type fails here with
        // IllegalArgumentException.
        if (!(adapter instanceof Adapter)) {
            throw new IllegalArgumentException("adapter has to be of type ExpandableRecyclerView.Adapter");
        }
        super.setAdapter(adapter);
    }

    /**
     * Interface for defining callbacks to be invoked when a child is clicked.
     */
    public interface OnChildItemClickListener {
        /**
         * Called when a child has been clicked.
         *
         * @param groupPosition The group position whose child has been clicked.
         * @param childPosition The child position within the group
         */
        void onChildItemClicked(int groupPosition, int childPosition);
    }

    /**
     * Interface for defining callbacks to be invoked when the header is clicked.
     */
    public interface OnHeaderItemClickListener {
        /**
         * Called when the header has been clicked.
         */
        void onHeaderItemClicked();
    }

    /**
     * Interface for defining callbacks to be invoked when a group item is clicked.
     *
     */
    public interface OnGroupItemClickListener {
        /**
         * Called when a group item has been clicked.
         *
         * @param groupPosition The group position of the group who has been clicked.
         */
        void onGroupItemClicked(int groupPosition);

        /**
         * Called when a group expend icon has been clicked.
         *
         * @param groupPosition The group position of the group who has been clicked.
         */
        void onGroupExpendClicked(int groupPosition,ChannelGroupBean groupBean);
    }

    /**
     * {@link ViewHolder} implementation for a channel group item.
     *
     */
    public static class SimpleGroupViewHolder extends GroupViewHolder {

        public View rootView;
        public ImageView stateIcon;
        public TextView titleView;
        public TextView onlineCountView;

        public View groupLayout;

        public SimpleGroupViewHolder(Context context) {
            super(View.inflate(context, R.layout.item_channel_group, null));
            itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            groupLayout =itemView.findViewById(R.id.item_group_ll);
            rootView = itemView.findViewById(R.id.group_root);
            stateIcon = (ImageView) itemView.findViewById(R.id.iv_groupState);
            titleView = (TextView) itemView.findViewById(R.id.tv_groupTitle);
            onlineCountView = (TextView) itemView.findViewById(R.id.tv_groupOnlineNum);
        }

        /**
         * Tracked separately from the icon. setExpanded changes only this flag, while expand() and
         * collapse() also swap the state icon.
         */
        private boolean expanded;

        @Override
        public void setExpanded(boolean expanded) {
            LogInjectManager.info("Inject_ExpandableRecyclerView$SimpleGroupViewHolder", new Object[]{"setExpanded", new Boolean(expanded)});
            this.expanded = expanded;
        }

        @Override
        public boolean isExpanded() {
            LogInjectManager.info("Inject_ExpandableRecyclerView$SimpleGroupViewHolder", new Object[]{"isExpanded"});
            return expanded;
        }

        @Override
        public void expand() {
            LogInjectManager.info("Inject_ExpandableRecyclerView$SimpleGroupViewHolder", new Object[]{"expand"});
            stateIcon.setBackgroundResource(R.drawable.ico_channel_close);
            expanded = true;
        }

        @Override
        public void collapse() {
            LogInjectManager.info("Inject_ExpandableRecyclerView$SimpleGroupViewHolder", new Object[]{"collapse"});
            stateIcon.setBackgroundResource(R.drawable.ico_channel_expend);
            expanded = false;
        }


    }

    /**
     * Group rows must keep an expanded flag. bindGroupViewHolder syncs it through setExpanded on
     * every bind.
     */
    public static abstract class GroupViewHolder extends ViewHolder {

        public GroupViewHolder(View itemView) {
            super(itemView);
        }

        public abstract void setExpanded(boolean expanded);

        public abstract boolean isExpanded();

        public abstract void expand();

        public abstract void collapse();

    }

    /**
     * Base class to create an adapter to be used with {@link ExpandableRecyclerView}
     *
     * @param <CVH> A class that extends  {@link RecyclerView.ViewHolder}
     *              which will be used by adapter for child items.
     * @param <GVH> A class that extends {@link RecyclerView.ViewHolder}
     *              which will be used by adapter for group items.
     * @param <HVH> A class that extends {@link RecyclerView.ViewHolder}
     *              which will be used by adapter for Header items.
     * @param <C>   Class for the data object for an item of a group
     * @param <G>   Class for the data object for a group
     * @param <H>   Class for the data object for an item of a Header
     */
    public static abstract class Adapter<CVH extends ViewHolder, GVH extends ViewHolder, HVH extends ViewHolder, C, G,
            H> extends RecyclerView.Adapter<ViewHolder> {
        /**
         * getItemViewType only ever returns these three values. So createChildViewHolder always
         * receives TYPE_CHILD as its viewType.
         */
        private static final int TYPE_GROUP = 0;
        private static final int TYPE_CHILD = 1;
        private static final int TYPE_HEADER = 2;

        /**
         * Keyed by group position, not by group data. Inserting or removing groups leaves each
         * flag on its old position. A position with no entry reads as collapsed.
         */
        SparseBooleanArray expandedStates = new SparseBooleanArray();

        private OnChildItemClickListener childClickListener;
        public OnGroupItemClickListener groupClickListener;
        public OnHeaderItemClickListener headerClickListener;

        /**
         * Returns true if the group was already expanded or after notifying. Returns false only
         * when something threw. Example: group 0 is expanded with 3 children and group 1 is
         * collapsed. Expanding group 2 gives count = 1+3+1 = 5 and flatPos 6, so the children are
         * inserted from 7.
         */
        public boolean expandGroup(int groupPosition) {
            LogInjectManager.info("Inject_ExpandableRecyclerView$Adapter", new Object[]{"expand", new Integer(groupPosition)});
            try {
                if (isGroupExpanded(groupPosition)) return true;

                int count = 0;
                for (int i = 0; i < groupPosition; i++) {
                    count++;
                    if (isGroupExpanded(i)) {
                        count += getChildCount(i);
                    }
                }
                //+ 1 because of the header item
                int flatPos = count + 1;
                // The flag is set before notifying, so the item count RecyclerView reads next
                // already includes the inserted children.
                expandedStates.put(groupPosition, true);
                notifyItemChanged(flatPos);
                notifyItemRangeInserted(flatPos + 1, getChildCount(groupPosition));
                return true;
            } catch (Throwable throwable) {
                Logger.error(TAG, "expand error, throwable = " + throwable.toString());
            }
            return false;
        }

        /**
         * Mirror of expandGroup. getChildCount(groupPosition) must still return the number that
         * was inserted, or the removed range will not match the rows on screen.
         */
        public boolean collapseGroup(int groupPosition) {
            LogInjectManager.info("Inject_ExpandableRecyclerView$Adapter", new Object[]{"collapse", new Integer(groupPosition)});
            try {
                if (!isGroupExpanded(groupPosition)) return true;
                int count = 0;
                for (int i = 0; i < groupPosition; i++) {
                    count++;
                    if (isGroupExpanded(i)) {
                        count += getChildCount(i);
                    }
                }
                //+ 1 because of the header item
                int flatPos = count + 1;
                // Cleared before notifying, so the item count already excludes the removed
                // children.
                expandedStates.put(groupPosition, false);
                notifyItemChanged(flatPos);
                notifyItemRangeRemoved(flatPos + 1, getChildCount(groupPosition));
                return true;
            } catch (Throwable throwable) {
                Logger.error(TAG, "collapse error, throwable = " + throwable.toString());
            }
            return false;
        }

        /**
         * Only groups that already have an entry are reset. Put on an existing key keeps the map's
         * size and order, so the keyAt loop is stable. With updateUi false, the row count changes
         * without a notification until the adapter is refreshed.
         */
        public void collapseAll(boolean updateUi) {
            LogInjectManager.info("Inject_ExpandableRecyclerView$Adapter", new Object[]{"collapseAll", new Boolean(updateUi)});
            int expandSize = expandedStates.size();
            for(int i = 0; i < expandSize; i++)
            {
                int key = expandedStates.keyAt(i);
                expandedStates.put(key,false);
            }
            if (updateUi) {
                notifyDataSetChanged();
            }
        }

        public boolean isGroupExpanded(int groupPosition) {
            LogInjectManager.info("Inject_ExpandableRecyclerView$Adapter", new Object[]{"isExpanded", new Integer(groupPosition)});
            // SparseBooleanArray.get returns false for positions with no entry.
            return expandedStates.get(groupPosition);
        }

        public abstract int getGroupCount();

        protected abstract int getHeaderCount();

        public abstract int getChildCount(int groupPosition);

        protected abstract CVH createChildViewHolder(ViewGroup parent, int viewType);

        protected abstract GVH createGroupViewHolder(ViewGroup parent);

        protected abstract HVH createHeaderViewHolder(ViewGroup parent);

        /**
         * The positions are captured at bind time. The click listener is replaced on every bind,
         * so it follows the row's current position.
         */
        public void bindChildViewHolder(CVH holder, final int groupPosition, final int childPosition) {
            LogInjectManager.info("Inject_ExpandableRecyclerView$Adapter", new Object[]{"onBindChildViewHolder", holder, new Integer(groupPosition), new Integer(childPosition)});
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogInjectManager.info("Inject_ExpandableRecyclerView$Adapter$1", new Object[]{"onClick", v});
                    if (childClickListener != null)
                        childClickListener.onChildItemClicked(groupPosition, childPosition);
                }
            });
        }

        public void bindGroupViewHolder(GVH holder, final int groupPosition) {
            LogInjectManager.info("Inject_ExpandableRecyclerView$Adapter", new Object[]{"onBindGroupViewHolder", holder, new Integer(groupPosition)});
            if (holder instanceof GroupViewHolder) {
                ((GroupViewHolder) holder).setExpanded(isGroupExpanded(groupPosition));
            }
        }

        /**
         * Changes the row count without notifying anything. Set it before the adapter is attached,
         * or follow it with a full refresh.
         */
        public void setAutoExpand(int groupPos){
            LogInjectManager.info("Inject_ExpandableRecyclerView$Adapter", new Object[]{"setAutoExpend", new Integer(groupPos)});
            expandedStates.put(groupPos,true);
        }

        public void bindHeaderViewHolder(HVH holder) {
            LogInjectManager.info("Inject_ExpandableRecyclerView$Adapter", new Object[]{"onBindHeaderViewHolder", holder});
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogInjectManager.info("Inject_ExpandableRecyclerView$Adapter$2", new Object[]{"onClick", v});
                    if (headerClickListener != null)
                        headerClickListener.onHeaderItemClicked();
                }
            });
        }

        /**
         * Sets the child item click listener
         *
         * @param listener listener to be updated
         */
        public void setOnChildItemClickListener(OnChildItemClickListener listener) {
            LogInjectManager.info("Inject_ExpandableRecyclerView$Adapter", new Object[]{"setOnChildItemClickedListener", listener});
            this.childClickListener = listener;
        }

        /**
         * Sets the group item click listener
         *
         * @param listener listener to be updated
         */
        public void setOnGroupItemClickListener(OnGroupItemClickListener listener) {
            LogInjectManager.info("Inject_ExpandableRecyclerView$Adapter", new Object[]{"setOnGroupItemClickedListener", listener});
            this.groupClickListener = listener;
        }

        /**
         * Each group adds one row, plus its children when expanded, and then the header rows are
         * added. Example: 3 groups, group 1 expanded with 2 children, 1 header gives 3+2+1 = 6.
         * The position walks below assume exactly one header.
         */
        @Override
        public int getItemCount() {
            LogInjectManager.info("Inject_ExpandableRecyclerView$Adapter", new Object[]{"getItemCount"});
            int count = 0;
            for (int i = 0; i < getGroupCount(); i++) {
                if (isGroupExpanded(i)) {
                    count = count + 1 + getChildCount(i); //+ 1 because the group item count
                } else {
                    count++;
                }
            }
            count = count + getHeaderCount(); //plus the header items
            return count;
        }

        /**
         * Maps a flat position back to header, group or child. Example: group 0 is expanded with 2
         * children and group 1 is collapsed. Position 3 is child 1 of group 0. Position 4 is group
         * 1.
         */
        @Override
        public int getItemViewType(int position) {
            LogInjectManager.info("Inject_ExpandableRecyclerView$Adapter", new Object[]{"getItemViewType", new Integer(position)});
            //Header not null;
            if (position == 0) {
                return TYPE_HEADER;
            }
            // Removes the header row, so counter 0 means the first group row.
            position -= 1;
            int counter = position;
            for (int i = 0; i < getGroupCount(); i++) {
                //collapsed group before the position: skip it
                if (counter > 0 && !isGroupExpanded(i)) {
                    counter -= 1;
                } else {
                    //the position is this group itself
                    if (counter <= 0 || !isGroupExpanded(i)) {
                        if (counter == 0) {
                            return TYPE_GROUP;
                        }
                        continue;
                    }
                    //expanded group: skip the group item, then look in its children
                    counter -= 1;
                    if (counter < getChildCount(i)) {
                        return TYPE_CHILD;
                    }
                    counter -= getChildCount(i);
                }
            }
            // Reached only when the position lies past the last row.
            throw new IndexOutOfBoundsException();
        }

        /**
         * Must walk the rows exactly as getItemViewType does, or holders get bound with the wrong
         * kind of data. The generic casts are unchecked, so a holder of the wrong class only fails
         * inside the bind method.
         */
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            LogInjectManager.info("Inject_ExpandableRecyclerView$Adapter", new Object[]{"onBindViewHolder", holder, new Integer(position)});
            //Header not null;
            if (position == 0) {
                bindHeaderViewHolder((HVH) holder);
                return;
            }
            position -= 1;
            int counter = position;
            for (int i = 0; i < getGroupCount(); i++) {
                //collapsed group before the position: skip it
                if (counter > 0 && !isGroupExpanded(i)) {
                    counter -= 1;
                } else {
                    //the position is this group itself
                    if (counter <= 0 || !isGroupExpanded(i)) {
                        if (counter == 0) {
                            bindGroupViewHolder((GVH) holder, i);
                            return;
                        }
                        continue;
                    }
                    //expanded group: skip the group item, then look in its children
                    counter -= 1;
                    if (counter < getChildCount(i)) {
                        // counter is now the child index within group i.
                        bindChildViewHolder((CVH) holder, i, counter);
                        return;
                    }
                    counter -= getChildCount(i);
                }
            }
            throw new IndexOutOfBoundsException();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LogInjectManager.info("Inject_ExpandableRecyclerView$Adapter", new Object[]{"onCreateViewHolder", parent, new Integer(viewType)});
            // Any view type other than header or group goes to the child factory.
            if (viewType == TYPE_HEADER) {
                return createHeaderViewHolder(parent);
            }
            if (viewType == TYPE_GROUP) {
                return createGroupViewHolder(parent);
            } else {
                return createChildViewHolder(parent, viewType);
            }
        }
    }
}
