/*
 * Holds per-room callbacks, providers and the chat adapter that other parts register, and answers
 * room queries by asking services looked up in ServiceLocator, falling back to 0, false, "", -1,
 * an empty array or null when a service is not registered. UI requests do not touch views here:
 * most become EventBus posts such as ChannelSidebarEvent or MenuAuthorityEventArgs, and two show
 * fragments through FragmentUtils2. Registered state lives in instance fields until replaced.
 * releaseContainer clears the container, adapter, capture listener, share and role callbacks and
 * menu items, but leaves the small live info, both interceptor maps and both background providers
 * in place. queryMyRole does nothing until setGalraTraRoleCallback has supplied a callback, and
 * each method first logs its name and arguments through LogInjectManager.
 */
package com.yy.mobile.plugin.fennero.core.api;

import app.capture.CaptureListener;
import app.capture.RoleProvider;
import app.capture.ShareModelProvider;

import app.channel.room.RoomController;

import bottomsheet.menu.action.MenuItemStore;

import channel.ui.event.ChannelRoleEventArgs;
import channel.ui.event.ChannelSidebarEvent;
import channel.ui.event.MenuAuthorityEventArgs;

import user.ChannelInfoProvider;
import liveevent.RoomSmallLiveInfoEventArgs;

import ServiceLocator2.ServiceLocator;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.LongSparseArray;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.yy.mobile.pandora.base.LogInjectManager;
import com.duowan.mobile.basemedia.watchlive.template.AbstractComponentContainer;
import com.yy.common.util.AppContextHolder;
import com.yy.core.channel.MobileChannelInfo;
import com.yy.core.room.bean.RoomSmallLiveInfo;
import com.yy.dreamer.bottomsheet.ui.ChannelMoreMenuComponentV2;
import com.yy.dreamer.privatechat.core.PrivateChat;
import com.yy.mobile.EventBus;
import com.yy.mobile.plugin.fennero.core.ChannelNavigator2;
import com.yy.mobile.plugin.fennero.core.TemplateManager;
import com.yy.mobile.plugin.fennero.core.baseroom.bean.RoomDetailInfo;
import com.yy.mobile.plugin.fennero.core.elvodex.ElvoDexCore;
import com.yy.mobile.plugin.fennero.core.utils.RoomBackgroundHelper;
import com.yy.mobile.plugin.fennero.ui.components.channelchat.ChannelChatEmotionComponent;
import com.yy.mobile.plugin.fennero.ui.events.ChannelSideBarStateEventArgs;
import com.yy.mobile.util.log.Logger;
import com.yy.peiwan.util.FragmentUtils2;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.NotNull;

public class GalraTraApiImpl extends IGalraTraApi {

    public static final String TAG = "ChannelLoveRoomApiImpl";

    /**
     * Set by initContainer and nulled by releaseContainer, so it is null before init and after
     * release, and getContainer callers must handle that.
     */
    private AbstractComponentContainer<?, ?> mContainer;
    private RecyclerView.Adapter mAdapter;
    /**
     * Supplies the bitmap for getLoveRoomCaptureViewPath; while it is null that method returns an
     * empty string.
     */
    private CaptureListener mIGalraTraCapture;
    private ShareModelProvider mShareModelCallback;
    private RoleProvider mGalraTraRoleCallback;
    /**
     * Created once with this object and only emptied by releaseContainer, never replaced, so
     * getMoreMenuExtSource always has a store to read.
     */
    private MenuItemStore mMenuExtSourceStore = new MenuItemStore();
    /**
     * Not reset by releaseContainer, so the last value set stays readable after a release.
     */
    private RoomSmallLiveInfo mSmallLiveInfo;
    /**
     * Keyed by caller-chosen strings; adding under an existing key replaces the earlier entry. A
     * plain HashMap, unlike the back-pressed map below.
     */
    private final Map<String, SwipeInterceptorMsg> mSwipeInterceptorList = new HashMap<>();
    /**
     * A ConcurrentHashMap, so back-pressed entries can be added, removed and read from different
     * threads without outside locking; it throws NullPointerException on a null key or value.
     */
    private final Map<String, BackPressedInterceptorMsg> mBackPressedInterceptorList = new ConcurrentHashMap<>();

