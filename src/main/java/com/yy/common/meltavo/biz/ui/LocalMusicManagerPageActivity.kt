/*
 * Activity for managing a channel's local music list: the user reorders songs by dragging and
 * deletes checked songs in a batch. onCreate resolves MeltaVoController, sets up the drag handling
 * on LocalMusicManagerAdapter, and loads the rows from getMyPageMusicInfos. Each finished drag
 * sends the adapter's whole list back to the controller. The delete button is armed through
 * onItemChange, and successful deletions are removed from the adapter. A password-change bus
 * event, bound through LocalMusicManagerPageEventProxy, redraws the rows and re-runs the
 * empty-state rule.
 */
package com.yy.common.meltavo.biz.ui

import ServiceLocator2.ServiceLocator
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.meltavo.callback.MeltaVoController
import app.meltavo.callback.MusicListCallback
import app.channel.admin.ChannelPassWordStateChangeArgs
import com.chad.library.adapter.base.listener.OnItemDragListener as ItemDragListener
import com.noober.background.view.BLLinearLayout
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.android.sniper.api.event.EventBinder
import com.yy.common.meltavo.bean.MusicInfo
import com.yy.common.meltavo.biz.ui.adapter.LocalMusicManagerAdapter
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.baseui.BaseActivity
import com.yy.peiwan.baseui.widget.toast.ToastUtil
import com.yy.peiwan.util.TabStyles

/**
 * 本地音乐管理页
 */
