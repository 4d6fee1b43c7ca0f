/*
 * Shows a popup dialog where the user types feedback, an optional contact and an image, then sends
 * it through the VideoPlayStatusEvent service from ServiceLocator. onViewCreated calls initView,
 * which wires the contact, submit and live character-count listeners. submitFeedback checks the
 * trimmed, cleaned text length, shows a progress dialog, formats the reason and sends it. The
 * progress dialog stays up until an EventRegistry bus event reaches onSendFeedback, which hides it
 * and closes the popup a second later. Bus events are bound through ChannelFeedBackEventProxy in
 * onEventBind and unbound in onEventUnBind, and image-clip results come back through
 * onChannelActivityResult.
 */
package com.yy.mobile.plugin.fennero.ui.components.widget

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import camera.CameraTakePhotoApi
import feedbackservice.EventRegistry
import feedbackservice.VideoPlayStatusEvent
import imageclip.ImageClipEvent
import app.ixridor.GalraTraApi
import ServiceLocator2.ServiceLocator
import channel.args.ActivityResultArgs
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.event.EventBinder
import com.yy.mobile.EventBus
import com.yy.mobile.dreamer.baseapi.common.AppConfigProvider
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.utils.WellatoReporter
import com.yy.mobile.util.FileUtils
import com.yy.mobile.util.NumberUtil
import com.yy.mobile.util.StringUtils2
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.baseui.DreamerBasePopupComponent
import com.yy.peiwan.baseui.widget.dialog.DialogManager
import com.yy.peiwan.baseui.widget.toast.ToastUtil
import com.yy.peiwan.widget.ImagePhotoPreview

@Deprecated("使用 tabs 插件的 showHalfFeedbackDialog 接口")
class ChannelFeedBackComponent : DreamerBasePopupComponent() {
    /**
     * Set in initView from the layout; its image path is attached on submit and stays null when
     * the view is missing.
     */
    private var imagePreview: ImagePhotoPreview? = null
    /**
     * Created once on the first bind and reused by later bind cycles.
     */
    private var eventBinder: EventBinder? = null

    companion object {

        const val TAG: String = "FeedBackComponent"
    }

    /**
     * Example: content "slow video" with contact "abc" gives "[contact:abc] slow video"; a null
     * contact is formatted as the text "null".
     */
    private fun buildContent(content: String, contact: String?): String {
        return String.format("[contact:%s] %s", contact, content)
    }

    /**
     * Renders the count with the number coloured, e.g. 12 characters shows "12/140".
     */
    private fun updateCharCount(text: String) {
        val buffer = StringBuffer("<font color='#4F80FF'>${text.length}</font>/140")
        val numView: TextView? = getView()?.findViewById<TextView>(R.id.show_num_tv)
        numView?.setText(Html.fromHtml(buffer.toString()))
    }

    private fun initView() {
        (view)?.let {
            imagePreview = requireView().findViewById(R.id.imgbtn_add)
            imagePreview?.setActivity(activity)
        }

        // The contact entry is hidden only when the service exists and reports no support; if the
        // service is absent it stays visible.
        ServiceLocator.get(GalraTraApi::class.java)?.takeIf { !it.isSupportContactInFeedback() }?.also {
            view?.findViewById<View>(R.id.contact_tv)?.visibility = View.GONE
        }

        view?.findViewById<View>(R.id.contact_tv)?.setOnClickListener {
            openCustomService()
        }
        view?.findViewById<View>(R.id.submit_tv)?.setOnClickListener {
            submitFeedback()
        }
        view?.findViewById<TextView>(R.id.suggest_et)?.let {
            it.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) =
                    Unit

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    val text = s.toString()
                    // The count uses the trimmed text, so surrounding spaces are not counted,
                    // which matches the trim done before the length check in submitFeedback.
                    val Rtrim = text.trim()
                    Logger.debug(TAG, "Rtrim=$Rtrim")
                    //更新显示字数
                    updateCharCount(Rtrim)
                }

