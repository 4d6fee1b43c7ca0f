/*
 * Shows a full-screen bottom dialog where the user edits a room's cover, name and notice, then
 * submits them to the server. onViewCreated reads the edit flag, works out the original notice,
 * binds the views and loads the room detail, which can change whether editing is allowed.
 * Submitting runs as a chain: an optional cover compress and upload, then updateZensaTraInfo, then
 * commitNoticeIfNeed, which closes the dialog and posts ReservedEventFour. Every network callback
 * runs on the main thread and shares the fields selectedCoverPath, canCommit, canEdit and
 * originNotice, so no locking is used.
 */
package com.yy.mobile.plugin.fennero.ui.components.edit.fragment.zensatra

import app.room.event.ReservedEventFour
import app.channel.room.RoomController
import app.ixridor.GalraTraApi
import app.seat.ZensaTraApi
import room.skillcard.SkillCardApi

import upload.Bs2UploadService

import ServiceLocator2.ServiceLocator

import user.ChannelInfoProvider

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.yy.android.sniper.api.darts.DartsApi
import com.yy.common.Image.ImageManager
import com.yy.mobile.EventBus
import com.yy.mobile.dreamer.util.CompressFailException
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.ITemplateManager
import com.yy.mobile.plugin.fennero.core.baseroom.bean.RoomDetailInfo
import com.yy.mobile.plugin.fennero.core.lantaren.bean.UpdateZensaTraInfoReq
import com.yy.mobile.plugin.fennero.core.lantaren.bean.UpdateUGCBulletinReq
import com.yy.mobile.plugin.fennero.ui.components.edit.fragment.zensatra.remote.bean.Data
import com.yy.mobile.plugin.dreamerhome.me.CharLimitRule
import com.yy.mobile.plugin.dreamerhome.me.LineLimitRule
import com.yy.mobile.repository.HomeHostProvider
import com.yy.mobile.util.FileUtils
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.baseui.DreamerBasePopupComponent
import com.yy.peiwan.baseui.widget.toast.ToastUtil
import com.yy.peiwan.util.FragmentUtils2
import com.yy.peiwan.util.ImageCompressUtil

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File

import com.yy.common.http.HttpServiceFactory
import com.yy.mobile.dreamer.baseapi.common.HostConfigProvider

