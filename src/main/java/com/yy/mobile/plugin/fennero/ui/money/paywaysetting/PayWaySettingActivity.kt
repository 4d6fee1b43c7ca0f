/*
 * Shows one row per channel key (LOVE_KEY, LIVE_KEY, MIMI_KEY), each with the current preferred
 * pay mode, and lets the user change it. At start, each row queries PreferredPayApi off the main
 * thread. The result fills two maps shared by all rows: the mode list for each key and the
 * selected mode for each key. A tap on a row opens PayWayDialog with that cached list, then asks
 * for confirmation, then sends the set request. Only a response with code 1 updates the map and
 * the row and posts a PayWayChangedEvent. A row tapped before its query has returned has no list
 * and only shows a toast.
 */
package com.yy.mobile.plugin.fennero.ui.money.paywaysetting

import payway.PayWayChangedEvent
import paywayevent.PayWayEntry
import prinevel.PreferredPayApi
import ServiceLocator2.ServiceLocator

import android.graphics.Typeface
import android.os.Bundle
import android.text.Html
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.yy.common.ui.widget.NavigatorBar
import com.yy.core.wallet.prineVel.bean.PreferredTemplate
import com.yy.core.wallet.prineVel.bean.QueryPreferredRespBean
import com.yy.core.wallet.prineVel.bean.QueryPreferredRespBean.ModeInfoBean
import com.yy.mobile.EventBus
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.ui.GalraTraNavigator
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.baseui.BaseActivity
import com.yy.peiwan.baseui.widget.toast.ToastUtil

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import com.yy.peiwan.baseui.widget.callback.DialogCallbacks

class PayWaySettingActivity : BaseActivity() {

    /**
     * Parsed mode lists by channel key, filled only in displayPayWayDesc; findInfoToChangePayWay
     * refuses to open the picker while a key has no entry or an empty list.
     */
    private val modeInfoLists: MutableMap<String, List<ModeInfoBean>> = HashMap()

    /**
     * Current mode per channel key. It is set at load only when the server's mode matches a list
     * entry, and again after a set request returns code 1. Its entries are exactly what
     * sendPayWayChangedEvent reports.
     */
    private val selectedModes: MutableMap<String, ModeInfoBean> = HashMap()

    private var container: LinearLayout? = null

    /**
     * Row views are kept so that the set methods can refresh the row's description after a
     * successful change.
     */
    private var loveItem: View? = null

    private var liveItem: View? = null

