package com.yy.mobile.plugin.fennero.ui.components.message

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import com.flyco.tablayout.SlidingTabLayout
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.event.EventBinder
import com.yy.core.utils.CacheUserInfoApi
import com.yy.dreamer.privatechat.core.PrivateChat
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.ui.components.adapter.ChannelMsgPagerAdapter
import com.yy.mobile.ui.utils.KeyboardHelper
import com.yy.mobile.ui.widget.FixedTouchViewPager
import com.yy.peiwan.util.ScreenUtil
import com.yy.mobile.util.SoftInputUtils
import com.yy.mobile.util.log.Logger
import com.yy.mobile.util.taskexecutor.YYTaskExecutor
import com.yy.peiwan.baseui.DreamerBasePopupComponent
import com.yy.mobile.util.ClickUtil
import com.yy.peiwan.util.DimenUtil
import com.yy.peiwan.util.ViewUtils
import app.liveevent.ChannelMsgCoordinator as PrivateChatSdk
import app.channel.admin.UnreadState as ChannelUnreadEvent

/**
 * <p> 房间内的聊天消息弹窗
 */
class ChannelMsgDialogFragment : DreamerBasePopupComponent(), KeyboardHelper.Listener {

    private var pagerAdapter: ChannelMsgPagerAdapter? = null
    private var keyboardHelper: KeyboardHelper? = null
    private var rootView: View? = null
    private var contentContainer: LinearLayout? = null

    private var eventBinder: EventBinder? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setStyle(STYLE_NORMAL, R.style.channel_full_view_dialog)
        if (activity != null) {
            PrivateChatSdk.onActivityCreated(activity as FragmentActivity)
        } else {
            Logger.error(TAG, "only FragmentActivity supported")
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val fragmentManager = childFragmentManager
        pagerAdapter = ChannelMsgPagerAdapter(fragmentManager)
        requireView().findViewById<FixedTouchViewPager>(R.id.viewPager).setAdapter(pagerAdapter)
        requireView().findViewById<SlidingTabLayout>(R.id.tabLayout)
            .setViewPager(requireView().findViewById(R.id.viewPager))

        requireView().findViewById<FixedTouchViewPager>(R.id.viewPager).setCurrentItem(1)

        val params = arguments
        if (params != null) {
            val selectTab = params.getInt(SELECT_TAB_KEY)
            if (selectTab == 0) {
                requireView().findViewById<FixedTouchViewPager>(R.id.viewPager)
                    .setCurrentItem(0)
            }
        }
        updateRedDot()
        requireView().findViewById<SlidingTabLayout?>(R.id.tabLayout)
            ?.setOnTabSelectListener(ChannelMsgTabSelectListener())

        val ivPrivateChat =
            requireView().findViewById<SlidingTabLayout?>(R.id.tabLayout)
                ?.getTitleView(0)
        ivPrivateChat?.contentDescription = "room_tab_privatechat"
        val ivGroupChat =
            requireView().findViewById<SlidingTabLayout?>(R.id.tabLayout)
                ?.getTitleView(1)

        ivGroupChat?.contentDescription = "room_tab_friend"

        pagerAdapter?.getCustomIndicatorHeight()?.let {
            requireView().findViewById<SlidingTabLayout?>(R.id.tabLayout)?.setIndicatorHeight(it)
        }
    }

