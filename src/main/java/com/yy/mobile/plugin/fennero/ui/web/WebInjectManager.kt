/*
 * Keeps one lazily created instance of each JS bridge method used by the room web pages and
 * registers them all with JsBridge whenever initWebInject runs. The fields persist between calls,
 * so a repeated initWebInject registers the same instances again instead of building new ones.
 * unInitWebInject releases or unbinds only the few methods that hold listeners and clears no
 * field. initWebInject also installs a web view filter once per process, guarded by a flag that is
 * never reset. Both entry points check each field for null first, so either can run before the
 * other.
 */
package com.yy.mobile.plugin.fennero.ui.web

import com.zalnelor.videoplayer.widget.MVPWebView
import com.yy.common.javascript.JsBridge
import com.yy.dreamer.webview.GameWebView
import com.yy.dreamer.webview.utils.WebViewUtils

object WebInjectManager {
    /**
     * Each field is null until the first initWebInject call and then keeps its instance for the
     * life of the process, since nothing here sets one back to null.
     */
    private var sendGiftApiMethod: SendGiftApiMethod? = null
    private var getPropInfoByIdMethod: GetPropInfoByIdMethod? = null
    private var simpleSendGiftMethod: SimpleSendGiftMethod? = null
    private var roomBgSettingOnChooseMethod: RoomBgSettingOnChooseMethod? = null
    private var roomBgSettingOnSaveMethod: RoomBgSettingOnSaveMethod? = null // 房间背景保存
    private var getChannelSimpleModeStatusMethod: GetChannelSimpleModeStatusMethod? = null // 获取频道简易模式（访客模式）开关信息
    private var getChannelTopActivityPluginPositionMethod: GetChannelTopActivityPluginPositionMethod? = null // 获取分区顶部运营位
    // Love
    private var loveShowRoomNoticeMethod: LoveShowRoomNoticeMethod? = null
    private var loveReportRoomMethod: LoveReportRoomMethod? = null
    private var loveShareRoomMethod: LoveShareRoomMethod? = null
    private var loveRefreshRoomFocusStatusMethod: LoveRefreshRoomFocusStatusMethod? = null
    // mic queen
    private var getCurrentMicQueenListMethod: GetCurrentMicQueenListMethod? = null
    private var joinMicQueenMethod: JoinMicQueenMethod? = null
    private var leaveMicQueenMethod: LeaveMicQueenMethod? = null
    private var listenerMicQueenUpdateMethod: ListenerMicQueenUpdateMethod? = null
    private var listenerSpeakingListChangeMethod: ListenerSpeakingListChangeMethod? = null
    private var getCurrentSpeakingListMethod: GetCurrentSpeakingListMethod? = null
    // voice room invite
    private var lantaRenInviteUserUpSeatMethod: LantaRenInviteUserUpSeatMethod? = null
    private var appSendWellatoStatisticMethod: AppSendWellatoStatisticMethod? = null

    private var getSessionIdMethod: GetSessionIdMethod? = null

    private var getConfessionWallRankMethod: GetConfessionWallRankMethod? = null
    
    private var useVoucherMethod: UseVoucherMethod? = null

    /**
     * Set on the first initWebInject so the web view filter is added only once; not even
     * unInitWebInject clears it.
     */
    private var webViewFilterAdded = false

