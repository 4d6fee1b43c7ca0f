/*
 * Shows a bottom-sheet popup in a voice room where the user previews, generates and picks AI room
 * backgrounds. When the view is created, the grid is filled with fixed default entries. A
 * worker-thread request then fetches the user's generated backgrounds for the current room and
 * appends them on the main thread. Tapping an entry previews a ready image by posting a
 * background-change event, opens a tag picker that sends a text-to-image request, or fetches a
 * finished task's images so one can be picked, after which the list is reloaded. Every change to
 * dataList and the adapters runs on the main thread, and the LantaRenService changing-background
 * flag is raised on view creation and lowered in onDestroy.
 */
package com.yy.mobile.plugin.fennero.ui.widget

import app.channel.room.RoomController
import app.room.api.LantaRenService
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson
import com.google.gson.JsonParseException
import java.net.URLEncoder
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.yy.common.recyle.GridSpacingItemDecoration
import com.yy.mobile.EventBus
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.baseroom.event.RoomBackgroundChangeEventArgs
import com.yy.mobile.plugin.fennero.core.utils.RoomBackgroundHelper
import com.yy.mobile.plugin.fennero.core.lantaren.bean.AIBackgroundInfo
import com.yy.mobile.plugin.fennero.core.lantaren.bean.AIBackgroundResult
import com.yy.mobile.plugin.fennero.core.lantaren.bean.AITag
import com.yy.mobile.plugin.fennero.ui.components.adapter.ChannelAIBackgroundAdapter
import com.yy.mobile.plugin.fennero.ui.components.adapter.ChannelAIBackgroundSelectAdapter
import com.yy.mobile.plugin.fennero.ui.components.adapter.ChannelAIBackgroundTagAdapter
import com.yy.mobile.util.log.Logger
import com.yy.mobile.util.taskexecutor.YYTaskExecutor
import com.yy.mobile.ui.utils.DensityUtil
import com.yy.peiwan.baseui.DreamerBasePopupComponent
import com.yy.peiwan.baseui.widget.toast.ToastUtil
import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yy.mobile.util.StringUtils2
import ServiceLocator2.ServiceLocator

class ChannelAIBackgroundComponent : DreamerBasePopupComponent() {

    private var closeIcon: ImageView? = null
    private var refreshLayout: SmartRefreshLayout? = null
    private var recyclerView: RecyclerView? = null
    private var confirmText: TextView? = null
    /**
     * Built in initializeView with the room's current background id, so it can mark that entry as
     * selected.
     */
    private var adapter: ChannelAIBackgroundAdapter? = null
    /**
     * Set from the tapped entry on every grid click, before the branch on its state. A null value
     * routes the tap to the tag picker instead of a preview.
     */
    private var selectedAppUrl: String? = null

    /**
     * Backing list handed to the adapter via setNewData. The first six entries are always the
     * defaults, because addDefaultBackground clears and refills the list before each fetch. Server
     * results and placeholders are appended after them. For example, six defaults plus three
     * server entries gives nine, and a later make adds a tenth placeholder.
     */
    private var dataList: MutableList<AIBackgroundInfo> = mutableListOf()
    /**
     * Overwritten with the tapped entry's id on each grid click.
     */
    private var selectId: Long? = 0L
    private var selectType: Int? = 0

