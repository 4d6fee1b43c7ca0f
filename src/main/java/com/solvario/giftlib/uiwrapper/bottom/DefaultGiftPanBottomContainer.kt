/*
 * Builds and drives the bottom bar of the gift panel: a number view and a send button, both
 * inflated into the optional right-zone container. onCreate must come first, since initView
 * inflates both views, creates the GiftNumberComponent and GiftSendBtnContainer, and records the
 * starting tab. Later tab changes ask the BottomOperator whether sending is enabled and whether
 * the number view shows, then restyle the send button for the new tab. Pressing send delegates to
 * the operator and then reports the gift source, chosen by where the panel was opened from.
 * onDestroy frees both helpers.
 */
package com.solvario.giftlib.uiwrapper.bottom

import gift.model.GiftStore
import ServiceLocator2.ServiceLocator

import android.content.Context
import android.content.res.Resources
import android.graphics.Typeface
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout

import com.solvario.giftlib.core.bean.GiftShowInfo
import com.solvario.giftlib.core.bean.GiftTabEnum
import com.solvario.giftlib.core.num.GiftNumberComponent
import com.solvario.giftlib.core.num.GiftSelectionProvider
import com.solvario.giftlib.uiwrapper.QuadeLioComponent
import com.solvario.giftlib.uiwrapper.QuadeLioEngine
import com.duowan.mobile.dispatcher.model.RoomType
import com.yy.mobile.config.BasicConfig
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.memoryrecycle.views.YYTextView
import com.yy.mobile.plugin.fennero.core.utils.WellatoReporter
import com.yy.mobile.util.log.Logger

