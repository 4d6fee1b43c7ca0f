/*
 * Registers three deep-link routes under the "Channel" authority that put the user into a live
 * channel, and getList hands them to the router. Each route's run reads the navigation parameter,
 * hops onto the activity's UI thread and takes sid (and ssid) from the path or the query. The
 * legacy route starts a join directly; the two Live routes share gotoSubChannel, which builds an
 * extend-info map and then either reroutes inside the current channel or starts a fresh auto-join.
 * Before that join, sendChannel decodes optional Base64 skip links and parks them in two one-shot
 * event subscriptions held in this instance's fields.
 */
package com.duowan.mobile.basemedia.rest;

import app.extinfo.ExtendInfoCarrier;
import app.extinfo.ExtendInfoHolder;

import mediainfo.MediaInfoEvent;

import entry.ToastUtil;

import channel.JoinChannelEvent;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.RestRoute;
import com.alibaba.android.arouter.launcher.ARouter;
import com.duowan.mobile.basemedia.api.channel.ChannelApi;
import com.duowan.mobile.basemedia.watchlive.activity.LiveTemplateActivity;
import com.yy.mobile.EventBus;
import com.yy.mobile.ui.deeplink.DeepLinkBackManager;
import com.yy.mobile.ui.notify.NotifyInfo;
import com.yy.mobile.ui.utils.rest.base.INavParam;
import com.yy.mobile.ui.utils.rest.base.IRestApiEx;
import com.yy.mobile.ui.utils.rest.base.IRestApiList;
import com.yy.mobile.ui.utils.rest.base.SeldaTixApi;
import com.yy.mobile.util.Base64Utils;
import com.yy.mobile.util.NumberUtil;
import com.yy.mobile.util.RxUtils;
import com.yy.mobile.util.StringUtils2;
import com.yy.mobile.util.activity.YYActivityManager;
import com.yy.mobile.util.log.Logger;
import com.garvato.core.ComponentProvider;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.channel.ChannelState;
import com.garvato.core.live.livecore.JoinChannelIntent;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One instance owns all three routes, so the two subscription fields are shared by them and a
 * newer link replaces whatever an older link left pending.
 */
public class GotoChannelApiList implements IRestApiList {
    private static final String CHANNEL_AUTHORITY = "Channel";
    private static final String TAG = "GotoChannelApiList";
    private static final String H5_OTHER_SOURCE = "--h5_other";
    /**
     * Listener for JoinChannelEvent set by sendChannel; it is disposed when either listener fires
     * or when sendChannel runs again.
     */
    private Disposable joinSuccessSubscription;
    /**
     * Partner listener for MediaInfoEvent; whichever of the pair fires first disposes both.
     */
    private Disposable requestJoinSubscription;

    /**
     * Always writes the pullGiftWindow key: ?pullGiftWindow=1 stores "1", while a value
     * StringUtils2 reports as empty stores "0".
     */
    private void addPullGiftWindowParam(HashMap<String, String> hashMap, final Uri uri) {
        String pullGiftWindow = uri.getQueryParameter("pullGiftWindow");
        Logger.info(TAG, "addPullGiftWindowParam pullGiftWindow = " + pullGiftWindow);
        hashMap.put("pullGiftWindow", StringUtils2.isEmpty(pullGiftWindow) ? "0" : pullGiftWindow);
    }

