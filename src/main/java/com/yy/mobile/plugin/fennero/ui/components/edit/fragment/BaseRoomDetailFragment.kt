/*
 * Builds the room detail and edit screen that subclasses extend, with three stacked areas. Area 1
 * holds a header (logo, name, ID, collect and sub-channel links), a room-tag row and a notice row.
 * Areas 2 and 3 are handed to fetchArea2ByRoomType and fetchArea3ByRoomType, which this class does
 * not implement. roleUpperOrange is set in onCreate and is read while the rows are built and on
 * every refresh, so it decides who may edit. Name, logo and notice edits go through saveRoomInfo,
 * which re-queries on success. Event-bus handlers and the RoomController feed updateView and
 * updatePendingView, and sendRequest pushes single session properties for the current channel.
 */
package com.yy.mobile.plugin.fennero.ui.components.edit.fragment

import app.channel.room.RoomController
import app.room.event.GameInfoHolder
import app.room.event.RoomDetailInfoBroadcastEventArgs
import app.ixridor.GalraTraApi
import channel.ui.event.CollectRoomEvent as RoomCollectEventArgs
import channel.ui.event.ChannelLikeSuccessEventArgs
import room.area.AreaLoader
import com.yy.peiwan.baseui.widget.callback.DialogCallbacks
import upload.Bs2UploadService
import ServiceLocator2.ServiceLocator
import statistic.StatisticReporter
import user.ChannelInfoProvider
import camera.CameraTakePhotoApi
import preference.PreferenceHelper
import ServiceLocator2.ServiceLocator as ProtoServiceProvider
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.flyco.tablayout.SlidingTabLayout
import com.google.android.material.appbar.AppBarLayout
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.android.sniper.api.event.EventBinder
import com.yy.common.Image.ImageManager
import com.yy.common.Image.ImageSize
import com.yy.mobile.EventBus
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.ChannelNavigator2 as ChannelNavigator
import com.yy.mobile.plugin.fennero.core.ITemplateManager
import com.yy.mobile.plugin.fennero.core.api.IGalraTraApi
import com.yy.mobile.plugin.fennero.core.baseroom.bean.GalraTraEditDataResponse
import com.yy.mobile.plugin.fennero.core.baseroom.bean.RoomDetailInfo
import com.yy.mobile.plugin.fennero.core.utils.WellatoReporter
import com.yy.mobile.plugin.fennero.ui.components.roomtagselector.NewRoomTagSelectorComponent
import com.yy.mobile.plugin.fennero.ui.events.GalraTraManagerCloseEvent
import com.yy.mobile.plugin.dreamerhome.me.EditTextDialogFragment
import com.yy.mobile.plugin.dreamerhome.me.NoticeChangeListener
import com.yy.mobile.ui.widget.FixedTouchViewPager
import com.yy.mobile.util.ClipboardUtil
import com.yy.mobile.util.FileUtils
import com.yy.mobile.util.ImageCacheUtils
import com.yy.mobile.util.StringUtils
import com.yy.mobile.util.log.Logger
import com.yy.mobile.ylink.bridge.CoreApiManager
import com.yy.peiwan.baseui.BaseMainFragment
import com.yy.peiwan.baseui.widget.SlideSwitch
import com.yy.peiwan.baseui.widget.dialog.ActionItem
import com.yy.peiwan.baseui.widget.dialog.DialogManager
import com.yy.peiwan.baseui.widget.toast.ToastUtil
import com.yy.peiwan.util.EmojiReader
import com.yy.peiwan.util.FragmentHelper
import com.yy.peiwan.util.ImageLoader
import com.yy.peiwan.util.ScreenUtil
import com.bratevik.api.IProtoMgr
import com.bratevik.api.sess.SessRequest
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.ArrayList
import kotlin.ranges.IntRange

/**
 * The view getters return null until onCreateView has run createLogoItem and fetchNormalArea, so
 * subclasses should read them only after the view exists.
 */
abstract class BaseRoomDetailFragment : BaseMainFragment(), AreaLoader {

    /**
     * The three row containers come from channel_info_area. Area 1 is always shown, while areas 2
     * and 3 are only visible to managers.
     */
    private var mArea1: ViewGroup? = null
    private var mArea2: ViewGroup? = null
    private var mArea3: ViewGroup? = null
    private var ivPortrait: ImageView? = null
    private var mSsidSkipTv: TextView? = null
    private var mSsidSkipIv: ImageView? = null
    private var tvRoomName: TextView? = null
    private var gameTypeView: View? = null

    private var roomTypeView: View? = null
    private var mRoomTypeTv: TextView? = null
    private var roomNotice: View? = null
    private var tvGameType: TextView? = null
    private var tvRoomNotice: TextView? = null
    /**
     * Path of the cropped image returned by the camera or album activity. It is kept after the
     * upload starts, so subclasses can read it through getClipPath.
     */
    private var clipPath: String? = null
    private var appBarLayout: AppBarLayout? = null
    private var avatarCheck: TextView? = null
    private var nameCheck: View? = null
    private var noticeCheck: View? = null
    private var viewPager: FixedTouchViewPager? = null
    private var tabLayout: SlidingTabLayout? = null
    private var mEditIv: ImageView? = null
    private var mChannelId: TextView? = null
    /**
     * True when the logged-in user is at manager level or above. It gates every edit entry point,
     * the pending-review labels and the collect button, and defaults to false until
     * checkRoleUpperOrange runs.
     */
    private var roleUpperOrange = false
    private var mRoomCollectTv: TextView? = null
    /**
     * Taken from the "extra_game_id" argument. A value above zero makes initData open the room-tag
     * selector on its own.
     */
    private var gameId: Long = 0L
    /**
     * Created once on the first bind and reused across later bind and unbind cycles.
     */
    private var eventBinder: EventBinder? = null

