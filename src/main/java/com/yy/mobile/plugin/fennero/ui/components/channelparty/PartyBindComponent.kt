/*
 * A bottom dialog where the user picks a channel to bind to a party, binds or unbinds it, and
 * opens or closes the party once a channel is bound. Two sources of state drive it. The bound
 * channel comes from PartyPluginApi through getBindInfo() and is read again on every check. The
 * candidate selection sits in bindInfo and is set by a selection event. Each bus event and the
 * initial setup redraw the screen through updateSelectBindInfo() and then updateButton(), which
 * rebuild the whole UI from those two sources plus the party switch. Network requests raise
 * isBinding to block repeat clicks until the reply arrives on the main thread.
 */
package com.yy.mobile.plugin.fennero.ui.components.channelparty

import android.app.Dialog
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.noober.background.drawable.DrawableCreator
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.event.EventBinder
import com.yy.core.yyp.smart.SmartFlyper
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.plugins.partyplugin.bean.RoomPartyBindInfo
import com.yy.mobile.plugin.fennero.core.plugins.switchplugin.SwitchManager
import com.yy.mobile.plugin.fennero.core.utils.WellatoReporter
import com.yy.mobile.plugin.fennero.ui.utils.ResUtils
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.baseui.DreamerBasePopupComponent
import com.yy.peiwan.baseui.widget.dialog.DialogManager
import com.yy.peiwan.util.ColorUtil
import com.yy.peiwan.util.FragmentUtils2
import com.yy.peiwan.baseui.widget.callback.DialogCallbacks
import io.reactivex.android.schedulers.AndroidSchedulers
import app.event.PartyChannelSmartApi
import app.event.PartyPluginApi
import party.state.PartyBindHolder
import party.state.ReadOnlyPartyBind
import ServiceLocator2.ServiceLocator
import plugin.switches.WelvoRia
import plugin.events.RoomSwitchUpdateEventArgs
import app.room.api.LantaRenService

class PartyBindComponent: DreamerBasePopupComponent() {

    companion object {
        const val TAG = "PartyBindComponent"
        /**
         * Key under which the current selection is passed in the Bundle to PartyBindListComponent.
         */
        const val BIND_INFO_KEY = "bindInfo"
    }

    private var btnBind: TextView? = null
    private var btnOpen: TextView? = null

    private var layoutSelect: View? = null
    private var vBtnGap: View? = null
    private var tvCenterTips: TextView? = null
    private var tvSelectChannel: TextView? = null
    private var tvSelectTips: TextView? = null
    private var ivArrow: View? = null

    private var eventBinder: EventBinder? = null
    /**
     * Channel chosen locally but not yet bound. It is reset to null in onViewCreated and replaced
     * by onRoomPartyBindSelectEvent. It is separate from getBindInfo(), which returns the channel
     * that is actually bound.
     */
    private var bindInfo: RoomPartyBindInfo? = null
    /**
     * Set before a bind/unbind or party-switch request and cleared in both the success and error
     * callbacks; the click handlers return early while it is true.
     */
    private var isBinding = false