                override fun afterTextChanged(s: Editable?) =
                    Unit
            })
        }
    }

    /**
     * Replaces carriage returns, line feeds and '#' with spaces, keeping the length unchanged,
     * e.g. "a\nb#" becomes "a b ". Null or empty input is returned as is.
     */
    private fun cleanText(txt: String?): String? {
        return if (!TextUtils.isEmpty(txt) && txt != null) {
            txt.replace('\r', ' ').replace('\n', ' ').replace('#', ' ')
        } else {
            txt
        }
    }

    private fun openCustomService() {
        val cameraApi = ServiceLocator.get(CameraTakePhotoApi::class.java)
        cameraApi?.toCustomServiceAndFeedBack()

        // The report is sent even when the camera service is not found.
        WellatoReporter.reportEventWithOptionalCommon("0012")
    }

    /**
     * Trimming happens before cleaning, so the length check counts the cleaned text. Example: 4
     * characters shows the minimum toast, 141 shows the maximum toast, and 5 to 140 sends the
     * feedback.
     */
    private fun submitFeedback() {
        val contact =
            view?.findViewById<TextView>(R.id.et_contact)?.text.toString().trim()
        val content = cleanText(
            view?.findViewById<TextView>(R.id.suggest_et)?.text.toString().trim()
        )
        val cleanedContact = cleanText(contact)

        if (content != null && content.length >= 5) {
            if (content.length <= 140) {
                // The progress dialog is not hidden here; onSendFeedback hides it when the send
                // completes.
                dialogManager?.showProgressDialog(activity, "正在上传，请稍候", false)
                val reason = buildContent(content, cleanedContact)

                ServiceLocator.get(VideoPlayStatusEvent::class.java)?.sendFeedback(
                    activity,
                    reason,
                    imagePreview?.getImagePath(),
                    AppConfigProvider.get().appId()
                )
                // Only the send path returns early; both failure branches end after their toast.
                return
            } else {
                ToastUtil.show("不能大于140个字")
            }
        } else {
            ToastUtil.show("您的输入小于最小限制:5个字")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.Dialog_black_full)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            setCanceledOnTouchOutside(true)
            setCancelable(true)

            // Must run before the dialog gets content, as Android rejects window feature requests
            // made later.
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            // A dim amount of 0 with FLAG_DIM_BEHIND set leaves the background visually undimmed.
            window?.setDimAmount(0f)
            window?.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            window?.setWindowAnimations(R.style.Component_Animation_SlideInOut)
            window?.setBackgroundDrawableResource(2131100383)
            window?.setGravity(Gravity.CENTER)
            window?.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated without a parent, so the root's layout params are dropped; the window size
        // comes from the WRAP_CONTENT layout set in onCreateDialog.
        return inflater.inflate(R.layout.feed_back_component, null)
    }

    override fun onEventBind() {
        super.onEventBind()
        if (eventBinder == null) {
            eventBinder = ChannelFeedBackEventProxy()
        }
        // Binding runs on every onEventBind call, with the same proxy instance reused.
        eventBinder?.bindEvent(this)
    }

    override fun onEventUnBind() {
        super.onEventUnBind()
        eventBinder?.unBindEvent()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    @BusEvent
    fun onChannelActivityResult(args: ActivityResultArgs) {
        // Forwards to the base handler first, so it runs whatever the result code.
        super.onActivityResult(args.getRequestCode(), args.getResultCode(), args.getData())
        Logger.info(TAG, "onResultFromChannelActivity resCode=${args.getRequestCode()}")
        // A non-OK result returns before any data is read.
        if (args.getResultCode() != Activity.RESULT_OK) {
            Logger.error(
                TAG, "onResultFromChannelActivity return is not ok,resultCode=%d", { args.getResultCode() }
            )
            return
        }

        if (args.getData() != null) {
            when (args.getRequestCode()) {
                // Only request code 2010 is handled; other codes are ignored.
                2010 -> {
                    val clips = args.getData()?.getStringArrayExtra("portrait_clip_key")
                    if (clips != null) {
                        // Without a network, the clip files are deleted and a toast is shown
                        // instead of posting the clip.
                        if (!isNetworkAvailable()) {
                            clips.forEach {
                                FileUtils.deleteFile(it)
                            }
                            checkNetToast()
                            return
                        }

                        // Only the first path is posted, and only when the array is not empty and
                        // that entry is not numeric.
                        if (!StringUtils2.isEmpty(clips)
                            && !NumberUtil.isNumber(clips[0])
                        ) {
                            EventBus.getInstance().post(ImageClipEvent(clips[0]))
                        }
                    }
                }
            }
        }
    }

    @BusEvent(scheduler = 2)
    fun onSendFeedback(args: EventRegistry) {
        // Skips all work once the activity is no longer valid.
        if (!checkActivityValid()) return

        // Hides the progress dialog shown by submitFeedback, but only if a dialog is showing.
        dialogManager?.takeIf { it.isDialogShowing() }?.apply {
            hideProgressDialog()
            dismissDialog()
        }

        // Closes after 1000 ms; dismissAllowingStateLoss does not throw if the state has already
        // been saved.
        handler.postDelayed({
            dismissAllowingStateLoss()
        }, 1000)
    }
}
