/*
 * Keeps @-mention spans in a chat EditText consistent during edits and opens an online-user dialog
 * when an @ is typed. The text-change methods follow TextWatcher order: beforeTextChanged records
 * each AtUserSpan with its range and a change type, onTextChanged reacts to a single typed @, and
 * afterTextChanged acts on the record and clears it. A deletion that cuts into a span removes the
 * whole mention, and text inserted inside a span strips the span. The companion turns the spans
 * into YoMentionUser entries with offsets into the sent text.
 */
package com.yy.mobile.plugin.fennero.ui.components.channelchat

import android.os.Looper
import android.text.Editable
import android.text.Spannable
import android.widget.EditText

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.plugin.fennero.core.entity.YoMentionUser
import com.yy.mobile.plugin.fennero.ui.components.online.ChannelOnlineByAtUserDialog
import com.yy.mobile.util.Base64Utils
import com.yy.mobile.util.KeyboardUtils
import com.yy.mobile.util.MainHandler
import com.yy.mobile.util.log.Logger
import helper.ActivityHelper

/**
 *
 * at文本的span管理
 */
class AtUserSpanManager {

    /**
     * This is kept so release can detach the result listener from a dialog that is still open.
     */
    private var onlineDialog: ChannelOnlineByAtUserDialog? = null
    /**
     * Set when the change inserts exactly one character; with count == 1 in onTextChanged, only a
     * single typed @ opens the dialog, not a pasted string that contains one.
     */
    private var atInputPending = false
    private var inputEditText: EditText? = null
    fun setInputEditText(input: EditText) {
        LogInjectManager.info("Inject_AtUserSpanManager", arrayOf<Any?>("setInputEditText", input))
        inputEditText = input
    }

    private var delegate: SoftKeyboardHost? = null
    /**
     * Each AtUserSpan with its range before the edit and its change type, filled by
     * beforeTextChanged and cleared by afterTextChanged.
     */
    private val pendingSpans = ArrayList<SpanInfo>()
    /**
     * True while afterTextChanged edits the text. If these methods are driven by a watcher on the
     * same Editable, the nested calls caused by delete return early.
     */
    private var processing = false
    private val handler = MainHandler(Looper.getMainLooper())

    /**
     * Classifies one edit against a span [spanStart, spanEnd). With a span at 5..10, inserting at
     * 7 gives TYPE_NONE, deleting one character at 9 gives TYPE_INSIDE, and inserting at 5 or
     * deleting at 3 gives TYPE_DELETE.
     */
    private fun computeSpanChangeType(
        start: Int,
        count: Int,
        after: Int,
        spanStart: Int,
        spanEnd: Int
    ): Int {
        LogInjectManager.info(
            "Inject_AtUserSpanManager",
            arrayOf<Any?>("isChangeAffectingSpan", start, count, after, spanStart, spanEnd)
        )
        // inserting [start, start+after) inside span
        if (after > 0 && start > spanStart && start < spanEnd  - 1) {
            return TYPE_NONE
        }

        if (count > 0 && after == 0) {
            // deleting [start, start+count) intersect span
            if ((start >= spanStart && start < spanEnd) ||
                (start + count > spanStart && start + count <= spanEnd)
            ) {
                return TYPE_INSIDE
            }
        }

        return TYPE_DELETE
    }

    /**
     * True when the span kept its start and its end moved right. A span that is only shifted by an
     * insertion before it fails the start check.
     */
    private fun isTextInsertedInsideSpan(
        originStart: Int,
        originEnd: Int,
        newStart: Int,
        newEnd: Int
    ): Boolean {
        LogInjectManager.info(
            "Inject_AtUserSpanManager",
            arrayOf<Any?>("isTextInsertedInsideSpan", originStart, originEnd, newStart, newEnd)
        )
        // 开头未动，末尾后移，说明是中间插入
        return originStart == newStart && newEnd > originEnd
    }

    fun afterTextChanged(s: Editable){
        LogInjectManager.info("Inject_AtUserSpanManager", arrayOf<Any?>("afterTextChanged", s))
        if (processing) {
            return
        }
        processing = true
        try {
            // Positions are read again from the edited text; a span that is no longer attached
            // returns -1 and is skipped.
            for (info in pendingSpans) {
                val span = info.span
                val start = info.start
                val end = info.end
                val spanStart = s.getSpanStart(span)
                val spanEnd = s.getSpanEnd(span)
                if (spanStart < 0 || spanEnd < 0) continue
                Logger.debug(TAG, "afterTextChanged type:${info.type} start:$spanStart end:$spanEnd")
                // The whole remaining mention is removed, so deleting one character of "@bob"
                // clears all of it.
                if (info.type == TYPE_INSIDE) {
                    // If changed constitute the @xxx string
                    s.delete(spanStart, spanEnd)
                } else if (info.type == TYPE_NONE && isTextInsertedInsideSpan(
                        start,
                        end,
                        spanStart,
                        spanEnd
                    )
                ) {
                    // The inserted text stays, but the span is removed, so getYoMentionUserList no
                    // longer reports it.
                    s.removeSpan(span)
                }
            }
        } finally {
            processing = false
            pendingSpans.clear()
        }
    }