    /**
     * The direction comes from haveBind() at call time. When a channel is bound, it sends
     * binding=0 with the bound channel's ids; otherwise it sends binding=1 with the selection's
     * ids. Missing ids fall back to 0, so with nothing bound and a selection of topSid 100, subSid
     * 200, the request is (1, 100, 200).
     */
    private fun bindOrUnbind(){
        isBinding = true
        // Captured once so the callback's log and toast describe the direction that was requested,
        // even if the bind state changes before the reply.
        val shouldUnbind = haveBind()
        Logger.info(TAG, "bindOrUnbind: ${if (shouldUnbind) "unbind" else "bind"}")
        val smartApi = SmartFlyper.getInstance().create(PartyChannelSmartApi::class.java)
        smartApi.bindOrUnbindSubChannel(
            binding = if (shouldUnbind) 0 else 1,
            topSid = if (shouldUnbind) { getBindInfo()?.topSid  ?: 0 } else { bindInfo?.topSid  ?: 0},
            subSid = if (shouldUnbind) {getBindInfo()?.subSid  ?: 0 } else { bindInfo?.subSid  ?: 0}
        ).observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                result->
                isBinding = false
                // A null result takes the failure branch, just like an explicit failure.
                if (result?.isSuccess == true){
                    if (shouldUnbind) {
                        Logger.info(TAG, "party have unbind")
                    } else {
                        Logger.info(TAG, "party have bind: ${bindInfo?.channelName}")
                    }
                    // Nothing is redrawn here; the screen changes only when one of the bus events
                    // below arrives.
                    toast(if (shouldUnbind) R.string.partybind_haveunbind else R.string.partybind_havebind)
                } else {
                    toast(result?.msg)
                }
            }, { e->
                isBinding = false
                Logger.error(TAG, "bindOrUnbind: $e")
            }).let { dis->
                addDisposable(dis)
            }
    }

    private fun initView(){
        updateSelectBindInfo()
        updateButton()
        btnBind?.setOnClickListener {
            if (isBinding){
                return@setOnClickListener
            }
            // With nothing bound and nothing selected the button does nothing; updateButton draws
            // it dimmed in this state.
            if (bindInfo ==null && !haveBind()){
                //没有绑定 & 未选择房间
                return@setOnClickListener
            }
            // When a channel is bound, the unbind runs only after OK in a confirm dialog that
            // names the bound channel. When nothing is bound, the bind runs right away with the
            // selection.
            if (haveBind()){
                //弹窗
                WellatoReporter.reportEventWithOptionalCommon("0019")
                (dialogManager as DialogManager).showOkCancelDialog(
                    ResUtils.getString(R.string.partybind_unbind_or_not),
                    getBindInfo()?.channelName ?: "",
                    ResUtils.getString(R.string.partybind_confirm),
                    ResUtils.getString(R.string.partybind_cancel),
                    true, object : DialogCallbacks.OkCancelListener{
                        override fun onOk() {
                            bindOrUnbind()
                        }
                        override fun onCancel() {
                        }
                    })
            }else{
                //绑定
                WellatoReporter.reportEventWithOptionalCommon("0018")
                bindOrUnbind()
            }
        }
        btnOpen?.setOnClickListener {
            if (isBinding){
                return@setOnClickListener
            }
            // Acts only when a channel is bound; updateButton hides this button otherwise.
            if (haveBind()){
                //打开&关闭派对
                val isPartOpen = isPartyOpened()
                Logger.info(TAG, "isPartyOpened: $isPartOpen")
                WellatoReporter.reportEventWithOptionalCommon(if (isPartOpen) "0002" else "0001")
                isBinding = true
                ServiceLocator.get(LantaRenService::class.java)?.reqPwPartySwitch(if (isPartOpen) 0 else 1)?.observeOn(
                    AndroidSchedulers.mainThread())?.subscribe({
                        result->
                        isBinding = false
                        Logger.info(TAG,"reqPwPartySwitch success, result = $result")
                        // The message comes from the open state captured before the request, so it
                        // reports the action that was asked for.
                        toast(if (result.isSuccess) {
                            if (isPartOpen) "已结束派对" else "已开启派对"
                        } else result.msg)
                    }, { e->
                        isBinding = false
                        Logger.error(TAG,"reqPwPartySwitch error,e =$e")
                    })?.let { dis ->
                        addDisposable(dis)
                    }
            }
        }
        layoutSelect?.setOnClickListener {
            // Ignores taps that come within 1000 ms of the previous one.
            if (FragmentUtils2.isFastClick(1000)) {
                return@setOnClickListener
            }
            // The selection is locked while a channel is bound, so the list opens only when
            // nothing is bound.
            if (haveBind()){
                return@setOnClickListener
            }
            //弹出列表
            val bundle = Bundle()
            // Passes the current selection, which may be null, to the list screen.
            bundle.putParcelable(BIND_INFO_KEY, bindInfo)
            FragmentUtils2.showFragment(activity, activity?.supportFragmentManager, bundle, PartyBindListComponent::class.java, "PartyBindListComponent")
        }
    }

    /**
     * Not cached: each call queries the service again, so results can differ within one method if
     * the bind changes.
     */
    private fun haveBind(): Boolean{
        return getBindInfo() != null
    }

    private fun getBindInfo(): RoomPartyBindInfo?{
        val service = ServiceLocator.get(PartyPluginApi::class.java)
        val info = service?.getPWPartyBindInfo()
        return info
    }

    /**
     * The party counts as closed when SwitchManager is unavailable or the config returns null.
     */
    private fun isPartyOpened(): Boolean{
        val switchManager = ServiceLocator.get(SwitchManager::class.java)
        return switchManager?.getSwitchConfig(WelvoRia.zennoRio) ?: false
    }

    /**
     * Chooses one of three states: bound and open, bound and closed, or unbound. Attributes stay
     * null for a button that is hidden, so that button's colors, text and width are left
     * unchanged.
     */
    private fun updateButton(){
        var sBindText: String? = null
        var iBindTxtColor: Int? = null
        var sBindBgColor: Int? = null
        var iBindBtnWidth: Int? = null

        var sOpenText: String? = null
        var iOpenTxtColor: Int? = null
        var sOpenBgColor: Int? = null
        var iOpenBtnWidth: Int? = null

        if (haveBind()) {
            if (isPartyOpened()) {
                //已绑定，已开启
                btnBind?.visibility = View.GONE
                btnOpen?.visibility = View.VISIBLE

                iOpenTxtColor = ColorUtil.getColor(R.color.color_white_100)
                sOpenBgColor = resources.getColor(R.color.color_ff8852)
                sOpenText = ResUtils.getString(R.string.partybind_party_close)
                iOpenBtnWidth = dp2px(200f)
                tvCenterTips?.text = getTipsSpannable(ResUtils.getString(R.string.partybind_bind_open), "派对中")
            } else {
                //已绑定，未开启
                btnBind?.visibility = View.VISIBLE
                btnOpen?.visibility = View.VISIBLE

                iOpenTxtColor = ColorUtil.getColor(R.color.color_white_100)
                sOpenBgColor = resources.getColor(R.color.color_ff8852)
                sOpenText = ResUtils.getString(R.string.partybind_party_open)
                iOpenBtnWidth = dp2px(170f)

                iBindTxtColor = resources.getColor(R.color.color_ff8852)
                sBindBgColor = ColorUtil.getColor(R.color.color_148852FF)
                sBindText = ResUtils.getString(R.string.partybind_unbind)
                iBindBtnWidth = dp2px(170f)
                tvCenterTips?.text = getTipsSpannable(ResUtils.getString(R.string.partybind_bind_noopen), "未开启派对")
            }
        }else {
            //未绑定
            btnBind?.visibility = View.VISIBLE
            btnOpen?.visibility = View.GONE

            sBindText = ResUtils.getString(R.string.partybind_bind)

            // When unbound, the bind button shows dim text on a pale background until a channel is
            // selected, then switches to full colors.
            if (bindInfo == null) {
                iBindTxtColor = ColorUtil.getColor(R.color.color_white_20)
                sBindBgColor = ColorUtil.getColor(R.color.color_338852FF)
            } else {
                iBindTxtColor = ColorUtil.getColor(R.color.color_white_100)
                sBindBgColor = resources.getColor(R.color.color_ff8852)
            }
            iBindBtnWidth = dp2px(200f)
            tvCenterTips?.text = getTipsSpannable(ResUtils.getString(R.string.partybind_nobind_noopen), "未绑定房间")
        }

        // The gap shows only when both buttons are visible, which happens only in the
        // bound-but-closed state.
        if (btnBind?.visibility == View.VISIBLE && btnOpen?.visibility == View.VISIBLE) {
            vBtnGap?.visibility = View.VISIBLE
        } else{
            vBtnGap?.visibility = View.GONE
        }

        //设置颜色属性
        if (iBindTxtColor != null) btnBind?.setTextColor(iBindTxtColor)
        // Background is a solid color with 25 dp rounded corners.
        if (sBindBgColor != null) btnBind?.background = DrawableCreator.Builder().setCornersRadius(dp2px(25f).toFloat()).setSolidColor(sBindBgColor).build()
        if (sBindText != null) btnBind?.text = sBindText
        if (iBindBtnWidth != null) {
            // The params are assigned back so the new width takes effect on the next layout.
            btnBind?.layoutParams = btnBind?.layoutParams?.apply {
                width = iBindBtnWidth
            }
        }

        if (iOpenTxtColor != null) btnOpen?.setTextColor(iOpenTxtColor)
        if (sOpenBgColor != null) btnOpen?.background = DrawableCreator.Builder().setCornersRadius(dp2px(25f).toFloat()).setSolidColor(sOpenBgColor).build()
        if (sOpenText != null) btnOpen?.text = sOpenText
        if (iOpenBtnWidth != null) {
            btnOpen?.layoutParams = btnOpen?.layoutParams?.apply {
                width = iOpenBtnWidth
            }
        }

    }

    /**
     * Colors the first occurrence of center inside showTxt with the accent color. For showTxt
     * "abcd" and center "bc", indexOf gives 1 and the span covers 1 to 3. If center is absent
     * (indexOf is -1) or the text is empty, the plain text is returned.
     */
    private fun getTipsSpannable(showTxt: String,center: String): SpannableString {
        val sp =  SpannableString(showTxt)
        val distance = showTxt.indexOf(center)
        if (!TextUtils.isEmpty(sp) && distance >= 0) {
            sp.setSpan(ForegroundColorSpan(resources.getColor(R.color.color_ff8852)),
                distance, distance + center.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return sp
    }

    /**
     * 更新所选中的绑定房间
     */
    private fun updateSelectBindInfo(){
        // Shows the bound channel's name when one is bound; otherwise it shows the selection's
        // name, or a placeholder in dimmer text when there is no selection.
        tvSelectChannel?.apply {
            if (haveBind()){
                tvSelectTips?.text = ResUtils.getString(R.string.partybind_current_bind_channel)
                text = getBindInfo()?.channelName
                setTextColor(context.resources.getColor(2131099858))
            }else{
                tvSelectTips?.text = ResUtils.getString(R.string.partybind_please_select_channel)
                if (bindInfo != null){
                    text = bindInfo?.channelName
                    setTextColor(context.resources.getColor(2131099858))
                }else{
                    text = ResUtils.getString(R.string.partybind_please_select)
                    setTextColor(context.resources.getColor(R.color.color_white_30))
                }
            }
        }
        // Once a channel is bound, the selector stops taking taps and its arrow is hidden.
        layoutSelect?.isClickable = !haveBind()
        ivArrow?.visibility = if (haveBind()) View.GONE else View.VISIBLE
    }

    @BusEvent(scheduler = 2)
    fun onRoomPartyBindInfoChangeEvent(partyBinds: PartyBindHolder){
        Logger.info(TAG, "onRoomPartyBindInfoChangeEvent")
        updateSelectBindInfo()
        updateButton()
    }

    @BusEvent(scheduler = 2)
    fun onRoomPartyBindSelectEvent(readOnlyPartyBind: ReadOnlyPartyBind){
        Logger.info(TAG, "onRoomPartyBindSelectEvent  select->: ${readOnlyPartyBind.bindInfo.channelName}")
        // Stores the channel chosen in the list screen, then redraws so the bind button turns
        // active.
        this.bindInfo = readOnlyPartyBind.bindInfo
        updateSelectBindInfo()
        updateButton()
    }

    @BusEvent(scheduler = 2)
    fun onRoomSwitchUpdateEvent(updateEventArgs: RoomSwitchUpdateEventArgs){
        updateSelectBindInfo()
        updateButton()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Sets the dialog style before the dialog is created in onCreateDialog.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.Dialog_black_full)
    }

    /**
     * The dialog closes on back or an outside touch and slides in at the bottom over a transparent
     * window. The dim amount is 0, so FLAG_DIM_BEHIND gives no visible darkening.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window?.setDimAmount(0f)
        dialog.window?.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        dialog.window?.setWindowAnimations(R.style.dialog_bottom_slide_anim)
        dialog.window?.setBackgroundDrawableResource(R.color.transparent)
        dialog.window?.setGravity(Gravity.BOTTOM)
        // The window height is taken from the screen width in pixels, so on a 1080-pixel-wide
        // screen the dialog is 1080 px tall.
        val dialogHeight = resources.displayMetrics.widthPixels
        dialog.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, dialogHeight)
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The view fields must be filled here, before onViewCreated calls initView, because the
        // update methods reach the views through them.
        val view = inflater.inflate(R.layout.party_bind_comonent,null)
        btnBind = view.findViewById(R.id.btn_bind)
        btnOpen = view.findViewById(R.id.btn_open)

        layoutSelect = view.findViewById(R.id.layout_select)
        vBtnGap = view.findViewById(R.id.v_btn_gap)
        tvCenterTips = view.findViewById(R.id.tv_center_tips)
        tvSelectChannel = view.findViewById(R.id.tv_select_channel)
        tvSelectTips = view.findViewById(R.id.tv_select_tips)
        ivArrow = view.findViewById(R.id.iv_arrow)
        return view
    }

    /**
     * The proxy is created once and reused each time events are bound again.
     */
    override fun onEventBind() {
        super.onEventBind()
        if (eventBinder == null) {
            eventBinder = PartyBindEventProxy()
        }
        // Once bound, the @BusEvent handlers above start receiving events.
        eventBinder?.bindEvent(this)
    }

    override fun onEventUnBind() {
        super.onEventUnBind()
        // The binder is kept after unbinding so the next onEventBind reuses it.
        eventBinder?.unBindEvent()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Clears any selection left from a previous view, so each showing starts with nothing
        // chosen.
        this.bindInfo = null
        initView()
    }

    /**
     * The result is truncated toward zero, so 25 dp at density 2.75 gives 68.75, which becomes 68
     * px.
     */
    private fun dp2px(dpValue: Float): Int {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, context?.resources?.displayMetrics).toInt()
    }
}
