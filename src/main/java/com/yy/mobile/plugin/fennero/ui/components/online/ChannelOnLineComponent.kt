/*
 * Shows a bottom-anchored popup dialog, half the screen tall, with a tab strip over a ViewPager
 * whose pages come from ChannelOnLineTypeAdapter. The companion show methods pack the selected tab
 * index and invite seat order into the fragment arguments. The dialog lifecycle then builds the
 * window, inflates the layout and calls initializeView, which reads those arguments, builds the
 * tab titles from channel and template services and wires the pager and tabs. A bus event bound
 * through an EventBinder dismisses the dialog, and a mutable first-page flag changes how page
 * selection reacts.
 */
package com.yy.mobile.plugin.fennero.ui.components.online

import ServiceLocator2.ServiceLocator
import app.channel.admin.UidSource
import app.ixridor.GalraTraApi
import user.ChannelInfoProvider

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager

import com.duowan.mobile.dispatcher.model.RoomDisplayType
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.android.sniper.api.event.EventBinder
import com.yy.core.channel.MobileChannelInfo
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.ITemplateManager
import com.yy.mobile.plugin.fennero.core.utils.WellatoReporter
import com.yy.mobile.plugin.fennero.ui.components.adapter.ChannelOnLineTypeAdapter
import com.yy.mobile.util.DisplayHelper
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.baseui.DreamerBasePopupComponent
import com.yy.peiwan.util.ColorUtil
import com.yy.peiwan.util.FragmentUtils2

/** 观众列表弹窗 */
public class ChannelOnLineComponent : DreamerBasePopupComponent() {

    /**
     * Filled from the inflated layout in onCreateView; stays null if the id is missing, so every
     * use below goes through a safe call.
     */
    private var viewPager: ViewPager? = null
    private var tabLayout: com.flyco.tablayout.SlidingTabLayout? = null
    /**
     * Created in initializeView with an empty title list; setupAdapterTitle then replaces the
     * titles before the pager sees the adapter.
     */
    private var typeAdapter: ChannelOnLineTypeAdapter? = null
    /**
     * Starts true and is cleared by the first onPageSelected the pager listener receives; it is
     * read and written only through isFirstPage and setFirstPage.
     */
    private var mIsFirst = true
    private var eventBinder: EventBinder? = null

    public override fun onEventBind() {
        com.baidu.yy.mobile.pandora.base.LogInjectManager.info(
            "Inject_ChannelOnLineComponent",
            "onEventBind"
        )
        super.onEventBind()
        // The proxy is created once and kept, so later bind and unbind cycles reuse the same
        // binder instead of building a new one.
        if (eventBinder == null) {
            eventBinder = ChannelOnLineEventProxy()
        }
        eventBinder?.bindEvent(this)
    }

    public override fun onEventUnBind() {
        com.baidu.yy.mobile.pandora.base.LogInjectManager.info(
            "Inject_ChannelOnLineComponent",
            "onEventUnBind"
        )
        super.onEventUnBind()
        // Does nothing if onEventBind never ran, because the binder is still null.
        eventBinder?.unBindEvent()
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        com.baidu.yy.mobile.pandora.base.LogInjectManager.info(
            "Inject_ChannelOnLineComponent",
            "onCreate", savedInstanceState
        )
        super.onCreate(savedInstanceState)
        // Sets the style here because DialogFragment applies it when onCreateDialog builds the
        // dialog, which happens after onCreate.
        setStyle(STYLE_NORMAL, R.style.Dialog_black_full)
    }

