/*
 * Shows, updates and hides a floating combo button for resending the last gift, inside a room
 * fragment. Bus events drive it: a single-send combo event, or a random-gift combo broadcast sent
 * by the current user, calls showCombo with a hit count and level. Channel change, channel leave,
 * an explicit hide event and view teardown call hideCombo. A click resends the wrapper held in
 * CCComboStatusService.sendGiftParam through GiftSendReceiveManager. QuadeLioEngine's using-combo
 * flag is set true only just before a click send, and is reset to false on hide, in the callback
 * given to show, after activity creation and on destroy.
 */
package com.solvario.gift.panel.combo

import channel.JoinChannelEvent
import channel.SubChannelChangeEvent
import channel.LeaveChannelEvent
import ServiceLocator2.ServiceLocator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.solvario.gift.buss.GiftSendReceiveManager
import com.solvario.gift.buss.bean.SingleSendGiftComboEvent
import com.solvario.giftlib.core.obveto.ObveToDelegateApi
import com.solvario.giftlib.core.error.ActivityDelegate
import com.solvario.giftlib.uiwrapper.QuadeLioEngine
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.android.sniper.api.event.EventBinder
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.gift.event.GiftRandomGiftComboMessage
import com.yy.mobile.plugin.fennero.core.utils.WellatoReporter
import com.yy.mobile.plugin.fennero.ui.components.BaseRoomComponent
import com.yy.mobile.plugin.fennero.ui.components.gift.combo.ComboView
import com.yy.mobile.plugin.fennero.ui.dlc.NewFragment
import com.yy.mobile.util.log.Logger
import app.channel.admin.ShowHeightEventArgs
import app.room.event.RoomDetailInfoEventArgs as RoomDetailInfoEvent
import event2.EmptyEvent
import gift.model.GiftStore
import org.json.JSONObject

/**
 * 送礼combo按钮
 */
open class CCGiftComboComponent : BaseRoomComponent() {

    companion object {
        private const val TAG = "CCGiftComboComponent"

        @JvmStatic
        @NewFragment
        fun newInstance(): CCGiftComboComponent {
            return CCGiftComboComponent()
        }
    }

    /**
     * 当前礼物面板是否在显示
     */
    private var giftShowing = false

    // 送礼combo按钮
    private var comboView: ComboView? = null
    /**
     * Created lazily in onEventBind, reused on later binds, and unbound in onEventUnBind.
     */
    private var eventBinder: EventBinder? = null

    /**
     * 隐藏礼物combo按钮
     */
    private fun hideCombo() {
        // Clearing the listener means a tap on a hidden view cannot resend. After onDestroyView
        // sets comboView to null, both view calls do nothing.
        comboView?.hide()
        comboView?.setListener(null)
        QuadeLioEngine.setUsingCombo(false)
    }

    /**
     * 点击combo按钮
     */
    private fun onComboClick() {
        // The parameter is read from the shared holder at click time, so the most recently stored
        // wrapper is the one sent.
        val param = CCComboStatusService.sendGiftParam
        if (param != null) {
            QuadeLioEngine.setUsingCombo(true)
            val result = GiftSendReceiveManager.sendGift(param)
            // Only a successful send hides the button; after a failed send it stays visible with
            // its listener attached, so the user can tap again.
            if (result.isSuccess) {
                hideCombo()
            }

            // 礼物combo“点击送礼”埋点
            val giftStore = ServiceLocator.get(GiftStore::class.java)
            val isAll = giftStore?.isAllMic() ?: false
            WellatoReporter.reportGiftMultiSend(isAll)

        } else {
            // With nothing to resend, the button is hidden instead of staying clickable.
            Logger.error(TAG, "send gift fail: gift param is null !")
            hideCombo()
        }
    }

    /**
     * One listener instance is kept so showCombo can re-attach the same object each time.
     */
    private val mComboViewClick: ComboView.ClickListener = object : ComboView.ClickListener {
        override fun onClick() {
            onComboClick()
        }
    }

    /**
     * 显示礼物combo按钮
     *
     * @param comboHit      连击次数
     * @param comboHitLevel 连击等级
     */
    private fun showCombo(comboHit: Int, comboHitLevel: Int) {
        // The listener is attached again on every show because hideCombo clears it.
        comboView?.setListener(mComboViewClick)
        comboView?.show {
            QuadeLioEngine.setUsingCombo(false)
        }
        comboView?.showComboCount(comboHit)
        comboView?.showHitText(comboHitLevel)
        // onGiftShowAndHideEvent only moves the button when panel visibility changes, so a button
        // shown while the panel is already open is shifted down here.
        if (giftShowing) {
            comboView?.animateTranslationDown()
        }
    }

    override fun onChangeSubChannelBefore(args: SubChannelChangeEvent) {
        Logger.info(TAG, "leaveCurrentChannel")
        hideCombo()
    }

