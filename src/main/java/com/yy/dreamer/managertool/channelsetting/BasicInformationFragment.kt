/*
 * Shows and edits two sets of identity fields: a room name and avatar taken from the cached room
 * detail info, and a channel name and logo taken from the current channel info. A tap on a row
 * opens a text dialog (the result comes back through onGetText) or an album/camera picker (the
 * result comes back through onActivityResult). Room fields are saved through
 * modifyChannelEditData, and channel fields through a sess update request. The shared field
 * uploadTarget is set before the picker opens and read when the upload finishes, which decides
 * where the new logo URL goes. Bus events refresh the shown values and report which of them
 * changed.
 */
package com.yy.dreamer.managertool.channelsetting

import app.room.event.RoomDetailInfoBroadcastEventArgs
import app.channel.room.RoomController
import com.yy.peiwan.baseui.widget.callback.DialogCallbacks
import preference.PreferenceHelper
import camera.CameraTakePhotoApi
import upload.Bs2Response
import upload.Bs2UploadService
import sensitive.SensitiveWordApi
import ServiceLocator2.ServiceLocator
import servicehub.ServiceHub
import user.ChannelInfoProvider

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.event.EventBinder
import com.yy.common.Image.ImageManager
import com.garvato.core.channel.ChannelInfo
import com.yy.core.ent.peiwan.function.RoomClientOnChannelChangedArgs
import com.yy.core.room.protocol.BaseEntity
import com.yy.core.sensitivewords.SensitiveWordsInfo
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.baseroom.bean.RoomDetailInfo
import com.yy.mobile.plugin.fennero.core.utils.WellatoReporter
import com.yy.mobile.plugin.dreamerhome.me.EditTextDialogFragment
import com.yy.mobile.plugin.dreamerhome.me.NoticeChangeListener
import com.yy.mobile.util.FileUtils
import com.yy.mobile.util.ImageCacheUtils
import com.yy.mobile.util.NumberUtil
import com.yy.mobile.util.StringUtils
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.baseui.BaseMainFragmentWithScope
import com.yy.peiwan.baseui.widget.dialog.ActionItem
import com.yy.peiwan.baseui.widget.dialog.DialogManager
import com.yy.peiwan.baseui.widget.toast.ToastUtil
import com.yy.peiwan.util.EmojiReader

import com.bratevik.api.IProtoMgr
import com.bratevik.api.sess.SessRequest

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 *  基础设置子tab页：基础信息
 */
class BasicInformationFragment : BaseMainFragmentWithScope(), NoticeChangeListener {

    // 是否管理员，需要进行权限判定
    private var isManagerAbove = false

    // 上传获取的logo后保存的目标：1 房间信息接口，2 频道信息
    private var uploadTarget = 0

    /**
     * Created lazily in onEventBind and kept after unbinding, so every bind/unbind cycle uses the
     * same proxy instance.
     */
    private var eventBinder: EventBinder? = null

    /**
     * The row and view fields stay null until this inflation runs, which is why every later access
     * to them uses a safe call.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_pc_basic_information, container, false).apply {
            zwAvatarLayout = findViewById(R.id.rl_zw_avatar)
            zwNameLayout = findViewById(R.id.rl_zw_name)
            yyAvatarLayout = findViewById(R.id.rl_yy_avatar)
            yyNameLayout = findViewById(R.id.rl_yy_name)
            yyNameText = findViewById(R.id.tv_yy_name)
            zwNameText = findViewById(R.id.tv_zw_name)
            zwAvatarImage = findViewById(R.id.iv_zw_avatar)
            yyAvatarImage = findViewById(R.id.iv_yy_avatar)
        }
    }

    /**
     * loadRoomInfo runs before the click listeners are bound, so isManagerAbove is already set
     * when any handler reads it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadRoomInfo()
        bindClickListeners()

        WellatoReporter.reportEvent("0015")
    }


    /**
     * Creates the proxy only on the first bind and rebinds the same instance on later calls.
     */
    override fun onEventBind() {
        super.onEventBind()
        if (eventBinder == null) {
            eventBinder = BasicInformationEventProxy()
        }
        eventBinder?.bindEvent(this)
    }