    /**
     * Base prompt that make receives joined with the three chosen tags. With the default tags it
     * becomes "background,<lora:bgv3:0.9>,day,above cloud,cloud".
     */
    private var prompt = "background,<lora:bgv3:0.9>"
    /**
     * Sent URL-encoded as negative_prompt with every text-to-image request.
     */
    private var negativePrompt = "nsfw,person,character,(text:1.3),(girl:2),bad face, bad anatomy, bad proportions, bad perspective, multiple views, concept art, reference sheet, mutated hands and fingers, interlocked fingers, twisted fingers, excessively bent fingers, more than five fingers, lowres, bad hands, text, error, missing fingers, extra digit, fewer digits, cropped, worst quality, low quality, normal quality, jpeg artifacts, signature, watermark, username, blurry, artist name, low quality lowres multiple breasts, low quality lowres mutated hands and fingers, more than two arms, more than two hands, more than two legs, more than two feet, low quality lowres long body, low quality lowres mutation poorly drawn, low quality lowres black-white, low quality lowres bad anatomy, low quality lowres liquid body, low quality lowres liquid tongue, low quality lowres disfigured, low quality lowres malformed, low quality lowres mutated, low quality lowres anatomical nonsense, low quality lowres text font ui, low quality lowres error, low quality lowres malformed hands, low quality lowres long neck, low quality lowres blurred, low quality lowres lowers, low quality lowres low res, low quality lowres bad proportions, low quality lowres bad shadow, low quality lowres uncoordinated body, low quality lowres unnatural body, low quality lowres fused breasts, low quality lowres bad breasts, low quality lowres huge breasts, low quality lowres poorly drawn breasts, low quality lowres extra breasts, low quality lowres liquid breasts, low quality lowres heavy breasts, low quality lowres missing breasts, low quality lowres huge haunch, low quality lowres huge thighs, low quality lowres huge calf, low quality lowres bad hands, low quality lowres fused hand, low quality lowres missing hand, low quality lowres disappearing arms, low quality lowres disappearing thigh, low quality lowres disappearing calf, low quality lowres disappearing legs, low quality lowres fused ears, low quality lowres bad ears, low quality lowres poorly drawn ears, low quality lowres extra ears, low quality lowres liquid ears, low qua"
    /**
     * Passed unchanged as the seed query parameter on every generation request.
     */
    private var seed = "-1"

    /**
     * These stay at -1 only until onCreate, which runs before onViewCreated starts any request.
     * Requests from the view therefore carry the logged-in uid and the room's ids.
     */
    private var uid: Long = -1
    private var topSid: Long = -1
    private var subSid: Long = -1

    /**
     * Prefix for all four endpoints used here: onGetByUidAndSSid, onGetByTaskId, onTxt2Img and
     * onSelect.
     */
    private var baseUrl = "http://sdconvert-test.example"

