/*
 * Feeds an ExpandableRecyclerView with a two-level channel list: an optional header row, then one
 * row per ChannelGroupBean, each followed by its childList rows when expanded. setChannelData or
 * setChannelDataForSearch must run first, because the bind and index methods read groups without a
 * null check. Those two calls reset expansion, set the search key and refresh the list. The bind
 * methods fill rows from the beans, take live counts from the map passed to notifyItemOnlineCount,
 * and highlight the search key in names. getGroupIndex and getChildIndex turn group and child
 * indexes into flat positions for the scroll methods.
 */
package com.yy.mobile.plugin.fennero.ui.components.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.yy.mobile.pandora.base.LogInjectManager;
import com.noober.background.drawable.DrawableCreator;
import com.yy.android.sniper.api.darts.DartsApi;
import com.yy.peiwan.util.NumberFormatUtil;
import com.yy.mobile.lib.dorviria.R;
import com.yy.mobile.plugin.fennero.core.utils.WellatoReporter;
import com.yy.mobile.plugin.fennero.ui.widget.recyclelist.ExpandableRecyclerView;
import com.yy.mobile.plugin.fennero.ui.widget.recyclelist.ChannelBean;
import com.yy.mobile.plugin.fennero.ui.widget.recyclelist.ChannelChildBean;
import com.yy.mobile.plugin.fennero.ui.widget.recyclelist.ChannelGroupBean;
import com.yy.mobile.plugin.fennero.ui.widget.recyclelist.ChannelExtraBean;
import com.yy.mobile.util.StringUtils2;
import com.yy.mobile.util.log.Logger;
import com.yy.peiwan.util.ColorUtil;
import app.ixridor.GalraTraApi;

import java.util.List;
import java.util.TreeMap;

public class ChannelSubListAdapter extends ExpandableRecyclerView.Adapter {

    private static String TAG = "ChannelSubListAdapter";

    /**
     * Used only to resolve the highlight colour in highlightSearchKey.
     */
    private Context context;
    private List<ChannelGroupBean> groups;
    private ChannelExtraBean header;
    /**
     * Its layout manager must be a LinearLayoutManager, since both scroll methods cast to it.
     */
    private RecyclerView recyclerView;

    /**
     * Live online counts keyed by channel subSid. A missing or zero entry falls back to the bean's
     * own onlineCount. notifyItemOnlineCount swaps in a whole new map.
     */
    private TreeMap<Long, Integer> onlineCounts = new TreeMap<>();

    /**
     * Group and child indexes of the joined channel from setChannelData, with -1 meaning none.
     * Together they decide whether a group is expanded and where the list scrolls.
     */
    private int initialGroupIndex = -1;
    private int initialChildIndex = -1;

    /**
     * Text to highlight in channel names. setChannelData resets it to empty, which turns
     * highlighting off.
     */
    private String searchKey;

    public ChannelSubListAdapter(Context context, RecyclerView recyclerView) {
        this.context = context;
        this.recyclerView = recyclerView;
    }

    @Override
    public int getGroupCount() {
        // Each LogInjectManager call records the method name and its arguments. groups stays null
        // until data is set, which gives an empty list.
        LogInjectManager.info("Inject_ChannelSubListAdapter", new Object[]{"getGroupItemCount"});
        if (groups != null) {
            return groups.size();
        }
        return 0;
    }

    @Override
    public int getChildCount(int group) {
        LogInjectManager.info("Inject_ChannelSubListAdapter", new Object[]{"getChildItemCount", group});
        // Unlike bindGroupView, this reads childList.size() directly, so every group's childList
        // must be non-null here.
        if (groups != null) {
            return groups.get(group).childList.size();
        }
        return 0;
    }

    @Override
    public int getHeaderCount() {
        LogInjectManager.info("Inject_ChannelSubListAdapter", new Object[]{"getHeaderItemCount"});
        // The header is at most one row, present only when the last data call passed a non-null
        // header.
        return header == null ? 0 : 1;
    }

    @Override
    protected RecyclerView.ViewHolder createGroupViewHolder(ViewGroup viewGroup) {
        LogInjectManager.info("Inject_ChannelSubListAdapter", new Object[]{"onCreateGroupViewHolder", viewGroup});
        return newGroupViewHolder(viewGroup);
    }


    @Override
    protected RecyclerView.ViewHolder createChildViewHolder(ViewGroup viewGroup, int i) {
        LogInjectManager.info("Inject_ChannelSubListAdapter", new Object[]{"onCreateChildViewHolder", viewGroup, i});
        return newChildViewHolder(viewGroup, i);
    }