    /**
     * Used by getFlutterChannelBgResource, and by getFenreNiaBgResource only when
     * mLoveBackgroundProvider is null.
     */
    private ChannelBgResourceProvider mFlutterBackgroundProvider;
    private TemplateBgProvider mLoveBackgroundProvider;

    @Override
    public void initContainer(@Nullable AbstractComponentContainer<?, ?> container) {
        LogInjectManager.info("Inject_GalraTraApiImpl", new Object[]{"initContainer", container});
        mContainer = container;
    }

    @Override
    public @Nullable AbstractComponentContainer<?, ?> getContainer() {
        LogInjectManager.info("Inject_GalraTraApiImpl", new Object[]{"getContainer"});
        return mContainer;
    }

    @Override
    public void releaseContainer() {
        LogInjectManager.info("Inject_GalraTraApiImpl", new Object[]{"releaseContainer"});
        mContainer = null;
        mAdapter = null;
        mIGalraTraCapture = null;
        mShareModelCallback = null;
        mGalraTraRoleCallback = null;
        // The store is emptied rather than replaced, so the same instance stays usable after a
        // release.
        mMenuExtSourceStore.clear();
    }

    @Override
    public void setChatAdapter(RecyclerView.Adapter adapter) {
        LogInjectManager.info("Inject_GalraTraApiImpl", new Object[]{"setChatAdapter", adapter});
        mAdapter = adapter;
    }

    @Override
    public RecyclerView.Adapter getChatAdapter() {
        LogInjectManager.info("Inject_GalraTraApiImpl", new Object[]{"getChatAdapter"});
        return mAdapter;
    }

    @Override
    public long getRoomPopularity() {
        LogInjectManager.info("Inject_GalraTraApiImpl", new Object[]{"getRoomPopularity"});
        // Yields 0 when no RoomController is registered, otherwise that controller's current
        // popularity.
        return ServiceLocator.getService(RoomController.class) == null ? 0 :
                ServiceLocator.getService(RoomController.class).getRoomPopularity();
    }

    @Override
    public String getCurrentChannelLogo() {
        LogInjectManager.info("Inject_GalraTraApiImpl", new Object[]{"getCurrentChannelLogo"});
        RoomDetailInfo curRoomInfo = ServiceLocator.getService(RoomController.class) != null ? ServiceLocator.getService(RoomController.class).getCachedRoomDetailInfo() : null;

        // An empty string, not null, when there is no RoomController or no cached RoomDetailInfo,
        // so callers need no null check.
        return curRoomInfo != null ? curRoomInfo.logo : "";
    }

    @Override
    public boolean currentLoginUserIsAudioDisable() {
        LogInjectManager.info("Inject_GalraTraApiImpl", new Object[]{"currentLoginUserIsAudioDisable"});
        // false when no RoomController is registered.
        return ServiceLocator.getService(RoomController.class) != null ?
                ServiceLocator.getService(RoomController.class).loginUserIsAudioDisable() : false;
    }

    @Override
    public boolean hasChannelPrivateChatUnRead() {
        LogInjectManager.info("Inject_GalraTraApiImpl", new Object[]{"hasChannelPrivateChatUnRead"});
        // Goes straight to the PrivateChat singleton, with no service lookup and no fallback
        // value.
        return PrivateChat.INSTANCE.hasPrivateChatUnRead();
    }

    @Override
    public void setGalraTraRoleCallback(RoleProvider galraTraRoleCallback) {
        LogInjectManager.info("Inject_GalraTraApiImpl", new Object[]{"setGalraTraRoleCallback", galraTraRoleCallback});
        Logger.debug(TAG, "setGalraTraRoleCallback");
        mGalraTraRoleCallback = galraTraRoleCallback;
    }

