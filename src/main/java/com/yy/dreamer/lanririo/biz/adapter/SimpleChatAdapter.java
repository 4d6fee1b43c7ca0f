/*
 * Backs a RecyclerView chat list with a list of ChannelMessage items and turns list edits into
 * RecyclerView change notifications. Every edit changes the list at once, but the notification is
 * sent only when the attached RecyclerView is idle and not laying out. Otherwise the adapter bumps
 * a pending counter, and a scroll listener added in onAttachedToRecyclerView turns it into one
 * full refresh when scrolling stops. The RecyclerView framework callbacks near the end cast each
 * holder to BaseChatViewHolder and forward to the handle/bind/create methods, which call the
 * holder's own lifecycle hooks. Detaching from the RecyclerView disposes pending user-info
 * requests, unregisters ticket listeners and removes the scroll listener.
 */
package com.yy.dreamer.lanririo.biz.adapter;

import com.yy.dreamer.lanririo.core.base.ChatItemBinder;
import com.yy.dreamer.lanririo.core.base.BaseChatAdapter;
import com.yy.dreamer.lanririo.core.base.BaseChatViewHolder;
import com.yy.dreamer.statisticmonitor.biz.completionrate.sampling.RoomPublicChatLoadedSampling;
import com.yy.dreamer.statisticmonitor.StatisticMonitorService;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.plugin.fennero.core.entity.ChannelMessage;
import com.yy.mobile.plugin.fennero.core.room.ticket.ChannelTicketManager;
import com.yy.mobile.util.StringUtils2;
import com.yy.mobile.util.log.Logger;
import com.yy.core.user.api.UserLevel;
import com.yy.core.user.bean.ZyUserInfo;
import com.yy.android.sniper.api.darts.DartsApi;
import com.baidu.yy.mobile.pandora.base.LogInjectManager;
import userinfo.UserInfoService;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class SimpleChatAdapter extends BaseChatAdapter {
    private static final String LOG_TAG = "SimpleChatAdapter";
    private List<ChannelMessage> items;
    // number of data changes that arrived while the list was scrolling or laying out
    private int pendingRefreshCount;
    /**
     * Subscriptions from avatar lookups, kept so they can be disposed together when the adapter is
     * detached.
     */
    private List<Disposable> disposables;
    /**
     * Fetched once in the constructor and only used here to unregister its listeners on detach.
     */
    private ChannelTicketManager roomTicket;
    private RecyclerView recyclerView;
    /**
     * Marker payload sent by notifyItemRequestLayout; bindViewHolderWithPayloads matches it with
     * List.contains, so it works by string equality.
     */
    private String layoutChangePayload = "LAYOUT_CHANGE";
    private SimpleHolderPackage viewHolderFactory;
    private RecyclerView.OnScrollListener scrollListener;

    /**
     * An empty input gets a fresh list; otherwise the caller's list object itself is kept, so
     * later edits here also change that list.
     */
    public SimpleChatAdapter(RecyclerView recyclerView, List<ChannelMessage> items) {
        disposables = new ArrayList<>();
        this.recyclerView = recyclerView;
        viewHolderFactory = new SimpleHolderPackage(this);
        if (StringUtils2.isEmpty(items)) {
            this.items = new ArrayList<>();
        } else {
            this.items = items;
        }
        roomTicket = ChannelTicketManager.getInstance();
    }

    private void addDisposable(Disposable disposable) {
        LogInjectManager.info("Inject_SimpleChatAdapter", new Object[]{"addDisposable", disposable});
        this.disposables.add(disposable);
    }

    /**
     * Returns false when no RecyclerView is held, so every edit then only counts as pending. A
     * list that is idle but still computing layout also counts as busy, since a notify call during
     * layout is not allowed.
     */
    private boolean isScrollStateIdle() {
        LogInjectManager.info("Inject_SimpleChatAdapter", new Object[]{"checkScrollStateIdleOrComputingDone"});
        boolean result = false;
        if (recyclerView != null) {
            result = recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.isComputingLayout();
        }
        return result;
    }

    @Deprecated
    private void checkUserAvatar(final ChannelMessage item, final int position) {
        LogInjectManager.info("Inject_SimpleChatAdapter", new Object[]{"checkUserAvatar", item, new Integer(position)});
        if (item == null || item.type != 1) return;
        if (!StringUtils2.isEmptyString(item.avatarUrl) && !StringUtils2.isEmptyString(item.nickname))
            return;
        UserInfoService userInfoService = DartsApi.getDartsNullable(UserInfoService.class);
        if (userInfoService == null) {
            return;
        }
        ZyUserInfo userInfo = userInfoService.getCacheUserInfo(item.uid);
        if (userInfo != null) {
            item.avatarUrl = userInfo.avatar;
            item.nickname = userInfo.nick;
        } else {
            // The result is observed on the main thread, so its notify call runs on the UI thread.
            // The captured position is the one at request time and may be stale if the list
            // changed meanwhile.
            Disposable disposable = userInfoService.getUserInfo(item.uid, UserLevel.Default, true, null).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<ZyUserInfo>() {
                        @Override
                        public void accept(ZyUserInfo userInfo) {
                            LogInjectManager.info("Inject_SimpleChatAdapter$2", new Object[]{"accept", userInfo});
                            item.avatarUrl = userInfo.avatar;
                            item.nickname = userInfo.nick;
                            Logger.info(LOG_TAG, "checkUserAvatar->notifyItemRangeChanged" + "position=" + position + ",uid="
                                    + userInfo.uid + ", avatar=" + userInfo.avatar + "nickname=" + userInfo.nick);
                            // Refreshes from the message's position to the end of the list; with
                            // 10 items and position 7, that is 3 items from index 7.
                            SimpleChatAdapter.this.notifyItemRangeChanged(position, SimpleChatAdapter.this.items.size() - position);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            LogInjectManager.info("Inject_SimpleChatAdapter$3", new Object[]{"accept", throwable});
                            Logger.error(LOG_TAG, "reqPersonInfoNew error");
                        }
                    });
            addDisposable(disposable);
        }
    }

    /**
     * Disposes each stored subscription and then empties the list, so calling it twice disposes
     * nothing the second time.
     */
    private void releaseDisposables() {
        LogInjectManager.info("Inject_SimpleChatAdapter", new Object[]{"releaseDisposable"});
        if (disposables != null) {
            for (Disposable disposable : disposables) {
                disposable.dispose();
            }
            disposables.clear();
        }
    }

    @Override
    public synchronized void setMessages(List<ChannelMessage> datas) {
        LogInjectManager.info("Inject_SimpleChatAdapter", new Object[]{"addItems", datas});
        int startPos = getItemCount();
        int size = StringUtils2.isEmpty(datas) ? 0 : datas.size();
        Logger.info(LOG_TAG, "addItems startPos=" + startPos);
        // With no current items the new data goes in as a whole and gets a full refresh rather
        // than a range insert.
        if (startPos == 0) {
            items.clear();
            if (size > 0) {
                items.addAll(datas);
            }
            if (isScrollStateIdle()) {
                notifyDataSetChanged();
            } else {
                pendingRefreshCount++;
            }
        } else {
            items.addAll(datas);
            if (isScrollStateIdle()) {
                notifyItemRangeInserted(startPos, size);
            } else {
                pendingRefreshCount++;
            }
        }
    }

    @Override
    public synchronized void addMessages(List<ChannelMessage> datas) {
        LogInjectManager.info("Inject_SimpleChatAdapter", new Object[]{"addItemsLast", datas});
        int startPos = getItemCount();
        Logger.info(LOG_TAG, "addItemsLast startPos=" + startPos);
        if (startPos == 0) {
            items.clear();
            items.addAll(datas);
            if (isScrollStateIdle()) {
                notifyDataSetChanged();
            } else {
                pendingRefreshCount++;
            }
        } else {
            // insert in front of the current last item
            items.addAll(startPos - 1, datas);
            if (isScrollStateIdle()) {
                // For example, 5 items plus 2 new ones inserts at index 4 and reports range (4,
                // 2); the old last item moves to index 6.
                notifyItemRangeInserted(startPos - 1, datas.size());
            } else {
                pendingRefreshCount++;
            }
        }
    }

    @Override
    public void clearMessages() {
        LogInjectManager.info("Inject_SimpleChatAdapter", new Object[]{"clearItems"});
        items.clear();
        if (isScrollStateIdle()) {
            notifyDataSetChanged();
        } else {
            pendingRefreshCount++;
        }
    }

    @Override
    public List<ChannelMessage> getMessages() {
        LogInjectManager.info("Inject_SimpleChatAdapter", new Object[]{"getDatas"});
        return items;
    }

    @Override
    public synchronized void setAutoScroll(boolean needNotify) {
        LogInjectManager.info("Inject_SimpleChatAdapter", new Object[]{"removeItemLast", new Boolean(needNotify)});
        if (StringUtils2.isEmpty(items)) {
            return;
        }
        int startPos = getItemCount() - 1;
        items.remove(startPos);
        Logger.info(LOG_TAG, "removeItemLast");
        if (isScrollStateIdle()) {
            if (needNotify) {
                notifyItemRemoved(startPos);
            }
        } else {
            pendingRefreshCount++;
        }
    }

    @Override
    public synchronized void updateRange(int start, int end) {
        LogInjectManager.info("Inject_SimpleChatAdapter", new Object[]{"removeItems", new Integer(start), new Integer(end)});
        items.subList(start, end).clear();
        Logger.info(LOG_TAG, "removeItems");
        if (isScrollStateIdle()) {
            notifyItemRangeRemoved(start, end - start);
        } else {
            pendingRefreshCount++;
        }
    }

    @Override
    public synchronized void updateMessage(ChannelMessage data) {
        LogInjectManager.info("Inject_SimpleChatAdapter", new Object[]{"updateItem", data});
        int pos = -1;
        for (int i = 0; i < items.size(); i++) {
            ChannelMessage item = items.get(i);
            if (item.equals(data)) {
                pos = i;
                break;
            }
        }
        Logger.info(LOG_TAG, "updateItem");
        if (pos >= 0) {
            notifyItemChanged(pos);
        }
    }

    /**
     * Asks the rows in the given range to re-run their layout logic without rebinding data; the
     * payload leads to holder.notifyPositionChanged instead of a full bind.
     */
    public void notifyItemRequestLayout(int firstVisibleItemIndex, int itemCount) {
        LogInjectManager.info("Inject_SimpleChatAdapter", new Object[]{"notifyItemRequestLayout", new Integer(firstVisibleItemIndex), new Integer(itemCount)});
        Logger.info(LOG_TAG, "notifyItemRequestLayout " + "firstVisibleItemIndex=" + firstVisibleItemIndex + ", itemCount=" + itemCount);
        notifyItemRangeChanged(firstVisibleItemIndex, itemCount, layoutChangePayload);
    }

    /**
     * Reached through the two-argument onBindViewHolder. The holder must also implement
     * ChatItemBinder, because the cast has no check; an empty list is left unbound.
     */
    public void bindViewHolderData(BaseChatViewHolder holder, int position) {
        LogInjectManager.info("Inject_SimpleChatAdapter", new Object[]{"onBindViewHolder", holder, new Integer(position)});
        Logger.info(LOG_TAG, "onBindViewHolder-->position=" + position);
        if (StringUtils2.isEmpty(items)) {
            return;
        }
        ((ChatItemBinder) holder).bindData(items.get(position), position);
    }

    /**
     * Only the layout marker is handled here; any other payload, including an empty list, goes to
     * the superclass's payload bind.
     */
    public void bindViewHolderWithPayloads(@NonNull BaseChatViewHolder holder, int position, @NonNull List<Object> payloads) {
        LogInjectManager.info("Inject_SimpleChatAdapter", new Object[]{"onBindViewHolder", holder, new Integer(position), payloads});
        if (payloads.contains(layoutChangePayload)) {
            holder.notifyPositionChanged(position);
            Logger.info(LOG_TAG, "onBindViewHolder has payloads-->position=" + position);
        } else {
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    @NonNull
    public BaseChatViewHolder createChatViewHolder(@NonNull ViewGroup parent, int viewType) {
        LogInjectManager.info("Inject_SimpleChatAdapter", new Object[]{"onCreateViewHolder", parent, new Integer(viewType)});
        BaseChatViewHolder chatViewHolder = viewHolderFactory.createViewHolder(parent.getContext(), parent, viewType);
        Logger.debug(LOG_TAG, "onCreateViewHolder called viewType:" + viewType + " chatViewHolder:" + chatViewHolder);
        StatisticMonitorService.INSTANCE.get(RoomPublicChatLoadedSampling.class).addEvent("event2");
        StatisticMonitorService.INSTANCE.get(RoomPublicChatLoadedSampling.class).addEvent("event3");
        if (chatViewHolder != null) {
            return chatViewHolder;
        }
        Logger.warn(LOG_TAG, "onCreateViewHolder called use Default holder");
        return viewHolderFactory.createDefaultViewHolder(parent.getContext(), parent);
    }

    /**
     * The superclass callback runs before the holder hook; the same order holds for detach and
     * recycle below.
     */
    public void handleViewAttached(@NonNull BaseChatViewHolder holder) {
        LogInjectManager.info("Inject_SimpleChatAdapter", new Object[]{"onViewAttachedToWindow", holder});
        super.onViewAttachedToWindow(holder);
        holder.onAttached();
    }

    public void handleViewDetached(@NonNull BaseChatViewHolder holder) {
        LogInjectManager.info("Inject_SimpleChatAdapter", new Object[]{"onViewDetachedFromWindow", holder});
        super.onViewDetachedFromWindow(holder);
        holder.onDetached();
    }

    /**
     * Clears the icon drawable so a recycled row does not show the previous message's image before
     * it is bound again.
     */
    public void handleViewRecycled(@NonNull BaseChatViewHolder holder) {
        LogInjectManager.info("Inject_SimpleChatAdapter", new Object[]{"onViewRecycled", holder});
        super.onViewRecycled(holder);
        if (holder != null) {
            holder.onRecycle();
            RecycleImageView iconView = (RecycleImageView) holder.findView(R.id.channel_chat_item_icon);
            if (iconView != null) {
                iconView.setImageDrawable(null);
            }
        }
    }

    @Override
    public int getItemCount() {
        LogInjectManager.info("Inject_SimpleChatAdapter", new Object[]{"getItemCount"});
        int newItemCount = 0;
        if (!StringUtils2.isEmpty(items)) newItemCount = items.size();
        return newItemCount;
    }

    /**
     * The argument is used as a list position; the message's own type field is returned as the
     * view type, which createChatViewHolder then passes to the factory.
     */
    public int getItemViewType(int viewType) {
        LogInjectManager.info("Inject_SimpleChatAdapter", new Object[]{"getItemViewType", new Integer(viewType)});
        return items.get(viewType).type;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        LogInjectManager.info("Inject_SimpleChatAdapter", new Object[]{"onAttachedToRecyclerView", recyclerView});
        super.onAttachedToRecyclerView(recyclerView);
        // apply changes deferred during scrolling once the list comes to rest
        scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                LogInjectManager.info("Inject_SimpleChatAdapter$1", new Object[]{"onScrollStateChanged", recyclerView, new Integer(newState)});
                super.onScrollStateChanged(recyclerView, newState);
                // The pending count only acts as a flag: any number of deferred edits becomes one
                // notifyDataSetChanged, then the counter resets. Edits deferred only because of
                // layout are applied at the next time scrolling reaches idle.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && pendingRefreshCount > 0) {
                    Logger.info(LOG_TAG, "onScrollStateChanged newState=" + newState + " , pendingRefreshCount=" + pendingRefreshCount);
                    notifyDataSetChanged();
                    pendingRefreshCount = 0;
                }
            }
        };
        recyclerView.addOnScrollListener(scrollListener);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LogInjectManager.info("Inject_SimpleChatAdapter", new Object[]{"onBindViewHolder", holder, new Integer(position)});
        bindViewHolderData((BaseChatViewHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        LogInjectManager.info("Inject_SimpleChatAdapter", new Object[]{"onBindViewHolder", holder, new Integer(position), payloads});
        bindViewHolderWithPayloads((BaseChatViewHolder) holder, position, payloads);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LogInjectManager.info("Inject_SimpleChatAdapter", new Object[]{"onCreateViewHolder", parent, new Integer(viewType)});
        return createChatViewHolder(parent, viewType);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        LogInjectManager.info("Inject_SimpleChatAdapter", new Object[]{"onDetachedFromRecyclerView", recyclerView});
        super.onDetachedFromRecyclerView(recyclerView);
        releaseDisposables();
        roomTicket.unregisterListeners();
        recyclerView.removeOnScrollListener(scrollListener);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        LogInjectManager.info("Inject_SimpleChatAdapter", new Object[]{"onViewAttachedToWindow", holder});
        handleViewAttached((BaseChatViewHolder) holder);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        LogInjectManager.info("Inject_SimpleChatAdapter", new Object[]{"onViewDetachedFromWindow", holder});
        handleViewDetached((BaseChatViewHolder) holder);
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        LogInjectManager.info("Inject_SimpleChatAdapter", new Object[]{"onViewRecycled", holder});
        handleViewRecycled((BaseChatViewHolder) holder);
    }

}