    public override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        com.baidu.yy.mobile.pandora.base.LogInjectManager.info(
            "Inject_ChannelOnLineComponent",
            "onCreateDialog", savedInstanceState
        )
        var dialog = super.onCreateDialog(savedInstanceState)
        // Touching outside the window or pressing back both dismiss the dialog.
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)
        // Must run before the dialog's content view is set; the fragment sets it later with the
        // view from onCreateView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window?.setDimAmount(0f)
        dialog.window?.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        dialog.window?.setWindowAnimations(R.style.PopBottomEnterAnimation)
        dialog.window?.setBackgroundDrawableResource(R.color.color_4D000000)
        dialog.window?.setGravity(Gravity.BOTTOM)
        // Full width and half the screen height, truncated to an int; for example, a screen 1921
        // pixels tall gives 960.5, which becomes 960.
        dialog.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            (DisplayHelper.instance().screenHeight / 2f).toInt()
        )
        return dialog
    }

    public override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        com.baidu.yy.mobile.pandora.base.LogInjectManager.info(
            "Inject_ChannelOnLineComponent",
            "onCreateView", inflater, container, savedInstanceState
        )
        // Uses attachToRoot false because DialogFragment attaches the returned view to the dialog
        // itself.
        return inflater.inflate(R.layout.channel_type_online_component,container,false)?.apply {
            viewPager = findViewById(R.id.fix_view_pager)
            tabLayout = findViewById(R.id.tabLayout)
        }
    }

    public override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        com.baidu.yy.mobile.pandora.base.LogInjectManager.info(
            "Inject_ChannelOnLineComponent",
            "onViewCreated", view, savedInstanceState
        )
        super.onViewCreated(view, savedInstanceState)
        // Runs after onCreateView, so viewPager and tabLayout already hold their found views (or
        // null).
        initializeView()
    }

    private fun initializeView() {
        com.baidu.yy.mobile.pandora.base.LogInjectManager.info(
            "Inject_ChannelOnLineComponent",
            "initializeView"
        )
        // Falls back to DEFAULT_INDEX when the dialog is shown without arguments or without the
        // key.
        val mPos = arguments?.getInt(KEY_SELECT_POS, DEFAULT_INDEX) ?: DEFAULT_INDEX
        // Uses -1 when the value is missing, the same default the show methods use, and passes it
        // straight to the adapter.
        val mInviteSeatOrder = arguments?.getInt(KEY_INVITE_SEAT_ORDER, -1) ?: -1
        Logger.i(TAG, "mPos=$mPos , mInviteSeatOrder=$mInviteSeatOrder")
        typeAdapter = ChannelOnLineTypeAdapter(childFragmentManager, emptyList(), mInviteSeatOrder)
        // Must come before the pager gets the adapter, so that getCount and the tab strip see the
        // final titles rather than the empty list.
        setupAdapterTitle()
        viewPager?.apply {
            adapter = typeAdapter
            // There are at most three tabs, so a limit of two keeps every page alive whichever tab
            // is showing.
            offscreenPageLimit = 2
        }
        tabLayout?.setViewPager(viewPager)
        // An index past the last tab is ignored and the pager stays on page 0; for example, pos 2
        // with two tabs (online and VIP seat) leaves the first tab selected.
        if(mPos < typeAdapter!!.getCount()){
            viewPager?.setCurrentItem(mPos)
        }

        // Added after setCurrentItem, so the jump to the argument's tab does not reach this
        // listener.
        viewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
                com.baidu.yy.mobile.pandora.base.LogInjectManager.info(
                    "Inject_ChannelOnLineComponent\$initializeView\$1",
                    "onPageScrollStateChanged", state
                )

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                com.baidu.yy.mobile.pandora.base.LogInjectManager.info(
                    "Inject_ChannelOnLineComponent\$initializeView\$1",
                    "onPageScrolled", position, positionOffset, positionOffsetPixels
                )

                // The pager reports the left page of the pair during a drag, so the colours follow
                // whichever page that is; the VIP seat title gets the gold set and any other title
                // gets the default set.
                if (typeAdapter?.getPageTitle(position) == ChannelOnLineTypeAdapter.vipSeatTitle) {
                    tabLayout?.setIndicatorColor(ColorUtil.getColor(R.color.color_FFE1AE))
                    tabLayout?.setTextSelectColor(ColorUtil.getColor(R.color.color_FFE1AE))
                    tabLayout?.setTextUnselectColor(ColorUtil.getColor(R.color.color_60FFE1AE))
                } else {
                    tabLayout?.setIndicatorColor(ColorUtil.getColor(R.color.channel_online_indicator_color))
                    tabLayout?.setTextSelectColor(ColorUtil.getColor(R.color.channel_online_selected_text_color))
                    tabLayout?.setTextUnselectColor(ColorUtil.getColor(R.color.color_848896))
                }
            }

            override fun onPageSelected(position: Int) {
                com.baidu.yy.mobile.pandora.base.LogInjectManager.info(
                    "Inject_ChannelOnLineComponent\$initializeView\$1",
                    "onPageSelected", position
                )
                Logger.i(TAG, "positon=$position mIsFirst=${isFirstPage()}")
                // The first selection this listener receives skips the reload; after that,
                // selecting index 0 calls initData only when the fragment at that index is a
                // ChannelVipFragment.
                if (!isFirstPage()) {
                    val item = typeAdapter?.getItem(position)
                    if (position == DEFAULT_INDEX && item is ChannelVipFragment) item.initData()
                }
                // Cleared on every selection, so only the very first one is skipped.
                setFirstPage(false)
            }
        })
    }

    private fun setupAdapterTitle() {
        com.baidu.yy.mobile.pandora.base.LogInjectManager.info(
            "Inject_ChannelOnLineComponent",
            "setupAdapterTitle"
        )
        // A missing provider or channel info gives a null speakModal, which takes the online-only
        // branch.
        val channelInfoProvider = ServiceLocator.getService(ChannelInfoProvider::class.java)
        val speakModal = channelInfoProvider?.getCurrentMobileChannelInfo()?.speakModal
        val title = if (speakModal == MobileChannelInfo.SpeakModal.MicQueue) {
            // The mic queue tab appears only in MicQueue speak mode, and only when GalraTraApi
            // is available and allows it. A missing service leaves just the online tab.
            if (DartsApi.getDartsNullable(GalraTraApi::class.java)?.canShowMicQueueListInOnLineDialog() == true) {
                mutableListOf<String>(ChannelOnLineTypeAdapter.onLineTitle, ChannelOnLineTypeAdapter.micQueueTitle)
            } else {
                mutableListOf<String>(ChannelOnLineTypeAdapter.onLineTitle)
            }
        } else mutableListOf<String>(ChannelOnLineTypeAdapter.onLineTitle)

        // 仅普通 PC 房间显示说话的人，其余显示贵宾席
        title.add(if (ServiceLocator.getService(ITemplateManager::class.java)?.isElvoDex() == true && ServiceLocator.getService(ITemplateManager::class.java)
                ?.roomDisplayType != RoomDisplayType.PC_SKILL && ServiceLocator.getService(ITemplateManager::class.java)
                ?.roomDisplayType != RoomDisplayType.PC_MINI_GAME && ServiceLocator.getService(ITemplateManager::class.java)
                ?.roomDisplayType != RoomDisplayType.PC_KTV
        ) ChannelOnLineTypeAdapter.speakingTitle else ChannelOnLineTypeAdapter.vipSeatTitle)
        // The result always starts with the online title and always ends with the speaking or VIP
        // seat title; for example, MicQueue mode with the API allowing it and isElvoDex false
        // gives online, mic queue and VIP seat (three tabs), and any other speak mode gives two.
        typeAdapter?.titles = title
    }

    @BusEvent(scheduler = 2)
    public fun onGiftBtnClickEvent(args: UidSource) {
        com.baidu.yy.mobile.pandora.base.LogInjectManager.info(
            "Inject_ChannelOnLineComponent",
            "onChannelComponentsGiftBtnClickEvent", args
        )
        // Dismisses only when checkActivityValid returns true; otherwise the event is ignored and
        // the dialog stays open.
        if (kotlin.run { checkActivityValid() }) {
            // Avoids the IllegalStateException that a plain dismiss throws after the host has
            // saved its state.
            dismissAllowingStateLoss()
        }
    }

    companion object {

        /**
         * Computed again on every read; it is also the fragment tag passed to
         * FragmentUtils2.showFragment.
         */
        private val TAG: String
            get() {
                com.baidu.yy.mobile.pandora.base.LogInjectManager.info(
                    "Inject_ChannelOnLineComponent\$Companion",
                    "getTAG"
                )
                return ChannelOnLineComponent::class.java.simpleName
            }
        const val DEFAULT_INDEX = 0
        const val SECOND_INDEX = 1

        const val KEY_SELECT_POS = "key_select_pos"
        const val KEY_INVITE_SEAT_ORDER = "key_invite_seat_order"

        /** 显示观众列表 @param pos 默认选中的页签 */
        @JvmStatic
        public fun showOnLineComponent(context: Context, supportFragmentManager: FragmentManager, pos: Int = DEFAULT_INDEX, inviteSeatOrder: Int = -1) {
            com.baidu.yy.mobile.pandora.base.LogInjectManager.info(
                "Inject_ChannelOnLineComponent\$Companion",
                "showOnLineComponent", context, supportFragmentManager, pos, inviteSeatOrder
            )
            // Both keys are always written, so initializeView's defaults only apply when the
            // fragment is created some other way.
            val bundle = Bundle()
            Logger.i(TAG, "pos=$pos")
            bundle.putInt(KEY_SELECT_POS, pos)
            bundle.putInt(KEY_INVITE_SEAT_ORDER, inviteSeatOrder)
            WellatoReporter.reportEvent("0010")
            // Shows the dialog under the TAG tag with the bundle as its arguments.
            FragmentUtils2.showFragment(
                context,
                supportFragmentManager,
                bundle,
                ChannelOnLineComponent::class.java,
                TAG
            )
        }

        /** 显示观众列表 @param pos 默认选中的页签 */
        @JvmStatic
        public fun showOnLineComponent(act: FragmentActivity, pos: Int = DEFAULT_INDEX, inviteSeatOrder: Int = -1) {
            // Same as the overload above, but takes the manager from the activity itself and also
            // logs the invite seat order.
            com.baidu.yy.mobile.pandora.base.LogInjectManager.info(
                "Inject_ChannelOnLineComponent\$Companion",
                "showOnLineComponent", act, pos, inviteSeatOrder
            )
            val bundle = Bundle()
            Logger.i(TAG, "pos=$pos ,inviteSeatOrder=$inviteSeatOrder ")
            bundle.putInt(KEY_SELECT_POS, pos)
            bundle.putInt(KEY_INVITE_SEAT_ORDER, inviteSeatOrder)
            WellatoReporter.reportEvent("0010")
            FragmentUtils2.showFragment(
                act,
                act.supportFragmentManager,
                bundle,
                ChannelOnLineComponent::class.java,
                TAG
            )
        }
    }

    /**
     * Read by the page listener in initializeView and public, so outside code can check whether a
     * page selection has happened yet.
     */
    public fun isFirstPage(): Boolean {
        com.baidu.yy.mobile.pandora.base.LogInjectManager.info(
            "Inject_ChannelOnLineComponent",
            "getMIsFirst"
        )
        return mIsFirst
    }

    /**
     * Public, so outside code can set the flag back to true and make the next page selection skip
     * the initData branch again.
     */
    public fun setFirstPage(value:Boolean) {
        com.baidu.yy.mobile.pandora.base.LogInjectManager.info(
            "Inject_ChannelOnLineComponent",
            "setMIsFirst", value
        )
        mIsFirst = value
    }
}