    @Deprecated
    @RestRoute(authority = CHANNEL_AUTHORITY, path = "#", desc = "进入频道，已废弃", eg = "garvato://Channel/{sid}?token=xxx&tpl=xxx&biz=xxx")
    private IRestApiEx createChannelRoute() {
        return new SeldaTixApi() {
            @Override
            public String getPath() {
                return "#";
            }

            @Override
            public String getAuthority() {
                return CHANNEL_AUTHORITY;
            }

            @Override
            public void run() {
                // The cast assumes the router supplies an INavParam; its activity and uri are
                // needed before anything is parsed.
                final INavParam nav = (INavParam) getParam();
                final Activity activity = nav.activity;
                final Uri uri = nav.uri;

                // Parsing and the join both run on the activity's UI thread, not on the router's
                // calling thread.
                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        List<String> paths = uri.getPathSegments();
                        long sid = NumberUtil.parseLong(paths.get(0));
                        String token = uri.getQueryParameter("token");
                        String tplId = uri.getQueryParameter("tpl");
                        String biz = uri.getQueryParameter("biz");
                        // The link is saved with the back manager before the join starts.
                        DeepLinkBackManager.INSTANCE.getBackManager().saveUri(uri);

                        JoinChannelIntent.create(sid, 0)
                                .setTemplateId(tplId)
                                .setSource(90002)
                                .setToken(token)
                                .setBiz(biz)
                                .build().start(activity);
                    }
                });
            }
        };
    }//createChannelRoute end

    @Deprecated
    @RestRoute(authority = CHANNEL_AUTHORITY, path = "Live/#/#", desc = "进频道", eg = "garvato://Channel/Live/{sid}/{ssid}?tpl={templateId}}")
    private IRestApiEx createSubChannelRoute() {
        return new SeldaTixApi() {
            @Override
            public String getPath() {
                return "Live/#/#";
            }

            @Override
            public String getAuthority() {
                return CHANNEL_AUTHORITY;
            }

            @Override
            public void run() {
                final INavParam nav = (INavParam) getParam();
                final Activity activity = nav.activity;
                final Uri uri = nav.uri;
                final Bundle bundle = nav.bundle;

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        List<String> paths = uri.getPathSegments();
                        Logger.info(TAG, "[gotoSubChannel] uri = " + uri + " getQuery = " + uri.getQuery());
                        long sid = NumberUtil.parseLong(paths.get(1));
                        long ssid = NumberUtil.parseLong(paths.get(2));
                        // When source is absent or empty, H5_OTHER_SOURCE is recorded as the
                        // ToastUtil entry before the join; the query-parameter route below sets no
                        // entry at all.
                        String source = uri.getQueryParameter("source");
                        if (TextUtils.isEmpty(source)) {
                            source = H5_OTHER_SOURCE;
                        }
                        ComponentProvider.get(ToastUtil.class).setEntry(source);
                        gotoSubChannel(uri, activity, bundle, sid, ssid);
                    }
                });
            }
        };
    }

    /**
     * Current form, with ids in the query: ?sid=100&ssid=200 reaches gotoSubChannel with sid 100
     * and ssid 200.
     */
    @RestRoute(
            authority = CHANNEL_AUTHORITY,
            path = "Live",
            desc = "进频道",
            eg = "garvato://Channel/Live?sid=xxx&ssid=xxx&tpl={template}&from=xxx&channelAction=xxx")
    private IRestApiEx createLiveChannelRoute() {
        return new SeldaTixApi() {
            @Override
            public String getPath() {
                return "Live";
            }

            @Override
            public String getAuthority() {
                return CHANNEL_AUTHORITY;
            }

            @Override
            public void run() {
                final INavParam nav = (INavParam) getParam();
                final Activity activity = nav.activity;
                final Uri uri = nav.uri;
                final Bundle bundle = nav.bundle;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Logger.info(TAG, "[gotoSubChannelV2] uri = " + uri + " getQuery = " + uri.getQuery());
                        long sid = NumberUtil.parseLong(uri.getQueryParameter("sid"));
                        long ssid = NumberUtil.parseLong(uri.getQueryParameter("ssid"));
                        gotoSubChannel(uri, activity, bundle, sid, ssid);
                    }
                });
            }
        };
    }

    /**
     * Shared by both Live routes: reads every optional query parameter, saves the link for back
     * navigation, fills the extend-info map, then joins unless toCurrentChannelIfNeed has already
     * handled the link.
     */
    private void gotoSubChannel(Uri uri, Activity activity, Bundle bundle, long sid, long ssid) {
        String tplId = uri.getQueryParameter("tpl");
        String from = uri.getQueryParameter("from");
        String token = uri.getQueryParameter("token");
        String biz = uri.getQueryParameter("biz");
        String category = uri.getQueryParameter("category");
        String channelAction = uri.getQueryParameter("channelAction");
        String notifyServer = uri.getQueryParameter("notifyServer");
        String gameSource = uri.getQueryParameter("gameSource");
        String findplayer = uri.getQueryParameter("findplayer");
        String subroute = uri.getQueryParameter("subroute");
        String cancelJumpIfInChannel = uri.getQueryParameter("cancelJumpIfInChannel");
        DeepLinkBackManager.INSTANCE.getBackManager().saveUri(uri);

        // The map collects notify-push fields from the bundle, findplayer, subroute and gameSource
        // when they are non-empty, the raw query, the previous channel ids and pullGiftWindow.
        HashMap<String, String> hashMap = new HashMap<>();
        if (bundle != null) {
            addNotifyInfoParams(bundle, hashMap);
        }
        if (!StringUtils2.isEmpty(findplayer)) {
            hashMap.put("findplayer", findplayer);
        }
        if (!StringUtils2.isEmpty(subroute)) {
            hashMap.put("subroute", subroute);
        }
        // Only the exact value "1" copies the whole raw, undecoded query string under
        // channel_notify_server.
        if (!StringUtils2.isEmpty(notifyServer) && notifyServer.equals("1")) {
            hashMap.put("channel_notify_server", uri.getQuery());
        }
        if (!StringUtils2.isEmpty(gameSource)) {
            hashMap.put("gameSource", gameSource);
        }

        // Ids of the channel being joined before this link; both stay 0 when ChannelApi has no
        // instance.
        long lastSid = 0, lastSubSid = 0;
        if (null != ChannelApi.Factory.get()) {
            lastSid = ChannelApi.Factory.get().getJoiningTopSid();
            lastSubSid = ChannelApi.Factory.get().getJoiningSubSid();
        }
        hashMap.put("lastSid", String.valueOf(lastSid));
        hashMap.put("lastSubSid", String.valueOf(lastSubSid));
        addPullGiftWindowParam(hashMap, uri);

        // A true result means the link was served inside the current channel, so no listeners are
        // set and no new join starts.
        if (!toCurrentChannelIfNeed(activity, cancelJumpIfInChannel, subroute)) {
            // Subscribing here, before start, means join events raised by this start are not
            // missed.
            sendChannel(uri);
            // The source comes from from parsed as an int, so from=12 gives 12 and an empty from
            // gives 4; auto-join is always on for these routes.
            JoinChannelIntent.create(sid, ssid)
                    .setTemplateId(tplId)
                    .setSource(TextUtils.isEmpty(from) ? 4 : NumberUtil.parseInt(from))
                    .setAutoJoin(true)
                    .setToken(token)
                    .setBiz(biz)
                    .setCategory(category)
                    .setChannelAction(channelAction)
                    .setExtendInfo(hashMap)
                    .build().start(activity);
        }
    }

    /**
     * 增加notify进频道参数
     *
     * @param bundle  activity跳转传递的Bundle
     * @param hashMap 参数列表
     */
    private void addNotifyInfoParams(final Bundle bundle, HashMap<String, String> hashMap) {
        // Only a NotifyInfo stored under "info" adds push fields; any other value, or none, adds
        // nothing.
        Serializable info = bundle.getSerializable("info");
        if (info instanceof NotifyInfo) {
            Logger.info(TAG, "info is NotifyInfo");
            putNotifyInfo((NotifyInfo) info, hashMap);
        }
    }

    /**
     * 将NotifyInfo中的Notify参数，添加到HashMap中
     *
     * @param info    Notify可能存在的信息
     * @param hashMap 信息使用的MAP
     */
    private void putNotifyInfo(NotifyInfo info, HashMap<String, String> hashMap) {
        // The push title and text are copied as they are, and isPushRoomCard is turned into text
        // by string concatenation.
        hashMap.put("push_title", info.pushTitle);
        hashMap.put("push_text", info.pushtext);
        hashMap.put("is_push_room_card", "" + info.isPushRoomCard);
    }

    /**
     * 解析跳转参数，进入频道后发送给需要的模块
     *
     * @param uri 跳转链接
     */
    private void sendChannel(final Uri uri) {
        // Extras built here reach their consumers only after the join or media-info event, never
        // at once.
        Logger.info(TAG, "sendChannel");
        String skipType = uri.getQueryParameter("skipType");
        String skipUrl = uri.getQueryParameter("skipUrl");
        String secondSkipUrl = uri.getQueryParameter("secondSkipUrl");
        // Disposing the old listeners and clearing the stored extras first keeps a previous link's
        // data from being delivered for this join.
        RxUtils.dispose(joinSuccessSubscription);
        RxUtils.dispose(requestJoinSubscription);
        final Map<String, String> skipMap = new HashMap<>();
        final Map<String, String> secondMap = new HashMap<>();
        ChannelApiExtendInfo.getInstance().clearSkipExtendInfo();
        ChannelApiExtendInfo.getInstance().clearSecondARouterExInfo();

        // Skip extras need both skipType and skipUrl; with either one missing, skipMap stays
        // empty.
        if (TextUtils.isEmpty(skipType) == false && TextUtils.isEmpty(skipUrl) == false) {
            try {
                // The decoded bytes become a String in the platform default charset.
                String skipUrlData = new String(Base64Utils.decode(skipUrl, 0));
                // topSid and subSid are read now, before the new join starts, and are added only
                // when positive.
                ChannelInfo channelInfo = ChannelApi.Factory.get().getCurrentChannelInfo();
                long topSid = channelInfo.topSid;
                if (topSid > 0L) {
                    skipMap.put("topSid", String.valueOf(topSid));
                }
                long subSid = channelInfo.subSid;
                if (subSid > 0L) {
                    skipMap.put("subSid", String.valueOf(subSid));
                }
                skipMap.put("skipType", skipType);
                skipMap.put("skipUrl", skipUrlData);
                Logger.info(TAG, "skipType = " + skipType + " skipUrl = " + skipUrlData);
            } catch (Throwable e) {
                Logger.error(TAG, "sendChannel skipUrl decode error Base64", e);
            }
        }

        // secondSkipUrl is handled independently of the skip pair and may be present alone.
        if (TextUtils.isEmpty(secondSkipUrl) == false) {
            try {
                String secondSkipUrlData = new String(Base64Utils.decode(secondSkipUrl, 0));
                secondMap.put("secondSkipUrl", secondSkipUrlData);
                Logger.info(TAG, "secondSkipUrl =" + secondSkipUrlData);
            } catch (Throwable e) {
                Logger.error(TAG, "sendChannel secondSkipUrl decode error Base64", e);
            }
        }

        // Listeners are registered only when at least one map has content to deliver.
        if (!(skipMap.isEmpty() && secondMap.isEmpty())) {
            // On the first JoinChannelEvent the maps are stored in ChannelApiExtendInfo and then
            // posted, second-skip data before skip data.
            joinSuccessSubscription = EventBus.getDefault().observe(JoinChannelEvent.class)
                    .subscribe(new Consumer<JoinChannelEvent>() {
                        @Override
                        public void accept(JoinChannelEvent joinChannelEvent) throws Exception {
                            Logger.info(TAG, "onJoinChannelSuccess");
                            if (!secondMap.isEmpty()) {
                                ChannelApiExtendInfo.getInstance().setSecondARouterExInfo(secondMap);
                                EventBus.getDefault().post(new ExtendInfoCarrier(secondMap));
                            }

                            if (!skipMap.isEmpty()) {
                                ChannelApiExtendInfo.getInstance().setSkipExtendInfo(skipMap);
                                EventBus.getDefault().post(new ExtendInfoHolder(skipMap));
                            }
                            // Disposing both subscriptions makes delivery one-shot even when both
                            // events arrive.
                            RxUtils.dispose(joinSuccessSubscription);
                            RxUtils.dispose(requestJoinSubscription);
                        }
                    });

            // A MediaInfoEvent triggers the same delivery, so whichever event comes first wins and
            // the other is cancelled.
            requestJoinSubscription = EventBus.getDefault().observe(MediaInfoEvent.class)
                    .subscribe(new Consumer<MediaInfoEvent>() {
                        @Override
                        public void accept(MediaInfoEvent mediaInfoEvent) throws Exception {
                            Logger.info(TAG, "onRequestJoinChannelExist");
                            if (!secondMap.isEmpty()) {
                                ChannelApiExtendInfo.getInstance().setSecondARouterExInfo(secondMap);
                                EventBus.getDefault().post(new ExtendInfoCarrier(secondMap));
                            }

                            if (!skipMap.isEmpty()) {
                                ChannelApiExtendInfo.getInstance().setSkipExtendInfo(skipMap);
                                EventBus.getDefault().post(new ExtendInfoHolder(skipMap));
                            }
                            RxUtils.dispose(joinSuccessSubscription);
                            RxUtils.dispose(requestJoinSubscription);
                        }
                    });
        }
    }

    /**
     * Returns true only when cancelRouteChannel is "1", the state is In_Channel, subRoute is
     * non-empty and the template id is one of the three listed values; in every other case it
     * returns false and the caller starts a normal join.
     */
    private boolean toCurrentChannelIfNeed(Context context, String cancelRouteChannel, String subRoute) {
        if ("1".equals(cancelRouteChannel) && ChannelApi.Factory.get().getChannelState() == ChannelState.In_Channel && !StringUtils2.isEmpty(subRoute)) {
            String templateId = ChannelApi.Factory.get().getTemplateId();
            // Example: with template "0", cancel=1, in channel and subRoute "/x" this branch is
            // taken.
            boolean inLive = "16777217".equals(templateId) || "99999997".equals(templateId) || "0".equals(templateId);
            if (inLive) {
                // Already on a LiveTemplateActivity, only the subRoute is opened through ARouter;
                // otherwise the current channel is joined again with its own ids, template and
                // extend info, plus the subroute.
                if (YYActivityManager.INSTANCE.getCurrentActivity() instanceof LiveTemplateActivity) {
                    Logger.info(TAG, "toCurrentChannelIfNeed in channel subRoute=" + subRoute);
                    ARouter.getInstance().build(subRoute).navigation(context);
                } else {
                    Logger.info(TAG, "toCurrentChannelIfNeed: true, joinChannel");
                    ChannelInfo channelInfo = ChannelApi.Factory.get().getCurrentChannelInfo();
                    HashMap<String, String> extendInfo = ChannelApi.Factory.get().getExtendInfo();
                    // The subroute is put into the map that ChannelApi returns, then that map is
                    // passed to the new join.
                    extendInfo.put("subroute", subRoute);
                    JoinChannelIntent.create(channelInfo.topSid, channelInfo.subSid)
                            .setTemplateId(channelInfo.templateid)
                            .setExtendInfo(extendInfo)
                            .build()
                            .start(context);
                }
                return true;
            } else {
                Logger.warn(TAG, "toCurrentChannelIfNeed: false, templateId:%s", templateId);
            }
        }
        // Reached for every false result, including right after the template-id warning.
        Logger.warn(TAG, "toCurrentChannel: false, cancelRouteChannel:%s", cancelRouteChannel);
        return false;
    }

    /**
     * Every call builds new route objects in a fixed order: the legacy path route, the Live path
     * route, then the Live query route.
     */
    @Override
    public List<IRestApiEx<?>> getList() {
        List<IRestApiEx<?>> list = new ArrayList<>();
        list.add(createChannelRoute());
        list.add(createSubChannelRoute());
        list.add(createLiveChannelRoute());
        return list;
    }

}
