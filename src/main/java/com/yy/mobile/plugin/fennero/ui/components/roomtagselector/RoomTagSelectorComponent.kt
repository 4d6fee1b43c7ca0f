/*
 * Shows a full-screen, bottom-aligned dialog for choosing the room's tag: a horizontal row of tag
 * groups and, for groups that have children, a four-column grid of sub-tags. Group data comes from
 * the room controller's cache first and is then fetched again in a coroutine. The fetched result
 * replaces the cache and the list, and may open a group picked from the "extra_game_id" argument.
 * A chosen tag is checked against the current one and the mini-game state, then confirmed in a
 * dialog and sent by one of two request routes. A successful request posts a close event and
 * dismisses the dialog.
 */
package com.yy.mobile.plugin.fennero.ui.components.roomtagselector

import RoomModule.RoomController
import RoomModule.RoomTypeApi
import com.yy.peiwan.baseui.widget.callback.DialogCallbacks
import MiniGameModule.MiniGameManager
import user.ChannelInfoProvider
import ServiceLocator2.ServiceLocator
import statistic.StatisticReporter

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager

import androidx.annotation.MainThread
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.duowan.mobile.dispatcher.model.RoomDisplayType
import com.yy.mobile.AppEventBus
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.ITemplateManager
import com.yy.mobile.plugin.fennero.core.baseroom.bean.ZWRoomTagGroupType
import com.yy.mobile.plugin.fennero.core.baseroom.bean.ZWRoomTagInfo
import com.yy.mobile.plugin.fennero.core.baseroom.bean.ZWRoomTagTreeInfo
import com.yy.mobile.plugin.fennero.core.utils.ChannelUrlProvider
import com.yy.mobile.plugin.fennero.core.utils.WellatoReporter
import com.yy.mobile.plugin.fennero.ui.components.roomtagselector.adapter.RoomSubTagListAdapter
import com.yy.mobile.plugin.fennero.ui.components.roomtagselector.adapter.RoomTagGroupListAdapter
import com.yy.mobile.plugin.fennero.ui.events.GalraTraManagerCloseEvent
import com.yy.mobile.ui.home.module.SimpleSpaceItemDecoration
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.baseui.DreamerBasePopupComponent
import com.yy.peiwan.baseui.widget.toast.ToastUtil

import com.yy.common.http.HttpServiceFactory

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

import com.yy.mobile.util.StringUtils2

class RoomTagSelectorComponent : DreamerBasePopupComponent() {
    private var closeView: View? = null
    private var groupRecyclerView: RecyclerView? = null
    private var groupListAdapter: RoomTagGroupListAdapter? = null

    private var subTagRecyclerView: RecyclerView? = null
    private var subTagListAdapter: RoomSubTagListAdapter? = null
    /**
     * Looked up by the same id as subTagRecyclerView, so showing or hiding this view shows or
     * hides the sub-tag grid itself.
     */
    private var subTagContainer: View? = null

