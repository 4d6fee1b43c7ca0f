/*
 * Shows a centered modal whose message names a room type and a limit amount, and whose OK button
 * label counts down once a second until the dialog dismisses itself. onCreate reads both values
 * from the fragment arguments and sets the style, and onCreateDialog sizes the window.
 * onViewCreated then finds the views, fills the message through getTextMsg and starts the timer.
 * Tapping OK, reaching zero, the timer's onFinish and onDestroyView all end in stopCountDown,
 * which cancels the timer and dismisses.
 */
package com.yy.mobile.plugin.fennero.ui.obveto

import android.app.Dialog
import android.os.Bundle
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.TextView

import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.obveto.ObveToRoomType
import com.yy.peiwan.baseui.DreamerBasePopupComponent
import com.yy.peiwan.util.KtExtentionsUtil
import com.yy.mobile.util.CountDownTimer as MultiKickOffEvent

class ObveToDialog : DreamerBasePopupComponent() {

    companion object {
        const val TAG = "ObveToDialog"
    }

    private var tvMsg: TextView? = null
    private var btnOk: TextView? = null

    /**
     * Seed for the countdown. It is read only when the timer is first built, so calling
     * setOriginalCountTime afterwards does not change a countdown already created.
     */
    private var originalCountTime = 3
    private var countDownTimer: MultiKickOffEvent? = null

    private var roomType = 0
    private var limitAmount = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated without a parent, so the dialog's size comes from the window attributes set in
        // onCreateDialog.
        return inflater.inflate(R.layout.layout_consume_limit_dialog, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
        // initView runs first so that btnOk exists before any tick writes its label.
        initData()
    }

    private fun initView(rootView: View) {
        tvMsg = rootView.findViewById(R.id.tv_consume_limit_msg)
        btnOk = rootView.findViewById(R.id.btn_ok)
        btnOk?.setOnClickListener {
            stopCountDown()
        }
        tvMsg?.text = getTextMsg()
    }

    private fun initData() {
        // The timer is built once per instance, and later calls only start the existing one.
        if (countDownTimer == null) {
            // Ticks once a second, counting down from originalCountTime before dismissing
            countDownTimer = object : MultiKickOffEvent(Int.MAX_VALUE.toLong(), 1000) {
                // A private copy of the seed, so counting down never alters originalCountTime.
                var countTime = originalCountTime

                override fun onFinish() {
                    stopCountDown()
                }

                override fun onTick(millisUntilFinished: Long) {
                    // With a seed of 3, successive ticks show 2, 1 and 0. The fourth tick finds 0,
                    // writes 0 again through onCountDownTimeOut and dismisses.
                    if (countTime > 0) {
                        updateCountDownView(--countTime)
                    } else {
                        onCountDownTimeOut()
                        stopCountDown()
                    }
                }
            }
        }
        countDownTimer?.start()
    }

    private fun onCountDownTimeOut() {
        btnOk?.text = String.format(getString(R.string.btn_consume_limit_ok_text), 0)
    }

    private fun stopCountDown() {
        countDownTimer?.cancel()
        // dismissAllowingStateLoss lets the dismissal go through even after the host's state has
        // been saved.
        dismissAllowingStateLoss()
    }

    private fun updateCountDownView(countDownTime: Int) {
        btnOk?.text = String.format(getString(R.string.btn_consume_limit_ok_text), countDownTime)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Missing arguments give 0, which is matched against ObveToRoomType ordinals.
        roomType = arguments?.getInt("KEY_CONSUME_LIMIT_ROOM_TYPE", 0) ?: 0
        limitAmount = arguments?.getInt("KEY_CONSUME_LIMIT_COUNT", 0) ?: 0

        // Set here so the style is in place before onCreateDialog builds the dialog.
        setStyle(STYLE_NORMAL, R.style.style_consume_limit_dialog)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            setCanceledOnTouchOutside(true)
            setCancelable(true)

            requestWindowFeature(Window.FEATURE_NO_TITLE)
            val window = this.window
            window?.let {
                it.setDimAmount(0.5f)
                // 这个透明度会叠加
                it.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                it.setBackgroundDrawableResource(R.color.color_trans)
                val attrs = it.attributes
                // 280 dp is converted to pixels to fix the width, while the height wraps the
                // content.
                attrs.width = KtExtentionsUtil.dpToPx(280).toInt()
                attrs.height = WindowManager.LayoutParams.WRAP_CONTENT
                it.attributes = attrs
                it.setWindowAnimations(R.style.BottomDialogAnimation)
                it.setGravity(Gravity.CENTER)
            }
        }
    }

    fun getBtnOk(): TextView? {
        return btnOk
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancels the timer when the view goes away, so ticks no longer write to the released
        // button.
        stopCountDown()
    }

    fun getLimitAmount(): Int {
        return limitAmount
    }

    fun getOriginalCountTime(): Int {
        return originalCountTime
    }

    fun getRoomText(): String {
        // Matches on enum ordinals. Any other value, including the default 0 from missing
        // arguments if it is not one of these ordinals, falls back to the voice room text.
        return when (roomType) {
            ObveToRoomType.TYPE_VOICE_ROOM.ordinal -> getString(R.string.type_voice_room)
            ObveToRoomType.TYPE_MIMI_ROOM.ordinal -> getString(R.string.type_mimi_room)
            ObveToRoomType.TYPE_LOVE_ROOM.ordinal -> getString((R.string.type_love_room))
            else -> getString(R.string.type_voice_room)
        }
    }

    fun getRoomType(): Int {
        return roomType
    }

    fun getTextMsg(): SpannableStringBuilder {
        val builder = SpannableStringBuilder()
        builder.append(getString(R.string.consume_limit_text))
        // The placeholder token is four characters long, which is why each replacement below spans
        // from its index to index plus 4.
        val roomTypeIndex = builder.indexOf("[\u4e1a\u52a1]")
        val roomTypeStr = getRoomText()
        val spanRoomType = SpannableString(roomTypeStr)
        spanRoomType.setSpan(
            ForegroundColorSpan(resources.getColor(R.color.consume_limit_count)),
            0,
            roomTypeStr.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // The room placeholder is replaced before the amount placeholder is searched for, so the
        // second index reflects the new length. For example, a 2-character room text moves all
        // later text 2 places left.
        builder.replace(roomTypeIndex, roomTypeIndex + 4, spanRoomType)
        val limitAmountIndex = builder.indexOf("[\u989d\u5ea6]")
        // The amount is inserted as plain digits with no color span, unlike the room text.
        builder.replace(limitAmountIndex, limitAmountIndex + 4, limitAmount.toString())
        return builder
    }

    fun getTvMsg(): TextView? {
        return tvMsg
    }

    fun setBtnOk(btnOk: TextView?) {
        this.btnOk = btnOk
    }

    fun setLimitAmount(limitAmount: Int) {
        this.limitAmount = limitAmount
    }

    fun setOriginalCountTime(originalCountTime: Int) {
        this.originalCountTime = originalCountTime
    }

    fun setRoomType(roomType: Int) {
        this.roomType = roomType
    }

    fun setTvMsg(tvMsg: TextView?) {
        this.tvMsg = tvMsg
    }
}