    @Override
    public RoleProvider getGalraTraRoleCallback() {
        LogInjectManager.info("Inject_GalraTraApiImpl", new Object[]{"getGalraTraRoleCallback"});
        return mGalraTraRoleCallback;
    }

    @Override
    public void setChannelShareModelCallback(ShareModelProvider channelShareModelCallback) {
        LogInjectManager.info("Inject_GalraTraApiImpl", new Object[]{"setChannelShareModelCallback", channelShareModelCallback});
        mShareModelCallback = channelShareModelCallback;
    }

    @Override
    public ShareModelProvider getChannelShareModelCallback() {
        LogInjectManager.info("Inject_GalraTraApiImpl", new Object[]{"getChannelShareModelCallback"});
        return mShareModelCallback;
    }

    @Override
    public boolean isLoveRoom() {
        LogInjectManager.info("Inject_GalraTraApiImpl", new Object[]{"isLoveRoom"});
        // Delegates to the TemplateManager singleton and keeps no local state.
        return TemplateManager.getInstance().isLoveRoom();
    }


    @Override
    public String getLoveRoomCaptureViewPath() {
        LogInjectManager.info("Inject_GalraTraApiImpl", new Object[]{"getLoveRoomCaptureViewPath"});
        // Stays empty when no capture listener is registered or it returns no bitmap, so an empty
        // result means no capture was written.
        String path = "";
        if (mIGalraTraCapture != null) {
            Bitmap bitmap = mIGalraTraCapture.onCapture();
            if (bitmap != null) {
                // Each call builds a time-based file name in the app cache directory; for example,
                // cache path "/cache" and time 1234 give "/cache/1234_report_screen.png".
                path = AppContextHolder.getInstance().getCachePath() + "/" + System.currentTimeMillis() + "_report_screen.png";
                RoomBackgroundHelper.saveBitmap(bitmap, path);
            }
        }
        return path;
    }

    @Override
    public void setLoveRoomCaptureListener(CaptureListener iCapture) {
        LogInjectManager.info("Inject_GalraTraApiImpl", new Object[]{"setLoveRoomCaptureListener", iCapture});
        mIGalraTraCapture = iCapture;
    }

    @Override
    public RoomSmallLiveInfo getLoveRoomSmallLiveInfo() {
        LogInjectManager.info("Inject_GalraTraApiImpl", new Object[]{"getLoveRoomSmallLiveInfo"});
        return mSmallLiveInfo;
    }

    @Override
    public void setLoveRoomSmallLiveInfo(RoomSmallLiveInfo roomSmallLiveInfo) {
        LogInjectManager.info("Inject_GalraTraApiImpl", new Object[]{"setLoveRoomSmallLiveInfo", roomSmallLiveInfo});
        // The caller's object is kept by reference and its fields are overwritten below, so the
        // caller's own instance changes too.
        mSmallLiveInfo = roomSmallLiveInfo;
        RoomDetailInfo curRoomInfo = ServiceLocator.getService(RoomController.class) != null ? ServiceLocator.getService(RoomController.class).getCachedRoomDetailInfo() : null;
        // Enrichment runs only when both the new info and a cached RoomDetailInfo exist; otherwise
        // the info is stored exactly as given.
        if (mSmallLiveInfo != null && curRoomInfo != null) {
            // Whatever totalOnlineCount the caller set is replaced by the room popularity, or by 0
            // if no RoomController is registered at this point.
            mSmallLiveInfo.totalOnlineCount = ServiceLocator.getService(RoomController.class) != null ?
                    ServiceLocator.getService(RoomController.class).getRoomPopularity() : 0;

            mSmallLiveInfo.mASid = curRoomInfo.asid;
            mSmallLiveInfo.roomType = curRoomInfo.type;
        }

        // Posted even when the info is null, so subscribers can receive a null payload.
        EventBus.getDefault().post(new RoomSmallLiveInfoEventArgs(mSmallLiveInfo));
    }

