/*
 * Shows the room tags that belong to one room class in a horizontal list and, when a tag is
 * tapped, asks the user to confirm and then requests that the current room switch to that tag's
 * type. onViewCreated reads the class id from the arguments, initData picks that class's node from
 * the tag tree cached by RoomController, and initView binds the node's children to the adapter, so
 * initData must run before initView. An activity-scoped RoomTagGroupViewModel holds the current
 * tag, which the adapter highlights. A tap goes through reqUpdateRoomTag, checkCanUpdateRoomTag
 * and the dialog's onOk to sendUpdateRoomTagReq, which on success updates the view model and posts
 * a close event.
 */
package com.yy.mobile.plugin.fennero.ui.components.roomtagselector

import app.channel.room.RoomController
import app.channel.room.RoomTypeApi

import com.yy.peiwan.baseui.widget.callback.DialogCallbacks

import minigame.MiniGameService as MiniGameManager

import user.ChannelInfoProvider

import ServiceLocator2.ServiceLocator

import statistic.StatisticReporter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.duowan.mobile.dispatcher.model.RoomDisplayType
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.lifecycle.RxAndroidViewModelFactory
import com.yy.mobile.plugin.fennero.core.ITemplateManager
import com.yy.mobile.plugin.fennero.core.baseroom.bean.QueryRoomTagTreeInfoResult
import com.yy.mobile.plugin.fennero.core.baseroom.bean.ZWRoomTagGroupType
import com.yy.mobile.plugin.fennero.core.baseroom.bean.ZWRoomTagInfo
import com.yy.mobile.plugin.fennero.core.baseroom.bean.ZWRoomTagTreeInfo
import com.yy.mobile.plugin.fennero.core.utils.ChannelUrlProvider
import com.yy.mobile.plugin.fennero.core.utils.WellatoReporter
import com.yy.mobile.plugin.fennero.ui.components.roomtagselector.adapter.RoomTagGroupListAdapterV2
import com.yy.mobile.plugin.fennero.ui.components.roomtagselector.viewmodel.RoomTagGroupViewModel
import com.yy.mobile.plugin.fennero.ui.events.GalraTraManagerCloseEvent
import com.yy.mobile.ui.home.module.SimpleSpaceItemDecoration
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.baseui.BaseMainFragmentWithScope
import com.yy.peiwan.baseui.widget.toast.ToastUtil

import com.yy.common.http.HttpServiceFactory

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.HashMap

import com.yy.mobile.util.StringUtils2

/**
 * 展示某个房间分类下的房间标签列表，点击标签后请求切换房间类型
 */
class RoomClassTagListFragment : BaseMainFragmentWithScope() {

    companion object {
        val TAG = "RoomClassTagListFragment"

        private const val roomTypeIdKey = "roomTypeId"
        private const val bundleKeyId = "KEY_ID"

        /**
         * Held in the companion, so one value is shared by every instance; each initData
         * overwrites it with the node for that instance's class id, or null when the cache is
         * absent or has no matching node.
         */
        private var roomClassTagTree: ZWRoomTagTreeInfo? = null

        private var cachedTagTreeResult: QueryRoomTagTreeInfoResult? = null

        /**
         * Stores the class id under KEY_ID, which onViewCreated reads back; for example,
         * newInstance(3) gives roomClassId 3.
         */
        fun newInstance(roomClassId:Int): RoomClassTagListFragment {
            return RoomClassTagListFragment().apply {
                arguments = Bundle().apply { putInt(bundleKeyId, roomClassId) }
            }
        }
    }


    var mRootView: View? = null
    /**
     * Stays 0 when the arguments are missing or lack KEY_ID.
     */
    private var roomClassId: Int = 0

    /**
     * 标签列表 RV
     */
    private var tagGroupRecyclerView: RecyclerView? = null

    /**
     * RV Adapter
     */
    private var groupListAdapter: RoomTagGroupListAdapterV2? = null