    private var mimiItem: View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_pay_way_setting)
        initView()
    }

    /**
     * The navigator bar's right view opens the pay-way description page and its left view closes
     * the activity. The three rows are then added to the container in this order: 交友, 约战, 宝贝.
     */
    fun initView() {
        val nb: NavigatorBar = findViewById(R.id.navigator)
        nb.titleTv?.apply {
            typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            textSize = 17f
        }
        (nb.rightView as? TextView)?.setTextColor(resources.getColor(R.color.textColorPrimary))
        nb.setOnTitleClickListener {
            if (it == nb.rightView) {
                ServiceLocator.ServiceLocator(GalraTraNavigator::class.java)?.toPayWaySettingDesc()
            } else if (it == nb.leftView) {
                finish()
            }
        }
        container = findViewById(R.id.ll_channel_pay_way_container)
        container?.also {
            // The click handler only opens the picker. The setLovePrineVel callback runs only
            // after the user picks a different mode and confirms it.
            loveItem = addPayWayItem(it).apply {
                setItemView(this, "交友", true, false) {
                    findInfoToChangePayWay(LOVE_KEY) { info ->
                        Logger.debug(TAG, "love -> findInfoToChangePayWay finish -> $info")
                        setLovePrineVel(info)
                    }
                }
            }
            liveItem = addPayWayItem(it).apply {
                setItemView(this, "约战", true, false) {
                    findInfoToChangePayWay(LIVE_KEY) { info ->
                        Logger.debug(TAG, "live -> findInfoToChangePayWay finish -> $info")
                        setLivePrineVel(info)
                    }
                }
            }
            mimiItem = addPayWayItem(it).apply {
                setItemView(this, "宝贝", true, false) {
                    findInfoToChangePayWay(MIMI_KEY) { info ->
                        Logger.debug(TAG, "mimi -> findInfoToChangePayWay finish -> $info")
                        setMimiPrineVel(info)
                    }
                }
            }

            // init pay way info.
            initLovePayWay(loveItem!!)
            // The three queries run independently and may return in any order; each touches only
            // its own key in the maps and its own row view.
            initLivePayWay(liveItem!!)
            initMimiPayWay(mimiItem!!)
        }
    }

    /**
     * The item is inflated with no parent and then added, so the container supplies default layout
     * params instead of the item root's own layout attributes.
     */
    private fun addPayWayItem(container: ViewGroup): View {
        val view = layoutInflater.inflate(R.layout.layout_channel_pay_way_item, null)
        container.addView(view)
        return view
    }

    /**
     * Arrow and divider use GONE rather than INVISIBLE, so a hidden one takes no space in the row.
     */
    private fun setItemView(
        view: View?,
        title: String?,
        isShowIndicator: Boolean,
        isShowDivider: Boolean,
        clickListener: View.OnClickListener?
    ) {
        clickListener?.also {
            view!!.setOnClickListener(it)
        }
        title?.also {
            view!!.findViewById<TextView>(R.id.tv_pay_way_title).text = it
        }
        view?.findViewById<View>(R.id.iv_pay_way_arrow)?.visibility =
            if (isShowIndicator) View.VISIBLE else View.GONE
        view?.findViewById<View>(R.id.divider_pay_way)?.visibility =
            if (isShowDivider) View.VISIBLE else View.GONE
    }

    /**
     * The description shows the first entry whose mode equals the given mode. If the list is null
     * or no entry matches, the text is left as it was.
     */
    private fun setPayWayDisplayResult(view: View, infoList: List<ModeInfoBean>?, mode: Int) {
        val payWayView = view.findViewById<TextView?>(R.id.tv_pay_way_desc) ?: return
        infoList?.firstOrNull { it?.mode == mode }?.also {
            payWayView.text = it.desc
            payWayView.visibility = View.VISIBLE
        }
    }

    /**
     * The query runs on the io scheduler and the result is delivered on the main thread, so
     * displayPayWayDesc updates views and the shared maps there. The subscription is handed to
     * addDisposable.
     */
    private fun initLovePayWay(view: View) {
        ServiceLocator.ServiceLocator(PreferredPayApi::class.java)
            ?.queryLovePrineVel()
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe {
                Logger.debug(TAG, "queryLovePrineVel $it")
                displayPayWayDesc(LOVE_KEY, it, view)
            }
            .also {
                addDisposable(it)
            }
    }

    /**
     * Same pattern as initLovePayWay, but using queryLiveWorldPrineVel and LIVE_KEY.
     */
    private fun initLivePayWay(view: View) {
        ServiceLocator.ServiceLocator(PreferredPayApi::class.java)
            ?.queryLiveWorldPrineVel()
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe {
                Logger.debug(TAG, "queryLiveWorldPrineVel $it")
                displayPayWayDesc(LIVE_KEY, it, view)
            }
            .also {
                addDisposable(it)
            }
    }

    /**
     * Same pattern as initLovePayWay, but using queryMimiPrineVel and MIMI_KEY.
     */
    private fun initMimiPayWay(view: View) {
        ServiceLocator.ServiceLocator(PreferredPayApi::class.java)
            ?.queryMimiPrineVel()
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe {
                Logger.debug(TAG, "queryMimiPrineVel $it")
                displayPayWayDesc(MIMI_KEY, it, view)
            }
            .also {
                addDisposable(it)
            }
    }

    /**
     * The mode falls back to 0 when data is null. The whole parsed list is cached even when
     * nothing matches. Example: mode 2 with list modes [1, 2, 3] selects and shows the entry with
     * mode 2. With mode 5, the text becomes empty but stays visible, and selectedModes keeps its
     * earlier value for that key.
     */
    private fun displayPayWayDesc(type: String, it: QueryPreferredRespBean, view: View) {
        val defMode = it.data?.mode ?: 0
        val defModeInfo = it.data?.parseModeInfoList()?.also {
            modeInfoLists[type] = it
        }?.firstOrNull { it?.mode == defMode }
        defModeInfo?.let {
            selectedModes[type] = it
        }
        view.findViewById<TextView>(R.id.tv_pay_way_desc)?.also {
            it.text = defModeInfo?.desc ?: ""
            it.visibility = View.VISIBLE
        }
    }

    /**
     * Returns the position of the first entry with the selected mode, so the picker opens on it.
     * Example: modes [1, 2, 3] with selected mode 3 give 2. A null selection or no match gives 0,
     * the first entry.
     */
    private fun findIndex(infoList: List<ModeInfoBean>, selectedMode: ModeInfoBean?): Int {
        for (i in infoList.indices) {
            if (selectedMode?.mode == infoList[i]?.mode) {
                return i
            }
        }
        return 0
    }

    /**
     * Reads only the cached maps and makes no network call. Nothing changes unless the user picks
     * a different mode and then confirms it.
     */
    private fun findInfoToChangePayWay(type: String, onChangeFinish: (ModeInfoBean) -> Unit) {
        val infoList = modeInfoLists[type] ?: emptyList()
        if (infoList.isEmpty()) {
            Logger.debug(TAG, "findInfoToChangePayWay info empty by type:[$type]")
            ToastUtil.show("获取数据失败，请重新退出页面重试")
            return
        }
        val selectedMode = selectedModes[type]
        val index = findIndex(infoList, selectedMode)
        safeShow(
            PayWayDialog.newInstance(infoList, index).setChangeListener(object : PayWayDialog.PayWayListener {
                override fun onPayWay(data: ModeInfoBean?) {
                    if (data != null) {
                        val oldMode = selectedModes[type]
                        // Picking the mode already selected does nothing: no confirmation and no
                        // request. When no mode was stored for this key, any picked mode counts as
                        // a change.
                        if (data.mode != oldMode?.mode) {
                            showDialogConfirm(data) {
                                onChangeFinish(data)
                            }
                        }
                    }
                }
            })
        )
    }

    /**
     * The server's msg is toasted whatever the code, and a fixed fallback text is used when msg is
     * null. Only code 1 commits the change. The map is updated before the event is sent, so the
     * event carries the new mode.
     */
    private fun setLovePrineVel(modeInfo: ModeInfoBean) {
        ServiceLocator.ServiceLocator(PreferredPayApi::class.java)
            ?.setLovePrineVel(modeInfo.mode)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe {
                Logger.debug(TAG, "setLovePrineVel $it")
                ToastUtil.show(it.msg ?: "设置失败，请稍后再试")
                if (it.code == 1) {
                    selectedModes[LOVE_KEY] = modeInfo
                    loveItem?.also { view ->
                        setPayWayDisplayResult(view, modeInfoLists[LOVE_KEY], modeInfo.mode)
                    }
                    sendPayWayChangedEvent()
                }
            }
            .also {
                addDisposable(it)
            }
    }

    /**
     * Same flow as setLovePrineVel, for the 约战 row.
     */
    private fun setLivePrineVel(modeInfo: ModeInfoBean) {
        ServiceLocator.ServiceLocator(PreferredPayApi::class.java)
            ?.setLiveWorldPrineVel(modeInfo.mode)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe {
                Logger.debug(TAG, "setLivePrineVel $it")
                ToastUtil.show(it.msg ?: "设置失败，请稍后再试")
                if (it.code == 1) {
                    selectedModes[LIVE_KEY] = modeInfo
                    liveItem?.also { view ->
                        setPayWayDisplayResult(view, modeInfoLists[LIVE_KEY], modeInfo.mode)
                    }
                    sendPayWayChangedEvent()
                }
            }
            .also {
                addDisposable(it)
            }
    }

    /**
     * Same flow as setLovePrineVel, for the 宝贝 row.
     */
    private fun setMimiPrineVel(modeInfo: ModeInfoBean) {
        ServiceLocator.ServiceLocator(PreferredPayApi::class.java)
            ?.setMimiPrineVel(modeInfo.mode)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe {
                Logger.debug(TAG, "setMimiPrineVel $it")
                ToastUtil.show(it.msg ?: "设置失败，请稍后再试")
                if (it.code == 1) {
                    selectedModes[MIMI_KEY] = modeInfo
                    mimiItem?.also { view ->
                        setPayWayDisplayResult(view, modeInfoLists[MIMI_KEY], modeInfo.mode)
                    }
                    sendPayWayChangedEvent()
                }
            }
            .also {
                addDisposable(it)
            }
    }

    /**
     * The chosen description is placed into a string resource and the result is parsed as HTML.
     * Cancel does nothing, so the stored mode and the row stay as they were.
     */
    private fun showDialogConfirm(modeInfo: ModeInfoBean, okBlock: () -> Unit) {
        val content = getString(R.string.channel_pay_way_confirm_tip, modeInfo.desc)
        dialogManager.showOkCancelDialog(
            Html.fromHtml(content),
            "确认修改",
            "取消",
            false,
            object : DialogCallbacks.OkCancelListener {
                override fun onOk() {
                    okBlock.invoke()
                }

                override fun onCancel() {
                }
            }
        )
    }

    /**
     * Any exception from showing the picker is logged and swallowed, so the tap then has no
     * visible effect.
     */
    private fun safeShow(dialogFragment: PayWayDialog) {
        try {
            dialogFragment.show(supportFragmentManager, TAG)
        } catch (e: Exception) {
            Logger.error(TAG, "safeShow e=${e.message}")
        }
    }

    /**
     * Builds one entry per key present in selectedModes, covering every loaded channel and not
     * just the changed one. The entry order follows HashMap iteration order.
     */
    private fun sendPayWayChangedEvent() {
        Logger.debug(TAG, "sendPayWayChangedEvent called ")
        val list = selectedModes.entries.map {
            PayWayEntry(
                mapEnumType(it.key),
                it.value
            )
        }
        EventBus.instance().post(
            PayWayChangedEvent(list)
        )
    }

    /**
     * Keys other than the three constants map to Love; only those three constants are ever stored
     * as keys.
     */
    private fun mapEnumType(key: String): PreferredTemplate {
        return when (key) {
            LOVE_KEY -> PreferredTemplate.Love
            LIVE_KEY -> PreferredTemplate.LiveWorld
            MIMI_KEY -> PreferredTemplate.Mimi
            else -> PreferredTemplate.Love
        }
    }

    companion object {

        /**
         * TAG is used both as the log tag and as the fragment tag of the picker dialog.
         */
        const val TAG = "PayWaySettingActivity"

        const val LOVE_KEY = "love"

        const val LIVE_KEY = "live"

        const val MIMI_KEY = "mimi"
    }
}