    /**
     * Receives the name typed into the dialog opened by onEditName. Any callback whose tag is not
     * KEY_ACTION_NAME is ignored.
     */
    private val onEditNameListener: NoticeChangeListener = object : NoticeChangeListener {
        override fun onGetText(text: String, tag: String?) {
            Logger.info(TAG, "onGetText: text-> $text ,  tag->$tag")
            if (KEY_ACTION_NAME == tag) {
                // A name of only spaces, such as "   ", has trimmed length 0 and is rejected here,
                // before the length check runs.
                if (TextUtils.isEmpty(text) || TextUtils.getTrimmedLength(text) == 0) {
                    toast(getString(R.string.name_empty))
                    return
                }
                // Length counts UTF-16 units, so a name of six two-unit emoji gives 12 and is
                // rejected even though only six symbols show.
                if (text.length > 10) {
                    toast(getString(R.string.name_length_exceed))
                    return
                }
                if (text.contains("\n") || text.contains("\r\n")) {
                    toast(getString(R.string.name_no_return))
                    return
                }
                // Nothing is sent when the text equals the name already shown, which avoids a
                // needless server edit and review round.
                if (text != tvRoomName?.text) {
                    val editName: CharSequence = EmojiReader.subSequence(text, 10)
                    saveRoomInfo("name", editName, true)
                }
                return
            }
        }
    }

    /**
     * Runs after the first queryRoomInfo. When the screen was opened with a game id, it may jump
     * straight to the tag selector.
     */
    private fun initData() {
        arguments?.getLong("extra_game_id", 0L)?.let {
            gameId = it
        }
        if (gameId > 0L) {
            // The 300 ms delay lets the first layout and data load finish before the selector is
            // shown on top.
            handler.postDelayed({
                val showArrow = if (roleUpperOrange) {
                    // Elvis binds tighter than ||, so this reads (isElvoDex ?: false) ||
                    // (isSyroVioRoom ?: false); a missing ITemplateManager counts as false for
                    // both.
                    ServiceLocator.get(ITemplateManager::class.java)?.isElvoDex()
                        ?: false || ServiceLocator.get(ITemplateManager::class.java)?.isSyroVioRoom()
                        ?: false
                } else {
                    false
                }
                val controller: RoomController? =
                    ServiceLocator.get(RoomController::class.java)
                val roomTagInfo = controller?.getCacheRoomTagTreeInfo()
                // A missing controller or tag tree gives -1, which still counts as switchable.
                // Only a cached result of exactly 400 blocks the selector.
                val result = roomTagInfo?.result ?: -1
                val isRoomTagCanSwitch = result != 400
                Logger.info(TAG, "initData showArrow = $showArrow, isRoomTagCanSwitch = $isRoomTagCanSwitch")
                // This is the same condition fetchNormalArea uses to show the arrow on the tag
                // row, so the automatic jump matches what a manual tap would allow.
                if (showArrow && isRoomTagCanSwitch) {
                    toRoomTagSelector(gameId)
                }
            }, 300L)
        }
    }

    /**
     * Builds every row once per view. Area 1 receives the header first and then the tag and notice
     * rows, so the rows stack in that order.
     */
    private fun initItems(view: View) {
        mArea1 = view.findViewById(R.id.ll_area1) as? ViewGroup
        mArea2 = view.findViewById(R.id.ll_area2) as? ViewGroup
        mArea3 = view.findViewById(R.id.ll_area3) as? ViewGroup
        val roleUpperOrange = roleUpperOrange
        // Areas 2 and 3 are hidden for non-managers but are still passed to their fetch methods
        // below, so those rows are built anyway.
        if (roleUpperOrange) {
            mArea2?.visibility = View.VISIBLE
            mArea3?.visibility = View.VISIBLE
        } else {
            mArea2?.visibility = View.GONE
            mArea3?.visibility = View.GONE
        }
        mArea1?.let {
            createLogoItem(it)
            fetchNormalArea(it)
        }
        mArea2?.let { area2 ->
            fetchArea2ByRoomType(area2)
        }

        mArea3?.let { area3 ->
            fetchArea3ByRoomType(area3)
        }
    }

    /**
     * Shows the tag selector as a component over the current activity and then reports a statistic
     * with the common parameters. It needs an attached fragment because requireActivity throws
     * otherwise.
     */
    private fun toRoomTagSelector(autoGameId: Long = 0L) {
        FragmentHelper.showComponent(
            requireActivity(),
            requireActivity().supportFragmentManager,
            NewRoomTagSelectorComponent::class.java, "NewRoomTagSelectorComponent"
        )
        val params: MutableMap<String, String> = mutableMapOf()
        params.putAll(
            WellatoReporter.buildCommonParams()
        )
        ServiceLocator.get(StatisticReporter::class.java)?.sendEventStatistic(
            "10738",
            "0005",
            params
        )
    }

    /**
     * Uploads the cropped logo while a loading indicator shows. On success, the returned value is
     * saved as the "logo" key, and saveRoomInfo dismisses the indicator.
     */
    private fun toUploadBs2(filePath: String, type: Int) {
        Logger.info(TAG, "toUploadBs2 filePath=$filePath")
        showLoading(this.resources.getString(R.string.room_logo_uploading))
        addDisposable(
            ServiceLocator.get(Bs2UploadService::class.java)?.uploadToBs2Observable(
                filePath,
                type,
                5
            )
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.onTerminateDetach()
                ?.subscribe({ result ->
                    Logger.info(TAG, "uploadToBs2Observable accept: $result")
                    when (result?.code) {
                        0 -> { //success
                            // The local crop is deleted only after a successful upload, so a
                            // failed upload leaves the file on disk.
                            FileUtils.delete(filePath)
                            saveRoomInfo("logo", result.response, true)
                        }
                        // A null result code and code 1 are both treated as failures that end the
                        // loading state with a toast.
                        null, 1 -> { //return null
                            dismissLoading()
                            ToastUtil.show(this.resources.getString(R.string.room_logo_upload_failed))
                        }
                    }
                }) { e ->
                    dismissLoading()
                    ToastUtil.show(this.resources.getString(R.string.room_logo_upload_failed))
                    Logger.info(TAG, "uploadToBs2Observable error throwable:$e")

                }
        )
    }