    @Override
    public void showChannelTopMenu(Activity activity, FragmentManager fragmentManager) {
        LogInjectManager.info("Inject_GalraTraApiImpl", new Object[]{"showChannelTopMenu", activity, fragmentManager});
        // activity and fragmentManager are not used; the top menu is opened by subscribers of
        // ChannelSidebarEvent, with KEY_SHOW_TOP set to true in the bundle, after the room action
        // report.
        com.yy.mobile.plugin.fennero.core.utils.WellatoReporter.INSTANCE.reportRoomAction("0001", null);
        Bundle bundle = new Bundle();
        bundle.putBoolean("KEY_SHOW_TOP", true);
        EventBus.getDefault().post(new ChannelSidebarEvent(true, bundle));
    }

    @Override
    public void showChannelMoreMenu(Activity activity, FragmentManager fragmentManager, java.util.List<java.util.HashMap<String, Object>> list) {
        LogInjectManager.info("Inject_GalraTraApiImpl", new Object[]{"showChannelMoreMenu", activity, fragmentManager, list});
        // The list is stored before the fragment is shown, so getMoreMenuExtSource already returns
        // it by then.
        mMenuExtSourceStore.updateItems(list);
        FragmentUtils2.showFragment(activity, fragmentManager, ChannelMoreMenuComponentV2.class, "ChannelMoreMenuComponentV2");
    }

    @Override
    public java.util.List<java.util.HashMap<String, Object>> getMoreMenuExtSource() {
        LogInjectManager.info("Inject_GalraTraApiImpl", new Object[]{"getMoreMenuExtSource"});
        // Reflects the list from the last showChannelMoreMenu call until releaseContainer empties
        // the store.
        return mMenuExtSourceStore.getItems();
    }

    @Override
    public Fragment showChannelSubListComponent(FragmentActivity activity) {
        LogInjectManager.info("Inject_GalraTraApiImpl", new Object[]{"showChannelSubListComponent", activity});
        // Opens the sidebar on tab index 1 through an event. No Fragment is created here, so the
        // return value is always null.
        Bundle bundle = new Bundle();
        bundle.putInt("KEY_TAB_INDEX", 1);
        EventBus.getDefault().post(new ChannelSidebarEvent(true, bundle));
        return null;
    }

    @Override
    public void toChannelOnlineUser(Context context) {
        LogInjectManager.info("Inject_GalraTraApiImpl", new Object[]{"toChannelOnlineUser", context});
        // Does nothing when ChannelNavigator2 is not registered.
        if (ServiceLocator.getService(ChannelNavigator2.class) != null) {
            ServiceLocator.getService(ChannelNavigator2.class).toChannelOnlineUser(context);
        }
    }

    @Override
    public void showChannelChatInput(Context context, FragmentManager fragmentManager) {
        LogInjectManager.info("Inject_GalraTraApiImpl", new Object[]{"showChannelChatInput", context, fragmentManager});
        FragmentUtils2.showFragment(context, fragmentManager, ChannelChatEmotionComponent.class, "BaseChannelChatEmotionComponent");
    }

    @Override
    public void showMoreWonderful() {
        LogInjectManager.info("Inject_GalraTraApiImpl", new Object[]{"showMoreWonderful"});
        Logger.debug(TAG, "[ZHUIYAAN-9452] showMoreWonderful entry, about to post ChannelSidebarEventArgs(true)");
        com.yy.mobile.plugin.fennero.core.utils.WellatoReporter.INSTANCE.reportEvent10733("0009", null);
        // Unlike showChannelTopMenu and showChannelSubListComponent, this opening request carries
        // no bundle, so subscribers get no tab index or KEY_SHOW_TOP flag.
        EventBus.getDefault().post(new ChannelSidebarEvent(true, null));
    }