    @Override
    protected RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup viewGroup) {
        LogInjectManager.info("Inject_ChannelSubListAdapter", new Object[]{"onCreateHeaderViewHolder", viewGroup});
        return newHeaderViewHolder(viewGroup);
    }

    @Override
    public void bindGroupViewHolder(RecyclerView.ViewHolder holder, int groupPosition) {
        LogInjectManager.info("Inject_ChannelSubListAdapter",
                new Object[]{"onBindGroupViewHolder", holder, groupPosition});
        bindGroupView((ExpandableRecyclerView.SimpleGroupViewHolder) holder, groupPosition);
    }


    @Override
    public void bindChildViewHolder(RecyclerView.ViewHolder holder, int groupPosition, int childPosition) {
        LogInjectManager.info("Inject_ChannelSubListAdapter",
                new Object[]{"onBindChildViewHolder", holder, groupPosition, childPosition});
        bindChildView((ChildViewHolder) holder, groupPosition, childPosition);
    }

    @Override
    public void bindHeaderViewHolder(RecyclerView.ViewHolder first) {
        LogInjectManager.info("Inject_ChannelSubListAdapter", new Object[]{"onBindHeaderViewHolder", first});
        bindHeaderView((HeaderViewHolder) first);
    }


    /**
     * The new counts are stored whether or not notify is true. With notify false nothing is
     * redrawn now, but the next bind shows the new values.
     */
    public void notifyItemOnlineCount(int headerOnlineCount,TreeMap<Long, Integer> onlineCounts,boolean notify) {
        LogInjectManager.info("Inject_ChannelSubListAdapter",
                new Object[]{"notifyItemOnlineCount", headerOnlineCount, onlineCounts, notify});
        if (header != null) {
            header.onlineCount = headerOnlineCount;
        }
        this.onlineCounts = onlineCounts;

        if (notify) {
            Logger.d(TAG, "notifyItemOnlineCount: " + headerOnlineCount);
            notifyDataSetChanged();
        }

    }

    public void bindChildView(ChildViewHolder holder, int groupPosition, int childPosition) {
        LogInjectManager.info("Inject_ChannelSubListAdapter",
                new Object[]{"onBindChildViewHolder", holder, groupPosition, childPosition});
        // super reaches the ExpandableRecyclerView.Adapter version, not the override above, so
        // this does not loop back into bindChildView.
        super.bindChildViewHolder(holder, groupPosition, childPosition);
        ChannelChildBean child = groups.get(groupPosition).childList.get(childPosition);
        // A childState of 1 shows the lock icon. Every other value shows the normal icon.
        if (child.childState == 1) {
            holder.ivChildState.setBackgroundResource(R.drawable.ico_channel_lock);
        } else {
            holder.ivChildState.setBackgroundResource(R.drawable.ico_channel_normal);
        }

        GalraTraApi galraTraApi = DartsApi.getDartsNullable(GalraTraApi.class);
        // Without GalraTraApi the row gets a fixed flat colour, so the selected state is not
        // shown.
        Drawable creator = galraTraApi == null ? new DrawableCreator.Builder().setSolidColor(ColorUtil.getColor(R.color.color_0A0E1A)).build() : galraTraApi.getSubChannelItemBg(child.selected);
        holder.childRoot.setBackground(creator);

        // update is false, so a map count is shown here but not written back into the child bean.
        String onlineCountStr = NumberFormatUtil.format(getChildOnlineCount(child, false), 1, true);
        holder.tvChildOnlineNum.setText(onlineCountStr);
        holder.tvChildTitle.setText(highlightSearchKey(searchKey, child.channelName));
    }

    public void bindGroupView(ExpandableRecyclerView.SimpleGroupViewHolder holder, int groupPosition) {
        LogInjectManager.info("Inject_ChannelSubListAdapter",
                new Object[]{"onBindGroupViewHolder", holder, groupPosition});
        // As with children, super calls the base-class bind rather than this class's override.
        super.bindGroupViewHolder(holder, groupPosition);
        ChannelGroupBean group = groups.get(groupPosition);
        // The total is the group's own count plus all of its children. For example, an own count
        // of 2 with children at 5 and 3 shows 10.
        String onlineCountStr = NumberFormatUtil.format(getGroupOnlineCount(group, false), 1, true);
        holder.onlineCountView.setText(onlineCountStr);

        holder.titleView.setText(highlightSearchKey(searchKey, group.channelName));

        // A group with no children shows a lock or normal icon and disables it, so it cannot
        // expand. A group with children shows a collapse or expand icon and keeps it tappable.
        if (groups.get(groupPosition).childList == null || groups.get(groupPosition).childList.size() == 0) {
            if (groups.get(groupPosition).hasPassWord) {
                holder.stateIcon.setBackgroundResource(R.drawable.ico_channel_lock);
            } else {
                holder.stateIcon.setBackgroundResource(R.drawable.ico_channel_normal);
            }
            holder.stateIcon.setEnabled(false);

        } else {
            if (isGroupExpanded(groupPosition)) {
                holder.stateIcon.setBackgroundResource(R.drawable.ico_channel_close);
            } else {
                holder.stateIcon.setBackgroundResource(R.drawable.ico_channel_expend);
            }
            holder.stateIcon.setEnabled(true);
        }

        GalraTraApi galraTraApi = DartsApi.getDartsNullable(GalraTraApi.class);
        Drawable creator = galraTraApi == null ? new DrawableCreator.Builder().setSolidColor(ColorUtil.getColor(R.color.color_0A0E1A)).build() : galraTraApi.getSubChannelItemBg(group.selected);
        holder.rootView.setBackground(creator);
        // A new listener is set on every bind, so it always holds this row's current groupPosition
        // and group.
        holder.stateIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogInjectManager.info("Inject_ChannelSubListAdapter$1", new Object[]{"onClick", v});
                // Collapsing happens here directly. Expanding is handed to groupClickListener with
                // the group bean, so if no listener is set, the tap does nothing.
                if (isGroupExpanded(groupPosition)) {
                    WellatoReporter.INSTANCE.reportEvent10735("0012", null);
                    collapseGroup(groupPosition);
                } else {
                    Logger.d(TAG, "ivGroupState-->expand");
                    if (groupClickListener != null) {
                        WellatoReporter.INSTANCE.reportEvent10735("0011", null);
                        groupClickListener.onGroupExpendClicked(groupPosition, group);
                    }
                }
            }
        });

        // A tap on the group row is only passed on as the group index. Any selection or expansion
        // is left to the listener.
        holder.groupLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogInjectManager.info("Inject_ChannelSubListAdapter$2", new Object[]{"onClick", v});
                if (groupClickListener != null) {
                    groupClickListener.onGroupItemClicked(groupPosition);
                }
            }
        });
    }

    public void bindHeaderView(HeaderViewHolder holder) {
        LogInjectManager.info("Inject_ChannelSubListAdapter", new Object[]{"onBindHeaderViewHolder", holder});
        super.bindHeaderViewHolder(holder);
    }

    /**
     * 获取父频道在列表中的下标
     *
     * @param position 父节点的下标
     */
    private int getGroupIndex(int position) {
        LogInjectManager.info("Inject_ChannelSubListAdapter", new Object[]{"getGroupIndex", position});
        // Counts the rows before the group, header excluded: each earlier group adds 1, plus its
        // children when expanded. With groups of 3, 2 and 4 children, group 0 expanded and group 1
        // collapsed, group 2 sits at (1+3)+1 = 5. A position at or past groups.size() yields the
        // total row count.
        int result = 0;
        for (int i = 0; i < groups.size(); ++i) {
            if (i < position) {
                if (isGroupExpanded(i)) {
                    result = result + groups.get(i).childList.size() + 1;
                } else {
                    result += 1;
                }
            } else if (i == position) {
                break;
            }
        }
        return result;
    }

    /**
     * 获取子频道的下标
     *
     * @param position      对应的父亲节点的下标
     * @param subSidIndex   子节点的下标
     */
    private int getChildIndex(int position, int subSidIndex) {
        LogInjectManager.info("Inject_ChannelSubListAdapter", new Object[]{"getChildIndex", position, subSidIndex});
        int result = 0;
        for (int i = 0; i < groups.size(); ++i) {
            if (i < position) {
                if (isGroupExpanded(i)) {
                    result = result + groups.get(i).childList.size() + 1;
                } else {
                    result = result + 1;
                }
            } else if (i == position) {
                // The group's own row adds 1, then subSidIndex child rows follow. In the example
                // above, child 1 of group 2 gives 5+1+1 = 7. The result assumes that group is
                // expanded.
                result += 1 + subSidIndex;
                break;
            }
        }
        return result;
    }

    protected HeaderViewHolder newHeaderViewHolder(ViewGroup viewGroup) {
        LogInjectManager.info("Inject_ChannelSubListAdapter", new Object[]{"onCreateHeaderViewHolder", viewGroup});
        // The header row is a bare View with no children, so the lookups in HeaderViewHolder find
        // nothing and its three view fields stay null.
        View rootView = new View(viewGroup.getContext());
        return new HeaderViewHolder(rootView);
    }

    protected ExpandableRecyclerView.SimpleGroupViewHolder newGroupViewHolder(ViewGroup viewGroup) {
        LogInjectManager.info("Inject_ChannelSubListAdapter", new Object[]{"onCreateGroupViewHolder", viewGroup});
        return new ExpandableRecyclerView.SimpleGroupViewHolder(viewGroup.getContext());
    }


    protected ChildViewHolder newChildViewHolder(ViewGroup viewGroup, int viewType) {
        LogInjectManager.info("Inject_ChannelSubListAdapter",
                new Object[]{"onCreateChildViewHolder", viewGroup, viewType});
        // attachToRoot is false because RecyclerView attaches item views itself. The parent is
        // passed only so the layout params resolve.
        View rootView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_channel_child, viewGroup, false);
        return new ChildViewHolder(rootView);
    }

    /**
     * 单个子频道的 ViewHolder
     */
    public class ChildViewHolder extends RecyclerView.ViewHolder {

        /**
         * Looked up by id from item_channel_child and set in turn by bindChildView.
         */
        public ImageView ivChildState;
        public TextView tvChildTitle;
        public TextView tvChildOnlineNum;
        public View childRoot;

        public ChildViewHolder(View itemView) {
            super(itemView);
            childRoot = itemView.findViewById(R.id.child_root);
            ivChildState = (ImageView) itemView.findViewById(R.id.iv_childState);
            tvChildTitle = (TextView) itemView.findViewById(R.id.tv_childTitle);
            tvChildOnlineNum = (TextView) itemView.findViewById(R.id.tv_childOnlineNum);
        }
    }

    /**
     * 列表头部的 ViewHolder
     */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {

        public ImageView ivHeaderState;
        public TextView tvHeaderTitle;
        public TextView tvHeaderSubTitle;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            // The bare header View is created without layout params, so they are set here to span
            // the list width.
            itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            ivHeaderState = (ImageView) itemView.findViewById(R.id.iv_headerState);
            tvHeaderTitle = (TextView) itemView.findViewById(R.id.tv_headerTitle);
            tvHeaderSubTitle = (TextView) itemView.findViewById(R.id.tv_headerSubTitle);
        }
    }

    public void scrollToChildPosition(int groupIndex, int subsidIndex) {
        LogInjectManager.info("Inject_ChannelSubListAdapter",
                new Object[]{"scrollToChildPosition", groupIndex, subsidIndex});
        // The position comes from the current expansion state, so the group must already be
        // expanded. setChannelData calls setAutoExpand before this for that reason.
        int position = getChildIndex(groupIndex, subsidIndex);
        // Adding getHeaderCount() skips the header row, if any, ahead of the groups. The offset
        // call then puts the row at the top rather than just bringing it into view.
        recyclerView.scrollToPosition(position + getHeaderCount());
        ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(position + getHeaderCount(), 0);
    }

    public void scrollToGroupPosition(int groupIndex) {
        LogInjectManager.info("Inject_ChannelSubListAdapter", new Object[]{"scrollToGroupPosition", groupIndex});
        // The offset of 0 puts the group row at the top. The header count is added, as in
        // scrollToChildPosition.
        int position = getGroupIndex(groupIndex);
        ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(position + getHeaderCount(), 0);
    }

    public void setChannelData(List<ChannelGroupBean> groups, ChannelExtraBean header, int joinChannelTopId, int joinChannelSubId) {
        LogInjectManager.info("Inject_ChannelSubListAdapter",
                new Object[]{"setChannelData", groups, header, joinChannelTopId, joinChannelSubId});
        this.groups = groups;
        this.header = header;
        this.initialGroupIndex = joinChannelTopId;
        this.initialChildIndex = joinChannelSubId;
        // Clears any expansion left from earlier data, so only the joined group is expanded below.
        // The search key is then cleared, so names show without highlighting.
        collapseAll(false);

        this.searchKey = "";
        // With both indexes set, the joined group is expanded, the list refreshed, and the child
        // row scrolled to the top. The refresh comes before the scroll so the list holds the new
        // rows.
        if (initialGroupIndex != -1 && initialChildIndex != -1) {
            setAutoExpand(initialGroupIndex);
            notifyDataSetChanged();
            scrollToChildPosition(initialGroupIndex, initialChildIndex);
        }
        // With only a group index set, nothing is expanded, and the list scrolls to that group's
        // row.
        if (initialGroupIndex != -1 && initialChildIndex == -1) {
            notifyDataSetChanged();
            scrollToGroupPosition(initialGroupIndex);
        }
        // With no group index, the list only refreshes and keeps its scroll. This includes the
        // case of a child index without a group index.
        if (initialGroupIndex == -1) {
            notifyDataSetChanged();
        }
    }

    public void setChannelDataForSearch(List<ChannelGroupBean> groups, ChannelExtraBean header, String searchKey) {
        LogInjectManager.info("Inject_ChannelSubListAdapter",
                new Object[]{"setChannelData", groups, header, searchKey});
        this.groups = groups;
        this.header = header;
        collapseAll(false);
        // The initial indexes are left as they were, and the list is not scrolled.
        this.searchKey = searchKey;

        // Expands every group that has children, so matches among sub-channels are visible. Groups
        // with a null or empty childList stay collapsed.
        for (int i = 0; i < groups.size(); i++) {
            if (groups.get(i).childList == null || groups.get(i).childList.isEmpty()) {
                continue;
            }
            setAutoExpand(i);
        }
        notifyDataSetChanged();
    }

    // 将名称中所有匹配搜索关键字的部分高亮
    private CharSequence highlightSearchKey(String searchKey, String channelName) {
        LogInjectManager.info("Inject_ChannelSubListAdapter",
                new Object[]{"getSearchKeyName", searchKey, channelName});
        // An empty or null key returns the name unchanged, as plain text.
        String key = searchKey;
        if (StringUtils2.isEmpty(key)) {
            return channelName;
        }
        int startIndex = 0;
        int highLightTxtColor = ContextCompat.getColor(context, R.color.sub_channel_hight_text);
        String srcStr = channelName;
        SpannableString spannableString = new SpannableString(srcStr);
        while (true) {
            // Matching is case-sensitive, and each search starts after the previous match, so
            // matches never overlap. For example, "aa" in "aaaa" marks [0,2) and [2,4), while in
            // "aaa" it marks only [0,2).
            int indexFirst = srcStr.indexOf(key, startIndex);
            if (indexFirst < 0) {
                break;
            }
            int indexLast = indexFirst + key.length();
            spannableString.setSpan(new ForegroundColorSpan(highLightTxtColor), indexFirst, indexLast, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            startIndex = indexFirst + key.length();
        }
        return spannableString;
    }

    private int getChildOnlineCount(ChannelBean subChannelItem, boolean update) {
        LogInjectManager.info("Inject_ChannelSubListAdapter",
                new Object[]{"getChildOnlineCount", subChannelItem, update});
        int onlineCount = 0;
        // The map is looked up by subSid. The null check prevents unboxing a missing entry.
        if (onlineCounts != null && onlineCounts.get(subChannelItem.subSid) != null) {
            onlineCount = onlineCounts.get(subChannelItem.subSid);
        }
        // A map value of 0 is treated as absent. For example, with map {101: 5} and a bean count
        // of 3, subSid 101 gives 5, while a subSid missing from the map gives 3. Only a non-zero
        // map value with update true is written into the bean.
        if (onlineCount == 0) {
            onlineCount = subChannelItem.onlineCount;
        } else if (update) {
            subChannelItem.onlineCount = onlineCount;
        }
        return onlineCount;
    }

    private int getGroupOnlineCount(ChannelGroupBean item, boolean update) {
        LogInjectManager.info("Inject_ChannelSubListAdapter",
                new Object[]{"getGroupOnlineCount", item, update});
        // The group's own count is read with update false. Each child is read with update true, so
        // map counts are copied into the child beans.
        int onlineCount = getChildOnlineCount(item, false);
        try {
            if (!StringUtils2.isEmpty(item.childList)) {
                for (ChannelChildBean child : item.childList) {
                    onlineCount += getChildOnlineCount(child, true);
                }
            }
        } catch (Throwable throwable) {
            Logger.e(TAG, "getGroupOnlineCount error! $throwable");
        }
        // bindGroupView passes false, so the group bean keeps its own count and does not store the
        // summed total.
        if (update) {
            item.onlineCount = onlineCount;
        }
        return onlineCount;
    }

}