    /**
     * Unbinds only if a binder was created, and keeps the reference so a later onEventBind can
     * reuse it.
     */
    override fun onEventUnBind() {
        super.onEventUnBind()
        if (eventBinder != null) {
            eventBinder!!.unBindEvent()
        }
    }

    // 房间名称
    private var zwNameText: TextView? = null
    // 房间头像
    private var zwAvatarImage: ImageView? = null
    // 前次的房间头像
    private var logoUrl: String? = null
    // 频道logo
    private var channelLogoUrl: String? = null
    private var zwNameLayout: View? = null
    private var zwAvatarLayout: View? = null
    private var yyNameText: TextView? = null
    private var yyAvatarLayout: View? = null
    private var yyNameLayout: View? = null

    private var yyAvatarImage: ImageView? = null

    /**
     * 更新房间信息相关(不包括频道logo和名字)
     */
    private fun updateRoomDetail(detailInfo: RoomDetailInfo?) {
        // A null detailInfo leaves the name text null and passes a null logo to loadImage.
        zwNameText?.apply {
            text = detailInfo?.name
        }

        // The logo is remembered here so that onRoomDetailInfoChanged can tell whether a broadcast
        // carries a different logo.
        logoUrl = detailInfo?.logo
        ImageManager.instance().loadImage(detailInfo?.logo,
                zwAvatarImage,
                2131231003)
    }

    /**
     * 加载房间信息(从缓存加载)
     */
    private fun loadRoomInfo() {
        // The manager flag is read once, when the view is created; neither bus handler below
        // refreshes it.
        isManagerAbove = ServiceLocator.get<ChannelInfoProvider>(ChannelInfoProvider::class.java).loginUserIsManagerAbove()
        var curRoomDetailInfo = ServiceLocator.get<RoomController>(RoomController::class.java).getCachedRoomDetailInfo()
        updateRoomDetail(curRoomDetailInfo)

        // 获取频道名和频道logo
        updateChannelInfo(ServiceLocator.get<ChannelInfoProvider>(ChannelInfoProvider::class.java).getCurrentChannelInfo())
    }

    /**
     * 设置监听
     */
    private fun bindClickListeners() {
        zwAvatarLayout?.setOnClickListener { v -> onZwAvatarClicked(v) }
        zwNameLayout?.setOnClickListener { v -> onZwNameClicked(v) }
        yyAvatarLayout?.setOnClickListener { v -> onYyAvatarClicked(v) }
        yyNameLayout?.setOnClickListener { v -> onYyNameClicked(v) }
    }

    /**
     * Sets uploadTarget to 1 before the picker opens, so that handleUploadResult later sends the
     * uploaded URL to saveChannelField under LOGO.
     */
    private fun onZwAvatarClicked(v: View) {
        // 判断当前登录账号是否是管理员
        if (isManagerAbove) {
            uploadTarget = 1
            showAvatarChoiceDialog()
        } else {
            toast("权限不足，请联系频道管理员")
        }
    }

    /**
     * The dialog gets the range 2..10 and the current name as its start text; onGetText checks the
     * upper bound of 10 again on the text it returns.
     */
    private fun onZwNameClicked(v: View) {
        // 判断当前登录账号是否是管理员
        if (isManagerAbove) {
            EditTextDialogFragment.factory.newInstance(KEY_ACTION_ZW_NAME, 2..10, "请输入房间名称",
                    getString(R.string.name_length_exceed), zwNameText?.text.toString(), 5)
                    .show(childFragmentManager, LOG_TAG)
        } else {
            toast("权限不足，请联系频道管理员")
        }
    }