    /**
     * 请求频道房间数据
     */
    private fun queryRoomInfo(isModify: Boolean) {
        // Refreshes the header in two ways. Managers get the server's edit data, including
        // pending-review flags, and the cached detail info is applied right away. isModify also
        // asks the controller to reload the detail from the server.
        val channelController: RoomController? =
            ServiceLocator.get(RoomController::class.java)
        // Without a RoomController, both ids fall back to 0 for the edit-data query.
        val topSid = channelController?.getRoomTopSid() ?: 0L
        val subSid = channelController?.getRoomSubSid() ?: 0L
        Logger.info(TAG, "queryRoomInfo start isRoleUpperOrange=$roleUpperOrange")
        // Only managers fetch edit data, because only they see the pending-review markers it
        // drives.
        if (roleUpperOrange) {
            addDisposable(
                ServiceLocator.get(RoomController::class.java)?.queryChannelEditData(
                    topSid,
                    subSid
                )?.observeOn(AndroidSchedulers.mainThread())?.subscribe({ response ->
                    Logger.info(TAG, "queryChannelEditData RoleUpperOrange:$response")
                    updatePendingView(response!!)
                }) { e ->
                    Logger.error(TAG, "queryChannelEditData RoleUpperOrange error : $e")
                }
            )
        }

        val roomDetailInfo =
            ServiceLocator.get(RoomController::class.java)?.getCachedRoomDetailInfo()
        Logger.info(TAG, "queryRoomInfo getCachedRoomDetailInfo->$roomDetailInfo")
        // The cached detail is applied on the calling thread at once, so the header is filled
        // before any network reply arrives.
        roomDetailInfo?.let { updateView(it) }

        // This asynchronous reload returns nothing here. It uses ChannelInfoProvider's current ids
        // instead of the RoomController ids used above.
        if (isModify) {
            ServiceLocator.get(RoomController::class.java)?.queryRoomDetailInfoAsync(
                ServiceLocator.get(
                    ChannelInfoProvider::class.java
                )?.getCurrentTopSid() ?: 0L,
                ServiceLocator.get(
                    ChannelInfoProvider::class.java
                )?.getCurrentSubSid() ?: 0L,
            )
        }
    }

    /**
     * Fills the header and notice from the edit data, which can hold values still under review. It
     * shows a review marker for each field whose pending flag is set, but only for managers.
     */
    open protected fun updatePendingView(it: GalraTraEditDataResponse) {
        ImageManager.get().load(it.data.logo, ivPortrait, R.drawable.yb_default_portrait)
        tvRoomName?.text = it.data.name
        it.data.gameProps?.let {
            tvGameType?.text = it.name
        }
        tvRoomNotice?.let { roomNotice ->
            val noNoticeStr = "暂无公告"
            // An empty server notice is replaced by the local no-notice placeholder text.
            if (TextUtils.isEmpty(it.data.notice)) {
                roomNotice.text = noNoticeStr
            } else {
                roomNotice.text = it.data.notice
            }
        }
        // The avatar label has three states. Managers see the review text when the logo is pending
        // and the change-cover text otherwise, and non-managers never see it.
        if (it.data.logoPending && roleUpperOrange) {
            avatarCheck?.visibility = View.VISIBLE
            avatarCheck?.text = "审核中"
        } else if (!roleUpperOrange) {
            avatarCheck?.visibility = View.GONE
        } else {
            avatarCheck?.visibility = View.VISIBLE
            avatarCheck?.text = "更换封面"
        }

        if (it.data.namePending && roleUpperOrange) {
            nameCheck?.visibility = View.VISIBLE
        } else {
            nameCheck?.visibility = View.GONE
        }
        if (it.data.noticePending && roleUpperOrange) {
            noticeCheck?.visibility = View.VISIBLE
        } else {
            noticeCheck?.visibility = View.GONE
        }
        if (roleUpperOrange) {
            mEditIv?.visibility = View.VISIBLE
        } else {
            mEditIv?.visibility = View.GONE
        }
    }

    /**
     * Applies published room detail. Logo, name, game and notice are written only for
     * non-managers, since for managers those fields come from updatePendingView. The ID, collect
     * button and room-tag row are updated for everyone.
     */
    open fun updateView(roomDetailInfo: RoomDetailInfo) {
        if (!roleUpperOrange) {
            ImageManager.get().load(roomDetailInfo.logo, ivPortrait, R.drawable.yb_default_portrait)
            tvRoomName?.text = roomDetailInfo.name
            roomDetailInfo.gameProps?.let {
                tvGameType?.text = it.name
            }
            tvRoomNotice?.let { roomNotice ->
                val noNoticeStr = "暂无公告"
                if (TextUtils.isEmpty(roomDetailInfo.notice)) {
                    roomNotice.text = noNoticeStr
                } else if ("当前房间暂无公告" == roomDetailInfo.notice) {
                    roomNotice.text = noNoticeStr
                } else {
                    roomNotice.text = roomDetailInfo.notice
                }
            }
        }

        // The displayed ID prefers asid when it is positive. For example, asid 0 with topSid 123
        // shows "ID:123", while asid 88 shows "ID:88".
        val ssid = if (roomDetailInfo.asid > 0) roomDetailInfo.asid else roomDetailInfo.topSid
        mChannelId?.text = "ID:${ssid}"
        // The detail object is stored as the view's tag so the copy-ID click in createLogoItem can
        // build the ticket from it. Before the first updateView, that click does nothing.
        mChannelId?.tag = roomDetailInfo

        val isCollectRoom = ServiceLocator.get(RoomController::class.java)?.isCollectRoom()
            ?: false

        val isSupportCollectRoom =
            DartsApi.getDartsNullable(GalraTraApi::class.java)?.isSupportCollectRoom() ?: false

        // The collect button appears only when all three hold: the room is not yet collected, the
        // user is not a manager, and the feature is supported.
        if (!isCollectRoom && !roleUpperOrange && isSupportCollectRoom) {
            mRoomCollectTv?.visibility = View.VISIBLE
        } else {
            mRoomCollectTv?.visibility = View.GONE
        }

        // A missing tag or tag id counts as -1 and goes to the placeholder branch. For example,
        // roomTagId 5 shows the tag's name and icon, while 0 shows the placeholder text.
        if ((roomDetailInfo.roomTag?.roomTagId ?: -1) > 0) {
            roomTypeView?.visibility = View.VISIBLE
            mRoomTypeTv?.let { typeTextView ->
                typeTextView.text = roomDetailInfo.roomTag?.roomTagName ?: "暂未设置"
            }
            roomTypeView?.let { typeView ->
                typeView.findViewById<ImageView>(R.id.iv_pic)?.let {
                    // The icon is requested at 24dp square, which is about 48px on a density-2.0
                    // screen.
                    val dpPx = ScreenUtil.dp2px(it.context, 24f)
                    ImageLoader.loadImage(
                        it,
                        roomDetailInfo.roomTag?.roomIcon,
                        ImageSize(dpPx, dpPx),
                        -1,
                        false
                    )
                }
            }
        } else {
            // The tag row stays visible even without a tag, so managers can still reach the
            // selector from it.
            roomTypeView?.visibility = View.VISIBLE
            mRoomTypeTv?.let { typeTextView ->
                typeTextView.text = "暂未设置"
            }
            // When roomTag is null, or it has a null roomIcon so the branch yields null, the
            // default room logo resource is loaded.
            roomTypeView?.let { typeView ->
                typeView.findViewById<ImageView>(R.id.iv_pic)?.let { iv ->
                    roomDetailInfo.roomTag?.let {
                        if (it.roomIcon != null) {
                            val dpPx = ScreenUtil.dp2px(iv.context, 24f)
                            ImageLoader.loadImage(iv,
                                it.roomIcon, ImageSize(dpPx, dpPx), -1, false)
                        } else {
                            null
                        }
                    } ?: ImageManager.get().loadResource(R.drawable.ico_default_room_logo, iv, null)
                }
            }
        }

    }


