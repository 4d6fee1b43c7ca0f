/*
 * Manages the gift quantity selector: a text view showing the chosen count, a popup of preset
 * counts, and a dialog for typing a custom count. The tap handler set in initView opens the popup.
 * Picking a preset applies it directly, while picking the entry with number -1 opens the input
 * dialog. Every selection ends in setSelectedNum, which clamps the amount, updates the label,
 * stores a GiftAmountInfo in GiftStore and posts an event. The popup is cached and reused, the
 * dialog is rebuilt on each open, and dimiss, hide and onDestroy close any open dialog.
 */
package com.solvario.giftlib.core.num

import ServiceLocator2.ServiceLocator
import app.gift.api.GiftCache
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import com.solvario.giftlib.core.bean.GiftNumber
import com.solvario.giftlib.core.bean.GiftShowInfo
import com.solvario.giftlib.core.bean.GiftTabEnum
import com.solvario.giftlib.uiwrapper.QuadeLioEngine
import com.duowan.mobile.dispatcher.model.RoomType
import com.yy.mobile.EventBus
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.memoryrecycle.views.YYTextView
import com.yy.mobile.util.ActivityUtil
import com.yy.mobile.util.KeyboardUtils
import com.yy.mobile.util.NumberUtil
import com.yy.mobile.util.StringUtils2
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.baseui.widget.toast.ToastManager
import com.yy.peiwan.baseui.widget.toast.ToastUtil
import event2.EmptyEvent
import gift.model.GiftAmountInfo
import gift.model.GiftStore
import renroTia.HideGiftTipEvent