    /**
     * Sets uploadTarget to 2, so that the uploaded URL is later saved with sendSessProp instead of
     * modifyChannelEditData.
     */
    private fun onYyAvatarClicked(v: View) {
        uploadTarget = 2
        showAvatarChoiceDialog()
    }

    /**
     * The text this dialog returns comes back tagged KEY_ACTION_YY_NAME, where it is checked
     * against a 40 length limit and a server sensitive-word check.
     */
    private fun onYyNameClicked(v: View) {
        EditTextDialogFragment.factory.newInstance(KEY_ACTION_YY_NAME, 2..40, "请输入房间名称",
                "房间名称最长40个字哦", yyNameText?.text.toString(), 5)
                .show(childFragmentManager, LOG_TAG)
    }

    /**
     * On the first call the tip dialog is shown, and the camera opens only when OK is pressed.
     */
    private fun takePhotoWithTips() {
        if (PreferenceHelper.getInstance().getBoolean(KEY_HAS_SHOW_TAKE_PHOTO_TIPS, false)) {
            takePicture()
        } else {
            (getDialogManager() as DialogManager).showOkAndLabelDialog(getString(R.string.chn_str_first_take_logo_tips),
                    "我知道了", false, object : DialogCallbacks.OkDialogListener {
                override fun onOk() {
                    takePicture()
                }
            })
            // The flag is saved as soon as the tip dialog is shown, not when OK is pressed, so the
            // tip never appears again even if the dialog was dismissed.
            PreferenceHelper.getInstance().putBoolean(KEY_HAS_SHOW_TAKE_PHOTO_TIPS, true)
        }
    }

    /**
     * 修改频道名字失败提示，去掉关闭loading
     */
    private fun showUpdateNameError(e: Throwable) {
        // Used as the error branch of the server sensitive-word check in onGetText; it shows the
        // error toast and hides the loading state.
        toast(getString(R.string.update_yy_room_name_error))
        hideLoading()
    }

    /**
     * Passes only when the response succeeded, has non-null data and reports no keyword; any other
     * response shows a toast and hides the loading state.
     */
    private fun checkSensitiveResult(input: String, info: SensitiveWordsInfo) {
        fun checkSensitiveSuccess(): Boolean {
            val data = info.data
            return info.isSuccess && data != null
                    && !data.hasKeyword
        }
        // If the input equals the shown channel name, no request is sent. Otherwise the name is
        // trimmed with EmojiReader to 40 before it is encoded.
        if (checkSensitiveSuccess()) {
            // 修改房间名
            if (!StringUtils.equals(input, yyNameText?.text)) {
                //使用SessProp方式更新频道信息
                sendSessProp(256.toShort(),
                        EmojiReader.trim(input, 40).toString())
            }
        } else {
            toast(getString(2131755534))
            hideLoading()
        }
    }

    /**
     * 设置sess请求参数
     */
    private fun sendSessProp(key: Short, value: String) {
        // Both IDs are read at send time, so the request targets whatever channel is current at
        // that moment.
        val topId = ServiceLocator.get<ChannelInfoProvider>(ChannelInfoProvider::class.java).getCurrentTopSid()
        val subId = ServiceLocator.get<ChannelInfoProvider>(ChannelInfoProvider::class.java).getCurrentSubSid()
        val request = SessRequest.SessUpdateChInfoReq(topId, subId)
        // The value is sent as UTF-8 bytes under the given short key.
        request.setProps(key, value.toByteArray(Charsets.UTF_8))

        // If the proto manager or its sess is null, the safe-call chain drops the request without
        // any error.
        ServiceHub.ProtoManagerFactory.get(IProtoMgr::class.java)
                ?.sess
                ?.sendRequest(request)

        // Hides the loading state right after sending, without waiting for any reply.
        hideLoading()
    }