    /**
     * Opens the notice editor through the navigator. The callback passed to it re-queries with
     * isModify true so the new notice and its review state are reloaded.
     */
    protected open fun onEditNotice() {
        WellatoReporter.reportEventWithOptionalCommon("0006")
        ServiceLocator.get(ChannelNavigator::class.java)
            ?.toEditChannelNotice(true, TAG, childFragmentManager) {
                queryRoomInfo(true)
            }
    }

    /**
     * Sends a one-key edit map. Every response dismisses the loading indicator. On success it
     * reports an event per key, toasts the server message or a default, and re-queries with
     * isModify = true. A throwable is logged and dismisses the loading indicator; for a logo it
     * also toasts a failure.
     */
    protected fun saveRoomInfo(key: String, value: Any, needReview: Boolean) {
        // Each call sends a map with exactly one entry, so name, logo and notice are saved in
        // separate requests.
        val params: MutableMap<String, Any> = mutableMapOf()
        params[key] = value
        // The ids come from RoomController and fall back to 0 when it is absent, the same ids
        // queryRoomInfo uses for edit data.
        val topSid = ServiceLocator.get(RoomController::class.java)?.getRoomTopSid() ?: 0L
        val subSid = ServiceLocator.get(RoomController::class.java)?.getRoomSubSid() ?: 0L

        Logger.info(TAG, "topSid=$topSid subSid=$subSid")
        addDisposable(
            ServiceLocator.get(RoomController::class.java)?.modifyChannelEditData(
                topSid,
                subSid,
                params
            )?.observeOn(AndroidSchedulers.mainThread())?.subscribe({ entity ->
                Logger.info(TAG, "saveRoomInfo result:$entity")
                dismissLoading()
                if (entity!!.isSuccess) {
                    // Each saved key reports its own event id. Keys other than "name", "logo" and
                    // "notice" report nothing but still toast and re-query.
                    when (key) {
                        "name" -> {
                            WellatoReporter.reportEvent("10706", "0002", WellatoReporter.buildCommonParams())
                        }
                        "logo" -> {
                            WellatoReporter.reportEvent("10706", "0003", WellatoReporter.buildCommonParams())
                        }
                        "notice" -> {
                            WellatoReporter.reportEvent("10706", "0004", WellatoReporter.buildCommonParams())
                        }
                    }
                    toast(if (TextUtils.isEmpty(entity.msg)) getString(R.string.save_success) else entity.msg)
                    queryRoomInfo(true)
                } else {
                    toast(entity.msg)
                }
            }) { e ->
                Logger.info(TAG, "saveRoomInfo error throwable:$e")
                dismissLoading()
                if (key == "logo") {
                    ToastUtil.show(this.resources.getString(R.string.room_logo_upload_failed))
                }
            }
        )
    }

    /**
     * These setters let subclasses that build their own rows replace the stored references. Later
     * calls to updateView and updatePendingView write into whatever view is stored at that time.
     */
    protected fun setRoomNotice(roomNotice: View?) {
        this.roomNotice = roomNotice
    }


    protected fun setTabLayout(tabLayout: SlidingTabLayout?) {
        this.tabLayout = tabLayout
    }

    protected fun setTvGameType(tvGameType: TextView?) {
        this.tvGameType = tvGameType
    }

    protected fun setTvRoomName(tvRoomName: TextView?) {
        this.tvRoomName = tvRoomName
    }

    protected fun setTvRoomNotice(tvRoomNotice: TextView?) {
        this.tvRoomNotice = tvRoomNotice
    }

    protected fun setViewPager(viewPager: FixedTouchViewPager?) {
        this.viewPager = viewPager
    }

    /**
     * Sends session property 297 as "1" when limiting and "0" otherwise.
     */
    protected fun guestLimit(isLimit: Boolean) {
        Logger.info(TAG, "guestLimit: $isLimit")
        sendRequest(
            297.toShort(),
            if (isLimit) "1" else "0"
        )
    }

