/*
 * Base for chat list item holders: it inflates an item layout, keeps a per-holder cache of child
 * views looked up by id, and supplies empty lifecycle hooks plus a helper that resolves a
 * speaker's rank icon. Subclasses implement bindData from ChatItemBinder and call findView to
 * reach child views without repeated tree searches.
 */
package com.yy.dreamer.lanririo.core.base;

import user.ChannelInfoProvider;

import ServiceLocator2.ServiceLocator;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garvato.core.channel.ChannelInfo;
import com.yy.core.channel.basechannel.ChannelUserInfo;
import com.yy.mobile.plugin.fennero.core.api.RoomRoleApi;
import com.yy.mobile.plugin.fennero.core.utils.ChannelRoleUtils;
import com.yy.mobile.util.log.Logger;

/**
 * 所有Item基类
 */

public abstract class BaseChatViewHolder extends RecyclerView.ViewHolder implements ChatItemBinder {

    protected View rootView;//每个item的根节点
    /**
     * Log tag built from the runtime subclass name, so each item type logs under its own tag.
     */
    private final String tag = "ViewHolder_" + getClass().getSimpleName();
    //缓存当前ViewHolder加载的View
    @NonNull
    private SparseArray<View> viewCache;

    /**
     * Inflates with attachToRoot false because RecyclerView attaches the item view itself; the
     * parent only supplies layout params.
     */
    public BaseChatViewHolder(Context context, ViewGroup parent,@LayoutRes int itemLayoutRes) {
        this(LayoutInflater.from(context).inflate(itemLayoutRes,parent,false));
    }


    private BaseChatViewHolder(View itemView) {
        super(itemView);
        rootView = itemView;
        viewCache = new SparseArray<>();
    }

    /**
     * 根据id到缓存里面查找，没有找到才通过inflate的布局的来查找
     * @param id 要查找的id
     * @return
     */
    private View findCachedView(@IdRes int id) {
        // A stored null reads the same as a miss, so an id absent from the layout is searched
        // again on every call.
        View view = viewCache.get(id);
        if (view == null) {
            view = super.itemView.findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    /**
     * 通过指定id 在 rootView 中查找  View
     * @param id
     * @return
     */
    public View findView(@IdRes int id) {
        return findCachedView(id);
    }

    /**
     * Empty hook for subclasses to release resources when the holder is recycled.
     */
    public void onRecycle() {

    }

    /**
     * 当位置变化的时候调用，重新请求布局
     *
     * @param position 当前位置
     */
    public void notifyPositionChanged(int position) {
        // rootView is the inflated item view; requestLayout makes it remeasure, for example after
        // content at the new position changed size.
        if (this.rootView != null) {
            this.rootView.requestLayout();
            Logger.debug(tag, "requestLayout done position=" + position);
        }
    }

    @Override
    public void onAttached() {

    }

    @Override
    public void onDetached() {

    }

    /**
     * 获取当前发言人的等级图标
     * @param userId
     * @return
     */
    protected @DrawableRes int getRankIcon(long userId){
        // Each lookup falls back to null when ChannelInfoProvider is not registered; the user info
        // comes from the provider's cache for this userId, the channel info from the current
        // channel.
        ChannelUserInfo channelUserInfo = ServiceLocator.get(ChannelInfoProvider.class) != null?((ChannelInfoProvider)ServiceLocator.get(ChannelInfoProvider.class)).getCurrentCacheChannelUserInfo(userId):null;
        ChannelInfo channelInfo = ServiceLocator.get(ChannelInfoProvider.class) != null? ((ChannelInfoProvider)ServiceLocator.get(ChannelInfoProvider.class)).getCurrentChannelInfo():null;
        int role = ChannelRoleUtils.getUserRole(channelUserInfo);
        int gender = ChannelRoleUtils.getGender(channelUserInfo);
        int channelLevel = ChannelRoleUtils.getChannelLevel(channelInfo);
        // Role, gender and channel level together pick the drawable from RoomRoleApi; 0, meaning
        // no drawable, is returned when that service is absent.
        return ServiceLocator.get(RoomRoleApi.class) != null?((RoomRoleApi)ServiceLocator.get(RoomRoleApi.class)).getIcon(role,gender,channelLevel):0;
    }
}