    companion object {
        private const val TAG = "ChannelMsgDialogFragment"
        const val SELECT_TAB_KEY = "select_tab"
        fun launch(activity: FragmentActivity, bundle: Bundle) {
            ClickUtil.showFragment(
                activity,
                activity.supportFragmentManager,
                bundle,
                ChannelMsgDialogFragment::class.java,
                TAG
            )
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        PrivateChatSdk.onActivityDestroy()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)

        val window = dialog.window
        window?.let { window ->
            window.setDimAmount(0.2f)
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            window.setWindowAnimations(com.yy.mobile.lib.dorviria.R.style.AnimBottom)
            window.setGravity(Gravity.BOTTOM)
            window.setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                ScreenUtil.getInstance().getScreenHeight()
            )
            window?.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN or
                        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE or
                        WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED
            );
        }

        return dialog
    }

    private val refreshRunnable = Runnable { updateRedDot() }

    /**
     * 房间里面私聊未读消息数
     */
    @BusEvent(sync = true)
    fun onChannelPrivateChatUnreadEvent(
        event: ChannelUnreadEvent
    ) {
        Logger.info(TAG, "onChannelPrivateChatUpdateUnReadCountEventArgs")
        YYTaskExecutor.removeRunnableFromMainThread(refreshRunnable)
        YYTaskExecutor.postToMainThread(refreshRunnable, 500)
    }

    private fun updateRedDot() {
        val hasPrivateChatUnRead = PrivateChat.hasPrivateChatUnRead()
        Logger.info(TAG, "showPrivateRedDot: " + hasPrivateChatUnRead)
        if (hasPrivateChatUnRead) {
            view?.findViewById<SlidingTabLayout?>(R.id.tabLayout)?.showDot(0)
            view?.findViewById<SlidingTabLayout?>(R.id.tabLayout)
                ?.setMsgMargin(0, 0f, 2f)
            view?.findViewById<SlidingTabLayout?>(R.id.tabLayout)
                ?.getMsgView(0)?.let {
                    val params = it.getLayoutParams()
                    params.width = ViewUtils.dpToPx(6).toInt()
                    params.height = ViewUtils.dpToPx(6).toInt()
                    it.setLayoutParams(params)
                }
        } else {
            view?.findViewById<SlidingTabLayout?>(R.id.tabLayout)
                ?.hideMsg(0)
        }
    }

    override fun onEventBind() {
        super.onEventBind()
        if (eventBinder == null) {
            eventBinder = ChannelMsgEventProxy()
        }
        eventBinder!!.bindEvent(this)
    }

    override fun onEventUnBind() {
        super.onEventUnBind()
        if (eventBinder != null) {
            eventBinder!!.unBindEvent()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.channel_msg_container_component, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        rootView = view
        keyboardHelper = KeyboardHelper(view)
        keyboardHelper!!.addListener(this)
        contentContainer = view.findViewById<LinearLayout?>(R.id.ll_content_container)

        val dismissControl = view.findViewById<View?>(R.id.v_dismiss_control)
        dismissControl?.setOnClickListener(View.OnClickListener {
            Logger.debug(TAG, "v_dismiss_control click")
            forEachEditText(view) { editText ->
                Logger.debug(TAG, "editText: " + editText)
                editText.clearFocus()
                SoftInputUtils.hideSoftInput(context, editText)
            }
            dismissAllowingStateLoss()
        })
    }

    override fun onResume() {
        super.onResume()
        CacheUserInfoApi.pageStart("ChannelMsgDialogFragment")
    }

    override fun onDestroyView() {
        YYTaskExecutor.removeRunnableFromMainThread(refreshRunnable)
        keyboardHelper?.removeListener(this)
        CacheUserInfoApi.pageEnd("ChannelMsgDialogFragment")

        super.onDestroyView()
    }

    override fun onSoftKeyboardOpened(keyboardHeight: Int) {
        // 高度moveOffset，最大高度为460dp
        var moveOffset = if (rootView != null) rootView!!.height else 0 - keyboardHeight
        val maxHeight = DimenUtil.dpToPx(requireContext(), 460f)
        if (moveOffset > maxHeight) {
            moveOffset = maxHeight
        }
        val container = contentContainer
        if (container != null) {
            val lp = container.layoutParams
            lp.height = moveOffset
            container.layoutParams = lp
        }
    }

    override fun onSoftKeyboardClosed() {
        val container = contentContainer
        if (container != null) {
            val lp = container.layoutParams
            lp.height = DimenUtil.dpToPx(container.context, 460f)
            container.layoutParams = lp
        }
    }

    private fun forEachEditText(view: View, action: (EditText) -> Unit) {
        if (view is EditText) {
            action(view)
        }
        if (view is ViewGroup) {
            val count = view.childCount
            for (i in 0 until count) {
                forEachEditText(view.getChildAt(i), action)
            }
        }
    }
}