    /**
     * Builds a channel-info update for the current top and sub channel, using 0 for each id when
     * no ChannelInfoProvider exists. It sets one property whose value is the string encoded as
     * UTF-8 and sends it without waiting for a reply.
     */
    protected fun sendRequest(key: Short, value: String) {
        val topSid = ServiceLocator.get(ChannelInfoProvider::class.java)?.getCurrentTopSid() ?: 0L
        val subSid = ServiceLocator.get(ChannelInfoProvider::class.java)?.getCurrentSubSid() ?: 0L
        val request = SessRequest.SessUpdateChInfoReq(topSid, subSid)
        request.setProps(key, value.toByteArray())
        ProtoServiceProvider.getService(IProtoMgr::class.java)?.sess?.sendRequest(request)
    }

    /**
     * Shows a one-time tip before the first camera capture. The photo is taken when the user
     * confirms the dialog.
     */
    protected fun onClickTakePicture() {
        if (PreferenceHelper.get().getBoolean("key_has_show_take_photo_tips", false)) {
            takePicture()
        } else {
            dialogManager?.showOkAndLabelDialog(
                getString(R.string.chn_str_first_take_logo_tips),
                "我知道了",
                false,
                object : DialogCallbacks.OkCallback {
                    override fun onOk() {
                        takePicture()
                    }
                })
            // The flag is stored as soon as the dialog is shown, not when it is confirmed, so the
            // tip never appears a second time.
            PreferenceHelper.get().putBoolean("key_has_show_take_photo_tips", true)
        }
    }

    /**
     * Opens the name editor with a 0 to 10 length range, the exceed message and the current name
     * prefilled. onEditNameListener receives the result under KEY_ACTION_NAME.
     */
    protected fun onEditName() {
        val fragment = EditTextDialogFragment.newInstance(
            KEY_ACTION_NAME, IntRange(0, 10), "请输入房间名称",
            getString(
                R.string.name_length_exceed
            ), tvRoomName?.text.toString(), 5
        )
        fragment.setCallback(onEditNameListener)
        fragment.show(childFragmentManager, TAG)
    }

    /**
     * Request code 2011 is matched in onActivityResult to read the cropped path and upload it.
     */
    protected fun takePicture() {
        Logger.info(TAG, "-----click take picture")
        ServiceLocator.get(CameraTakePhotoApi::class.java)
            ?.takePhoto(this, 2011, 1, 4)
    }

    protected fun showTakePhotoWayDialog() {
        val list: MutableList<ActionItem> = ArrayList()
        // The album path uses request code 2010, and onActivityResult handles it the same way as
        // the camera's 2011.
        list.add(ActionItem(resources.getString(R.string.chn_album)) {
            Logger.info(TAG, "-----click album")
            ServiceLocator.get(CameraTakePhotoApi::class.java)
                ?.takePhoto(this, 2010, 2, 4)
        })
        list.add(ActionItem(resources.getString(R.string.chn_take_picture)) { onClickTakePicture() })
        (dialogManager as? DialogManager)?.showList(
            resources.getString(R.string.chn_modify_portrait),
            list,
            resources.getString(
                R.string.cancel
            )
        )
    }

    /**
     * 频繁点击
     *
     * @param ss
     * @param need
     * @return false：正常操作; true：频繁点击
     */
    protected fun switchFrequentlyClick(ss: SlideSwitch?, need: Boolean): Boolean {
        ss?.setChecked(!need, false)
        return if (FragmentHelper.isFrequentlyClick(1000L)) {
            toast("操作过于频繁，请稍后重试")
            true
        } else {
            false
        }
    }

    /**
     * Formats the channel ticket that the copy-ID click places on the clipboard. With sid 123 and
     * ssid 456, the sid and subid fields read 123 and 456.
     */
    protected fun getAirTicket2(sid: Long, ssid: Long): String {
        return String.format("yy://pd-[sid=%s&subid=%s]", sid, ssid)
    }