    @Override
    public void queryMyRole() {
        LogInjectManager.info("Inject_GalraTraApiImpl", new Object[]{"queryMyRole"});
        if (null != mGalraTraRoleCallback) {
            Logger.debug(TAG, "queryMyRole");
            // The role arrives through the callback, possibly later, and an event is posted for
            // each answer. Only role 1 grants authority: role 1 gives true, while 0 or 2 give
            // false.
            mGalraTraRoleCallback.getRole(role -> {
                LogInjectManager.info("Inject_GalraTraApiImpl", new Object[]{"lambda$queryMyRole$0", role});
                boolean haveAuthority = 1 == role;
                Logger.debug(TAG, "queryMyRole getRole:" + role);
                EventBus.getDefault().post(new MenuAuthorityEventArgs(haveAuthority));
            });
        }
    }

    @Override
    public void closeSideBar() {
        LogInjectManager.info("Inject_GalraTraApiImpl", new Object[]{"closeSideBar"});
        // The same event type used to open the sidebar, sent with false and no bundle to close it.
        EventBus.getDefault().post(new ChannelSidebarEvent(false, null));
    }

    @Override
    public void sideBarEnable(boolean enable) {
        LogInjectManager.info("Inject_GalraTraApiImpl", new Object[]{"sideBarEnable", enable});
        // Enabling or disabling uses ChannelSideBarStateEventArgs, a separate type from the
        // ChannelSidebarEvent used to open and close.
        EventBus.getDefault().post(new ChannelSideBarStateEventArgs(enable));
    }

    @Override
    public void updateMyRole(int role) {
        LogInjectManager.info("Inject_GalraTraApiImpl", new Object[]{"updateMyRole", role});
        Logger.debug(TAG, "updateMyRole role:" + role);
        // The same role-1 rule as queryMyRole, applied at once. The authority event is posted
        // first, then ChannelRoleEventArgs carries the raw role for subscribers that need more
        // than a yes or no.
        boolean haveAuthority = 1 == role;
        EventBus.getDefault().post(new MenuAuthorityEventArgs(haveAuthority));
        EventBus.getDefault().post(new ChannelRoleEventArgs(role));
    }

    @Override
    public void addSwipeInterceptorMsg(@NotNull String key, @NotNull SwipeInterceptorMsg msgBody) {
        LogInjectManager.info("Inject_GalraTraApiImpl", new Object[]{"addSwipeInterceptorMsg", key, msgBody});
        // An existing entry under the same key is replaced.
        mSwipeInterceptorList.put(key, msgBody);
    }

    @Override
    public void removeSwipeInterceptorMsg(@NotNull String key) {
        LogInjectManager.info("Inject_GalraTraApiImpl", new Object[]{"removeSwipeInterceptorMsg", key});
        // Removing a key that is not present changes nothing.
        mSwipeInterceptorList.remove(key);
    }

    @Override
    @Nullable
    public SwipeInterceptorMsg getSwipeInterceptorMsg(@NonNull String key) {
        LogInjectManager.info("Inject_GalraTraApiImpl", new Object[]{"getSwipeInterceptorMsg", key});
        // null when nothing is registered under the key.
        return mSwipeInterceptorList.get(key);
    }

    @Override
    @NonNull
    public Collection<SwipeInterceptorMsg> getSwipeInterceptorMsgList() {
        LogInjectManager.info("Inject_GalraTraApiImpl", new Object[]{"getSwipeInterceptorMsgList"});
        // The HashMap's live values view, not a copy, so later adds and removes show through it.
        return mSwipeInterceptorList.values();
    }

    @Override
    public int getFenreNiaBgResource(long uid, long topMicId, @Nullable String loveTopMidVipType, int curFullType) {
        LogInjectManager.info("Inject_GalraTraApiImpl", new Object[]{"getFenreNiaBgResource", uid, topMicId, loveTopMidVipType, curFullType});
        // The love provider receives all four arguments. Without it, only the VIP type reaches the
        // flutter fallback, and uid, topMicId and curFullType are dropped. With neither provider
        // the result is -1.
        if (null != mLoveBackgroundProvider) {
            return mLoveBackgroundProvider.getChannelBgResource(uid, topMicId, loveTopMidVipType, curFullType);
        }
        return getFlutterChannelBgResource(loveTopMidVipType);
    }