    /**
     * Blocks run in the order written. For each method, a stored instance is registered again, and
     * when the field is null a new instance is created, stored in the field and then registered.
     */
    fun initWebInject() {
        // A reused gift instance gets onEventBind before being registered again, which covers the
        // case where unInitWebInject released it. A newly created instance is registered without
        // that call.
        sendGiftApiMethod?.let {
            it.onEventBind()
            JsBridge.register(it)
        } ?: SendGiftApiMethod().apply {
        sendGiftApiMethod = this
            JsBridge.register(this)
        }
        getPropInfoByIdMethod?.let {
            JsBridge.register(it)
        } ?: GetPropInfoByIdMethod().apply {
        getPropInfoByIdMethod = this
            JsBridge.register(this)
        }

        simpleSendGiftMethod?.let {
            JsBridge.register(it)
        } ?: SimpleSendGiftMethod().apply {
        simpleSendGiftMethod = this
            JsBridge.register(this)
        }

        roomBgSettingOnChooseMethod?.let {
            JsBridge.register(it)
        } ?: RoomBgSettingOnChooseMethod().apply {
        roomBgSettingOnChooseMethod = this
            JsBridge.register(this)
        }

        roomBgSettingOnSaveMethod?.let {
            JsBridge.register(it)
        } ?: RoomBgSettingOnSaveMethod().apply {
        roomBgSettingOnSaveMethod = this
            JsBridge.register(this)
        }

        loveShowRoomNoticeMethod?.let {
            JsBridge.register(it)
        } ?: LoveShowRoomNoticeMethod().apply {
        loveShowRoomNoticeMethod = this
            JsBridge.register(this)
        }

        loveReportRoomMethod?.let {
            JsBridge.register(it)
        } ?: LoveReportRoomMethod().apply {
        loveReportRoomMethod = this
            JsBridge.register(this)
        }
        loveShareRoomMethod?.let {
            JsBridge.register(it)
        } ?: LoveShareRoomMethod().apply {
        loveShareRoomMethod = this
            JsBridge.register(this)
        }
        loveRefreshRoomFocusStatusMethod?.let {
            JsBridge.register(it)
        } ?: LoveRefreshRoomFocusStatusMethod().apply {
        loveRefreshRoomFocusStatusMethod = this
            JsBridge.register(this)
        }

        // mic queen
        getCurrentMicQueenListMethod?.let {
            JsBridge.register(it)
        } ?: GetCurrentMicQueenListMethod().apply {
        getCurrentMicQueenListMethod = this
            JsBridge.register(this)
        }
        joinMicQueenMethod?.let {
            JsBridge.register(it)
        } ?: JoinMicQueenMethod().apply {
        joinMicQueenMethod = this
            JsBridge.register(this)
        }
        leaveMicQueenMethod?.let {
            JsBridge.register(it)
        } ?: LeaveMicQueenMethod().apply {
        leaveMicQueenMethod = this
            JsBridge.register(this)
        }
        listenerMicQueenUpdateMethod?.let {
            JsBridge.register(it)
        } ?: ListenerMicQueenUpdateMethod().apply {
        listenerMicQueenUpdateMethod = this
            JsBridge.register(this)
        }
        listenerSpeakingListChangeMethod?.let {
            JsBridge.register(it)
        } ?: ListenerSpeakingListChangeMethod().apply {
        listenerSpeakingListChangeMethod = this
            JsBridge.register(this)
        }
        getCurrentSpeakingListMethod?.let {
            JsBridge.register(it)
        } ?: GetCurrentSpeakingListMethod().apply {
        getCurrentSpeakingListMethod = this
            JsBridge.register(this)
        }

        // voice room invite
        lantaRenInviteUserUpSeatMethod?.let {
            JsBridge.register(it)
        } ?: LantaRenInviteUserUpSeatMethod().apply {
        lantaRenInviteUserUpSeatMethod = this
            JsBridge.register(this)
        }

        getChannelSimpleModeStatusMethod?.let {
            JsBridge.register(it)
        } ?: GetChannelSimpleModeStatusMethod().apply {
        getChannelSimpleModeStatusMethod = this
            JsBridge.register(this)
        }

        getChannelTopActivityPluginPositionMethod?.let {
            JsBridge.register(it)
        } ?: GetChannelTopActivityPluginPositionMethod().apply {
        getChannelTopActivityPluginPositionMethod = this
            JsBridge.register(this)
        }

        appSendWellatoStatisticMethod?.let {
            JsBridge.register(it)
        } ?: AppSendWellatoStatisticMethod().apply {
            appSendWellatoStatisticMethod = this
            JsBridge.register(this)
        }

        getSessionIdMethod?.let {
            JsBridge.register(it)
        } ?: GetSessionIdMethod().apply {
            getSessionIdMethod = this
            JsBridge.register(this)
        }

        // Same pattern as the gift method: a reused confession wall instance is re-bound with
        // onEventBind, matching the onEventUnBind done in unInitWebInject.
        getConfessionWallRankMethod?.let {
            it.onEventBind()
            JsBridge.register(it)
        } ?: GetConfessionWallRankMethod().apply {
            getConfessionWallRankMethod = this
            JsBridge.register(this)
        }
        
        useVoucherMethod?.let {
            JsBridge.register(it)
        } ?: UseVoucherMethod().apply {
            useVoucherMethod = this
            JsBridge.register(this)
        }

        // Because of the flag, repeated init calls add the filter to WebViewUtils just once.
        if (!webViewFilterAdded) {
            webViewFilterAdded = true
            // The filter lambda returns false for MVPWebView and GameWebView instances and true
            // for any other view.
            WebViewUtils.addWebViewFilter {
                !(it is MVPWebView || it is GameWebView)
            }
        }

    }

    /**
     * Releases the gift method and both listener methods and unbinds the confession wall method
     * from events. Nothing is unregistered from JsBridge and no field is cleared, so the next
     * initWebInject reuses and re-registers these same instances.
     */
    fun unInitWebInject() {
        sendGiftApiMethod?.release()
        listenerMicQueenUpdateMethod?.release()
        listenerSpeakingListChangeMethod?.release()
        getConfessionWallRankMethod?.onEventUnBind()
    }
}