    /**
     * Inflates the header, stores its views in the fields that updateView and updatePendingView
     * later fill, and wires its clicks. It then sets the first visibility of the collect, edit and
     * sub-channel views from the current state.
     */
    protected fun createLogoItem(container: ViewGroup): View? {
        val view: View = layoutInflater.inflate(R.layout.channel_avatar_item_info, null)
        ivPortrait = view.findViewById(R.id.iv_room_logo)
        tvRoomName = view.findViewById(R.id.tv_room_name)
        nameCheck = view.findViewById(R.id.tv_status)
        mEditIv = view.findViewById(R.id.iv_room_edit)
        mChannelId = view.findViewById(R.id.rv_room_id)
        avatarCheck = view.findViewById(R.id.tv_avatar_status)
        mRoomCollectTv = view.findViewById(R.id.tv_room_collect)
        mSsidSkipTv = view.findViewById(R.id.tv_ssid_skip)
        mSsidSkipIv = view.findViewById(R.id.iv_ssid_skip)
        // roleUpperOrange is read at click time, so a non-manager tapping the logo or the edit
        // icon gets no action.
        ivPortrait?.setOnClickListener {
            if (roleUpperOrange) {
                showTakePhotoWayDialog()
                WellatoReporter.reportEventWithOptionalCommon("0004")
            }
        }
        mEditIv?.setOnClickListener {
            if (roleUpperOrange) {
                onEditName()
                WellatoReporter.reportEventWithOptionalCommon("0002")
            }
        }
        if (DartsApi.getDartsNullable(GalraTraApi::class.java)?.isSupportCollectRoom() == false) {
            mRoomCollectTv?.visibility = View.GONE
        }
        // Posts a collect request only when the room is not yet collected.
        // onChannelLikeSuccessEventArgs later hides the button.
        mRoomCollectTv?.setOnClickListener {
            val isCollectRoom =
                ServiceLocator.get(RoomController::class.java)?.isCollectRoom()
                    ?: false
            if (!isCollectRoom) {
                EventBus.get().post(RoomCollectEventArgs())
            }
        }
        if (DartsApi.getDartsNullable(GalraTraApi::class.java)?.isSupportCopyRoomId() == false) {
            mChannelId?.setCompoundDrawables(null, null, null, null)
        }
        mChannelId?.setOnClickListener {
            // The feature check is repeated on each click, and a tag that is not a RoomDetailInfo
            // means updateView has not run yet, so nothing is copied.
            if (DartsApi.getDartsNullable(GalraTraApi::class.java)?.isSupportCopyRoomId() == false) {
                return@setOnClickListener
            }
            val tag = it.tag
            if (tag is RoomDetailInfo) {
                toast("飞机票已复制")
                val roomDetailInfo: RoomDetailInfo? = it.tag as? RoomDetailInfo
                roomDetailInfo?.let {
                    // Uses the same asid-over-topSid choice as the displayed ID, so the copied
                    // ticket matches the shown number.
                    val sid: Long = if (roomDetailInfo.asid > 0) roomDetailInfo.asid else roomDetailInfo.topSid
                    val ssid: Long = roomDetailInfo.subSid
                    val airTicket = getAirTicket2(sid, ssid)
                    Logger.debug(TAG, "airTicket=$airTicket")
                    ClipboardUtil.copy(mContext, "airTicket", airTicket)
                }
                WellatoReporter.reportEventWithOptionalCommon("0003")
            }
        }
        // Both the sub-channel text and its icon run the same action and then post an event to
        // close the manager screen.
        mSsidSkipTv?.setOnClickListener {
            CoreApiManager.getInstance().getApi(IGalraTraApi::class.java)
                .showMoreWonderful()
            EventBus.get().post(GalraTraManagerCloseEvent())
        }
        mSsidSkipIv?.setOnClickListener {
            CoreApiManager.getInstance().getApi(IGalraTraApi::class.java)
                .showMoreWonderful()
            EventBus.get().post(GalraTraManagerCloseEvent())
        }

        val isCollectRoom = ServiceLocator.get(RoomController::class.java)?.isCollectRoom()
            ?: false
        val isSupportCollectRoom =
            DartsApi.getDartsNullable(GalraTraApi::class.java)?.isSupportCollectRoom() ?: false

        // This is the same collect-button rule as in updateView, applied once here so the button
        // is right before any detail arrives.
        if (!isCollectRoom && !roleUpperOrange && isSupportCollectRoom) {
            mRoomCollectTv?.visibility = View.VISIBLE
        } else {
            mRoomCollectTv?.visibility = View.GONE
        }
        if (roleUpperOrange) {
            mEditIv?.visibility = View.VISIBLE
        } else {
            mEditIv?.visibility = View.GONE
        }

        val topSid = ServiceLocator.get(ChannelInfoProvider::class.java)?.getCurrentChannelInfo()?.topSid ?: 0L
        val subSid = ServiceLocator.get(ChannelInfoProvider::class.java)?.getCurrentChannelInfo()?.subSid ?: 0L
        val name = ServiceLocator.get(ChannelInfoProvider::class.java)?.getCurrentChannelInfo()?.channelName
        val params = tvRoomName?.layoutParams as? ConstraintLayout.LayoutParams
        // A sub-channel is detected when the current subSid differs from topSid. The skip link is
        // then shown and the name moves up to a 2dp top margin, while the main channel keeps
        // 14.5dp.
        if(subSid != topSid ){
            mSsidSkipTv?.visibility = View.VISIBLE
            mSsidSkipIv?.visibility = View.VISIBLE
            mSsidSkipTv?.text = name?.let { "子频道:$it" }
            // The margin is changed on the view's own layout params, so it takes effect when the
            // view is laid out after addView.
            params?.topMargin = 2f.dp2px()
        } else {
            mSsidSkipTv?.visibility = View.GONE
            mSsidSkipIv?.visibility = View.GONE
            params?.topMargin = 14.5f.dp2px()
        }
        container.addView(view)
        return view
    }