class GiftNumberComponent(
    private val mRoomType: RoomType,
    val context: Context,
    private val selectNum: YYTextView,
    private val numWrapper: View,
    private val giftNumberListener: GiftSelectionProvider
) {

    private val tag = "GiftNumberComponent"

    /**
     * The popup is dismissed before either branch runs, so the custom-input dialog never opens on
     * top of it. A null item only closes the popup.
     */
    private val amountItemClickListener = GiftNumClickListener {
        amountPopup?.dismiss()
        if (it != null) {
            if (it.number == -1) {
                //显示输入礼物数量的dialog
                clickAmountTitle(it)
            } else {
                setSelectedNum(it.number, it.comboCnt, false, 1)
            }
        }
    }

    /**
     * Created once on first use and reused, so the click listener is attached only once.
     */
    private var amountPopup: GiftNumPopupView? = null
    /**
     * Replaced by a new Dialog on every open; inputEdit follows the latest one so
     * dismissInputAmountDialog can hide its keyboard.
     */
    private var inputDialog: Dialog? = null
    private var inputEdit: EditText? = null

    private fun showInputAmountDialog() {
        val textFormat = getInputTextFormat()
        // For example, the default format with a maximum of 99 yields the hint "请输入赠送数量，最多99".
        val inputText = String.format(textFormat, getMaxCustomNum())
        showCustomNumberInputDialog(inputText, object : NumberInputCallback() {
            // Every path returns true. Only a value from 1 to the maximum closes the dialog; any
            // other input keeps it open with a toast.
            override fun onInput(inputView: EditText?, input: String?): Boolean {
                val maxInput = getMaxCustomNum()
                if (!StringUtils2.isEmpty(input)) {
                    val inputLong = NumberUtil.parseLong(input)
                    if (inputLong > maxInput) {
                        val toastText = String.format("一次至多送%d个礼物哦", maxInput)
                        ToastManager.show(toastText)
                        return true
                    } else if (inputLong == 0L) {

                    } else {
                        KeyboardUtils.hideKeyboard(
                            this@GiftNumberComponent.context,
                            inputView
                        )
                        dismissInputAmountDialog()
                        // 对输入进行校验
                        // 校验成功，更新选中数量
                        setSelectedNum(NumberUtil.parseInt(input!!), 1, true, 8)
                        return true
                    }
                }
                // Reached for empty input and for input that parses to zero, which falls through
                // the empty zero branch above.
                ToastManager.show("数量不能为0噢")
                return true
            }

            override fun cancel() {
                dismissInputAmountDialog()
            }

            override fun onExit() {
            }
        })
    }


    private fun clickAmountTitle(giftNumber: GiftNumber?) {
        if (giftNumber == null) {
            return
        }
        showInputAmountDialog()
    }

    private fun dismissInputAmountDialog() {
        // Acts only while the dialog is showing, so repeated or early calls do nothing.
        if (inputDialog?.isShowing == true) {
            KeyboardUtils.hideKeyboard(context, inputEdit)
            inputDialog?.dismiss()
        }
    }

    private fun getInputTextFormat(): String {//请输入赠送数量，最多%d
        return QuadeLioEngine.getCurSelectedGiftInfo()?.customPropsNumInputText
            ?: "请输入赠送数量，最多%d"
    }

    private fun getLimitTextFormat(): String {
        return QuadeLioEngine.getCurSelectedGiftInfo()?.customPropsNumLimitText
            ?: context.resources.getString(R.string.str_gift_panel_num_max)
    }

    private fun getMaxCustomNum(): Int {
        // Read fresh on every call, so limits follow the currently selected gift and fall back to
        // GiftCache.limit when it sets none.
        return QuadeLioEngine.getCurSelectedGiftInfo()?.customPropsMaxNum ?: GiftCache.limit;
    }

    /**
     * from only tags the log line. For example, amount 0 with comboCnt 3 gives safeAmount 1, label
     * "全服" and GiftAmountInfo(1, 3, "全服", isCustom, 0). The raw amount is kept as the last
     * argument, and safeAmount is returned.
     */
    private fun setSelectedNum(
        amount: Int,
        comboCnt: Int = 1,
        isCustom: Boolean = false,
        from: Int
    ): Int {
        var safeAmount = amount
        if (safeAmount <= 0) {
            safeAmount = 1
        }
        val number = if (comboCnt <= 1) safeAmount.toString() else "全服"
        selectNum.text = number
        val giftStore = ServiceLocator.get(GiftStore::class.java)
        val giftAmountInfo = GiftAmountInfo(safeAmount, comboCnt, number, isCustom, amount)
        giftStore?.setAmountInfo(giftAmountInfo)
        EventBus.getDefault().post(GiftNumberPlaceholder())
        Logger.debug(tag, "setSelectedNum amountInfo:$giftAmountInfo from:$from")

        return safeAmount
    }

    private fun showGiftNumPopupView(
        view: View,
        giftShowInfo: GiftShowInfo<*>?,
        excludeAllMic: Boolean = false
    ) {
        // With no gift selected the popup is not built; the hint toast is skipped on the Team tab.
        if (giftShowInfo == null) {
            Logger.error(tag, "showGiftNumPopupView error info is null")
            if (QuadeLioEngine.getCurGiftTabEnum() != GiftTabEnum.Team) {
                ToastUtil.show("请先选择礼物！")
            }
            return
        }
        if (amountPopup == null) {
            amountPopup = GiftNumPopupView(mRoomType, context).apply {
                setOnNumItemClickListener(amountItemClickListener)
            }
        }
        amountPopup?.show(view, giftShowInfo, excludeAllMic)
    }


    private fun showCustomNumberInputDialog(tip: String, listener: NumberInputCallback?) {
        // Only Activity contexts are checked for validity; other contexts go straight on to build
        // the dialog.
        if (context is Activity) {
            if (!ActivityUtil.isActivityValid(context as Activity?)) {
                Logger.debug(tag, "showSimpleNumberInputDialog ActivityInvalid....")
                return
            }
        }
        // A previous dialog still showing is hidden before the field is overwritten by the new
        // one.
        if (inputDialog?.isShowing == true) {
            inputDialog?.hide()
        }
        // dialog theme resource
        inputDialog = Dialog(context, 2131820810).apply {
            setCancelable(true)
        }
        inputDialog?.setCanceledOnTouchOutside(true)
        val window = inputDialog?.window
        window?.setContentView(R.layout.layout_gift_panel_input_num)
        // Clearing this flag lets the dialog's EditText receive the soft keyboard; the input mode
        // keeps the keyboard visible and resizes the window around it.
        window?.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
        window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        // Tapping the outer container counts as cancel, which dismisses the dialog through the
        // callback.
        window?.findViewById<View>(R.id.input_num_container)?.setOnClickListener {
            listener?.cancel()
        }
        inputDialog?.show()

        inputEdit = (window?.findViewById<View>(R.id.input_num_edt) as EditText).apply {
            requestFocus()
        }
        if (!TextUtils.isEmpty(tip)) {
            inputEdit?.hint = tip
        }
        // The Done action submits the text. Returning true consumes every editor action, including
        // ones that are not Done.
        inputEdit?.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                listener?.onInput(inputEdit, inputEdit?.text.toString())
            }
            true
        }
        inputEdit?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            // Typed values above the maximum are replaced with the maximum and a toast is shown.
            // For example, with a max of 99, typing 150 becomes 99. The resulting setText fires
            // this listener again, but 99 no longer exceeds the limit, so it stops there.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val editStr = inputEdit?.text?.toString()
                if (!StringUtils2.isEmpty(editStr)) {
                    val result = NumberUtil.parseInt(inputEdit?.text?.toString())
                    if (result > getMaxCustomNum()) {
                        inputEdit?.setText(getMaxCustomNum().toString())
                        val limitTextFormat = getLimitTextFormat()
                        val toastText = String.format(limitTextFormat, getMaxCustomNum())
                        ToastUtil.show(toastText)
                    }
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })

        // The keyboard request is delayed 100 ms so it runs after the dialog has been shown and
        // the field focused.
        inputEdit?.postDelayed({
            //显示软键盘
            val imm =
                context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(inputEdit, InputMethodManager.SHOW_FORCED)
        }, 100)

        // The confirm button follows the same onInput path as the Done key.
        window!!.findViewById<View>(R.id.input_num_sure).setOnClickListener {
            listener?.onInput(inputEdit, inputEdit?.text?.toString())
        }

        // Back presses and outside touches cancel the dialog; these also go to listener.cancel.
        inputDialog?.setOnCancelListener {
            listener?.cancel()
        }
    }

    /**
     * Closes only the input dialog; an open amount popup is left as is.
     */
    fun dimiss() {
        Logger.debug(tag, "dimiss")
        dismissInputAmountDialog()
    }


    fun getGiftSelectionProvider(): GiftSelectionProvider {
        return giftNumberListener
    }

    fun getMRoomType(): RoomType {
        return mRoomType
    }

    fun getNumWrapper(): View {
        return numWrapper
    }

    fun getSelectNum(): YYTextView {
        return selectNum
    }

    fun hide() {
        Logger.debug(tag, "hide")
        selectNum.visibility = View.GONE
        dimiss()
    }

    fun initView() {
        Logger.debug(tag, "initView")
        // The two events are posted before the popup opens. The popup is anchored on numWrapper
        // and given the provider's all-mic exclusion flag.
        selectNum.setOnClickListener {
            Logger.debug(tag, "setOnClickListener onNumberShowListener")
            EventBus.getDefault().post(HideGiftTipEvent(1))
            EventBus.getDefault().post(EmptyEvent())
            showGiftNumPopupView(
                getNumWrapper(),
                QuadeLioEngine.getCurSelectedGiftInfo(),
                getGiftSelectionProvider().isExcludeAllMic()
            )
        }
    }

    fun onDestroy() {
        Logger.debug(tag, "onDestroy")
        dimiss()
    }

    /**
     * Reapplies the amount stored in GiftStore. With nothing stored, the amount is 0, which
     * setSelectedNum raises to 1.
     */
    fun onQuadeLioShow() {
        val giftStore = ServiceLocator.get(GiftStore::class.java)
        setSelectedNum(
            giftStore?.getAmountInfo()?.amount ?: 0,
            giftStore?.getAmountInfo()?.comboCntInt ?: 1,
            false,
            2
        )
    }

    /**
     * Reconciles the previous selection with the new gift's options: an exact preset match wins,
     * then a still-valid custom amount, then the first preset or 1.
     */
    fun selectedGiftChange(giftShowInfo: GiftShowInfo<*>) {

        val canCustomPropsNum = giftShowInfo.canCustomPropsNum
        Logger.debug(tag, "selectedGiftChange, canCustomPropsNum: $canCustomPropsNum")
        // A missing or empty list becomes an empty list, so later checks need no null branch.
        val numberList: List<GiftNumber>? =
            if (!StringUtils2.isEmpty(giftShowInfo.numberList)) giftShowInfo.numberList else emptyList()

        val amountInfo: GiftAmountInfo? = QuadeLioEngine.getCurSelectedInfo()
        if (amountInfo != null) { // 选中的有值
            // A preset matches only when both its number and comboCnt equal the stored ones.
            val giftNumber: GiftNumber? = numberList?.firstOrNull {
                it.number == amountInfo.amount && it.comboCnt == amountInfo.comboCntInt
            }

            // For example, a stored custom 50 is kept when the new gift allows custom counts up to
            // 99. With a max of 20, or no custom support, the selection resets to 1.
            if (giftNumber != null) { // 选中的和支持的有一致值 直接设置选中值
                setSelectedNum(
                    giftNumber.number,
                    giftNumber.comboCnt,
                    false,
                    3
                )
            } else if (amountInfo.isCustom && giftShowInfo.canCustomPropsNum && amountInfo.amount <= getMaxCustomNum()) {
                // 自定义标识为true 并且支持自定义数量，并且自定义数量在范围内
                setSelectedNum(
                    amountInfo.amount,
                    amountInfo.comboCntInt,
                    amountInfo.isCustom,
                    4
                )

            } else { // 否则重置选中值为1
                setSelectedNum(1, 1, false, 5)
            }
        } else { // 选中的值为空
            // With no prior selection, the gift's first preset is chosen, or 1 when it lists none.
            if (!numberList.isNullOrEmpty()) {
                // 则设置选中值为礼物列表的第一个值
                setSelectedNum(numberList[0].number, numberList[0].comboCnt, false, 6)
            } else {
                setSelectedNum(1, 1, false, 7)
            }
        }
    }

    /**
     * Only restores the label's visibility; the selected amount is not reapplied here.
     */
    fun show() {
        Logger.debug(tag, "show")
        selectNum.visibility = View.VISIBLE
    }

}