    @Override
    public int getFlutterChannelBgResource(@Nullable String loveTopMidVipType) {
        LogInjectManager.info("Inject_GalraTraApiImpl", new Object[]{"getFlutterChannelBgResource", loveTopMidVipType});
        if (null == mFlutterBackgroundProvider) {
            // -1 stands for no resource when no flutter provider has been set.
            return -1;
        }
        return mFlutterBackgroundProvider.getChannelBgResource(loveTopMidVipType);
    }

    @Override
    public void setLoveBackgroundProvider(@NonNull TemplateBgProvider bgProvider) {
        LogInjectManager.info("Inject_GalraTraApiImpl", new Object[]{"setLoveBackgroundProvider", bgProvider});
        // Replaces any earlier provider, and no method here sets it back to null, so once set it
        // decides getFenreNiaBgResource from then on.
        mLoveBackgroundProvider = bgProvider;
    }

    @Override
    @Nullable
    public TemplateBgProvider getLoveBackgroundProvider() {
        LogInjectManager.info("Inject_GalraTraApiImpl", new Object[]{"getLoveBackgroundProvider"});
        return mLoveBackgroundProvider;
    }

    @Override
    public void setFlutterLoveBackgroundProvider(@NonNull ChannelBgResourceProvider bgProvider) {
        LogInjectManager.info("Inject_GalraTraApiImpl", new Object[]{"setFlutterLoveBackgroundProvider", bgProvider});
        mFlutterBackgroundProvider = bgProvider;
    }

    @Override
    public void addBackPressedInterceptorMsg(@NotNull String key, @NotNull BackPressedInterceptorMsg msgBody) {
        LogInjectManager.info("Inject_GalraTraApiImpl", new Object[]{"addBackPressedInterceptorMsg", key, msgBody});
        // An existing entry under the same key is replaced.
        mBackPressedInterceptorList.put(key, msgBody);
    }

    @Override
    public void removeBackPressedInterceptorMsg(@NotNull String key) {
        LogInjectManager.info("Inject_GalraTraApiImpl", new Object[]{"removeBackPressedInterceptorMsg", key});
        mBackPressedInterceptorList.remove(key);
    }

    @Override
    public @Nullable BackPressedInterceptorMsg getBackPressedInterceptorMsg(@NonNull String key) {
        LogInjectManager.info("Inject_GalraTraApiImpl", new Object[]{"getBackPressedInterceptorMsg", key});
        return mBackPressedInterceptorList.get(key);
    }

    @Override
    public @NonNull Collection<BackPressedInterceptorMsg> getBackPressedInterceptorMsgList() {
        LogInjectManager.info("Inject_GalraTraApiImpl", new Object[]{"getBackPressedInterceptorMsgList"});
        // A ConcurrentHashMap values view is weakly consistent, so iterating it does not throw
        // ConcurrentModificationException while other threads add or remove entries.
        return mBackPressedInterceptorList.values();
    }

    @Override
    public boolean getCurChannelMicisMulMic() {
        LogInjectManager.info("Inject_GalraTraApiImpl", new Object[]{"getCurChannelMicisMulMic"});
        // false when ElvoDexCore is not registered.
        return ServiceLocator.getService(ElvoDexCore.class) != null ?
                ServiceLocator.getService(ElvoDexCore.class).getMicisMulMic() : false;
    }

    @Override
    public LinkedList<Long> getCurSyriRelQueue() {
        LogInjectManager.info("Inject_GalraTraApiImpl", new Object[]{"getCurSyriRelQueue"});
        // Returns null when ElvoDexCore is missing, unlike getCurSyriRelMutiList, which returns
        // an empty array.
        return ServiceLocator.getService(ElvoDexCore.class) != null ?
                ServiceLocator.getService(ElvoDexCore.class).getCurrentMicQueue() : null;
    }