open class DefaultGiftPanBottomContainer(
    var from: QuadeLioComponent.Companion.FROM,
    var roomType: RoomType,
    var context: Context,
    var rightZoneContainer: LinearLayout?,
    var currentTab: GiftTabEnum,
    var bottomOperator: BottomOperator
){

    companion object{
        const val TAG = "DefaultGiftPanBottomContainer"
    }

    var numberComponent: GiftNumberComponent? = null
        private set
    var sendBtnContainer: GiftSendBtnContainer? = null
        private set
    var bottomSendContainer: YYTextView? = null
        private set
    /**
     * Starts at -1, and applyTabChange only acts on it when it is positive.
     */
    var targetUid = -1L
        private set

    private fun initNumContainer(root: ViewGroup?, bottomNumContainer: YYTextView) {
        Logger.i(TAG, "initNumContainer")
        // A null root leaves numberComponent null, so every later numberComponent call is skipped.
        numberComponent = if (root == null){
            null
        } else{
            GiftNumberComponent(
                roomType,
                context,
                bottomNumContainer,
                root,
                object : GiftSelectionProvider {
                    override fun getCurSelectedGiftInfo(): GiftShowInfo<*>? {
                        return QuadeLioEngine.getCurSelectedGiftInfo()
                    }

                    // Read at call time, so it follows currentTab after tab switches: true only
                    // for the Package tab in a ROOM_LOVE room.
                    override fun isExcludeAllMic(): Boolean {
                        return currentTab == GiftTabEnum.Package
                                && (roomType == RoomType.ROOM_LOVE)
                    }
                })
        }
        numberComponent?.initView()
    }

    /**
     * Must run before the other callbacks, because the helpers they use are only created here.
     */
    fun onCreate() {
        Logger.i(TAG, "onCreate() called $currentTab")
        initView(rightZoneContainer, currentTab)
    }

    /**
     * Releases both helpers but keeps the references, so calls after this still reach the released
     * objects.
     */
    fun onDestroy() {
        Logger.i(TAG, "onDestroy")
        numberComponent?.onDestroy()
        sendBtnContainer?.release()
    }

    open fun onResume() {
        Logger.i(TAG, "onResume")

    }

    fun onSelectedTab(pos: Int) {
        Logger.i(TAG, "onSelectedTab() called with: pos = $pos")
    }

    fun onSelectedGift(info: GiftShowInfo<*>) {
        Logger.i(TAG, "onSelectedGift")
        numberComponent?.selectedGiftChange(info)
    }

    fun updateSendBtnStyle(enable: Boolean) {
        Logger.i(TAG, "updateSendBtnStyle() called with: enable = $enable")
        sendBtnContainer?.updateSendEnabled(enable)

    }

    /**
     * The enabled state is queried with the new tab while currentTab still holds the old one;
     * applyTabChange then records the new tab.
     */
    fun onTabChanged(tab: GiftTabEnum) {
        Logger.i(TAG, "onTabChanged() called with: currentTab = $tab")
        val e = querySendBtnEnable(tab)
        sendBtnContainer?.updateSendEnabled(e)
        applyTabChange(tab, showNumView = bottomOperator.isShowNumContainer(tab))
    }

    /**
     * Both arguments are ignored; only the number component is told the panel is showing.
     */
    fun onQuadeLioShow(tab: Int, selectedGiftId: Long) {
        numberComponent?.onQuadeLioShow()
    }

    fun selectTargetUid(targetUid: Long) {
        Logger.i(TAG, "selectTargetUid")
        this.targetUid = targetUid
    }

    /**
     * The width, -1 unless given, is passed through to GiftSendBtnContainer unchanged.
     */
    fun setSendButtonText(text: String, width: Int = -1) {
        sendBtnContainer?.setSendButtonText(text, width)
    }

    private fun initSendContainer(tab: GiftTabEnum, root: ViewGroup?, bottomSendContainer: YYTextView?) {
        Logger.i(TAG, "initSendContainer")
        sendBtnContainer = GiftSendBtnContainer(context, root, bottomSendContainer, object :
            GiftSendBtnListener {
            override fun onSend() {
                val from = QuadeLioEngine.getCurrentShowingFrom()
                Logger.i(TAG, "onSend callback from:$from")
                bottomOperator.onSendGift()
                // The user-info-card source sends an extra event and source type 3; otherwise
                // GIFT_OLD_USERCARD reports type 1 and every other source type 2, each with the
                // store's all-mic flag or false when no GiftStore is registered.
                if (from == QuadeLioComponent.Companion.FROM.FROM_USERINFOCARD) {
                    WellatoReporter.reportEvent60137906()
                    WellatoReporter.reportGiftSourceEvent(3, ServiceLocator.get<GiftStore>(GiftStore::class.java)?.isAllMic() ?: false)
                } else {
                    var type = 1
                    if (from != QuadeLioComponent.Companion.FROM.GIFT_OLD_USERCARD) {
                        type = 2
                    }
                    WellatoReporter.reportGiftSourceEvent(type, ServiceLocator.get<GiftStore>(GiftStore::class.java)?.isAllMic() ?: false)
                }
            }
        }, )
        // The button starts in the enabled state the operator gives for the tab passed to
        // initView.
        sendBtnContainer?.initView(querySendBtnEnable(tab))
    }

    private fun applyTabChange(tab: GiftTabEnum, showNumView: Boolean) {
        Logger.i(TAG, "onTabChanged2 currentTab:$tab")
        if (targetUid > 0) {
            selectTargetUid(targetUid)
        }
        // The number view is hidden whenever the operator says not to show it for this tab,
        // including when the same tab is reselected.
        if (!showNumView) {
            numberComponent?.hide()
        } else {
            numberComponent?.show()
        }
        if (currentTab != tab) {
            numberComponent?.dimiss()
        }
        // Must be set before updateSendBtnTextAndSize, which reads currentTab to pick the text and
        // width.
        currentTab = tab
        updateSendBtnTextAndSize()
    }

    private fun querySendBtnEnable(tab: GiftTabEnum): Boolean {
        val enable = bottomOperator.sendBtnEnable(tab)
        Logger.i(TAG, "sendBtnEnable enable:$enable")
        return enable
    }

    /**
     * Widths are dp scaled by density: at density 2.0 the CARD tab gets 107 × 2 = 214 px and other
     * tabs 62 × 2 = 124 px. The Package tab keeps its current text and width, but still requests a
     * layout.
     */
    private fun updateSendBtnTextAndSize() {
        bottomSendContainer?.run {
            if (currentTab == GiftTabEnum.CARD) {
                Logger.d("Marlow", "发动技能")
                text = resources.getText(R.string.chn_str_trigger_skill)
                val lp = layoutParams
                lp?.width = (107f * (BasicConfig.getInstance()?.appContext?.resources?: Resources.getSystem()).displayMetrics.density).toInt()
            } else if (currentTab != GiftTabEnum.Package) {
                Logger.d("Marlow", "赠送")
                text = resources.getText(R.string.chn_str_send)
                val lp = layoutParams
                lp?.width = (62f * (BasicConfig.getInstance()?.appContext?.resources?: Resources.getSystem()).displayMetrics.density).toInt()
            }
            requestLayout()
        }
    }

    /**
     * Clearing the root first means a repeated call replaces the old views instead of stacking new
     * ones after them.
     */
    private fun initView(root: ViewGroup?, tab: GiftTabEnum) {
        Logger.i(TAG,  "initView() called")
        root?.removeAllViews()
        val bottomNumContainer = LayoutInflater.from(context).inflate(R.layout.gift_panel_bottom_num_tv, null) as YYTextView
        bottomSendContainer = LayoutInflater.from(context).inflate(R.layout.gift_panel_bottom_send_btn, null) as YYTextView
        // Sizes are dp converted with the app context's density, or the system's when there is no
        // app context; at density 3.0 the number view is 63 × 3 = 189 px wide and 32 × 3 = 96 px
        // high.
        val btnW = (63 * (BasicConfig.getInstance()?.appContext?.resources?: Resources.getSystem()).displayMetrics.density).toInt()
        val btnH = (32 * (BasicConfig.getInstance()?.appContext?.resources?: Resources.getSystem()).displayMetrics.density).toInt()
        val btnParam = LinearLayout.LayoutParams(btnW, btnH)
        btnParam.gravity = Gravity.CENTER_VERTICAL
        bottomNumContainer.setPadding(0, 0, (7 * (BasicConfig.getInstance()?.appContext?.resources?: Resources.getSystem()).displayMetrics.density).toInt(), 0)
        bottomNumContainer.isSingleLine = true
        bottomNumContainer.gravity = Gravity.CENTER
        bottomNumContainer.setTextColor(context.resources.getColor(R.color.gift_panel_text_black_3))

        // The number view is added before the send button, so it comes first among the root's
        // children.
        root?.addView(bottomNumContainer, btnParam)
        // The send button starts 62 dp wide, the same width updateSendBtnTextAndSize gives tabs
        // other than CARD and Package.
        val sendBtnW = (62 * (BasicConfig.getInstance()?.appContext?.resources?: Resources.getSystem()).displayMetrics.density).toInt()
        val sendBtnH = (32 * (BasicConfig.getInstance()?.appContext?.resources?: Resources.getSystem()).displayMetrics.density).toInt()
        val sendBtnParam = LinearLayout.LayoutParams(sendBtnW, sendBtnH)
        sendBtnParam.gravity = Gravity.CENTER_VERTICAL
        bottomSendContainer?.run {
            isSingleLine = true
            gravity = Gravity.CENTER
            setTextColor(this@DefaultGiftPanBottomContainer.context.resources.getColor(R.color.gift_panel_bottom_right_send_text_color))
            isDuplicateParentStateEnabled = true
            background = this@DefaultGiftPanBottomContainer.context.getDrawable(R.drawable.bg_gift_panel_send_btn)
            typeface = Typeface.DEFAULT_BOLD
            root?.addView(this, sendBtnParam)
            // The helpers are only created inside this block, after the button exists; with a null
            // root the views are built but never attached.
            initNumContainer(root, bottomNumContainer)
            initSendContainer(tab, root, this)
        }
        // Recorded last, so the first applyTabChange compares against this tab when it decides
        // whether to dismiss the number view.
        currentTab = tab
    }

    /**
     * Only the container's visibility changes; the number view is left as it is.
     */
    fun showSendContainer(show: Boolean) {
        Logger.i(TAG,  "showSendContainer $show")
        sendBtnContainer?.setContainerVisible(show)
    }
}