    override fun onJoinChannelSuccess(args: JoinChannelEvent) {
    }

    override fun onLeaveCurrentChannel(args: LeaveChannelEvent) {
        Logger.debug(TAG, "leaveCurrentChannel")
        hideCombo()
    }

    override fun onRoomDetailInfoEvent(args: RoomDetailInfoEvent) {
    }

    @BusEvent(scheduler = 2)
    fun onGiftShowAndHideEvent(event: ShowHeightEventArgs) {
        // The stored visibility is read later by showCombo.
        giftShowing = event.show
        if (giftShowing) {
            comboView?.animateTranslationDown()
        } else {
            comboView?.restoreTranslation()
        }
    }

    @BusEvent(scheduler = 2)
    fun onHideGiftComboEvent(event: EmptyEvent) {
        Logger.info(TAG, "onHideGiftComboEvent")
        hideCombo()
    }

    /**
     * 收到礼物combo事件，显示combo按钮
     * @param event 连击次数及连击等级
     */
    @BusEvent(scheduler = 2)
    fun onReceiveGiftComboEvent(event: SingleSendGiftComboEvent) {
        Logger.debug(TAG, "[礼物combo] called " + event)
        showCombo(event.comboHit, event.comboHitLevel)
    }

    /**
     * 收到随机礼物combo广播，显示combo按钮
     */
    @BusEvent(scheduler = 2)
    fun onReceiveRandomGiftComboEvent(event: GiftRandomGiftComboMessage) {
        Logger.debug(TAG, "[随机礼物combo] called " + event)
        // A broadcast with no message item is ignored.
        val messageItem = event.event ?: return
        val myUid = LoginHelper.getUid()
        val itemId = messageItem.props_id
        val senderId = messageItem.uid
        val giftStore = ServiceLocator.get(GiftStore::class.java)
        val tabGiftCacheInfo = giftStore?.getSelectedGift()

        //只展示自己发出的combo礼物
        if (myUid != senderId) {
            Logger.debug(TAG, "[当前礼物广播不是我发的]uid:$myUid, senderUid:$senderId")
            return
        }

        if (QuadeLioEngine.isShow()) {//礼物栏显示的时候
            // While the gift panel is visible, the combo shows only if the selected gift's id
            // equals props_id; a missing selection counts as a mismatch. While the panel is
            // hidden, this check is skipped.
            val currentGift = tabGiftCacheInfo != null && itemId == tabGiftCacheInfo.giftInfo?.id

            //当礼物栏选中的不是当前的combo礼物，不展示combo
            if (!currentGift) {
                Logger.debug(
                    TAG,
                    "[当前如果礼物栏选中的不是当前的combo礼物就不要出来]name:" + tabGiftCacheInfo?.giftInfo?.name
                        .toString() + ",id:" + (tabGiftCacheInfo?.giftInfo?.id) + ",comboId:" + itemId
                )
                return
            }
        }

        val expandjson = messageItem.expand
        // A malformed expand string falls back to an empty object, so both values default to 1.
        // For example, {"comboHit":5} gives hit 5 and level 1.
        val json = try {
            JSONObject(expandjson)
        } catch (e: Exception) {
            Logger.error(TAG, "parse expand fail: $e")
            JSONObject()
        }
        //连击次数
        val comboHit = json.optInt("comboHit", 1)
        //连击等级
        val comboHitLevel = json.optInt("comboHitLevel", 1)
        showCombo(comboHit, comboHitLevel)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The delegates are created only when an activity is attached.
        val activity: FragmentActivity? = activity
        if (activity != null) {
            DartsApi.getDartsNullable(ActivityDelegate::class.java)
                ?.onCreate(activity, dialogManager)
            DartsApi.getDartsNullable(ObveToDelegateApi::class.java)
                ?.onCreate(activity)
            QuadeLioEngine.setUsingCombo(false)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_gift_combo_layout, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        DartsApi.getDartsNullable(ActivityDelegate::class.java)?.onDestroy()
        DartsApi.getDartsNullable(ObveToDelegateApi::class.java)?.onDestroy()
        QuadeLioEngine.setUsingCombo(false)
    }

    override fun onDestroyView() {
        // Pending handler messages are dropped before the view is torn down.
        handler.removeCallbacksAndMessages(null)
        super.onDestroyView()
        // hideCombo runs before comboView is nulled so the listener is cleared and the engine flag
        // reset.
        hideCombo()
        comboView = null
    }

    override fun onEventBind() {
        super.onEventBind()
        (eventBinder ?: ComboEventProxy().also {
            eventBinder = it
        }).bindEvent(this)
    }

    override fun onEventUnBind() {
        super.onEventUnBind()
        eventBinder?.unBindEvent()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // comboView is null until this point, so bus events handled earlier do nothing to the
        // view.
        comboView = view.findViewById(R.id.comboview)
    }
}
