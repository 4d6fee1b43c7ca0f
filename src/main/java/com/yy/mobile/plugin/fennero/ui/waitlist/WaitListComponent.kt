/*
 * Bottom-sheet dialog that shows the wait list and wires four presenters to its views. Once the
 * view is created, it finds its views and hands itself to each presenter through setup(). It then
 * attaches the mic-order click handler and the adapter's seat-up and remove callbacks. The
 * presenters push state back through refreshData(), notifyDataChanged() and showMicOrderLayout().
 * onDestroyView releases all four presenters, so none keeps a reference to the destroyed view.
 */
package com.yy.mobile.plugin.fennero.ui.waitlist

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.zensatra.entity.WaitListEntity
import com.yy.peiwan.baseui.DreamerBasePopupComponent
import com.yy.peiwan.baseui.widget.callback.DialogCallbacks

/**
 * 候场列表
 */
open class WaitListComponent(
        private val waitListPresenter: WaitListPresenter,
        private val micOrderPresenter: MicOrderPresenter,
        private val operationPresenter: OperationPresenter,
        private val permissionPresenter: PermissionPresenter
) : DreamerBasePopupComponent() {

    private var micOrderSwitchLayout: LinearLayout? = null

    private var emptyView: TextView? = null
    private var titleView: TextView? = null
    private var upMicButton: TextView? = null
    private var recyclerView: androidx.recyclerview.widget.RecyclerView? = null
    /**
     * The adapter is built with the permission presenter at construction; its seat callbacks are
     * assigned later, in initWaitList().
     */
    private val adapter = WaitListAdapter(permissionPresenter)
    /**
     * Holds the latest list; refreshData() replaces its contents and passes it to the adapter each
     * time.
     */
    private val users: MutableList<WaitListEntity.User> = ArrayList()

    /**
     * 有 activity 时使用 activity 的 FragmentManager,否则使用 parentFragmentManager
     */
    private fun getFixFragmentManager(): androidx.fragment.app.FragmentManager {
        // When activity is non-null its support manager is returned; otherwise the fragment's
        // parent manager is used.
        activity?.let {
            return it.supportFragmentManager
        }
        return parentFragmentManager
    }

    private fun initMicOrderSwitch() {
        // Gives the mic-order presenter this component before the click listener can fire.
        micOrderPresenter.setup(this)
        micOrderSwitchLayout?.setOnClickListener {
            /**
             * 切换麦序游戏的弹框, 使用 activity的fragmentmanager
             */
            micOrderPresenter.showMicOrderDialog(activity, getFixFragmentManager())
        }
    }


    private fun initWaitList() {
        // initView runs only when the button was found in the layout.
        upMicButton?.let {
            waitListPresenter.initView(it)
        }
        waitListPresenter.setOperationPresenter(operationPresenter)
        waitListPresenter.setup(this)
        // The lambdas run with an entry as receiver, and its uid string is parsed to a Long. A
        // null or non-numeric uid such as "abc" calls nothing.
        adapter.upSeatListener = {
            this.uid?.toLongOrNull()?.let { uid ->
                operationPresenter.upSeat(uid)
            }
        }
        adapter.removeSeatListener = {
            this.uid?.toLongOrNull()?.let { uid ->
                getDialogManager().showOkCancelDialog(
                        "确认移除 ${this.flavorNick} 出候场列表吗？",
                        false, object : DialogCallbacks.OkCancelListener {
                    override fun onOk() {
                        operationPresenter.removeUser(uid)
                    }

                    override fun onCancel() {}
                })

            }
        }
    }

    private fun initializeView(view: View) {
        titleView = view.findViewById(R.id.wait_list_title_tv)
        emptyView = view.findViewById(R.id.no_content_tv)
        upMicButton = view.findViewById(R.id.tv_up_mic_btn)
        recyclerView = view.findViewById(R.id.recyclerView)
        recyclerView?.layoutManager = androidx.recyclerview.widget.LinearLayoutManager(context)
        recyclerView?.adapter = adapter
        micOrderSwitchLayout = view.findViewById(R.id.ll_mic_order_switch)
    }

    fun notifyDataChanged() {
        adapter.notifyDataSetChanged()
    }

    fun refreshData(data: List<WaitListEntity.User>) {
        this.users.clear()
        this.users.addAll(data)
        adapter.setList(users)
        // The title shows the count; for example, 3 users give "3人等待中".
        titleView?.text = String.format("%d人等待中", users.size)
        // The empty-state text shows only when there are zero users.
        if (users.size > 0) {
            emptyView?.visibility = View.GONE
        } else {
            emptyView?.visibility = View.VISIBLE
        }
    }

    fun showMicOrderLayout(show: Boolean) {
        micOrderSwitchLayout?.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle is called in onCreate so the style applies before onCreateDialog builds the
        // dialog.
        setStyle(STYLE_NORMAL, R.style.Dialog_black_full)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // The dim flag is set but the amount is 0, so nothing behind is darkened.
        dialog.window?.setDimAmount(0f)
        dialog.window?.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        dialog.window?.setWindowAnimations(R.style.Animation_up_anim)
        dialog.window?.setBackgroundDrawableResource(2131100383)
        dialog.window?.setGravity(Gravity.BOTTOM)
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.chn_layout_channel_wait_list, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Each release clears the presenter's component reference and disposes its subscriptions.
        // If the view is recreated, onViewCreated sets the presenters up again.
        micOrderPresenter.release()
        waitListPresenter.release()
        operationPresenter.release()
        permissionPresenter.release()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Views must be found first, because the steps below attach listeners and pass upMicButton
        // through safe calls that would skip silently on null views.
        initializeView(view)
        operationPresenter.setup(this)
        permissionPresenter.setup(this)
        initMicOrderSwitch()
        initWaitList()
    }

    companion object {
        const val TAG = "WaitListComponent"
    }
}