    companion object {
        const val TAG = "ChannelAIBackgroundComponent"
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.Dialog_black_full)
        uid = LoginHelper.getUid()
        // When RoomController is missing, both sids become 0, and requests then go out with sid=0
        // and ssid=0.
        topSid = ServiceLocator.get(RoomController::class.java)?.getRoomTopSid() ?: 0L
        subSid = ServiceLocator.get(RoomController::class.java)?.getRoomSubSid() ?: 0L
    }

    /**
     * Turns the popup into a panel anchored at the bottom, full width and 496 dp tall. The window
     * behind is dimmed at 0.2, and the panel closes by back press or outside touch.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window?.setDimAmount(0.2f)
        dialog.window?.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        dialog.window?.setWindowAnimations(2131820786)
        dialog.window?.setBackgroundDrawableResource(2131100383)
        dialog.window?.setGravity(Gravity.BOTTOM)
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 496f))
        return dialog
    }

    override fun onDestroy() {
        super.onDestroy()
        // Lowers the flag raised in onViewCreated, so the pair brackets the time this popup
        // exists.
        ServiceLocator.get(LantaRenService::class.java)?.setChangingBackgroundState(false)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.layout_channel_ai_background, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initializeView(view)
        initializeData()
        ServiceLocator.get(LantaRenService::class.java)?.setChangingBackgroundState(true)

    }

    private fun initializeView(root: View) {
        closeIcon = root.findViewById(R.id.iv_close)
        closeIcon?.setOnClickListener { dismissAllowingStateLoss() }

        refreshLayout = root.findViewById(R.id.mSmartRefreshLayout)
        recyclerView = root.findViewById(R.id.recyclerView)
        confirmText = root.findViewById(R.id.tv_confirm)
        // Pull-to-refresh and load-more are both off, so the layout only wraps the grid.
        refreshLayout?.setEnableRefresh(false)
        refreshLayout?.setEnableLoadMore(false)

        // Falls back to 0 when there is no cached room info or background.
        adapter = ChannelAIBackgroundAdapter(ServiceLocator.get(RoomController::class.java)?.getCachedRoomDetailInfo()?.roomBg?.id?: 0L)
        // Three columns, with 16 dp and 6 dp spacing supplied by the decoration below.
        recyclerView?.layoutManager = GridLayoutManager(context, 3)
        recyclerView?.addItemDecoration(GridSpacingItemDecoration(DensityUtil.dip2px(context, 16f), DensityUtil.dip2px(context, 6f), false))
        recyclerView?.adapter = adapter
        adapter?.setOnItemClickListener { _, _, position ->
            val state = dataList[position].state
            selectedAppUrl = dataList[position].appUrl
            selectId = dataList[position].id
            // state 0: still being made; state 2: made, results are fetched by task id
            if (state == 0) {
                ToastUtil.show("正在制作中...")
            } else if (state == 2){
                Logger.i(TAG, "mDatas2.size ==" + dataList.size)
                val taskId = dataList[position].taskID
                Logger.i(TAG, "taskID ==" + taskId)
                taskId?.let {
                    findByTaskId(it)
                }
            } else {
                // Any other state lands here, including the -1 add entry. The default entries and
                // other server entries with an appUrl are previewed through the event and marked
                // selected. The add entry has no appUrl and opens the tag picker instead.
                val appUrl = selectedAppUrl
                if (appUrl != null) {
                    EventBus.getDefault().post(RoomBackgroundChangeEventArgs(appUrl))
                    adapter?.setSelectedId(dataList[position].id ?: 0L)
                    adapter?.notifyDataSetChanged()
                } else {
                    showDoDialog()
                }

            }
        }

        // Closes the popup right after saveRoomBackground returns.
        confirmText?.setOnClickListener {
            saveRoomBackground()
            dismissAllowingStateLoss()
        }

    }

    /**
     * Resets the list to the defaults synchronously, then fetches on a worker thread. An empty
     * response returns early and leaves only the defaults. selectBackground calls this again, so
     * the list reflects the server after a pick.
     */
    private fun initializeData() {
        addDefaultBackground()
        YYTaskExecutor.execute {
            val url = "$baseUrl/onGetByUidAndSSid"
            val result = HttpClientUtils.doGet("$url?uid=$uid&sid=$topSid&ssid=$subSid")
            Logger.d(TAG, "【查询背景】$result" + "url ==$url")
            if (StringUtils2.isEmpty(result)) {
                return@execute
            }
            // Parsing runs on the main thread. A parse failure or empty data leaves the defaults
            // untouched.
            YYTaskExecutor.executeOnMainThread {
                val data = parseResult(result, "【查询背景】")?.data
                if (!data.isNullOrEmpty()) {
                    dataList.addAll(data)
                    adapter?.setNewData(dataList)
                }
                Logger.i(TAG, "mDatas.size ==" + dataList.size)

            }
        }
    }

    private fun saveRoomBackground() {
        if(selectId != null && selectType != null) {
            Logger.d(TAG, "reqChangeLantaRenBackground mSelectId:${selectId}, mSelectType:${selectType}")
        }
    }

    private fun resetRoomBackground() {
        Logger.d(TAG, "resetRoomBackground")
        RoomBackgroundHelper.getInstance().setRoomBackground(ServiceLocator.get(RoomController::class.java)?.getCachedRoomDetailInfo()?.roomBg?.appUrl)
    }

    /**
     * The id 99 entry with state -1 and no appUrl is the add tile that opens the tag picker. Ids 1
     * to 5 are ready images with state 1 that preview directly.
     */
    private fun addDefaultBackground() {
        dataList.clear()
        dataList.add(AIBackgroundInfo(id = 99L, name = "新增", state = -1))
        dataList.add(AIBackgroundInfo(id = 1L, name = "夜晚、在沙滩", appUrl = "https://static-cdn.example/2aX5E006SaOwo8BfUYVq8B.png?id=18539", state = 1))
        dataList.add(AIBackgroundInfo(id = 2L, name = "白天、蓝云", appUrl = "https://static-cdn.example/57jVMzpjmw850WZoOTJjPg.jpg?id=18540", state = 1))
        dataList.add(AIBackgroundInfo(id = 3L, name = "白天、蓝云、在云端", appUrl = "https://static-cdn.example/4f3ik8lQRt02XFTAo1KvQ5.jpg?id=18541", state = 1))
        dataList.add(AIBackgroundInfo(id = 4L, name = "白天、在田园、圣诞树", appUrl = "https://static-cdn.example/7CPZQ0rFnYAdjst9cqfmaf.png?id=18542", state = 1))
        dataList.add(AIBackgroundInfo(id = 5L, name = "白天、在田园、花", appUrl = "https://static-cdn.example/fLycZtkoxvxmATGn6DBBE.png?id=18543", state = 1))
        adapter?.setNewData(dataList)
    }

    /**
     * Appends a state 0 placeholder with a time-based id, so a sent request shows as in progress.
     * Tapping it only shows the in-progress toast. It remains until the next initializeData clears
     * the list.
     */
    private fun addFakeBackground() {
        dataList.add(AIBackgroundInfo(id = System.currentTimeMillis(), name = "", appUrl = "", state = 0))
        adapter?.setNewData(dataList)
    }

    /**
     * Fetches the images produced by one generation task on a worker thread. An empty response
     * does nothing, and the picker opens only when parsed data is non-empty.
     */
    private fun findByTaskId(taskId: String) {
        YYTaskExecutor.execute {
            val url = "$baseUrl/onGetByTaskId"
            val result = HttpClientUtils.doGet("$url?uid=$uid&taskID=$taskId")
            Logger.d(TAG, "【findByTaskId】$result" + "url ==$url")
            if (StringUtils2.isEmpty(result)) {
                return@execute
            }
            YYTaskExecutor.executeOnMainThread {
                val data = parseResult(result, "【findByTaskId】")?.data
                val resultList = mutableListOf<AIBackgroundInfo>()
                if (!data.isNullOrEmpty()) {
                    resultList.addAll(data)
                    showSelectedDialog(resultList)
                }
            }
        }
    }

    /** The server's answer, or null when it is no such JSON (an error page, say). */
    private fun parseResult(result: String?, step: String): AIBackgroundResult? = try {
        // Gson returns null for a null input, so callers also get null in that case.
        Gson().fromJson<AIBackgroundResult>(result, AIBackgroundResult::class.java)
    } catch (e: JsonParseException) {
        Logger.i(TAG, "${step}parse failed: $e")
        null
    }

    /**
     * Opens a transparent bottom sheet with a three-column grid of a task's results.
     */
    private fun showSelectedDialog(resultList: MutableList<AIBackgroundInfo>) {
        val dialog = context?.let {
            BottomSheetDialog(
                it,
                R.style.TransparentBgBottomSheetDialogStyle
            )
        }
        dialog?.window?.setBackgroundDrawable(
            ColorDrawable(
                Color.TRANSPARENT
            )
        )
        // Inflated even when context is null and no dialog exists; in that case nothing is shown.
        val dialogView = layoutInflater.inflate(R.layout.layout_channel_ai_background3, null)
        dialog?.setContentView(dialogView)

        dialog?.show()
        val recyclerView: RecyclerView? = dialogView?.findViewById(R.id.recyclerView3)
        val adapter = ChannelAIBackgroundSelectAdapter()
        adapter.setNewData(resultList)
        // Dismisses the sheet and asks the server to select the tapped image. The toast appears
        // even when the id is null and no request is made.
        adapter.setOnItemClickListener { adapter, view, position ->
            dialog?.dismiss()
            val id = resultList[position].id
            id?.let {
                selectBackground(it)
            }
            ToastUtil.show("选择成功")
        }
        recyclerView?.layoutManager = GridLayoutManager(context, 3)
        recyclerView?.adapter = adapter

    }

    /**
     * Opens the tag picker: three horizontal rows whose choices form the generation prompt and
     * display name.
     */
    private fun showDoDialog() {
        val dialog = context?.let {
            BottomSheetDialog(
                it,
                R.style.TransparentBgBottomSheetDialogStyle
            )
        }
        dialog?.window?.setBackgroundDrawable(
            ColorDrawable(
                Color.TRANSPARENT
            )
        )
        val dialogView = layoutInflater.inflate(R.layout.layout_channel_ai_background2, null)
        dialog?.setContentView(dialogView)

        dialog?.show()

        // These locals are captured and updated by the row click lambdas below. Their starting
        // values must match the preselected ids 1, 101 and 201, or the highlighted tags and the
        // sent prompt would differ.
        var a1Tag = "day"
        var a2Tag = "above cloud"
        var a3Tag = "cloud"
        var a1Name = "白天"
        var a2Name = "在云端"
        var a3Name = "白云"
        val doText = dialogView?.findViewById<TextView>(R.id.tv_do)
        val recyclerView1: RecyclerView? = dialogView?.findViewById(R.id.recyclerView1)
        val recyclerView2: RecyclerView? = dialogView?.findViewById(R.id.recyclerView2)
        val recyclerView3: RecyclerView? = dialogView?.findViewById(R.id.recyclerView3)
        val adapter1 = ChannelAIBackgroundTagAdapter()
        val adapter2 = ChannelAIBackgroundTagAdapter()
        val adapter3 = ChannelAIBackgroundTagAdapter()
        recyclerView1?.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        recyclerView2?.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        recyclerView3?.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        recyclerView1?.adapter = adapter1
        recyclerView2?.adapter = adapter2
        recyclerView3?.adapter = adapter3

        // Each AITag carries an id, a display name and the English tag that goes into the prompt.
        adapter1.setNewData(mutableListOf(
            AITag(1L, "白天", "day"),
            AITag(2L, "夜晚", "dark night"),
            AITag(3L, "雨天", "Rainy day"),
            AITag(4L, "雪地", "snowfield")
        ))
        adapter2.setNewData(mutableListOf(
            AITag(101L, "在云端", "above cloud"),
            AITag(102L, "在沙滩", "beach"),
            AITag(103L, "在田园", "In the countryside"),
            AITag(104L, "在沙漠", "desert"),
            AITag(105L, "在KTV舞台", "The stage is right in the middle")
        ))
        adapter3.setNewData(mutableListOf(
            AITag(201L, "白云", "cloud"),
            AITag(202L, "蓝天", "blue sky"),
            AITag(203L, "圣诞树", "Christmas tree"),
            AITag(204L, "花", "flowers"),
            AITag(205L, "瀑布", "waterfall"),
            AITag(206L, "蝴蝶", "Butterfly"),
            AITag(207L, "镭射灯", "A small number of lights")
        ))
        adapter1.setSelectedId(1L)
        adapter2.setSelectedId(101L)
        adapter3.setSelectedId(201L)
        adapter1.notifyDataSetChanged()
        adapter2.notifyDataSetChanged()
        adapter3.notifyDataSetChanged()
        // Each row keeps one choice. A click stores that item's tag and name, then moves the
        // highlight to its id.
        adapter1.setOnItemClickListener { adapter, view, position ->
            a1Tag = (adapter.getItem(position) as AITag).tag
            a1Name = (adapter.getItem(position) as AITag).name
            adapter1.setSelectedId((adapter.getItem(position) as AITag).id ?: 0L)
            adapter1.notifyDataSetChanged()
        }
        adapter2.setOnItemClickListener { adapter, view, position ->
            a2Tag = (adapter.getItem(position) as AITag).tag
            a2Name = (adapter.getItem(position) as AITag).name
            adapter2.setSelectedId((adapter.getItem(position) as AITag).id ?: 0L)
            adapter2.notifyDataSetChanged()
        }
        adapter3.setOnItemClickListener { adapter, view, position ->
            a3Tag = (adapter.getItem(position) as AITag).tag
            a3Name = (adapter.getItem(position) as AITag).name
            adapter3.setSelectedId((adapter.getItem(position) as AITag).id ?: 0L)
            adapter3.notifyDataSetChanged()
        }
        doText?.setOnClickListener {
            // With no clicks, this yields "<prompt>,day,above cloud,cloud" and a name built from
            // the three default display names.
            val promats = "$prompt,$a1Tag,$a2Tag,$a3Tag"
            val name = "$a1Name,$a2Name,$a3Name"
            Logger.d(TAG, "promat=$promats,name=$name")
            make(name, promats)
            dialog?.dismiss()
            ToastUtil.show("已发送制作")
        }


    }

    /**
     * Sends a text-to-image request with name, prompt and negative prompt URL-encoded as UTF-8,
     * alongside uid, room ids and seed.
     */
    private fun make(name: String, prompt: String) {
        YYTaskExecutor.execute {
            val url = "$baseUrl/onTxt2Img"
            val result =
                HttpClientUtils.doGet("$url?uid=$uid&sid=$topSid&ssid=$subSid&name=${URLEncoder.encode(name, "UTF-8")}&prompt=${URLEncoder.encode(prompt, "UTF-8")}&negative_prompt=${URLEncoder.encode(negativePrompt, "UTF-8")}&seed=$seed")
            // The placeholder is added once the request returns, whatever the result.
            YYTaskExecutor.executeOnMainThread {
                addFakeBackground()
            }
            Logger.d(TAG, "【发送制作】$result")
        }
    }

    /**
     * Tells the server to use the chosen image, then rebuilds the list from scratch on the main
     * thread.
     */
    private fun selectBackground(id: Long) {
        YYTaskExecutor.execute {
            val url = "$baseUrl/onSelect"
            val result =
                HttpClientUtils.doGet("$url?id=$id")
            YYTaskExecutor.executeOnMainThread {
                // Reloading clears the list back to the defaults before refetching, so entries are
                // not duplicated.
                initializeData()
            }
            Logger.d(TAG, "【选择背景】$result")
        }
    }

}