    fun beforeTextChanged(s:CharSequence, start:Int, count:Int, after:Int) {
        LogInjectManager.info(
            "Inject_AtUserSpanManager",
            arrayOf<Any?>("beforeTextChanged", s, start, count, after)
        )
        Logger.debug(TAG, "beforeTextChanged: $s start:$start count:$count after:$after")
        atInputPending = after == 1
        // The first record is kept until afterTextChanged uses it, and nested edits made while
        // processing are skipped.
        if (pendingSpans.size > 0 || processing) {
            return
        }
        val spannable = s as? Spannable? ?: return
        val spans = spannable.getSpans(0, spannable.length, AtUserSpan::class.java)
        for (span in spans) {
            val spanStart = spannable.getSpanStart(span)
            val spanEnd = spannable.getSpanEnd(span)
            val type = computeSpanChangeType(start, count, after, spanStart, spanEnd)
            Logger.debug(TAG, "beforeTextChanged: type:$type spanStart:$spanStart spanEnd:$spanEnd")
            pendingSpans.add(SpanInfo(span, type, spanStart, spanEnd))
        }
    }

    fun onTextChanged(s:CharSequence, start:Int, before:Int, count:Int) {
        LogInjectManager.info(
            "Inject_AtUserSpanManager",
            arrayOf<Any?>("onTextChanged", s, start, before, count)
        )
        // start is the position of the new @, and it is passed to appendAtUser with the chosen
        // users.
        if (atInputPending && count == 1) {
            val input = s.subSequence(start, start + count).toString()
            if ("@" == input) {
                // Without a delegate that supplies a FragmentActivity, the @ stays as plain text
                // and no dialog opens.
                val activity = ActivityHelper.toFragmentActivity(delegate?.provideActivity())
                if (activity == null) {
                    return
                }
                Logger.info(TAG, "onTextChanged  stopSoftKeyboardStateListener")
                // The keyboard listener is stopped before the keyboard is hidden. It is started
                // again only after the delayed block shows the keyboard.
                delegate?.removeKeyboardHeightListener(true)
                inputEditText?.let {
                    it.clearFocus()
                    KeyboardUtils.hideKeyboard(activity, it)
                }

                delegate?.provideFragmentManager()?.let {
                    onlineDialog = ChannelOnlineByAtUserDialog.show(
                        activity, it
                    ) { result ->
                        LogInjectManager.info(
                            "Inject_AtUserSpanManager\$onTextChanged\$1\$2\$1",
                            arrayOf<Any?>("invoke", result)
                        )
                        Logger.info(TAG, "ChannelOnlineByAtUserDialog result:${result?.size}")
                        inputEditText?.let {et ->
                            result?.let {atUsers ->
                                appendAtUser(activity, atUsers, et, start)

                                // After 200 ms the field gets focus and the keyboard back. After
                                // release, inputEditText and delegate are null, so this block does
                                // nothing.
                                handler.postDelayed({
                                    LogInjectManager.info(
                                        "Inject_AtUserSpanManager\$onTextChanged\$1\$2\$1",
                                        arrayOf<Any?>("invoke\$lambda-0", this@AtUserSpanManager, activity)
                                    )
                                    if (inputEditText != null) {
                                        inputEditText!!.requestFocus()
                                        KeyboardUtils.showKeyboard(activity, inputEditText!!)
                                    }
                                    delegate?.startSoftKeyboardStateListener()
                                }, 200)
                            }
                        }
                    }
                }
            }
        }
    }



    fun release() {
        LogInjectManager.info("Inject_AtUserSpanManager", arrayOf<Any?>("release"))
        // Detaching the listener stops a later dialog result from calling into this manager.
        onlineDialog?.resultListener = null
        delegate = null
        inputEditText = null
    }

    fun setDelegate(delegate: SoftKeyboardHost?) {
        LogInjectManager.info("Inject_AtUserSpanManager", arrayOf<Any?>("setDelegate", delegate))
        this.delegate = delegate
    }

    companion object{
        private const val TAG = "AtUserSpanManager"
        /**
         * 生成YoMentionUser
         */
        fun getYoMentionUserList(
            input: EditText,
            sendText: String,
            startEmptyLength: Int,
            endEmptyLength: Int
        ): ArrayList<YoMentionUser> {
            LogInjectManager.info(
                "Inject_AtUserSpanManager\$Companion",
                arrayOf<Any?>(
                    "getInputScreenChatExtInfoYoMentionUserList",
                    input,
                    sendText,
                    startEmptyLength,
                    endEmptyLength
                )
            )
            // Offsets are shifted from the EditText into sendText, which starts startEmptyLength
            // characters later. Example: span 10..16, startEmptyLength 2, endEmptyLength 1,
            // sendText length 14 gives start 8 and end 14. Because 14 + 1 - 1 >= 14, end becomes
            // 13; with a length of 30 it would be 12.
            val spans =
                input.text.getSpans(0, input.text.length, AtUserSpan::class.java)
            Logger.info(
                TAG,
                "onSendTv Click, spans:" + spans.size
            )
            val result = ArrayList<YoMentionUser>(spans.size)
            for (span in spans) {
                val start = input.text.getSpanStart(span) - startEmptyLength
                var end = input.text.getSpanEnd(span) - startEmptyLength
                end = if (end + endEmptyLength - 1 >= sendText.length) {
                    sendText.length - 1
                } else {
                    end - 2
                }
                Logger.info(TAG, "AtUserSpan start:$start end:$end uid:${span.user.uid}")
                val user = YoMentionUser()
                user.uid = span.user.uid
                // The nick is the Base64 of the name's UTF-8 bytes, with no line breaks; uid is
                // copied unchanged.
                val base64Name = Base64Utils.encodeToString(
                    span.user.name.toByteArray(Charsets.UTF_8),
                    Base64Utils.NO_WRAP
                )
                user.nick = base64Name

                user.start = start
                user.end = end
                result.add(user)
            }
            return result
        }

        /**
         * afterTextChanged acts only on TYPE_INSIDE and TYPE_NONE; TYPE_DELETE leaves the span
         * alone.
         */
        private const val TYPE_NONE = 1
        private const val TYPE_INSIDE = 2
        private const val TYPE_DELETE = 0

    }
}