    /**
     * Set by the first initPickDefaultTab call, so the network refresh that follows a cached load
     * does not reset a selection made in between.
     */
    private var hasPickedDefaultTab = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.channel_full_view_dialog)
    }

    /**
     * The dialog can be closed by back or an outside touch. Its window fills the screen with a 0.2
     * dim behind it and a transparent background, so only the inflated layout's own background
     * shows.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            setCanceledOnTouchOutside(true)
            setCancelable(true)

            requestWindowFeature(Window.FEATURE_NO_TITLE)
            window?.setDimAmount(0.2f)// 设置对话框背景透明度
            window?.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            window?.setWindowAnimations(R.style.horizontal_anim_style)// 动画

            window?.setBackgroundDrawableResource(R.color.lib_color_transparent)
            window?.setGravity(Gravity.BOTTOM)

            window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view =
            inflater.inflate(R.layout.layout_chapi_room_tag_selector_component, container, false)
        subTagContainer = view.findViewById(R.id.rcv_room_tag_list)

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        groupListAdapter = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView must come first, because the cached-data path in initData writes into
        // groupListAdapter, which initView creates; with the order swapped the null-safe calls
        // would drop that data.
        initView(view)
        initData()
    }

    private fun initData() {
        /**
         * 获取缓存的数据
         */
        val cacheResult = ServiceLocator.get(RoomController::class.java)?.getCacheRoomTagTreeInfo()
        Logger.debug(TAG, "cacheResult = $cacheResult")
        // On a cache hit the default group is picked before the list data is set, so the adapter
        // already knows its selection when the items bind.
        if (cacheResult != null && cacheResult.isSuccess) {
            initPickDefaultTab()
            setRoomTagGroupData(cacheResult.data)
        }

        /**
         * 请求接口
         */
        lifecycleScope.launch {
            val result = ServiceLocator.get(RoomController::class.java)?.queryRoomTagTreeInfo()
            Logger.info(TAG, "queryRoomTagTreeInfo result = $result")

            if (result != null && result.isSuccess) {
                // The cache is updated before initPickDefaultTab runs because that method searches
                // the cached tree; on a first open with no cache it then finds the current group
                // in the fresh data.
                ServiceLocator.get(RoomController::class.java).updateCacheRoomTagTreeInfo(result)
                initPickDefaultTab()
                setRoomTagGroupData(result.data)
                // Auto-opening a group by game id happens only here, after a successful fetch, not
                // on the cached path.
                autoOpenRoomTagGroupIfNeed(result.data)

                if (ServiceLocator.get(ITemplateManager::class.java).isKtvRoom()) {
                    WellatoReporter.reportRoomIdStatisticAlt()
                }
            } else {
                // A null result, such as no registered controller, yields a toast whose text ends
                // in "null".
                toast("获取信息失败:${result?.msg}")
            }
        }

    }

    /**
     * Marks as selected the group whose roomTagGroupValue matches the current room tag. If nothing
     * matches, the selection becomes null but the flag is still set, so later calls do nothing.
     */
    @MainThread
    private fun initPickDefaultTab() {
        if (hasPickedDefaultTab) {
            return
        }

        val currentCacheZWRoomTagInfo = ServiceLocator.get(RoomController::class.java)?.getCurrentCacheZWRoomTagInfo()
        val cacheResult = ServiceLocator.get(RoomController::class.java)?.getCacheRoomTagTreeInfo()
        val pickedGroupInfo =
            cacheResult?.data?.find { it.roomTag?.roomTagGroupValue == currentCacheZWRoomTagInfo?.roomTagGroupValue }

        Logger.info(TAG, "初始化当前房间标签类型:${pickedGroupInfo?.roomTag?.roomTagName}")
        groupListAdapter?.currentSelectGroupInfo = pickedGroupInfo
        groupListAdapter?.setShowSelectedIcon(true)

        hasPickedDefaultTab = true
    }

    private fun initView(view: View) {

        closeView = view.findViewById(R.id.iv_close)
        closeView?.setOnClickListener { dismissAllowingStateLoss() }

        groupRecyclerView = view.findViewById(R.id.rcv_room_tag_group_list)
        groupListAdapter = RoomTagGroupListAdapter()
        groupRecyclerView?.addItemDecoration(SimpleSpaceItemDecoration(0, 10, 0, 0))
        groupRecyclerView?.adapter = groupListAdapter
        groupRecyclerView?.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)

        groupListAdapter?.setOnItemClickListener { adapter, view, position ->
            val groupInfo = adapter.getItem(position) as ZWRoomTagTreeInfo?
            val curAdapter = (adapter as RoomTagGroupListAdapter)

            if (groupInfo == null) {
                return@setOnItemClickListener
            }
            // 如果有子列表，先展示出来，并且设置子列表数据，如果点击的是同一个，认为是取消选中，取消选择并且隐藏子列表
            if (StringUtils2.sizeOf(groupInfo.children) >= 1) {
                val selectedTagInfo = curAdapter.currentSelectGroupInfo
                if (selectedTagInfo != null && selectedTagInfo.roomTag?.roomTagId == groupInfo.roomTag?.roomTagId) {
                    curAdapter.currentSelectGroupInfo = null
                    hideAndClearSubRoomTagList()
                    return@setOnItemClickListener
                }

                curAdapter.currentSelectGroupInfo = groupInfo
                showAndSetSubRoomTagList(groupInfo.children!!)
            } else {
                // The leaf group is marked selected before the request; cancelling the
                // confirmation dialog clears it again.
                curAdapter.currentSelectGroupInfo = groupInfo
                reqUpdateRoomTag(groupInfo.roomTag)
            }
        }

        subTagRecyclerView = view.findViewById(R.id.rcv_room_tag_list)
        subTagListAdapter = RoomSubTagListAdapter()
        subTagRecyclerView?.adapter = subTagListAdapter
        subTagRecyclerView?.layoutManager = GridLayoutManager(view.context, 4, RecyclerView.VERTICAL, false)
        // Sub-tag taps go straight to reqUpdateRoomTag; the group selection stays as it is.
        subTagListAdapter?.setOnItemClickListener { adapter, _, position ->
            (adapter.getItem(position) as ZWRoomTagInfo?)?.let { reqUpdateRoomTag(it) }
        }
    }

    /**
     * 上报子标签
     */
    private fun reqUpdateRoomTag(tagInfo: ZWRoomTagInfo?) {
        if (tagInfo == null) {
            ToastUtil.show("配置错误，无法切换")
            return
        }
        val currentCacheZWRoomTagInfo = ServiceLocator.get(RoomController::class.java).getCurrentCacheZWRoomTagInfo()
        if (tagInfo.checkRoomTagValueIsSame(currentCacheZWRoomTagInfo)) {
            Logger.info(TAG, "tagInfo is same return tagInfo = $tagInfo")
            return
        }
        Logger.info(TAG, ":${tagInfo.getRoomTagGroupType()}, ktvTag: ${ZWRoomTagGroupType.PC_KTV.toString()}")

        if (tagInfo.getRoomTagGroupType() == ZWRoomTagGroupType.PC_KTV) {
            WellatoReporter.reportRoomIdStatistic()
        }

        Logger.info(TAG, "reqUpdateRoomTag tagInfo=$tagInfo")
        // checkCanUpdateRoomTag shows its own toast or confirmation dialog and decides for itself
        // whether a request is sent.
        if (!checkCanUpdateRoomTag(tagInfo)) {
            return
        }

        sendUpdateRoomTagReq(tagInfo)

        val dataMap = HashMap<String, Any?>()
        dataMap.putAll(WellatoReporter.buildCommonParams())
        dataMap["che_room_type"] = tagInfo.roomTagId.toString()
        ServiceLocator.get(StatisticReporter::class.java).sendEventStatistic("10738", "0018", dataMap)
    }

    /**
     * 判断是否可以变更房间标签
     */
    private fun checkCanUpdateRoomTag(tagInfo: ZWRoomTagInfo): Boolean {
        val roomDisplayType = ServiceLocator.get(ITemplateManager::class.java)?.roomDisplayType
        // A missing mini-game manager counts as not playing, so it does not block the change.
        val isMiniGamePlaying = ServiceLocator.get(MiniGameManager::class.java)?.isPlaying ?: false

        if (roomDisplayType == RoomDisplayType.PC_MINI_GAME && isMiniGamePlaying) {
            toast(resources.getString(R.string.str_channel_is_playing_mini_game_tips))
            return false
        }

        val message = when (tagInfo.getRoomTagGroupType()) {
            ZWRoomTagGroupType.PC_SKILL -> resources.getString(R.string.str_channel_is_change_skill_room_tag_tips)
            ZWRoomTagGroupType.PC_KTV -> resources.getString(R.string.str_channel_is_change_other_ktv_tag_tips)
            else -> resources.getString(R.string.str_channel_is_change_other_mini_game_tag_tips)
        }
        dialogManager?.showOkCancelDialog(message, true, object : DialogCallbacks.OkCancelListener {
            override fun onOk() {
                sendUpdateRoomTagReq(tagInfo)
                ServiceLocator.get(StatisticReporter::class.java).sendEventStatistic("10738", "0018", HashMap<String, Any?>().apply {
                    putAll(WellatoReporter.buildCommonParams())
                    put("che_room_type", tagInfo.roomTagId.toString())
                })
            }

            override fun onCancel() {
                // Only the group selection is cleared; a sub-tag grid that is open stays visible
                // with its data.
                groupListAdapter?.currentSelectGroupInfo = null
            }
        })

        return false
    }

    /**
     * 变更房间标签申请
     */
    private fun sendUpdateRoomTagReq(tagInfo: ZWRoomTagInfo) {
        // The loading state shown here is hidden by hideStatus on success, on a failed result and
        // on error.
        showLoading()
        if (ServiceLocator.get(ITemplateManager::class.java)?.isElvoDex() == true || ServiceLocator.get(ITemplateManager::class.java)?.isSyroVioRoom() == true) {
            val roomTypeApi = HttpServiceFactory.instance().create(RoomTypeApi::class.java)
            val disposable = roomTypeApi.updateRoomType(
                ChannelUrlProvider.updateRoomTypeUrl,
                ServiceLocator.get(ChannelInfoProvider::class.java).currentTopSid,
                ServiceLocator.get(ChannelInfoProvider::class.java).currentSubSid,
                tagInfo.roomTagId
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    Logger.info(TAG, "updateRoomType onResult=$it")
                    if (it!!.isSuccess) {
                        ToastUtil.show("房间类型切换成功")
                        AppEventBus.getDefault().post(GalraTraManagerCloseEvent())
                        hideStatus()
                        dismissAllowingStateLoss()
                    } else {
                        ToastUtil.show(
                            if (StringUtils2.isEmpty(it.msg)) "设置失败" else it.msg
                        )
                        hideStatus()
                    }
                }, {
                    Logger.error(TAG, "updateRoomType onError", it)
                    hideStatus()
                })
            // The subscription is handed to the base component's addDisposable so it can be
            // cleared with the component.
            addDisposable(disposable)
        } else {
            val roomController = ServiceLocator.get(RoomController::class.java)
            // Missing channel ids fall back to 0L.
            roomController?.modifyChannelEditData(
                ServiceLocator.get(ChannelInfoProvider::class.java)?.currentTopSid ?: 0L,
                ServiceLocator.get(ChannelInfoProvider::class.java)?.currentSubSid ?: 0L,
                mutableMapOf(ROOM_TYPE_ID_KEY to tagInfo.roomTagId)
            )
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe({
                    Logger.info(TAG, "reqUpdateRoomTag onResult=$it")
                    if (it.isSuccess) {
                        ToastUtil.show("房间类型切换成功")
                        AppEventBus.getDefault().post(GalraTraManagerCloseEvent())
                        hideStatus()
                        dismissAllowingStateLoss()
                    } else {
                        ToastUtil.show(
                            if (StringUtils2.isEmpty(it.msg)) "设置失败" else it.msg
                        )
                        hideStatus()
                    }
                }, {
                    Logger.error(TAG, "reqUpdateRoomTag onError", it)
                    hideStatus()
                })
                ?.let { addDisposable(it) }
        }
    }

    /**
     * Replaces the whole group list with the given data.
     */
    private fun setRoomTagGroupData(data: List<ZWRoomTagTreeInfo>) {
        groupListAdapter?.setNewData(data)
    }

    /**
     * 根据传入的 gameId 自动选中并展开对应的标签分组
     */
    private fun autoOpenRoomTagGroupIfNeed(data: List<ZWRoomTagTreeInfo>) {
        val args = arguments ?: return
        val gameId = args.getLong("extra_game_id", 0L)

        Logger.info(TAG, "autoOpenRoomTagGroupIfNeed gameId=$gameId")
        if (gameId <= 0) {
            return
        }

        // 先按 gameId 查找一级或二级标签所在的分组，取最后一个匹配项
        var selectedGroup: ZWRoomTagTreeInfo? = null
        for (item in data) {
            // The loop does not stop at a match, so when several groups contain the id, the last
            // one wins.
            val tagInfo = if (item.roomTag?.roomTagId == gameId.toInt()) item.roomTag else item.children?.find { it.roomTagId == gameId.toInt() }
            if (tagInfo != null) {
                selectedGroup = item
            }
        }
        if (selectedGroup == null) {
            selectedGroup = data.firstOrNull {
                val groupId = it.roomTag?.getRoomTagGroupType()?.tagGroupId
                groupId != null && ZWRoomTagGroupType.isValidGroupId(groupId)
            }
        }

        if (selectedGroup != null) {
            if (StringUtils2.sizeOf(selectedGroup.children) >= 1) {
                groupListAdapter?.currentSelectGroupInfo = selectedGroup
                showAndSetSubRoomTagList(selectedGroup.children!!)
            }
        }
    }

    /**
     * 显示并设置次级标签数据源
     */
    private fun showAndSetSubRoomTagList(dataList: List<ZWRoomTagInfo>) {
        subTagContainer?.visibility = View.VISIBLE
        subTagListAdapter?.setNewData(dataList)
    }

    private fun hideAndClearSubRoomTagList() {
        subTagContainer?.visibility = View.GONE
        // Clears the grid data as well as hiding it, so the next group shows only its own
        // children.
        subTagListAdapter?.setNewData(emptyList())
    }

    companion object {
        const val TAG = "RoomTagSelectorComponent"

        /**
         * Map key for the room-type value in the channel edit request.
         */
        private const val ROOM_TYPE_ID_KEY = "roomTypeId"
    }

}
