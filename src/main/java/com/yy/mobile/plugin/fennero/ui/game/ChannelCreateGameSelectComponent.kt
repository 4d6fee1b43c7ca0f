/*
 * A bottom-anchored, full-screen popup shows game cards in a four-column grid and lets the user
 * pick one before moving on. The caller supplies two serialized responses in the arguments.
 * onCreateView looks up the views, and onViewCreated then reads the arguments, wires the clicks
 * and fills the adapter with both lists. The next button passes the picked card to
 * ChannelGamePropertFragment, or shows a toast if nothing is picked. The popup closes on an
 * outside or back click, or when a SaveResultEvent arrives on the event bus.
 */
package com.yy.mobile.plugin.fennero.ui.game

import android.app.Dialog
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yy.mobile.EventBus
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.ui.game.adpter.ChannelCreateGameCardSelectAdapter
import com.yy.mobile.ui.game.entity.GameCardRsp
import com.yy.mobile.ui.game.entity.MyGameCardRsp
import com.yy.mobile.ui.game.event.SaveResultEvent
import com.yy.peiwan.baseui.DreamerBasePopupComponent

class ChannelCreateGameSelectComponent : DreamerBasePopupComponent() {
    companion object {
        const val TAG = "ChannelCreateGameSelectComponent"
        const val INTENT_MY_GAME_CARD = "intent_my_game_card"
        const val INTENT_ALL_GAMECARD_LIST_RSP = "intent_all_gamecard_list_rsp"

        /**
         * Each call creates a new instance. If the bundle lacks either argument key, that list
         * falls back to an empty list in onViewCreated.
         */
        fun showFrag(fm: FragmentManager, bundle: Bundle) {
            ChannelCreateGameSelectComponent().show(fm, bundle, TAG)
        }
    }

    /**
     * Both responses stay null until onViewCreated reads them from the arguments, and they stay
     * null if a key is missing.
     */
    private var myGameCardRsp: MyGameCardRsp? = null
    private var gameCardRsp: GameCardRsp? = null
    private val adapter = ChannelCreateGameCardSelectAdapter()
    private var emptyOutsideView: View? = null
    private var backView: View? = null
    private var nextView: View? = null
    private var gameCardRecyclerView: RecyclerView? = null

    /**
     * 做沉浸式状态栏的处理
     */
    protected override fun handleStatusBar(dialog: Dialog?, container: View, statusBarHeight: Int): Boolean {
        // Status bar colouring needs API 21 or later. The method returns true whether or not the
        // flags were applied.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            dialog?.window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            dialog?.window?.setStatusBarColor(Color.TRANSPARENT)
        }
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is set here because it must be in place before onCreateDialog builds the
        // dialog.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.ChannelActionDialogStyle)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // 点击dialog 外部消失 默认为true
        dialog.setCanceledOnTouchOutside(true)
        // 设置dialog的点击取消监听 默认为true
        dialog.setCancelable(true)
        //去除边框 和标题栏
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // FLAG_DIM_BEHIND is added below, but with an amount of 0 nothing behind the window
        // visibly darkens.
        dialog.window?.setDimAmount(0f)
        dialog.window?.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)

        dialog.window?.setWindowAnimations(R.style.ChannelDialog_FullDim_UpAnim)

        dialog.window?.setBackgroundDrawableResource(R.color.trans) //设置窗口背景

        dialog.window?.setGravity(Gravity.BOTTOM)
        // Filling the whole screen lets the empty_outside view cover the area around the content,
        // and tapping that view dismisses the popup.
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT)
        dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN or
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the DialogFragment attaches the returned view itself.
        val view = inflater.inflate(R.layout.layout_channel_create_game_card_select, container, false)
        emptyOutsideView = view.findViewById(R.id.empty_outside)
        backView = view.findViewById(R.id.channel_game_card_back)
        nextView = view.findViewById(R.id.channel_send_game_card_next)
        gameCardRecyclerView = view.findViewById(R.id.channel_game_card_content)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The cast throws if the key holds a Serializable of some other type.
        arguments?.getSerializable(INTENT_MY_GAME_CARD)?.let {
            myGameCardRsp = it as MyGameCardRsp
        }
        arguments?.getSerializable(INTENT_ALL_GAMECARD_LIST_RSP)?.let {
            gameCardRsp = it as GameCardRsp
        }
        emptyOutsideView?.setOnClickListener {
            dismissAllowingStateLoss()
        }
        backView?.setOnClickListener {
            dismissAllowingStateLoss()
        }
        nextView?.setOnClickListener {
            doNextStep()
        }

        gameCardRecyclerView?.layoutManager = GridLayoutManager(requireContext(), 4)
        gameCardRecyclerView?.adapter = adapter

        // Any SaveResultEvent closes this popup. The subscription is passed to the base
        // component's addDisposable.
        EventBus.getDefault().register(SaveResultEvent::class.java, true, true).subscribe {
            dismissAllowingStateLoss()
        }.run {
            addDisposable(this)
        }

        // Null responses or null data become empty lists, so the adapter is initialised even when
        // no arguments were given.
        adapter.initData(gameCardRsp?.data ?: emptyList(),myGameCardRsp?.data?: emptyList())
    }


    private fun doNextStep() {
        val item = adapter.getPickItem()
        if (item != null) {
            // The next screen uses the activity's fragment manager, not a child manager. Nothing
            // here dismisses this popup, so it stays open underneath.
            ChannelGamePropertFragment.show(requireActivity().supportFragmentManager, bundleOf(
                    "intent_game_info" to item
            ))
        } else {
            // With nothing picked, the toast asks the user to choose a game and the popup stays
            // open.
            toast("请选择对应游戏")
        }
    }


}