class ZensaTraInfoEditComponent : DreamerBasePopupComponent() {
    private var coverTextView: TextView? = null
    private var coverImage: ImageView? = null
    private var nameTextView: TextView? = null
    private var nameEdit: EditText? = null
    private var noticeEdit: EditText? = null
    private var commitButton: TextView? = null
    private var outsideView: View? = null
    /**
     * Becomes true on a touch-down in the name field and false once an outside tap hides the
     * keyboard. It decides whether an outside tap hides the keyboard or closes the dialog.
     */
    private var keyboardVisible = false
    /**
     * Recomputed by checkCommitEnable from whether the name field is non-empty; commitEditRoomInfo
     * submits only while it is true.
     */
    private var canCommit = false
    /**
     * Empty means no new cover was picked, so a commit reuses the cached cover URL instead of
     * uploading.
     */
    private var selectedCoverPath = ""
    /**
     * Read once, when the component is constructed; if it is null, initData returns early and no
     * detail is loaded.
     */
    private var roomDetail = ServiceLocator.get(RoomController::class.java)?.getCachedRoomDetailInfo()
    /**
     * Starts true, is replaced by the fragment argument and then by the server's value if the
     * detail response carries one.
     */
    private var canEdit = true
    /**
     * Baseline notice: it is shown first, used to detect a change on commit, and used to place the
     * cursor.
     */
    private var originNotice = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.CommonDialogFragmentAnim)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setCanceledOnTouchOutside(true)
        dialog.window?.setWindowAnimations(R.style.animation_from_bottom)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window?.setGravity(Gravity.BOTTOM)
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // ADJUST_RESIZE lets the keyboard shrink the layout instead of covering the fields;
        // STATE_HIDDEN keeps the keyboard closed when the dialog opens.
        dialog.window?.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        )

        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.layout_skill_room_detail_edit, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no arguments canEdit stays true; with arguments that lack the key, getBoolean
        // returns false.
        arguments?.let {
            canEdit = it.getBoolean(KEY_CAN_EDIT)
            Logger.i(TAG, "onViewCreated mCanEdit = $canEdit")
        }
        // Must run before initView, because initView writes originNotice into the notice field and
        // checkCommitEnable uses its length.
        initOriginNotice()
        Logger.i(TAG, "originNotice = $originNotice")
        initView(view)
        // Runs after initView because its callback writes into the views that initView binds.
        initData(roomDetail)
        Logger.i(TAG, "alva ${HostConfigProvider.instance().hostName()}")
    }

    override fun applyStatusBarStyle(dialog: Dialog?, containView: View, statusBarHeight: Int): Boolean {
        // Makes the status bar transparent from Lollipop on, and reports the style as handled on
        // every version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            dialog!!.window!!.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            dialog.window!!.statusBarColor = Color.TRANSPARENT
        }
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK) {
            Logger.logFormat(TAG, "return is not ok,resultCode=%d", resultCode)
            return
        }
        if (data == null) {
            return
        }
        // 2010 is the request code that showChooseCoverDialog passes to takePhoto; the cropped
        // image path comes back under the portrait_clip_key extra.
        when (requestCode) {
            2010 -> {
                val clipPath = data.getStringExtra("portrait_clip_key")
                // When checkNetToast returns false, the cropped file is deleted and the current
                // selection is kept.
                if (!checkNetToast()) {
                    Logger.w(TAG, "onActivityResult no net")
                    FileUtils.deleteFile(clipPath)
                    return
                }
                // A blank path leaves both the earlier selection and the preview unchanged.
                if (!clipPath.isNullOrBlank()) {
                    selectedCoverPath = clipPath
                    ImageManager.getInstance()
                        .displayImage(selectedCoverPath, coverImage, R.drawable.channel_room_edit_cover)
                    checkCommitEnable()
                }
            }
        }
    }

    /**
     * Compresses the picked file and uploads it, both on the io scheduler, then handles the result
     * on the main thread. The loading indicator was shown by commitEditRoomInfo, so each failure
     * branch dismisses it. A CompressFailException gets its own message, separate from a general
     * upload failure.
     */
    @SuppressLint("CheckResult")
    private fun uploadRoomCover() {
        Observable.just(selectedCoverPath)
            .subscribeOn(Schedulers.io())
            .map {
                ImageCompressUtil.compress(File(it), true)
            }.flatMapSingle {
                ServiceLocator.get(Bs2UploadService::class.java)!!
                    .uploadToBs2Observable(it.absolutePath, 0, 19)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                Logger.i(TAG, "uploadRoomCover accept: $response")
                if (response == null || response.code == 1) {
                    dismissLoading()
                    ToastUtil.show("上传失败")
                } else if (response.code == 0) {
                    // Passing true forces the edit request even when the name is unchanged, so the
                    // new cover URL is saved.
                    updateZensaTraInfo(response.response, true)
                }
            }, {
                val msg = if (it is CompressFailException) {
                    "图片格式不支持"
                } else {
                    "上传失败"
                }
                Logger.i(TAG, "uploadRoomCover error throwable:$it")
                dismissLoading()
                ToastUtil.show(msg)
            })
    }

    /**
     * Called after initView, after the detail loads, after a cover is picked and on every change
     * to the name text. When editing is allowed, the button style follows whether the name is
     * empty and the click listener is attached again. When editing is not allowed, both fields
     * become unfocusable, the button shows the under-review text and loses its listener, so taps
     * do nothing.
     */
    private fun checkCommitEnable() {
        if (canEdit) {
            if (nameEdit?.text.toString() != "") {
                context?.resources?.getColor(R.color.white)?.let { commitButton?.setTextColor(it) }
                commitButton?.background = context?.getDrawable(R.drawable.bg_shape_edit_commit)
                canCommit = true
            } else {
                context?.resources?.getColor(R.color.white)?.let { commitButton?.setTextColor(it) }
                commitButton?.background = context?.getDrawable(R.drawable.bg_shape_edit_commit_black)
                canCommit = false
            }
            commitButton?.setOnClickListener {
                commitEditRoomInfo()
            }
            nameEdit?.isFocusable = true
            nameEdit?.isFocusableInTouchMode = true
            noticeEdit?.isFocusable = true
            noticeEdit?.isFocusableInTouchMode = true
            // Puts the notice cursor at the end of the original text whenever the field is at
            // least that long. Example: original "abc" and field "abcd" puts the cursor at index
            // 3. Because this runs on every name keystroke, the notice cursor moves each time.
            val noticeLength = noticeEdit?.text?.toString()?.length ?: 0
            if (noticeLength >= originNotice.length) {
                try {
                    noticeEdit?.setSelection(originNotice.length)
                } catch (e: Exception) {
                    Logger.e(TAG, "", e)
                }
            }

            commitButton?.text = "提交"
        } else {
            commitButton?.background = context?.getDrawable(R.drawable.bg_shape_edit_audting)
            nameEdit?.isFocusable = false
            nameEdit?.isFocusableInTouchMode = false
            noticeEdit?.isFocusable = false
            noticeEdit?.isFocusableInTouchMode = false
            commitButton?.text = "审核中"
            commitButton?.setOnClickListener(null)
        }
    }

    /**
     * Has three outcomes: a picked cover starts the upload chain; a valid name alone submits the
     * cached cover URL, or an empty string if there is none; an empty name shows a prompt. It is
     * reachable only while canEdit is true, since the non-editable state removes the listener.
     */
    private fun commitEditRoomInfo() {
        Logger.i(TAG, "commitEditRoomInfo canCommit: $canCommit")
        if (canCommit && selectedCoverPath != "") {
            showLoading("")
            uploadRoomCover()
        } else if (canCommit) {
            showLoading("")
            updateZensaTraInfo(
                ServiceLocator.get(RoomController::class.java)?.getCachedRoomDetailInfo()?.roomCover ?: ""
            )
        } else if (nameEdit?.text.toString() == "") {
            ToastUtil.show("请填写房间名称")
        }
    }

    @SuppressLint("CheckResult")
    private fun commitNoticeIfNeed() {
        val newNotice = noticeEdit?.text?.toString() ?: ""
        Logger.i(TAG, "commitNoticeIfNeed newNotice = $newNotice")
        if (originNotice != newNotice) {
            val roomId = ServiceLocator.get(RoomController::class.java)!!.getRoomId().toInt()
            HttpServiceFactory.getInstance().createApi(
                HomeHostProvider.get().host,
                ZensaTraApi::class.java
            ).updateBulletinForUGC(
                "/web/channel/skillcard/roomNo/internal/updateBulletin",
                UpdateUGCBulletinReq(roomId, newNotice)
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    Logger.i(TAG, "commitNoticeIfNeed result: $it")
                    if (it.result == 0) {
                        dismissLoading()
                        val event = ReservedEventFour()
                        EventBus.getDefault().post(event)
                        dismissAllowingStateLoss()
                    } else {
                        dismissLoading()
                        ToastUtil.show(it.msg)
                    }
                }, {
                    dismissLoading()
                    Logger.w(TAG, "updateBulletinForUGC throwable: $it")
                })
        } else {
            dismissLoading()
            val event = ReservedEventFour()
            EventBus.getDefault().post(event)
            dismissAllowingStateLoss()
        }
    }

    @SuppressLint("CheckResult")
    private fun initData(roomDetailInfo: RoomDetailInfo?) {
        if (roomDetailInfo == null) {
            return
        }
        HttpServiceFactory.getInstance().createApi(
            HomeHostProvider.get().host,
            SkillCardApi::class.java
        ).getDetail(roomDetailInfo.roomId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                Logger.i(TAG, it.toString())
                if (it.data != null) {
                    canEdit = it.data?.canEdit ?: canEdit
                    initRoomInfo(roomDetailInfo, it.data)
                    checkCommitEnable()
                } else {
                    Logger.warn(
                        TAG,
                        "技能卡房间详情页数据为空[/web/channel/skillcard/detail/ambiguous/get],code=${it.result},msg=${it.msg}"
                    )
                }
            }, {
                Logger.e(
                    TAG,
                    "技能卡房间详情页[/web/channel/skillcard/detail/ambiguous/get]请求失败：",
                    it
                )
            })
            .apply {
                addDisposable(this)
            }
    }

    private fun initOriginNotice() {
        // A missing ITemplateManager counts as not a PC room, while a missing GalraTraApi
        // defaults to using the PC notice. The official channel notice is only used when both
        // conditions hold.
        val isPcChannel = DartsApi.getDartsNullable(ITemplateManager::class.java)?.let {
            it.isElvoDex() || it.isSyroVioRoom()
        } ?: false
        val isOfficalPcChannel = (DartsApi.getDartsNullable(
            GalraTraApi::class.java
        ) as GalraTraApi?)?.isPcChannelNoticeUsePcChannel() ?: true
        // Example: ITemplateManager present with isElvoDex true, but GalraTraApi returning false,
        // gives the cached room notice rather than the official channel notice.
        originNotice = if (isPcChannel && isOfficalPcChannel) {
            ServiceLocator.get(ChannelInfoProvider::class.java)?.curChannelOfficialNotice ?: ""
        } else {
            ServiceLocator.get(RoomController::class.java)?.getCachedRoomDetailInfo()?.notice ?: ""
        }
    }

    /**
     * A positive room ID takes the cover from the server detail; otherwise it falls back to the
     * cached pcLogo. Setting the name fires the name TextWatcher, which calls checkCommitEnable
     * again.
     */
    private fun initRoomInfo(roomDetailInfo: RoomDetailInfo, detailData: Data?) {
        val detailUrl = if (roomDetailInfo.roomId > 0) {
            detailData?.cover
        } else {
            roomDetailInfo.pcLogo
        }
        ImageManager.getInstance().displayImage(detailUrl, coverImage, R.drawable.channel_room_edit_cover)
        nameEdit?.setText(detailData?.title)
    }

    private fun initView(view: View) {
        coverTextView = view.findViewById(R.id.skill_room_edit_cover_text)
        coverImage = view.findViewById(R.id.skill_room_edit_cover_img)
        nameTextView = view.findViewById(R.id.skill_room_edit_name_text)
        nameEdit = view.findViewById(R.id.skill_room_edit_name)
        noticeEdit = view.findViewById(R.id.skill_room_edit_notice)
        commitButton = view.findViewById(R.id.skill_room_edit_commit)
        outsideView = view.findViewById(R.id.skill_room_edit_click)
        // Appends a red asterisk to the cover and name labels.
        addSuffix(coverTextView)
        addSuffix(nameTextView)
        coverImage?.let {
            it.setOnClickListener {
                // canEdit is read at click time, so a later override from the server response also
                // applies here.
                if (canEdit) {
                    showChooseCoverDialog()
                }
            }
        }
        // With the keyboard marked visible, the first outside tap only hides it; a tap when it is
        // not marked visible closes the dialog.
        outsideView?.let {
            it.setOnClickListener {
                Logger.i(TAG, "click OutView")
                if (keyboardVisible) {
                    val imm = context!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(view.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                    keyboardVisible = false
                } else {
                    dismissAllowingStateLoss()
                }
            }
        }

        // Limits the room name to 12 characters.
        val maxLength = arrayOf(InputFilter.LengthFilter(12))
        nameEdit?.filters = maxLength
        // Returning false lets the EditText still handle the touch, so focus and cursor placement
        // work normally.
        nameEdit?.setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                keyboardVisible = true
            }
            false
        }
        nameEdit?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                checkCommitEnable()
            }
        })
        // The original notice is set before the filters below are installed, so it is not checked
        // against the line and character rules.
        noticeEdit?.setText(originNotice)
        val ruleList = mutableListOf<Any>()
        // The limit callbacks show a toast unless isFastClick reports a repeat on the notice
        // field's ID within 500 ms, which throttles repeated toasts while typing.
        ruleList.add(LineLimitRule(9) {
            if (!FragmentUtils2.isFastClick(R.id.skill_room_edit_notice, 500L)) {
                toast("最多支持10行")
            }
        })
        ruleList.add(CharLimitRule(150) {
            if (!FragmentUtils2.isFastClick(R.id.skill_room_edit_notice, 500L)) {
                toast("最多支持输入150个字")
            }
        })
        // An edit that would break a rule is refused; deleting is always let through.
        noticeEdit?.filters = arrayOf(InputFilter { source, start, end, dest, dstart, dend ->
            val text = SpannableStringBuilder(dest).replace(dstart, dend, source, start, end)
            // Builds the text as it would look after the edit by splicing source into dest. start
            // == end means nothing is inserted. Otherwise, if any rule's check returns false, the
            // insertion is replaced by an empty string, and null keeps the edit as typed. Any list
            // item that is not a LineLimitRule is cast to CharLimitRule.
            if (start == end || ruleList.all { (it as? LineLimitRule)?.check(text) ?: (it as CharLimitRule).check(text) }) null else ""
        })
        // Sets the button state before the server detail arrives, from the argument flag and the
        // current name.
        checkCommitEnable()
    }

    /**
     * Appends " *" and colors only that suffix red. Example: "Cover" has length 5, so the span
     * covers indices 5 to 7, the space and the star.
     */
    private fun addSuffix(textView: TextView?) {
        val text = textView?.text.toString()
        val builder = SpannableString("$text *")
        builder.setSpan(
            ForegroundColorSpan(Color.RED),
            text.length,
            builder.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        textView?.text = builder
    }

    private fun showChooseCoverDialog() {
        Logger.i(TAG, "showChooseChannelCoverDialog")
        // Does nothing if the fragment is not attached to an activity. The result comes back
        // through onActivityResult under request code 2010.
        val fragmentActivity = activity ?: return
        (DartsApi.getDartsNullable(GalraTraApi::class.java) as GalraTraApi)
            .takePhoto(fragmentActivity, 2010, 2, 4)
    }

    companion object {
        const val TAG = "ZensaTraInfoEditComponent"
        /**
         * The argument key read in onViewCreated; EDIT_ROOM_PATH is the endpoint used by
         * updateZensaTraInfo.
         */
        const val KEY_CAN_EDIT = "key_can_edit"
        private const val EDIT_ROOM_PATH = "/web/channel/skillcard/roomNo/internal/editRoomNo"
    }

    /**
     * Compares the edited name with the cached room title. If the name is unchanged and no cover
     * was uploaded, the edit request is skipped and the notice step runs directly. Example: cached
     * title "A", name "A", no new cover gives commitNoticeIfNeed only. Otherwise it sends the
     * family ID (0 when missing), the room ID as an Int, the cover URL and the name. A success
     * moves on to the notice step, so the dialog closes only after both steps.
     */
    private fun updateZensaTraInfo(coverUrl: String, isUpload: Boolean = false) {
        val editRoomNameString = nameEdit?.text.toString()
        val oldRoomName = ServiceLocator.get(RoomController::class.java)?.getCachedRoomDetailInfo()?.roomTitle ?: ""
        Logger.i(
            TAG,
            "updateZensaTraInfo editRoomNameString = $editRoomNameString, oldRoomName = $oldRoomName, isUpload = $isUpload"
        )
        if (!isUpload && editRoomNameString == oldRoomName) {
            commitNoticeIfNeed()
        } else {
            HttpServiceFactory.getInstance().createApi(
                HomeHostProvider.get().host,
                ZensaTraApi::class.java
            )
                .updateZensaTraInfo(
                    EDIT_ROOM_PATH,
                    UpdateZensaTraInfoReq(
                        ServiceLocator.get(RoomController::class.java)!!.getCachedRoomDetailInfo()?.familyId?.toLong()
                            ?: 0L,
                        ServiceLocator.get(RoomController::class.java)!!.getRoomId().toInt(),
                        coverUrl,
                        editRoomNameString
                    )
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    Logger.i(TAG, "updateZensaTraInfo result: $it")
                    if (it.result == 0) {
                        commitNoticeIfNeed()
                    } else {
                        // A non-zero result stops the chain: the notice is not submitted and the
                        // dialog stays open.
                        dismissLoading()
                        ToastUtil.show(it.msg)
                    }
                }, {
                    dismissLoading()
                    Logger.w(TAG, "updateZensaTraInfo throwable: $it")
                })
        }
    }
}