    @Override
    public void sessMicJoinReq() {
        LogInjectManager.info("Inject_GalraTraApiImpl", new Object[]{"sessMicJoinReq"});
        // The join request is silently skipped without ElvoDexCore.
        if (ServiceLocator.getService(ElvoDexCore.class) != null) {
            ServiceLocator.getService(ElvoDexCore.class).sessMicJoinReq();
        }
    }

    @Override
    public void sessMicLeaveReq() {
        LogInjectManager.info("Inject_GalraTraApiImpl", new Object[]{"sessMicLeaveReq"});
        // The leave request is silently skipped without ElvoDexCore.
        if (ServiceLocator.getService(ElvoDexCore.class) != null) {
            ServiceLocator.getService(ElvoDexCore.class).sessMicLeaveReq();
        }
    }

    @Override
    public boolean getCurChannelMicisMulMicaccept() {
        LogInjectManager.info("Inject_GalraTraApiImpl", new Object[]{"getCurChannelMicisMulMicaccept"});
        // false when ElvoDexCore is not registered.
        return ServiceLocator.getService(ElvoDexCore.class) != null ?
                ServiceLocator.getService(ElvoDexCore.class).getMicisMulMicaccept() : false;
    }

    @Override
    public long getCurChannelTopMicId() {
        LogInjectManager.info("Inject_GalraTraApiImpl", new Object[]{"getCurChannelTopMicId"});
        // 0 when ElvoDexCore is not registered.
        return ServiceLocator.getService(ElvoDexCore.class) != null ?
                ServiceLocator.getService(ElvoDexCore.class).getCurrentTopMicId() : 0L;
    }

    @Override
    public long getCurChannelTopMicIntervall() {
        LogInjectManager.info("Inject_GalraTraApiImpl", new Object[]{"getCurChannelTopMicIntervall"});
        // 0 when ElvoDexCore is not registered.
        return ServiceLocator.getService(ElvoDexCore.class) != null ?
                ServiceLocator.getService(ElvoDexCore.class).getTopMicIntervall() : 0L;
    }

    @Override
    public long getCurChannelTopMicIntervaladdMic() {
        LogInjectManager.info("Inject_GalraTraApiImpl", new Object[]{"getCurChannelTopMicIntervaladdMic"});
        // 0 when ElvoDexCore is not registered.
        return ServiceLocator.getService(ElvoDexCore.class) != null ?
                ServiceLocator.getService(ElvoDexCore.class).getTopMicIntervaladdMic() : 0L;
    }

    @Override
    public LongSparseArray<Long> getCurSyriRelMutiList() {
        LogInjectManager.info("Inject_GalraTraApiImpl", new Object[]{"getCurSyriRelMutiList"});
        // A new empty array per call when ElvoDexCore is missing, so callers need no null check.
        return ServiceLocator.getService(ElvoDexCore.class) != null ?
                ServiceLocator.getService(ElvoDexCore.class).getMicMutiList() : new LongSparseArray<>();
    }

    @Override
    public int getUserMicIndex(long uid) {
        LogInjectManager.info("Inject_GalraTraApiImpl", new Object[]{"getUserMicIndex", uid});
        Logger.debugFormat(TAG, "getUserMicIndex uid=%d", new Object[]{uid});
        // Gives a 0-based queue position only in MicQueue speak mode. In any other mode, with no
        // ElvoDexCore or queue, or when the uid is not queued, the result is -1. The uid is boxed
        // to Long and matched by equals. For example, queue [5, 9, 12] with uid 9 gives 1.
        return ServiceLocator.getService(ChannelInfoProvider.class).getCurrentMobileChannelInfo().speakModal == MobileChannelInfo.SpeakModal.MicQueue
                && ServiceLocator.getService(ElvoDexCore.class) != null
                && ServiceLocator.getService(ElvoDexCore.class).getCurrentMicQueue() != null ?
                ServiceLocator.getService(ElvoDexCore.class).getCurrentMicQueue().indexOf(uid) : -1;
    }
}
