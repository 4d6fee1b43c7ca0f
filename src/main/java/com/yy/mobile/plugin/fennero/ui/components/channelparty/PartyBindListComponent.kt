/*
 * Shows a bottom-anchored popup listing the party sub-channels returned by PartyChannelSmartApi
 * and lets the user pick one. onCreate seeds selectedInfo from the "bindInfo" argument, and
 * onViewCreated then runs initView followed by queryData, so the adapter exists before any result
 * is applied. A tapped row replaces selectedInfo, is posted on EventBus as a ReadOnlyPartyBind and
 * closes the dialog. The inner adapter highlights whichever row equals selectedInfo.
 */
package com.yy.mobile.plugin.fennero.ui.components.channelparty

import app.event.PartyChannelSmartApi
import party.state.ReadOnlyPartyBind

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.yy.core.yyp.smart.SmartFlyper
import com.yy.mobile.EventBus
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.plugins.partyplugin.bean.RoomPartyBindInfo
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.baseui.DreamerBasePopupComponent
import com.yy.peiwan.util.getColor

import io.reactivex.android.schedulers.AndroidSchedulers

class PartyBindListComponent : DreamerBasePopupComponent() {

    companion object {
        const val TAG = "PartyBindListComponent"
    }

    /**
     * Null until initView runs. queryData's success callback reaches it through a safe call, so a
     * result with no adapter is dropped rather than failing.
     */
    private var adapter: PartBindAdapter? = null
    /**
     * Shared by the click handler and PartBindAdapter.convert. Rows are matched to it with ==, so
     * it decides which row is drawn as selected.
     */
    private var selectedInfo : RoomPartyBindInfo? = null

    private fun initView() {
        LogInjectManager.info("Inject_PartyBindListComponent", arrayOf<Any?>("initView"))
        adapter = PartBindAdapter()
        // The adapter is created even if the view or the list is missing, but it is then never
        // attached.
        view?.findViewById<RecyclerView>(R.id.rcv_list)?.adapter = adapter
        adapter?.setOnItemClickListener { clickedAdapter, itemView, position ->
            LogInjectManager.info(
                "Inject_PartyBindListComponent",
                arrayOf<Any?>("initView\$lambda-3", this, clickedAdapter, itemView, position)
            )
            // The click handler stores the item before the null check, so selectedInfo also
            // changes when no event is posted.
            selectedInfo = adapter?.getItem(position)
            if (selectedInfo != null) {
                EventBus.getDefault().post(
                    ReadOnlyPartyBind(selectedInfo!!)
                )
                // dismissAllowingStateLoss does not throw if the fragment's state has already been
                // saved, for example when a click arrives while the screen is going away.
                dismissAllowingStateLoss()
            }
        }
        view?.findViewById<View>(R.id.btn_close)?.setOnClickListener { clickedView ->
            LogInjectManager.info(
                "Inject_PartyBindListComponent",
                arrayOf<Any?>("initView\$lambda-4", this, clickedView)
            )
            dismissAllowingStateLoss()
        }
    }

    private fun queryData() {
        LogInjectManager.info("Inject_PartyBindListComponent", arrayOf<Any?>("queryData"))
        // Both the success and the error callback hide this loading dialog, so it never stays up
        // after the request ends.
        showLoadingDialog("")
        val disposable = SmartFlyper.getInstance().create(PartyChannelSmartApi::class.java)
            .queryBindSubChannelList()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result ->
                LogInjectManager.info(
                    "Inject_PartyBindListComponent",
                    arrayOf<Any?>("queryData\$lambda-0", this, result)
                )
                hideLoadingDialog()
                // Any missing link in result, data or subChannels passes null. Otherwise the
                // adapter gets its own mutable copy of the list.
                adapter?.setNewInstance(result?.data?.subChannels?.toMutableList())
            }, { t ->
                LogInjectManager.info(
                    "Inject_PartyBindListComponent",
                    arrayOf<Any?>("queryData\$lambda-1", this, t)
                )
                Logger.error(TAG, "queryData:$t")
                hideLoadingDialog()
            })
        // The subscription is handed to addDisposable instead of being kept in a field of this
        // class.
        addDisposable(disposable)
    }

    inner class PartBindAdapter : BaseQuickAdapter<RoomPartyBindInfo, BaseViewHolder>(R.layout.item_party_bind_list) {

        override fun convert(holder: BaseViewHolder, item: RoomPartyBindInfo) {
            LogInjectManager.info(
                "Inject_PartyBindListComponent\$PartBindAdapter",
                arrayOf<Any?>("convert", holder, item)
            )
            val tvName = holder.getViewOrNull<TextView>(R.id.tv_channel_name1)
            val icSelect = holder.getViewOrNull<ImageView>(R.id.iv_select_flag)

            if (tvName != null) {
                tvName.text = item.channelName
                val selectedColor = tvName.resources.getColor(R.color.color_F7BE5E)
                val textColor = R.color.color_white_90.getColor()
                // Selected rows get color_F7BE5E and all others color_white_90, each looked up
                // through a different helper.
                tvName.setTextColor(if (item == selectedInfo) selectedColor else textColor)
            }

            if (item == selectedInfo) {
                icSelect?.visibility = View.VISIBLE
                icSelect?.setImageResource(R.drawable.icon_channel_select)
            } else {
                // INVISIBLE keeps the icon's layout space, so channel names stay aligned whether
                // or not a row is selected.
                icSelect?.visibility = View.INVISIBLE
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        LogInjectManager.info("Inject_PartyBindListComponent", arrayOf<Any?>("onCreate", savedInstanceState))
        super.onCreate(savedInstanceState)
        // setStyle has to run before onCreateDialog builds the dialog, which is why it is called
        // here.
        setStyle(STYLE_NORMAL, R.style.Dialog_black_full)

        arguments?.let {
            // Example: arguments holding "bindInfo" = X make the row equal to X appear highlighted
            // once the list loads. Without the key, selectedInfo stays null and no row is marked.
            if (it.containsKey("bindInfo")) {
                val info = it.getParcelable<RoomPartyBindInfo>("bindInfo")
                selectedInfo = info
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        LogInjectManager.info("Inject_PartyBindListComponent", arrayOf<Any?>("onCreateDialog", savedInstanceState))
        val myDialog = super.onCreateDialog(savedInstanceState)
        // A tap outside the dialog or the back key closes it, in addition to the close button.
        myDialog.setCanceledOnTouchOutside(true)
        myDialog.setCancelable(true)
        myDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // The dim-behind flag is set with an amount of 0, so nothing behind the dialog is visibly
        // darkened.
        myDialog.window?.setDimAmount(0f)
        myDialog.window?.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        myDialog.window?.setWindowAnimations(R.style.dialog_anim)
        myDialog.window?.setBackgroundDrawableResource(2131100383)
        // With bottom gravity and MATCH_PARENT width, the dialog spans the screen width at the
        // bottom edge.
        myDialog.window?.setGravity(Gravity.BOTTOM)
        val screenHeight = resources.displayMetrics.widthPixels
        myDialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, screenHeight)
        return myDialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        LogInjectManager.info(
            "Inject_PartyBindListComponent",
            arrayOf<Any?>("onCreateView", inflater, container, savedInstanceState)
        )
        return inflater.inflate(R.layout.party_bind_list_comonent, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        LogInjectManager.info(
            "Inject_PartyBindListComponent",
            arrayOf<Any?>("onViewCreated", view, savedInstanceState)
        )
        super.onViewCreated(view, savedInstanceState)
        // initView must come first so the adapter and click listeners are in place before
        // queryData starts the request.
        initView()
        queryData()
    }
}