    /**
     * Sends a single-entry map, for example name to "abc", for the current top and sub IDs. The
     * result is handled on the main thread by handleSaveResult, and a failure by logSaveError.
     */
    private fun saveChannelField(key: String, value: Any) {
        val channelInfo = mapOf(key to value)
        val topId = ServiceLocator.get<ChannelInfoProvider>(ChannelInfoProvider::class.java).getCurrentTopSid()
        val subId = ServiceLocator.get<ChannelInfoProvider>(ChannelInfoProvider::class.java).getCurrentSubSid()
        addSubscribe(ServiceLocator.get<RoomController>(RoomController::class.java)
                .modifyChannelEditData(topId,
                        subId,
                        channelInfo)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ baseEntity -> handleSaveResult(key, baseEntity!!) },
                        { throwable -> logSaveError(throwable) }))
    }


    /**
     * On success the key chooses the report event: NAME, LOGO and NOTICE each send their own
     * custom event, and any other key sends none but still toasts success. On failure the server's
     * msg is shown.
     */
    private fun handleSaveResult(key: String, baseEntity: BaseEntity) {
        // 修改房间信息结果
        Logger.info(LOG_TAG, "saveRoomInfo result:$baseEntity")
        hideLoading()
        val msg: String

        if (baseEntity.isSuccess) {
            when (key) {
                NAME -> {
                    WellatoReporter.adjustReportParams()
                            .also { WellatoReporter.reportCustomEvent("10706", "0002", it) }
                }
                LOGO -> {
                    WellatoReporter.adjustReportParams()
                            .also { WellatoReporter.reportCustomEvent("10706", "0003", it) }
                }
                NOTICE -> {
                    WellatoReporter.adjustReportParams()
                            .also { WellatoReporter.reportCustomEvent("10706", "0004", it) }
                }
            }
            msg = "操作成功"
        } else {
            msg = baseEntity.msg
        }
        toast(msg)
    }

    private fun logSaveError(throwable: Throwable) {
        Logger.info(LOG_TAG, "saveRoomInfo error throwable:$throwable")
        hideLoading()
        toast("操作失败")
    }

    /**
     * Builds two actions in order, album then camera; each one opens the picker with its own
     * request code, and onActivityResult accepts both.
     */
    private fun showAvatarChoiceDialog() {
        val data = ArrayList<ActionItem>()
        val optionsItem = ActionItem(resources.getString(R.string.chn_album)) { openAlbum() }
        data.add(optionsItem)
        val optionsItem1 = ActionItem(resources.getString(R.string.chn_take_picture)) { onTakePictureChoice() }
        data.add(optionsItem1)
        (getDialogManager() as DialogManager).showActionDialog(resources.getString(R.string.chn_modify_portrait), data,
                resources.getString(2131755467))
    }

    private fun openAlbum() {
        Logger.info(LOG_TAG, "-----click album")
        ServiceLocator.get<CameraTakePhotoApi>(CameraTakePhotoApi::class.java).takePhoto(this, 2010,
                2, 4)
    }

    private fun onTakePictureChoice() {
        takePhotoWithTips()
    }

    private fun takePicture() {
        Logger.info(LOG_TAG, "-----click take picture")
        ServiceLocator.get<CameraTakePhotoApi>(CameraTakePhotoApi::class.java).takePhoto(this, 2011,
                1, 4)
    }

    /**
     * Shows the loading state here. It is hidden later by the upload error handler, the failure
     * path of handleUploadResult, sendSessProp or the save callbacks, depending on the path taken.
     */
    private fun uploadLogo(path: String?, type: Int) {
        // 显示上传中
        showLoading(resources.getString(R.string.room_logo_uploading))
        // The upload result is observed on the main thread because its handlers change views and
        // show toasts.
        addSubscribe(ServiceLocator.get<Bs2UploadService>(Bs2UploadService::class.java).uploadToBs2Observable(path, type, 5)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { bs2Response -> handleUploadResult(path, bs2Response) },
                        { throwable -> handleUploadError(throwable) }))
    }

    /**
     * Trace: a null response, or code 1, falls through to hide the loading state and show the
     * upload-failed toast. Code 0 caches the file, routes the URL by uploadTarget and returns
     * early, so the loading state is then cleared by the save path.
     */
    private fun handleUploadResult(path: String?, bs2Response: Bs2Response?) {
        Logger.info(LOG_TAG, "uploadToBs2Observable accept: $bs2Response")
        if (bs2Response != null) {
            when (bs2Response.code) {
                0 -> {
                    //缓存到本地
                    ImageCacheUtils.setGlideDiskCacheMemory(path)
                    // uploadTarget was set by the avatar row that was tapped: 1 means the zw
                    // avatar row and 2 means the yy avatar row.
                    when (uploadTarget) {
                        1 -> {
                            // 上传到房间信息接口
                            saveChannelField(LOGO, bs2Response.response)
                        }
                        2 -> {
                            var url = bs2Response.response
                            // 调用sessReq保存
                            sendSessProp(292.toShort(), url)
                        }
                        else -> {
                        }
                    }
                    return
                }
                1 -> {
                }
                else -> {
                    return
                }
            }
        }
        hideLoading()
        ToastUtil.showToast(resources.getString(R.string.room_logo_upload_failed))
    }

    private fun handleUploadError(throwable: Throwable) {
        hideLoading()
        ToastUtil.showToast(resources.getString(R.string.room_logo_upload_failed))
        Logger.info(LOG_TAG, "uploadToBs2Observable error throwable:$throwable")
    }

    /**
     * 更新频道信息
     */
    private fun updateChannelInfo(channelInfo: ChannelInfo?) {
        yyNameText?.apply {
            text = channelInfo?.channelName
        }
        // Remembered so that onChannelChanged can detect a logo change before the shown values are
        // replaced.
        channelLogoUrl = channelInfo?.channelLogo

        ImageManager.instance().loadImage(channelInfo?.channelLogo, yyAvatarImage,
                2131231003)
    }

    /**
     * The old name and logo are compared before updateChannelInfo overwrites them. Reversing this
     * order would make both comparisons see the new values and never report a change.
     */
    @BusEvent(scheduler = 2)
    fun onChannelChanged(event: RoomClientOnChannelChangedArgs) {
        val mCurChannelInfo = event.mCurChannelInfo
        Logger.info(LOG_TAG, "onChannelChanged: $mCurChannelInfo")
        val oldChannelName = yyNameText?.text?.toString()
        if (!StringUtils.equals(oldChannelName, mCurChannelInfo?.channelName)) {
            WellatoReporter.reportEvent("0019")
        }
        if (!StringUtils.equals(channelLogoUrl, mCurChannelInfo?.channelLogo)) {
            WellatoReporter.reportEvent("0018")
        }
        updateChannelInfo(mCurChannelInfo)
    }

    /**
     * Same pattern as onChannelChanged: the name and logoUrl are compared with the broadcast
     * values first, and updateRoomDetail overwrites them afterwards.
     */
    @BusEvent(scheduler = 2)
    fun onRoomDetailInfoChanged(event: RoomDetailInfoBroadcastEventArgs) {
        Logger.info(LOG_TAG, "onRoomDetailInfoBroadCastEvent roomDetailInfo=$event")
        val oldName = zwNameText?.text?.toString()
        var detailInfo = event.detailInfo
        if (!StringUtils.equals(oldName, detailInfo?.name)) {
            WellatoReporter.reportEvent("0017")
        }
        if (!StringUtils.equals(logoUrl, event.detailInfo?.logo)) {
            WellatoReporter.reportEvent("0016")
        }
        updateRoomDetail(event.detailInfo)
    }

    /**
     * 通知更改结果 tag 为需要更改的项目
     */
    override fun onGetText(text: String, tag: String?) {
        Logger.info(LOG_TAG, "onGetText: text-> $text ,  tag->$tag")
        when (tag) {
            KEY_ACTION_ZW_NAME -> {
                // The checks run in order: empty or whitespace-only, then too long, then a line
                // break, and each one stops the update with a toast. For example, "   " has a
                // trimmed length of 0, so it shows name_empty.
                if (TextUtils.isEmpty(text)
                        || TextUtils.getTrimmedLength(text) == 0) {
                    toast(getString(R.string.name_empty))
                    return
                }
                // length counts UTF-16 units, so emoji can reach the limit sooner than the
                // dialog's range suggests.
                if (text.length > 10) {
                    toast(getString(R.string.name_length_exceed))
                    return
                }
                // Any "\r\n" also contains "\n", so the first check alone already catches both
                // kinds of line break.
                if (text.contains("\n") || text.contains("\r\n")) {
                    toast(getString(R.string.name_no_return))
                    return
                }


                // This branch uses a local synchronous sensitive-word check, while the yy name
                // branch asks the server.
                var sensitiveWord = ServiceLocator.get<SensitiveWordApi>(SensitiveWordApi::class.java).containSensitiveWord(text)
                if (sensitiveWord) {
                    ToastUtil.showToast("房间名称包含敏感词")
                    return
                }

                // An unchanged name is skipped without a toast. A changed name is trimmed with
                // EmojiReader to 10 and saved under NAME.
                if (!StringUtils.equals(text, zwNameText?.text)) {
                    saveChannelField(NAME, EmojiReader.trim(text, 10))
                }
            }
            KEY_ACTION_YY_NAME -> {
                if (TextUtils.isEmpty(text)
                        || TextUtils.getTrimmedLength(text) == 0) {
                    toast(getString(R.string.name_empty))
                    return
                }
                if (text.length > 40) {
                    toast("房间名称最长40个字哦")
                    return
                }
                if (text.contains("\n") || text.contains("\r\n")) {
                    toast(getString(R.string.name_no_return))
                    return
                }
                // The server check runs on the io scheduler and its result is handled on the main
                // thread by checkSensitiveResult, which sends the rename only if the check passes.
                addSubscribe(ServiceLocator.get<SensitiveWordApi>(SensitiveWordApi::class.java).containSensitiveWordFromZWServer(text)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ info -> checkSensitiveResult(text, info) }) { throwable -> showUpdateNameError(throwable) })
            }
            else -> {
            }
        }
    }

    /**
     * Any result code other than OK is only logged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK) {
            Logger.infoFormat(this, "return is not ok,resultCode=%d", resultCode)
            return
        }
        // Only the album and camera request codes are handled. The cropped file path is read from
        // the "portrait_clip_key" extra.
        if (null != data && (requestCode == 2010
                        || requestCode == 2011)) {
            //获取拍照返回数据
            var filePath = data.getStringExtra("portrait_clip_key")
            // 如果没联网
            if (!isNetworkAvailable()) {
                // When there is no network the picked file is deleted and nothing is uploaded.
                FileUtils.deleteFile(filePath)
                checkNetToast()
                return
            }
            // Uploads with type 0 only when NumberUtil.isEmpty reports the path as non-empty.
            if (!NumberUtil.isEmpty(filePath)) {
                uploadLogo(filePath, 0)
            }
        }
    }


    /**
     * NAME, LOGO and NOTICE serve as map keys in saveChannelField and are matched again in
     * handleSaveResult. KEY_HAS_SHOW_TAKE_PHOTO_TIPS is the preference key that takePhotoWithTips
     * checks.
     */
    companion object {
        private const val LOG_TAG = "BasicInformationFragment"
        private const val KEY_ACTION_ZW_NAME = "key_action_zw_name"
        private const val KEY_ACTION_YY_NAME = "key_action_yy_name"
        const val KEY_HAS_SHOW_TAKE_PHOTO_TIPS = "key_has_show_take_photo_tips"
        const val NAME = "name"
        const val LOGO = "logo"
        const val NOTICE = "notice"
        const val GAME_ID = "gameId"
    }
}