    /**
     * Obtained from the activity's ViewModelProvider, so the selected tag is shared with other
     * fragments of the same activity.
     */
    private var viewModel: RoomTagGroupViewModel? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mRootView = inflater.inflate(R.layout.layout_chapi_room_tag_selector_item_list, null)
        return mRootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Logger.i(TAG, "onViewCreated")
        // Arguments are read here rather than in onCreate, so roomClassId is set just before
        // initData needs it.
        arguments?.let {
            if (it.containsKey(bundleKeyId)) {
                roomClassId = it.getInt(bundleKeyId)
            }
        }
        Logger.i(TAG, "roomClassId = $roomClassId")
        initData()
        initView(mRootView!!)
        initViewModel()
    }

    private fun initData() {
        cachedTagTreeResult =
            ServiceLocator.getService(RoomController::class.java)?.getCacheRoomTagTreeInfo()
        // find keeps the first tree whose root tag id equals roomClassId; for example, with roots
        // 1, 3 and 5 and roomClassId 3, the second tree is kept.
        roomClassTagTree = cachedTagTreeResult?.data?.find { roomTagTreeInfo ->
            roomTagTreeInfo.roomTag?.roomTagId == roomClassId
        }
    }

    private fun initView(view: View) {
        tagGroupRecyclerView = view.findViewById(R.id.rcv_room_tag_group_list)
        groupListAdapter = RoomTagGroupListAdapterV2()
        tagGroupRecyclerView?.addItemDecoration(
            SimpleSpaceItemDecoration(0, 6, 0, 0)
        )
        tagGroupRecyclerView?.run {
            adapter = groupListAdapter
            layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        }

        // getItem(position) can yield null if the cast fails, and reqUpdateRoomTag then shows the
        // configuration error toast.
        groupListAdapter?.setOnItemClickListener { adapter, _, position ->
            reqUpdateRoomTag(
                (adapter as? RoomTagGroupListAdapterV2)?.getItem(position)
            )
        }

        // Without a matching tree the list is never filled and stays empty.
        roomClassTagTree?.children?.let { children ->
            groupListAdapter?.setList(children)
        }
    }

    private fun initViewModel() {
        viewModel = ViewModelProvider(
            requireActivity(),
            RxAndroidViewModelFactory.getInstance(requireActivity().application)
        )[RoomTagGroupViewModel::class.java]

        // Bound to viewLifecycleOwner so the observer stops when the view is destroyed; each new
        // value tells the adapter which tag to mark as selected.
        viewModel?.curRoomTagInfo?.observe(viewLifecycleOwner) { curRoomTagInfo ->
            Logger.i(TAG, "curRoomTagInfo = $curRoomTagInfo")
            groupListAdapter?.setCurrentSelectGroupInfo(curRoomTagInfo)
        }
    }

    /**
     * 点击某个房间标签后请求切换房间类型
     *
     */
    private fun reqUpdateRoomTag(tagInfo: ZWRoomTagInfo?) {
        // A null tag skips all checks and goes to the toast in the run branch.
        tagInfo?.let {
            val currentTagInfo =
                ServiceLocator.getService(RoomController::class.java).getCurrentCacheZWRoomTagInfo()
            // Tapping the tag that is already current does nothing, so no request or dialog is
            // shown.
            if (it.checkRoomTagValueIsSame(currentTagInfo)) {
                Logger.i(TAG, "tagInfo is same return tagInfo = $it")
                return
            }
            Logger.i(TAG, ":" + tagInfo.getRoomTagGroupType() + ", ktvTag: " + ZWRoomTagGroupType.PC_KTV.toString())
            // The KTV statistic is reported before the switch checks, even if the user later
            // cancels.
            if (tagInfo.getRoomTagGroupType() == ZWRoomTagGroupType.PC_KTV) {
                WellatoReporter.reportRoomIdStatistic()
            }

            Logger.i(TAG, "reqUpdateRoomTag tagInfo=$it")
            // Every path of checkCanUpdateRoomTag returns false, so the request and its statistic
            // are sent from the confirmation dialog's onOk.
            if (!checkCanUpdateRoomTag(tagInfo)) {
                return
            }
            sendUpdateRoomTagReq(tagInfo)
            val hashMap = HashMap<String, String>().apply {
                putAll(WellatoReporter.buildCommonParams())
                put("che_room_type", tagInfo.roomTagId.toString())
            }
            ServiceLocator.getService(StatisticReporter::class.java)
                .sendEventStatistic("10738", "0018", hashMap)
        } ?: run {
            ToastUtil.show("配置错误，无法切换")
        }

    }

    /**
     * 检查房间是否可以切换
     * 1. 小游戏进行中不可切换
     * 2. 其余情况弹窗二次确认，确认后再发起切换请求
     */
    private fun checkCanUpdateRoomTag(tagInfo: ZWRoomTagInfo): Boolean {
        // The switch is blocked only when the display type is PC_MINI_GAME and a game is playing;
        // a missing mini game service counts as not playing.
        val templateManager = ServiceLocator.getService(ITemplateManager::class.java)
        val roomType = templateManager?.roomDisplayType
        val inPlayingMiniGame = ServiceLocator.getService(MiniGameManager::class.java)?.isPlaying() ?: false
        if (roomType == RoomDisplayType.PC_MINI_GAME && inPlayingMiniGame) {
            toast(resources.getString(R.string.str_channel_is_playing_mini_game_tips))
            return false
        }

        // The confirmation text has the target tag's name formatted into it.
        val confirmTips = resources.getString(
            R.string.str_channel_is_change_skill_room_tag_tips_by_param,
            tagInfo.roomTagName
        )
        // If getDialogManager returns null, no dialog appears and nothing is sent.
        getDialogManager()?.run {
            showOkCancelDialog(confirmTips, true, object : DialogCallbacks.OkCancelListener {
                override fun onCancel() {
                    // 取消就不做后处理了
                }

                // Sends the request, then reports event 10738/0018 with the common params plus
                // che_room_type set to the tag id.
                override fun onOk() {
                    sendUpdateRoomTagReq(tagInfo)
                    ServiceLocator.getService(StatisticReporter::class.java)
                        .sendEventStatistic("10738", "0018", HashMap<String, String>().apply {
                            putAll(WellatoReporter.buildCommonParams())
                            put("che_room_type", tagInfo.roomTagId.toString())
                        })
                }
            })
        }

        return false
    }

    private fun sendUpdateRoomTagReq(tagInfo: ZWRoomTagInfo) {
        // showLoading is paired with hideLoading in the success, failure and error branches of
        // both routes below.
        showLoading()
        val templateManager = ServiceLocator.getService(ITemplateManager::class.java)
        // Templates for which isElvoDex or isSyroVioRoom is true switch through RoomTypeApi over
        // HTTP, using the current top and sub channel ids; all others go through
        // RoomController.modifyChannelEditData.
        if (templateManager?.isElvoDex() == true ||
            ServiceLocator.getService(ITemplateManager::class.java)?.isSyroVioRoom() == true) {
            val updateRoomTag = HttpServiceFactory.getInstance().create(RoomTypeApi::class.java)
                .updateRoomType(
                    ChannelUrlProvider.updateRoomTypeUrl,
                    ServiceLocator.getService(ChannelInfoProvider::class.java).getCurrentTopSid(),
                    ServiceLocator.getService(ChannelInfoProvider::class.java).getCurrentSubSid(),
                    tagInfo.roomTagId
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    Logger.i(TAG, "updateRoomType onResult=$it")
                    // On success, updateCurRoomTag makes the observer in initViewModel move the
                    // highlight, and notifyDataSetChanged redraws the list.
                    if (it!!.isSuccess) {
                        ToastUtil.show("房间类型切换成功")
                        com.yy.mobile.EventBus.getDefault().post(GalraTraManagerCloseEvent())
                        hideLoading()

                        viewModel?.updateCurRoomTag(tagInfo)
                        groupListAdapter?.notifyDataSetChanged()
                    } else {
                        // Falls back to a generic failure message when the server's msg is empty.
                        ToastUtil.show(if (StringUtils2.isEmpty(it.msg)) "设置失败" else it.msg)
                        hideLoading()
                    }
                }, {
                    // A transport error is only logged and ends the loading state, with no toast.
                    Logger.e(TAG, "updateRoomType onError", it)
                    hideLoading()
                })
            // The subscription is handed to addDisposable from the base class.
            addDisposable(updateRoomTag)
            // Returning here keeps the RoomController route below from also sending a request.
            return
        }

        // Missing channel ids default to 0, and the body maps the key "roomTypeId" to the tag id.
        val updateRoomTag = ServiceLocator.getService(RoomController::class.java)?.run{
            return@run modifyChannelEditData(
                ServiceLocator.getService(ChannelInfoProvider::class.java)
                    ?.getCurrentTopSid()
                    ?: 0,
                ServiceLocator.getService(ChannelInfoProvider::class.java)
                    ?.getCurrentSubSid()
                    ?: 0,
                mutableMapOf(roomTypeIdKey to tagInfo.roomTagId)
            )?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())?.subscribe({
                Logger.i(TAG, "reqUpdateRoomTag onResult=$it")
                if (it!!.isSuccess) {
                    ToastUtil.show("房间类型切换成功")
                    com.yy.mobile.EventBus.getDefault().post(GalraTraManagerCloseEvent())
                    hideLoading()

                    viewModel?.updateCurRoomTag(tagInfo)
                    groupListAdapter?.notifyDataSetChanged()
                } else {
                    ToastUtil.show(if (StringUtils2.isEmpty(it.msg)) "设置失败" else it.msg)
                    hideLoading()
                }
            }, {
                Logger.e(TAG, "reqUpdateRoomTag onError", it)
                hideLoading()
            })
        }
        // Registers the RoomController subscription the same way as the HTTP one.
        addDisposable(updateRoomTag)
    }
}