class LocalMusicManagerPageActivity : BaseActivity(),
    LocalMusicManagerAdapter.ItemChangeListener {

    companion object {
        private const val TAG = "LocalMusicManagerPageActivity"
    }

    /**
     * Resolved once in onCreate and used only for the initial list; the drag and delete paths
     * resolve the controller again through ServiceLocator.
     */
    private var musicManager: MeltaVoController? = null
    private var adapter: LocalMusicManagerAdapter? = null
    private var statusLayout: FrameLayout? = null
    private var pendingCount = 0
    private var tempData: ArrayList<MusicInfo>? = null
    /**
     * Created on the first onEventBind and reused afterwards, so binding again after an unbind
     * does not create a second proxy.
     */
    private var eventBinder: EventBinder? = null

    override fun isChannelActivity(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        musicManager = ServiceLocator(MeltaVoController::class.java)
        setContentView(R.layout.layout_homeapi_local_music_manager_page_activity)
        TabStyles.Instance.applyStyle(findViewById(R.id.homeapi_tv_music_manager_page_title))
        TabStyles.Instance.applyStyle(findViewById(R.id.homeapi_tv_music_manager_page_confirm_button))
        adapter = LocalMusicManagerAdapter(
            this,
            R.layout.homeapi_layout_local_music_manager_item,
            null
        )
        // Swiping is off, and long-press dragging is off, so a drag can only start from the handle
        // view set as toggleViewId below.
        adapter?.draggableModule?.isSwipeEnabled = false
        adapter?.draggableModule?.isDragEnabled = true
        adapter?.draggableModule?.isDragOnLongPressEnabled = false
        // 设置手柄的id
        adapter?.draggableModule?.toggleViewId = R.id.homeapi_iv_local_music_manager_tail
        // 标志位 START | END
        adapter?.draggableModule?.itemTouchHelperCallback?.setSwipeMoveFlags(48)
        //设置拖动监听
        adapter?.draggableModule?.setOnItemDragListener(object : ItemDragListener {
            /**
             * 开始拖动item
             *
             * @param viewHolder : 拖动的ViewHolder
             * @param pos        ：拖动的item的位置
             */
            override fun onItemDragStart(viewHolder: RecyclerView.ViewHolder?, pos: Int) {
                Logger.info(TAG, "onItemDragStart pos:$pos")
                Logger.debug(TAG, "onItemDragStart before tempData:${tempData}")
                // The top divider shows only while a row is being dragged; onItemDragEnd hides it
                // again.
                viewHolder?.itemView?.findViewById<BLLinearLayout>(R.id.homeapi_ll_local_music_divider_top)?.visibility =
                    View.VISIBLE
            }

            /**
             * 正在拖动item
             *
             * @param source : 拖动的ViewHolder
             * @param from   ：拖动的item的起始位置
             * @param target : 终点位置的ViewHolder
             * @param to     ：拖动的item的停止位置
             */
            override fun onItemDragMoving(
                source: RecyclerView.ViewHolder?,
                from: Int,
                target: RecyclerView.ViewHolder?,
                to: Int,
            ) {
                Logger.info(TAG, "onItemDragMoving from:$from ,to:$to")
            }

            /**
             * 拖拽item结束
             *
             * @param viewHolder : 拖动的ViewHolder
             * @param pos        ：拖动的item的位置
             */
            override fun onItemDragEnd(viewHolder: RecyclerView.ViewHolder?, pos: Int) {
                Logger.info(TAG, "onItemDragEnd pos:$pos")
                viewHolder?.itemView?.findViewById<BLLinearLayout>(R.id.homeapi_ll_local_music_divider_top)?.visibility =
                    View.GONE
                Logger.debug(TAG, "onItemDragStart after tempData:${tempData}")
                // The new order is reported only once per drag, when the row is dropped, not on
                // every move; the adapter's full current list is sent.
                adapter?.let { ServiceLocator(MeltaVoController::class.java)?.onResortMusicInfo(it.data) }
            }
        })
        // When the controller is not available, this passes null rather than an empty list.
        adapter?.setList(musicManager?.getMyPageMusicInfos()?.toMutableList())
        val listView = findViewById<RecyclerView>(R.id.homeapi_local_music_list)
        listView.layoutManager = LinearLayoutManager(context)
        listView.adapter = adapter
        // The confirm button only closes the page, because drag order and deletions were already
        // sent to the controller as they happened.
        findViewById<TextView>(R.id.homeapi_tv_music_manager_page_confirm_button)?.setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.homeapi_tv_confirm_delete_button)?.setOnClickListener {
            deleteSelectedMusic(it)
        }
        statusLayout = findViewById(R.id.homeapi_status_layout)
        setBaseView(statusLayout)
        // Runs after setList so the first empty-state check sees the loaded rows.
        updateEmptyState()
    }

    override fun onEventBind() {
        super.onEventBind()
        if (eventBinder == null) {
            eventBinder = LocalMusicManagerPageEventProxy()
        }
        eventBinder?.bindEvent(this)
    }

    override fun onEventUnBind() {
        super.onEventUnBind()
        eventBinder?.unBindEvent()
    }

    /**
     * 删除勾选的音乐
     */
    private fun deleteSelectedMusic(button: View) {
        // The button's selected state works as its enabled flag; onItemChange sets it, and a tap
        // while it is unselected does nothing.
        if (!button.isSelected) {
            return
        }
        adapter?.selectedItems?.let { list ->
            ServiceLocator(MeltaVoController::class.java)?.batchDeleteMusic(
                list.toMutableList(),
                object : MusicListCallback {
                    override fun onSuccess(musicInfo: List<MusicInfo>) {
                        Logger.info(TAG, "batchDeleteMusic onSuccess size:${musicInfo.size}")
                        // Only the items that the callback reports as deleted are removed; on
                        // error the list stays as it is and a toast is shown.
                        adapter?.removeTempDeletedItems(musicInfo.toMutableList())
                    }

                    override fun onError(e: Throwable) {
                        ToastUtil.show("删除失败，请重试")
                    }
                }
            )
        }
    }


    /**
     * The adapter calls this when the check state changes; hasItem arms or disarms the delete
     * button, and the empty state is re-checked.
     */
    override fun onItemChange(hasItem: Boolean) {
        findViewById<TextView>(R.id.homeapi_tv_confirm_delete_button)?.isSelected = hasItem
        updateEmptyState()
    }

    @BusEvent(scheduler = 2)
    fun onRoomLockStatusChangeEvent(args: ChannelPassWordStateChangeArgs) {
        Logger.info(TAG, "onRoomLockStatusChangeEvent")
        // All rows are redrawn, and the empty state is recomputed because its rule depends on the
        // channel password.
        adapter?.notifyDataSetChanged()
        updateEmptyState()
    }

    // 列表为空，或房间设了密码且没有 musicType 为 0 的歌曲时显示空状态
    private fun updateEmptyState() {
        // && binds tighter than ||, so an empty list always shows the empty state. Otherwise it
        // shows only when there is a password and no song has musicType 0. For example, with a
        // password set and two songs both of musicType 1, find returns null and the empty view is
        // shown.
        if (adapter?.data.isNullOrEmpty()
            || DartsApi.getDartsNullable(MeltaVoController::class.java)
                ?.currentChannelHasPassWord() == true
                && adapter?.data?.find { it.musicType == 0 } == null
            ) {
            showNoData(
                R.drawable.empty_music_list,
                "还没有音乐哦，快去添加吧"
            )
        } else {
            hideStateView()
        }
    }
}