    /**
     * Converts dp to whole pixels and truncates the result. At density 1.5, 14.5f gives 21.75 and
     * becomes 21, and 2f gives 3.
     */
    private fun Float.dp2px() = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        this, context?.resources?.displayMetrics
    ).toInt()

    /**
     * 创建房间类型选择器
     */
    protected fun createRoomTagItem(container: ViewGroup): View? {
        // Only an explicit false from the feature check skips the row; if GalraTraApi is
        // absent, the row is still created.
        if (DartsApi.getDartsNullable(GalraTraApi::class.java)?.isSupportRoomDetailRoomTagItem() == false) {
            return null
        }
        // Inflating against the container keeps the row's layout params from its XML root, and the
        // row is then attached by hand.
        val view: View =
            layoutInflater.inflate(R.layout.chn_layout_item_zm_room_tag_info, container, false)
        container.addView(view)
        return view
    }


    protected fun createNewNormalItem(container: ViewGroup): View? {
        val view: View =
            layoutInflater.inflate(R.layout.chn_layout_item_zm_edit_info, null)
        container.addView(view)
        return view
    }

    protected fun createSpecialNoticeItem(container: ViewGroup): View? {
        val view: View =
            layoutInflater.inflate(R.layout.chn_layout_item_zm_guster_notice_info, null)
        container.addView(view)
        return view
    }

    /**
     * The item must contain tv_name, iv_pic, iv_arrow and cb_switch, because each lookup is cast
     * without a null check and a missing id throws. A null listener leaves any existing click
     * listener in place.
     */
    protected fun initNormalItemView(
        item: View,
        text: String?,
        showImg: Boolean,
        showSwitch: Boolean,
        showArrow: Boolean,
        listener: View.OnClickListener?
    ) {
        listener?.let {
            item.setOnClickListener(it)
        }
        val tv_name = item.findViewById(R.id.tv_name) as TextView
        val iv_img = item.findViewById(R.id.iv_pic) as ImageView
        val iv_arrow = item.findViewById(R.id.iv_arrow) as ImageView
        val cb_switch = item.findViewById(R.id.cb_switch) as SlideSwitch
        tv_name.text = text
        if (showImg) {
            iv_img.visibility = View.VISIBLE
        } else {
            iv_img.visibility = View.GONE
        }
        if (showArrow) {
            iv_arrow.visibility = View.VISIBLE
        } else {
            iv_arrow.visibility = View.GONE
        }
        if (showSwitch) {
            cb_switch.visibility = View.VISIBLE
        } else {
            cb_switch.visibility = View.GONE
        }
    }



    /**
     * Implements AreaLoader for area 1 by adding the tag row and then the notice row. Their form
     * depends on roleUpperOrange at build time, and the row references are stored for updateView
     * to fill.
     */
    override fun fetchNormalArea(viewGroup: ViewGroup) {
        val roomTagItem = createRoomTagItem(viewGroup)
        this.roomTypeView = roomTagItem
        roomTagItem?.let {
            // The arrow and tap need both a manager role and either template flag, grouped the
            // same way as in initData.
            val showArrow = if (roleUpperOrange) {
                ServiceLocator.get(ITemplateManager::class.java)?.isElvoDex()
                    ?: false || ServiceLocator.get(ITemplateManager::class.java)?.isSyroVioRoom()
                    ?: false
            } else {
                false
            }
            val controller: RoomController? =
                ServiceLocator.get(RoomController::class.java)
            val roomTagInfo = controller?.getCacheRoomTagTreeInfo()
            val result = roomTagInfo?.result ?: -1
            val isRoomTagCanSwitch = result != 400
            Logger.info(TAG, "initRoomTagChangeItem showArrow = $showArrow, isRoomTagCanSwitch = $isRoomTagCanSwitch")
            val ivArrow = it.findViewById<View>(R.id.iv_arrow)
            ivArrow?.visibility = if (showArrow && isRoomTagCanSwitch) View.VISIBLE else View.GONE
            // Clearing the listener on a non-switchable row keeps a tap from opening the selector
            // when the arrow is hidden.
            if (showArrow && isRoomTagCanSwitch) {
                it.setOnClickListener {
                    toRoomTagSelector()
                }
            } else {
                it.setOnClickListener(null)
            }

            mRoomTypeTv = it.findViewById<TextView?>(R.id.tv_value)
        }

        // Managers get an editable notice row with an arrow and a review marker. Others get a
        // read-only notice block with a fixed title.
        if (roleUpperOrange) {
            val noticeItem = createNewNormalItem(viewGroup)
            this.roomNotice = noticeItem
            noticeItem?.let { it ->

                initNormalItemView(
                    item = it,
                    text = getString(R.string.room_notice),
                    showImg = false,
                    showSwitch = false,
                    showArrow = true,
                    listener = if (roleUpperOrange) View.OnClickListener {
                        onEditNotice()
                    } else null
                )

                // The cast throws if the inflated row has no tv_value.
                tvRoomNotice = it.findViewById(R.id.tv_value) as TextView
                noticeCheck = it.findViewById(R.id.tv_auditing)
                if (roleUpperOrange) {
                    it.findViewById<ImageView>(R.id.iv_arrow).visibility = View.VISIBLE
                } else {
                    it.findViewById<ImageView>(R.id.iv_arrow).visibility = View.GONE
                }
            }
        } else {
            roomNotice = createSpecialNoticeItem(viewGroup)
            tvRoomNotice = roomNotice?.findViewById<TextView>(R.id.tv_value)
            roomNotice?.findViewById<TextView>(R.id.tv_name)?.text = "房间公告"
        }
    }

    /**
     * 设置是否通公屏
     *
     * @param need
     */
    protected fun abortPublicChat(need: Boolean) {
        Logger.info(TAG, "abortPublicChat: $need")
        sendRequest(
            311.toShort(),
            if (need) "1" else "0"
        )
    }

    /**
     * 设置是否禁止游客进入
     *
     * @param need
     */
    protected fun abortVistorJoin(need: Boolean) {
        Logger.info(TAG, "abortVistorJoin: $need")
        sendRequest(
            387.toShort(),
            if (need) "1" else "0"
        )
    }

    /**
     * 设置是否抢麦
     *
     * @param abort 是否屏蔽
     */
    protected fun abortRobMic(abort: Boolean) {
        Logger.info(TAG, "abortRobMic: $abort")
        sendRequest(
            296.toShort(),
            if (abort) "0" else "1"
        )
    }

    /**
     * 设置是否抢房间语音权限
     *
     * @param abort 是否屏蔽
     */
    protected fun abortRobVoice(abort: Boolean) {
        Logger.info(TAG, "abortRobVoice: $abort")
        sendRequest(
            306.toShort(),
            if (abort) "1" else "0"
        )
    }

    /**
     * The role must be known before onCreateView, because initItems and createLogoItem read it
     * while choosing rows and visibility.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        checkRoleUpperOrange()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The parent container is ignored, and the area layout is inflated with no parent.
        val parentView = layoutInflater.inflate(R.layout.channel_info_area, null)
        initItems(parentView)
        return parentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Loads from the cache first, without a server detail reload, and only then lets initData
        // consider the automatic tag-selector jump.
        queryRoomInfo(false)
        initData()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Logger.info(
            TAG,
            "onActivityResult  resultCode=$resultCode requestCode=$requestCode"
        )
        // A cancelled or failed picker returns early, so no path is read and no upload starts.
        if (resultCode != Activity.RESULT_OK) {
            Logger.verbose(this, "return is not ok,resultCode=%d", resultCode)
            return
        }
        if (data != null) {
            when (requestCode) {
                2011, 2010 -> {
                    clipPath =
                        data.getStringExtra("portrait_clip_key")
                    // With no network, the cropped file is deleted at once and no upload is tried,
                    // so the user must pick the image again.
                    if (!isNetworkAvailable()) {
                        ImageCacheUtils.delete(clipPath)
                        checkNetToast()
                        return
                    }
                    if (clipPath != null && !StringUtils.isEmpty(clipPath)) {
                        toUploadBs2(clipPath!!, 0)
                    }
                }
            }
        }
    }

    override fun onEventBind() {
        super.onEventBind()
        if (eventBinder == null) {
            eventBinder = BaseRoomDetailEventProxy()
        }
        eventBinder!!.bindEvent(this)
    }

    override fun onEventUnBind() {
        super.onEventUnBind()
        eventBinder?.unBindEvent()
    }

    /**
     * The game name is set from the event at once, before the re-query confirms it.
     */
    @BusEvent(scheduler = 2)
    fun onGameSelectedOptionEvent(event: GameInfoHolder) {
        Logger.info(TAG, "onGameSelectedOptionEvent $event")
        tvGameType?.text = event.gameInfo.gameName
        queryRoomInfo(true)
    }

    /**
     * Broadcasts without detail info are ignored. Otherwise the same updateView rules apply as for
     * cached data.
     */
    @BusEvent(scheduler = 2)
    fun onRoomDetailInfoBroadCastEventArgs(event: RoomDetailInfoBroadcastEventArgs) {
        Logger.debug(TAG, "onRoomDetailInfoBroadCastEventArgs =$event")
        event.detailInfo?.let {
            updateView(it)
        }
    }

    /**
     * A successful collect hides the button without re-querying, matching the rule that collected
     * rooms do not show it.
     */
    @BusEvent(scheduler = 2)
    fun onChannelLikeSuccessEventArgs(event: ChannelLikeSuccessEventArgs) {
        Logger.debug(TAG, "onChannelLikeSuccessEventArgs")
        mRoomCollectTv?.visibility = View.GONE
    }


    /**
     * A missing provider or a null answer is treated as a non-manager.
     */
    protected fun checkRoleUpperOrange() {
        val channelInfo = ServiceLocator.get(ChannelInfoProvider::class.java)
        val above = channelInfo?.loginUserIsManagerAbove()
        roleUpperOrange = above ?: false
    }

    /**
     * These getters expose the stored view references and state to subclasses.
     */
    protected fun getAppBarLayout(): AppBarLayout? {
        return appBarLayout
    }

    protected fun getAvatarCheck(): TextView? {
        return avatarCheck
    }

    protected fun getClipPath(): String? {
        return clipPath
    }

    protected fun getGameTypeView(): View? {
        return gameTypeView
    }

    protected fun getIvPortrait(): ImageView? {
        return ivPortrait
    }

    protected fun getMArea1(): ViewGroup? {
        return mArea1
    }

    protected fun getMArea2(): ViewGroup? {
        return mArea2
    }

    protected fun getMArea3(): ViewGroup? {
        return mArea3
    }

    protected fun getMChannelId(): TextView? {
        return mChannelId
    }

    protected fun getMEditIv(): ImageView? {
        return mEditIv
    }

    protected fun getMRoomCollectTv(): TextView? {
        return mRoomCollectTv
    }

    protected fun getMRoomTypeTv(): TextView? {
        return mRoomTypeTv
    }

    protected fun getMRoomTypeView(): View? {
        return roomTypeView
    }

    protected fun getMSsidSkipIv(): ImageView? {
        return mSsidSkipIv
    }

    protected fun getMSsidSkipTv(): TextView? {
        return mSsidSkipTv
    }

    protected fun getNameCheck(): View? {
        return nameCheck
    }

    protected fun getNoticeCheck(): View? {
        return noticeCheck
    }

    protected fun getOnEditNameListener(): NoticeChangeListener {
        return onEditNameListener
    }

    protected fun getRoomNotice(): View? {
        return roomNotice
    }

    protected fun getTabLayout(): SlidingTabLayout? {
        return tabLayout
    }

    protected fun getTvGameType(): TextView? {
        return tvGameType
    }

    protected fun getTvRoomName(): TextView? {
        return tvRoomName
    }

    protected fun getTvRoomNotice(): TextView? {
        return tvRoomNotice
    }

    protected fun getViewPager(): FixedTouchViewPager? {
        return viewPager
    }

    protected fun isRoleUpperOrange(): Boolean {
        return roleUpperOrange
    }

    protected fun setAppBarLayout(appBarLayout: AppBarLayout?) {
        this.appBarLayout = appBarLayout
    }

    protected fun setAvatarCheck(avatarCheck: TextView?) {
        this.avatarCheck = avatarCheck
    }

    protected fun setClipPath(clipPath: String?) {
        this.clipPath = clipPath
    }

    protected fun setGameTypeView(gameTypeView: View?) {
        this.gameTypeView = gameTypeView
    }

    protected fun setIvPortrait(ivPortrait: ImageView?) {
        this.ivPortrait = ivPortrait
    }

    protected fun setMArea1(mArea1: ViewGroup?) {
        this.mArea1 = mArea1
    }

    protected fun setMArea2(mArea2: ViewGroup?) {
        this.mArea2 = mArea2
    }

    protected fun setMArea3(mArea3: ViewGroup?) {
        this.mArea3 = mArea3
    }

    protected fun setMChannelId(mChannelId: TextView?) {
        this.mChannelId = mChannelId
    }

    protected fun setMEditIv(mEditIv: ImageView?) {
        this.mEditIv = mEditIv
    }

    protected fun setMRoomCollectTv(mRoomCollectTv: TextView?) {
        this.mRoomCollectTv = mRoomCollectTv
    }

    protected fun setMRoomTypeTv(mRoomTypeTv: TextView?) {
        this.mRoomTypeTv = mRoomTypeTv
    }

    protected fun setMRoomTypeView(mRoomTypeView: View?) {
        this.roomTypeView = mRoomTypeView
    }

    protected fun setMSsidSkipIv(mSsidSkipIv: ImageView?) {
        this.mSsidSkipIv = mSsidSkipIv
    }

    protected fun setMSsidSkipTv(mSsidSkipTv: TextView?) {
        this.mSsidSkipTv = mSsidSkipTv
    }

    protected fun setNameCheck(nameCheck: View?) {
        this.nameCheck = nameCheck
    }

    protected fun setNoticeCheck(noticeCheck: View?) {
        this.noticeCheck = noticeCheck
    }

    protected fun setRoleUpperOrange(roleUpperOrange: Boolean) {
        this.roleUpperOrange = roleUpperOrange
    }

    /**
     * TAG serves as the log tag and as the fragment tag for the child dialogs. KEY_ACTION_NAME
     * ties the name dialog to onEditNameListener.
     */
    companion object {
        const val TAG = "BaseRoomDetailFragment"
        const val KEY_ACTION_NAME = "key_action_name"
    }
}
