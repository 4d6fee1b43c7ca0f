/*
 * Provides an abstract LinearLayout base for a recharge panel where the user picks an amount and a
 * pay way and, for currency type 68, a target account and a voucher, after which it starts payment
 * through RechargeManager. onAttachedToWindow creates the presenter before initView builds the
 * tag-flow adapters and listeners and initData sends the balance, goods, voucher and banner
 * queries. onDetachedFromWindow releases the presenter, cancels queued handler work and drops the
 * voucher-event subscription. Replies come back through the overridden callbacks: voucher switch
 * and list replies and UseVoucherEvent reshape the voucher area and the pay-amount text,
 * onChargeResult closes a payment this view started, and onOrderStatusRsp opens a result page.
 * Currency-specific lists, limits, titles and layouts are read through getCurrencyType and the
 * other config getters, and the flag set by setDialog chooses between the dialog and form layouts.
 */
package com.yy.mobile.plugin.fennero.ui.money.rechargeview

import app.event.money.CurrencyAccountUpdateEvent
import app.event.money.RechargeResultEvent
import app.event.money.UseVoucherEvent

import recharge.PayLabel
import recharge.PayItem
import recharge.RechargeBannerItem

import camera.CameraTakePhotoApi
import com.yy.peiwan.baseui.widget.callback.DialogCallbacks
import helper.ActivityHelper.ActivityResolver
import service.SV
import statistic.StatisticReporter

import com.yy.mobile.plugin.fennero.ui.money.adapter.FlowPayAccountAdapter
import com.yy.mobile.plugin.fennero.ui.money.adapter.FlowPayWayAdapter
import com.yy.mobile.plugin.fennero.ui.money.adapter.RechargeAdapter

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

import com.lahm.library.EasyProtectorLib
import com.tencent.mmkv.MMKV
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.common.javascript.LocationParams
import com.yy.common.util.AppConfig
import com.yy.core.channel.entity.WebListInfo
import com.yy.core.revenue.bean.ChargeCurrencyInfo
import com.yy.core.revenue.bean.BannerConfigInfo
import com.yy.core.revenue.bean.FirstRechargeBannerInfo
import com.yy.core.revenue.bean.OrderStatusInfo
import com.yy.core.room.bean.WinType
import com.yy.dreamer.statisticmonitor.StatisticMonitorService
import com.yy.dreamer.statisticmonitor.biz.recharge.RechargeSampling
import com.yy.dreamer.webview.WebWindowManger
import com.yy.mobile.EventBus
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.ClickTaskRunner as AppContext
import com.yy.mobile.plugin.fennero.DreamerRoomApi
import com.yy.mobile.plugin.fennero.core.money.PayType
import com.yy.mobile.plugin.fennero.core.utils.ChannelUrlProvider
import com.yy.mobile.plugin.fennero.ui.components.gift.first.entity.PopupInfoVoType
import com.yy.mobile.plugin.fennero.ui.components.rechargedialog.WebContainerComponent
import com.yy.mobile.plugin.fennero.ui.money.RechargePayConfig
import com.yy.mobile.plugin.fennero.ui.money.WalletView
import com.yy.mobile.plugin.fennero.ui.money.item.GetBigRechargeActivityInfoResult
import com.yy.mobile.plugin.fennero.ui.money.item.InfoListItem
import com.yy.mobile.plugin.fennero.ui.money.item.QueryValidVoucherListResult
import com.yy.mobile.plugin.fennero.ui.money.item.QueryVoucherSwitchResult
import com.yy.mobile.plugin.fennero.ui.money.manager.RechargeManager
import com.yy.mobile.plugin.fennero.ui.money.resultactivity.JinZuanRechargeResultActivity
import com.yy.mobile.plugin.fennero.ui.money.resultactivity.RechargeResultActivity
import com.yy.mobile.plugin.fennero.ui.money.utils.RechargeUtils
import com.yy.mobile.plugin.fennero.ui.money.utils.RechargeWebUrls
import com.yy.mobile.plugin.fennero.ui.utils.DreamerUiUtils
import com.yy.mobile.plugin.fennero.ui.utils.ParentIdDialogCallback
import com.yy.mobile.util.NetUtil
import com.yy.mobile.util.NumberUtil
import com.yy.mobile.util.json.JsonParser
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.baseui.widget.dialog.DialogManager
import com.yy.peiwan.baseui.widget.toast.ToastUtil
import com.yy.peiwan.util.GlobleActivityManager
import com.yy.peiwan.util.FragmentUtils2
import com.yy.peiwan.widget.SlideBanner
import com.yy.peiwan.widget.recyclebanner.RecyclerBanner
import com.zhy.view.flowlayout.TagFlowLayout

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

import java.net.URI
import java.util.ArrayList

abstract class BaseRechargeView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    style: Int = 0
) : LinearLayout(context, attributeSet, style), RechargePayConfig,
    WalletView, RechargeAdapter.ShowHideActDescListener {

    companion object {
        const val TAG = "BaseRechargeView"
        //充值金额最多选择一个
        const val MAX_SELECT_COUNT = 1
        /**
         * MMKV key for the agreement checkbox: onChargeResult writes true after a successful
         * charge, and initData reads it with a default of false, so the box starts checked once
         * any charge has succeeded.
         */
        const val RECHARGE_CHECK_KEY = "KEY_RECHARGE_IS_CHECK"
    }

    /**
     * Created anew in each onAttachedToWindow and released in onDetachedFromWindow, so it is null
     * before the first attach; every use goes through ?. and does nothing while it is null.
     */
    private var presenter: RechargeManager? = null
    private var dialogManager: DialogManager? = null
    /**
     * Backs payAmountFlow; with MAX_SELECT_COUNT at 1 the flow's selectedList holds at most one
     * position, which getCurrentSelectedAmount and clickRecharge read with first().
     */
    private var payAmountAdapter: RechargeAdapter? = null
    private var payWayAdapter: FlowPayWayAdapter? = null
    private var payAccountAdapter: FlowPayAccountAdapter? = null
    private var payAmountDialog: Dialog? = null
    private var parentIdDialog: Dialog? = null
    /**
     * Set in clickRecharge to the label being paid, and read in onOrderStatusRsp for the money
     * extra passed to the JinZuan result page.
     */
    private var selectadapterItemLabel : PayLabel? = null
    /**
     * Defaults to the first pay way in initPayWay, follows tag clicks, and is overwritten in
     * clickRecharge with the pay type actually used.
     */
    private var currentPayType: PayType? = null
    // 充值产品规格id
    private var selectedCid: Int = 0
    /**
     * Balance that clickRecharge compares with the label's money for YBPay; it is only changed
     * through setYBAmount.
     */
    private var yBAmount: Double = 0.0


    private var familyId: Long = 0 // 跨账户充值，选择的目标账户ID
    private var familyPay: Boolean = false    // 是否选择跨账户充值
    private var selectedVoucherId: Long = 0L // 当前选中的代金券ID
    /**
     * 0 shows the voucher entry only when the cached list has valid or invalid coupons, 1 always
     * shows it, and any other value hides it; onVoucherSwitchResult maps a null reply to 0.
     */
    private var voucherSwitchStatus = 0 // 代金券开关状态，默认为0（关闭）
    //是否已发起充值
    private var startRecharge: Boolean = false

    //充值样式，true：dialog，false：form
    private var dialog: Boolean = false

    /**
     * Resolved in inflateView by walking the context's ContextWrapper chain; getCurrentActivity
     * prefers it over the global activity lookups.
     */
    private var contextActivity: Activity? = null
    private var attributeSetValue: AttributeSet? = null
    
    private var confirmButton: TextView? = null


    private var agreeCheckBox: CheckBox? = null
    private var privacyText: TextView? = null
    private var tipContainer: ViewGroup? = null
    private var onlineServiceView: View? = null
    private var rechargeTipView: View? = null
    // Dialog 特有的子 View
    private var dialogTitleLayout: View? = null
    private var dialogTitle: TextView? = null

    private var parentIdText: TextView? = null
    private var discountAmountText: TextView? = null
    private var desc2Text: TextView? = null
    private var desc1Text: TextView? = null

    private var needPayIntegerText: TextView? = null
    private var needPayDecimalText: TextView? = null

    private var voucherAmountText: TextView? = null
    private var currencyIcon: ImageView? = null

    private var payAmountFlow: TagFlowLayout? = null
    private var payAccountFlow: TagFlowLayout? = null
    private var payWayFlow: TagFlowLayout? = null

    private var payAccountLabelView: View? = null
    private var searchMoneyView: View? = null
    private var parentIdContainer: View? = null
    private var noVoucherContainer: View? = null
    private var discountAmountContainer: View? = null
    private var voucherAmountContainer: View? = null
    //活动描述布局
    private var actDescLayout: View? = null

    /**
     * Holds the UseVoucherEvent subscription added in onAttachedToWindow; clear() on detach
     * disposes it but keeps the container usable, so a later attach can add a new one.
     */
    private val disposables = CompositeDisposable()

    /**
     * Main-looper handler for the delayed order query, the delayed balance refresh and banner
     * clicks; onDetachedFromWindow removes everything queued on it, so none of these runs after
     * detach.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * The attribute set is kept so that getAttributeSet can return it later.
     */
    init {
        attributeSetValue = attributeSet
        // Must run before the findViewById calls below, since every id is looked up inside the
        // layout this inflates into the view.
        inflateView(context)

        confirmButton = findViewById(R.id.btn_confirm_recharge)
        
        agreeCheckBox = findViewById(R.id.ck_agree_privacy)
        privacyText = findViewById(R.id.tv_recharge_privacy)
        tipContainer = findViewById(R.id.ll_recharge_tip_container)
        onlineServiceView = findViewById(R.id.tv_online_service)
        rechargeTipView = findViewById(R.id.ll_recharge_tip)
        
        // 初始化 Dialog 特有的子 View
        dialogTitleLayout = findViewById(R.id.ll_recharge_dialog_title)
        dialogTitle = findViewById(R.id.tv_recharge_dialog_title)

        parentIdText = findViewById(R.id.tv_parent_id)
        discountAmountText = findViewById(R.id.discount_amount_number)
        desc2Text = findViewById(R.id.desc2_tv)
        desc1Text = findViewById(R.id.desc1_tv)
        needPayIntegerText = findViewById(R.id.need_pay_integer_text)
        needPayDecimalText = findViewById(R.id.need_pay_decimal_text)
        voucherAmountText = findViewById(R.id.voucher_amount_number)
        currencyIcon = findViewById(R.id.iv_recharge_dialog_currency_icon)
        
        payAmountFlow = findViewById(R.id.flow_pay_amount)
        payAccountFlow = findViewById(R.id.flow_pay_account)
        payWayFlow = findViewById(R.id.flow_pay_way)

        payAccountLabelView = findViewById(R.id.tv_flow_pay_account)
        searchMoneyView = findViewById(R.id.tv_search_money)
        parentIdContainer = findViewById(R.id.ly_parent_id)
        noVoucherContainer = findViewById(R.id.no_voucher_container)
        discountAmountContainer=findViewById(R.id.discount_amount_container)
        voucherAmountContainer=findViewById(R.id.voucher_amount_container)
        actDescLayout=findViewById(R.id.act_desc_ll)
    }
    /**
     * The account selector appears only in form mode for currency type 68; otherwise both the flow
     * and its label stay GONE and no adapter or listener is installed.
     */
    private fun initPayAccount() {
        val currencyType = getCurrencyType()
        payAccountFlow?.visibility = View.GONE
        payAccountLabelView?.visibility = View.GONE
        // Because this reads the dialog flag, setDialog has to be called before the view is
        // attached for the selector to match the mode.
        if (!dialog && currencyType == 68) {
            payAccountFlow?.visibility = View.VISIBLE
            payAccountLabelView?.visibility = View.VISIBLE
            searchMoneyView?.setOnClickListener{
                openWebHalfWindow(ChannelUrlProvider.balanceUrl)
            }
            val payAccountList = getPayAccountList()
            payAccountAdapter = FlowPayAccountAdapter(context, payAccountList)
            payAccountFlow?.adapter = payAccountAdapter
            //充值账户选择 0：本人  1：跨账户
            payAccountFlow?.setOnTagClickListener { _, i, _ ->
                Logger.d(
                    TAG,
                    "on tag click i=$i"
                )
                // The old value is kept so vouchers are queried again only when the account kind
                // actually changes, not on repeated taps of the same tag.
                val previousIsFamilyPay = familyPay
                // Tag 1 picks cross-account payment and shows the family-ID row, whose click opens
                // the ID dialog; any other tag returns to the user's own account and hides that
                // row.
                when(i){
                    1 -> {
                        familyPay = true
                        parentIdContainer?.visibility = View.VISIBLE
                        parentIdContainer?.setOnClickListener{
                            showPayParentIdInput()
                        }
                    }
                    else -> {
                        familyPay = false
                        parentIdContainer?.visibility = View.GONE
                    }
                }
             
                // 跨账户切换后重新查询代金券列表
                if (previousIsFamilyPay != familyPay && currencyType == 68) {

                    Logger.i(TAG, "账户类型切换: isFamilyPay=$familyPay, familyId=$familyId")
                    // Sends -1 when paying for the user's own account or when no family ID above 0
                    // is set yet, so a switch to family mode before an ID is entered still queries
                    // with -1.
                    presenter?.queryValidVoucherList(
                        isFamilyPay = familyPay,
                        familyId = if (familyPay && familyId > 0) familyId.toInt() else -1
                    )
                }
                
                // Returning true reports the tag click as handled to TagFlowLayout.
                true
            }
        }
    }

    /**
     * Fills the pay-way flow from getPayWayList and keeps currentPayType in step with the tapped
     * tag.
     */
    private fun initPayWay(){
        val payWayList = getPayWayList()
        payWayAdapter = FlowPayWayAdapter(context, payWayList)
        payWayFlow?.adapter = payWayAdapter
        payWayFlow?.setOnTagClickListener { _, i, _ ->
            Logger.d(
                TAG,
                "on tag click i=$i"
            )
            // onPlayWayClick is an empty override in this class, so the tap only records the
            // chosen pay type unless a subclass overrides it.
            currentPayType = payWayAdapter?.getItem(i)?.payType
            onPlayWayClick()
            true
        }
        // With an empty list currentPayType keeps its previous value, which is null on first
        // setup.
        if (payWayList.size > 0) currentPayType = payWayList[0].payType
    }
    /**
     * Called from onAttachedToWindow after the presenter exists, because initCurrencyAmount hands
     * the presenter to RechargeAdapter.
     */
    private fun initView() {

        // The amount, account, pay-way and voucher sections are set up first, so the title, tips
        // and mode-specific layout below are applied to a filled panel.
        initCurrencyAmount()
        initPayAccount()
        initPayWay()
        initVoucher()
        confirmButton?.text = getRechargeTitle()
        confirmButton?.setOnClickListener{
            clickRecharge()
        }


        privacyText?.setOnClickListener {
            // The privacy page is opened through postClickTask rather than directly from inside
            // the click handler.
            AppContext.getInstance().postClickTask({
                SV.service(CameraTakePhotoApi::class.java)?.toJSSupportedWebView(getCurrentActivity(), RechargeWebUrls.getRechargePrivacyUrl())
            })
        }
        // The !! means the layout must contain ck_agree_privacy; the listener only logs, while the
        // checked state itself is read in clickRecharge.
        agreeCheckBox!!.setOnCheckedChangeListener { _, isChecked ->
            Logger.i(
                TAG,
                "ck_agree_privacy isChecked: $isChecked"
            )
        }
        // 首次加载内容布局
        tipContainer?.removeAllViews()
        // The tip content is cleared and inflated again on each initView, so an attach after a
        // detach does not leave two copies in the container.
        View.inflate(getContext(), getRechargeTipLayoutId(), tipContainer)
        onlineServiceView?.setOnClickListener {
            // Taps on the same view within 500 ms are dropped, so a double tap opens customer
            // service once.
            if (!FragmentUtils2.isFastClick(it.id, 500L)) {
                clickService()
            }
        }
        // Tips are hidden in dialog mode and shown in form mode; the branch below sets the same
        // visibility together with the title row.
        rechargeTipView?.visibility = if (dialog) {
            View.GONE
        } else {
            View.VISIBLE
        }

        // Dialog mode shows the title row with the recharge title and the currency icon; form mode
        // hides that row.
        if (dialog) {
            // Dialog 模式：显示标题布局，隐藏提示布局
            dialogTitleLayout?.visibility = View.VISIBLE
            dialogTitle?.text = getRechargeTitle()
            currencyIcon?.setImageResource(getCurrencyTypeIconId())
            rechargeTipView?.visibility = View.GONE
        } else {
            // 非 Dialog 模式：隐藏标题布局，显示提示布局
            dialogTitleLayout?.visibility = View.GONE
            rechargeTipView?.visibility = View.VISIBLE
        }



    }

    /**
     * The voucher area exists only for currency type 68; for other types all three containers are
     * hidden and no click handlers are installed.
     */
    private fun initVoucher() {
        if (getCurrencyType() != 68) {
            noVoucherContainer?.visibility = View.GONE
            discountAmountContainer?.visibility = View.GONE
            voucherAmountContainer?.visibility = View.GONE
            return
        }
      
        // 设置代金券容器点击事件
        noVoucherContainer?.setOnClickListener {
            // In cross-account mode with no family chosen yet (familyId 0), a toast asks for a
            // family and the voucher page is not opened.
            if (familyPay && familyId == 0L) {
                ToastUtil.show("请选择要充值的家族")
                return@setOnClickListener
            }
            // Builds the voucher URL from the selected amount truncated to an Int, type 2 for the
            // user's own account or 3 for cross-account, and familyId with 0 sent as -1; for
            // example 100.0, own account and no family give &money=100&type=2&familyId=-1.
            val money = getCurrentSelectedAmount()
            val type = if (!familyPay) 2 else 3
            val targetUid: Long = if (familyId == 0L) -1L else familyId
            val voucherUrl =
                "${RechargeWebUrls.getVoucherUrl()}&money=${money.toInt()}&type=$type&familyId=${targetUid}"
            // The voucher page is opened from this view's context when it is a FragmentActivity,
            // or else from the top activity.
            val fromContext = if (context is FragmentActivity) context else GlobleActivityManager.getLifeCallback().topActivity
            SV.service(CameraTakePhotoApi::class.java)
                ?.openDialogWebActivity(
                    fromContext,
                    voucherUrl, LocationParams().apply {
                        setActKey(voucherUrl)
                        setGravity(Gravity.BOTTOM)
                    },
                    false
                )
        }
      
        // 设置优惠金额容器点击事件
        discountAmountContainer?.setOnClickListener {
            // Same checks and voucher URL as the entry above, so tapping the shown discount
            // reopens the voucher page for the current amount and account.
            if (familyPay && familyId == 0L) {
                ToastUtil.show("请选择要充值的家族")
                return@setOnClickListener
            }
            val money = getCurrentSelectedAmount()
            val type = if (!familyPay) 2 else 3
            val targetUid: Long = if (familyId == 0L) -1L else familyId
            val voucherUrl =
                "${RechargeWebUrls.getVoucherUrl()}&money=${money.toInt()}&type=$type&familyId=${targetUid}"
            val fromContext = if (context is FragmentActivity) context else GlobleActivityManager.getLifeCallback().topActivity
            SV.service(CameraTakePhotoApi::class.java)
                ?.openDialogWebActivity(
                    fromContext,
                    voucherUrl, LocationParams().apply {
                        setActKey(voucherUrl)
                        setGravity(Gravity.BOTTOM)
                    },
                    false
                )
        }
      
        // 设置代金券金额容器点击事件
        voucherAmountContainer?.setOnClickListener {
            // Same checks and voucher URL again, reached through the container that shows how many
            // vouchers are usable.
            if (familyPay && familyId == 0L) {
                ToastUtil.show("请选择要充值的家族")
                return@setOnClickListener
            }
            val money = getCurrentSelectedAmount()
            val type = if (!familyPay) 2 else 3
            val targetUid: Long = if (familyId == 0L) -1L else familyId
            val voucherUrl =
                "${RechargeWebUrls.getVoucherUrl()}&money=${money.toInt()}&type=$type&familyId=${targetUid}"
            val fromContext = if (context is FragmentActivity) context else GlobleActivityManager.getLifeCallback().topActivity
            SV.service(CameraTakePhotoApi::class.java)
                ?.openDialogWebActivity(
                    fromContext,
                    voucherUrl, LocationParams().apply {
                        setActKey(voucherUrl)
                        setGravity(Gravity.BOTTOM)
                    },
                    false
                )
        }
    }

    /**
     * Records the currency type and its name on the recharge sampling monitor; onAttachedToWindow
     * calls it only in dialog mode.
     */
    private fun markRecharge() {

        StatisticMonitorService.get(RechargeSampling::class.java).setCurrencyType(getCurrencyType())
            .setCurrencyTypeName(getCurrencyTypeName())

    }
    /**
     * 处理代金券使用事件
     */
    private fun onUseVoucherEvent(event: UseVoucherEvent) {
        Logger.i(
            TAG,
            "onUseVoucherEvent voucherId: ${event.voucherId}, reduceAmount: ${event.reduceAmount}"
        )
        // Voucher events are ignored for every currency except type 68, so other types never
        // change the pay amount because of a voucher.
        if (getCurrencyType() != 68) {
            return
        }
        //记录代金券id
        selectedVoucherId = event.voucherId
        discountAmountContainer?.visibility = View.VISIBLE
        discountAmountText?.text = "¥${event.reduceAmount}"
        // 根据是否选择代金券控制 UI 显示
        noVoucherContainer?.visibility = View.GONE
        voucherAmountContainer?.visibility = View.GONE
        // The amount is taken from the tag selected now, not the amount the voucher was chosen
        // for, so the reduction is applied to whatever tier is selected.
        val originalAmount = getCurrentSelectedAmount()
        // For example, 100 selected with a 15 reduction shows 85. A reduction at or above the
        // amount gives 0, which is shown as 0.00.
        val finalAmount = (originalAmount - event.reduceAmount).coerceAtLeast(0.0)
        // The zero case is written out by hand because updatePayAmountDisplay returns without
        // change for amounts of 0 or less.
        if (finalAmount > 0) {
            updatePayAmountDisplay(finalAmount)
        } else {
            needPayIntegerText?.text = "0"
            needPayDecimalText?.text = ".00"
        }
        Logger.i(
            TAG,
            "onUseVoucherEvent: originalAmount=$originalAmount, reduceAmount=${event.reduceAmount}, finalAmount=$finalAmount, voucherId=$selectedVoucherId"
        )
   
    }

    /**
     * Opens the given URL in the in-app web dialog with the centered window type; it is used for
     * the balance-lookup link.
     */
    private fun openWebHalfWindow(
        actUrl: String
    ) {
        com.yy.core.room.utils.openInnerWebDialog(
            actUrl, WinType.Center.type
        )
    }

    /**
     * 重置代金券UI状态到初始状态
     * 清除之前的优惠金额显示和选中状态
     * 但不重置 voucherSwitchStatus，因为它由单独的接口管理
     */
    private fun resetVoucherState() {
        // Outside currency type 68 this only logs and returns.
        Logger.i(TAG, "resetVoucherState")
        if (getCurrencyType() != 68) {
            return
        }
        
        // 重置代金券选中状态
        selectedVoucherId = 0L
        
        // 显示选择代金券按钮，隐藏优惠金额和代金券金额
        discountAmountContainer?.visibility = View.GONE
        noVoucherContainer?.visibility = View.VISIBLE
        voucherAmountContainer?.visibility = View.GONE
        
        // 清空优惠金额文本
        discountAmountText?.text = ""

        // 重置实付金额为原始金额
        val originalAmount = getCurrentSelectedAmount()
        // With no tag selected the amount is 0, so the pay-amount text keeps whatever it showed
        // before.
        if (originalAmount > 0) {
            updatePayAmountDisplay(originalAmount)
            Logger.i(
                TAG,
                "resetVoucherState: restore originalAmount=$originalAmount, cleared voucherId"
            )
        }
    }

    /**
     * Y币余额不足时提示去充值
     */
    private fun showGoRechargeYbDialog() {
        // Offered when clickRecharge finds the YB balance below the selected money; the reaction
        // to the buttons lives in GoRechargeYbDialogCallback.
        getDialogManager()?.showOkCancelDialog(
            "充值失败",
            "充值失败，Y币余额不足",
            "去充值",
            "取消",
            false,
            GoRechargeYbDialogCallback()
        )
    }

    /**
     * 存在充值赠送活动的 如果选择的充值档位在活动期间
     * 则显示活动描述布局 否则隐藏
     * @param cid 选中的档位规格
     */
    private fun showOrHideDescByCid(cid: Int) {
        // Yields false when there is no presenter, no goods info for the cid, or the server time
        // is outside the activity window; only in-window info fills the two description texts.
        val isActHighlightShow = presenter?.let { manager ->
            manager.queryInfoByCid(cid)?.let { rechargeCurrencyGoodsInfo ->
                if (!RechargeUtils.isInActTime(rechargeCurrencyGoodsInfo, presenter!!.mServiceTime)) return@let false
                actDescLayout?.visibility = View.VISIBLE
                val actDesArray = RechargeUtils.getActDesc(rechargeCurrencyGoodsInfo)
                desc1Text?.text =
                    RechargeUtils.getSsb(actDesArray[0], 0, 3)
                desc2Text?.text = actDesArray[1]
                return@let true
            } ?: false
        } ?: false
        if (isActHighlightShow) {
            actDescLayout?.visibility = View.VISIBLE
        } else {
            actDescLayout?.visibility = View.GONE
        }
    }

    /**
     * 点击档位支付
     * @param payLabel
     */
    private fun showPayAmountInput(payLabel: PayLabel, view: View) {

        // An input dialog already showing is not opened a second time.
        if (payAmountDialog?.isShowing == true) {
            return
        }

        // Rejects empty text silently and toasts the configured limit when the number is out of
        // range; with a minimum of 10, for example, typing 5 shows 最少充值10 and the input is
        // refused.
        val validCheck: (amount: String) -> Boolean = { amount ->
            when{
                amount.isEmpty() -> false
                // NumberUtil.getDouble parses the typed text, and both bounds are inclusive: an
                // amount equal to the minimum or the maximum passes.
                NumberUtil.getDouble(amount) < getPayLimitMin() -> {
                    ToastUtil.show("最少充值${getPayLimitMin()}")
                    false
                }
                NumberUtil.getDouble(amount) > getPayLimitMax() -> {
                    ToastUtil.show("最多充值${getPayLimitMax()}")
                    false
                }
                else -> true
            }
         }

        // The callback gets this view and the tapped tag, and the validator above checks each
        // entry before the callback accepts it.
        payAmountDialog = DreamerUiUtils.showInputDialog(
            getCurrentActivity(),
            getInputHint(),
            getDialogInputLayout(),
            true,
            true,
            8,
            getPayInputDecimalLength(),
            PayAmountInputCallback(payLabel, this, view),
            validCheck

        )
    }

    /**
     * Opens the family-ID dialog unless one is already showing; the cancel and exit callbacks do
     * nothing, so only confirm changes state.
     */
    private fun showPayParentIdInput() {

        if (parentIdDialog?.isShowing == true) {
            return
        }

        parentIdDialog = DreamerUiUtils.showParentIdDialog(
            getCurrentActivity(),
            getInputHint(),
            true,
            true,
            15,
            getPayInputDecimalLength(),
            object : ParentIdDialogCallback {
                override fun cancel() {

                }

                override fun onExit() {

                }

                // Stores the chosen family, shows it as name(id) in black, and queries vouchers
                // again only when the ID changed while in cross-account mode for currency type 68.
                override fun confirm(
                    parentId: Long,
                    parentName: String
                ): Boolean {
                    val previousFamilyId = familyId
                    familyId = parentId
                    parentIdText?.text = "$parentName($parentId)"
                    parentIdText?.setTextColor(Color.BLACK)
                    if (previousFamilyId != parentId && isFamilyPay() && getCurrencyType() == 68) {
                        Logger.i(
                            TAG,
                            "家族ID变更: previousFamilyId=$previousFamilyId, newFamilyId=$parentId"
                        )
                        getPresenter()?.queryValidVoucherList(
                            isFamilyPay = isFamilyPay(),
                            familyId = parentId.toInt()
                        )
                    }
                    return true
                }
            }, null
        )

    }

    /**
     * The loading view shows at once, but the order-status query waits 3000 ms; the delayed task
     * is dropped if the view is detached first.
     */
    private fun showResultPage() {
        showLoadingView("充值结果等待中")
        mainHandler.postDelayed({
            //请求充值结果接口
            presenter?.let { it1 ->
                it1.queryOrderStatus(
                    it1.mLastOrderId,
                    System.currentTimeMillis().toString()
                )
            }
            // Stage 8 is recorded when the delayed query is sent, not when the loading view
            // appears.
            StatisticMonitorService.get(RechargeSampling::class.java).setStageType(8)
        }, 3000)
    }


    /**
     * Amounts of 0 or less return without touching the text views, so callers that need a zero
     * shown write it themselves.
     */
    private fun updatePayAmountDisplay(amount: Double) {
        if (amount <= 0) return
        
        // 格式化金额：拆分为整数部分和小数部分
        val formattedAmount = String.format(java.util.Locale.US, "%.2f", amount)
        // Formatting to two decimals with Locale.US gives a dot separator, so splitting on "."
        // yields the integer part and exactly two decimals; for example 1234.5 becomes "1234.50",
        // then 1234 and 50.
        val parts = formattedAmount.split(".")
        val integerPart = parts[0]
        val decimalPart = if (parts.size >= 2) parts[1] else "00"
        
        // 整数部分添加千分符（逗号分隔）
        val formattedInteger = try {
            // The integer part is grouped with the default locale's separator, so 1234 shows as
            // 1,234 where commas are used; if parsing fails, the ungrouped digits are kept.
            val number = integerPart.toLong()
            String.format("%,d", number)
        } catch (e: Exception) {
            Logger.e(TAG, "updatePayAmountDisplay: Failed to format integer part: $integerPart", e)
            integerPart
        }
        
        // The two parts live in separate text views, and the decimal view gets the leading dot, as
        // in 1,234 and .50.
        needPayIntegerText?.text = formattedInteger
        needPayDecimalText?.text = ".$decimalPart"
        
        Logger.i(TAG, "updatePayAmountDisplay: amount=$amount, integer=$formattedInteger, decimal=$decimalPart")
    }

    /**
     * 更新代金券状态和可用数量
     * @param selectedAmount 当前选中的充值金额
     */
    private fun updateVoucherStateAndCount(selectedAmount: Double) {
        // Called on a tier change and after voucher replies; it clears any chosen voucher and its
        // discount and restores the undiscounted amount before deciding what the voucher entry
        // shows.
        Logger.i(TAG, "updateVoucherStateAndCount: selectedAmount=$selectedAmount")
        // Only currency type 68 has vouchers, so other types leave the voucher views untouched.
        if (getCurrencyType() != 68) return
        //重置选中的代金券，回显原金额
        selectedVoucherId = 0L
        discountAmountContainer?.visibility = View.GONE
        discountAmountText?.text = ""
     
        // A selected amount of 0 keeps the earlier pay-amount text, because updatePayAmountDisplay
        // skips non-positive amounts.
        if (selectedAmount > 0) {
            updatePayAmountDisplay(selectedAmount)
        }
        
        // The list cached in the presenter by onValidVoucherListResult; it is null until the first
        // reply arrives.
        val queryVoucherResult = presenter?.validVoucherListResult
        
        // 根据开关状态决定是否显示代金券入口
        when (voucherSwitchStatus) {
            // With the switch off, the entry is hidden only when both the valid and the invalid
            // lists are empty; otherwise the count below decides what shows.
            0 -> {
                // 开关关闭：需要判断是否有有效期内代金券列表
                val hasValidVouchers = queryVoucherResult?.validCoupons?.isNotEmpty() == true
                val hasInvalidVouchers = queryVoucherResult?.invalidCoupons?.isNotEmpty() == true
                
                // 有效期内代金券列表为空时隐藏入口
                if (!hasValidVouchers && !hasInvalidVouchers) {
                    // Both containers are hidden and the method returns, so no coupon count is
                    // taken.
                    noVoucherContainer?.visibility = View.GONE
                    voucherAmountContainer?.visibility = View.GONE
                    Logger.i(TAG, "updateVoucherStateAndCount: 开关关闭且无有效期内代金券，隐藏代金券入口")
                    return
                } else {
                    // 有有效期内代金券时显示入口
                    Logger.i(TAG, "updateVoucherStateAndCount: 开关关闭但有有效代金券，显示代金券入口")
                }
            }
            // With the switch on the entry is always reachable: with no valid coupons it shows the
            // plain entry without a count.
            1 -> {
                // 开关开启：所有用户都可见代金券入口
                Logger.i(TAG, "updateVoucherStateAndCount: 开关开启，所有用户可见代金券入口")
                // isNullOrEmpty treats a missing list and an empty one alike.
                if (queryVoucherResult?.validCoupons.isNullOrEmpty()) {
                    noVoucherContainer?.visibility = View.VISIBLE
                    voucherAmountContainer?.visibility = View.GONE
                    Logger.i(TAG, "updateVoucherStateAndCount: 开关开启但无有效代金券")
                    return
                }
            }
            else -> {
                // 其他值隐藏入口
                noVoucherContainer?.visibility = View.GONE
                voucherAmountContainer?.visibility = View.GONE
                Logger.i(TAG, "updateVoucherStateAndCount: 未知开关状态，隐藏代金券入口")
                return
            }
        }
        // 统计当前充值档位下可用的代金券数量
        var availableCount = 0
        // A coupon counts when the amount reaches its threshold and it is not locked; for 100 with
        // unlocked coupons at thresholds 50 and 200 and a locked one at 30, the count is 1.
        queryVoucherResult?.validCoupons?.let { validCoupons ->
            if (validCoupons.isNotEmpty()) {
                // The comparison is inclusive, so an amount exactly at couponLimitAmount counts
                // the coupon.
                availableCount = validCoupons.count { coupon ->
                    // 检查是否满足使用条件：充值金额 >= 代金券门槛
                    selectedAmount >= coupon.couponLimitAmount && !coupon.locked
                }

            }
        }
        Logger.i(TAG, "updateVoucherStateAndCount: availableCount=$availableCount")
        // A positive count shows the count container with the number in its text; a count of 0
        // falls back to the plain entry.
        if (availableCount > 0) {
            noVoucherContainer?.visibility = View.GONE
            voucherAmountContainer?.visibility = View.VISIBLE
            voucherAmountText?.text = "${availableCount}张代金券可用"
        } else {
            noVoucherContainer?.visibility = View.VISIBLE
            voucherAmountContainer?.visibility = View.GONE

        }
    }

    /**
     * Only WXPay is checked, so every other pay type returns true at once.
     */
    private fun checkIsSupportPayWay(payType: PayType): Boolean {
        if (payType == PayType.WXPay) {
            val dreamerRoomApi = DartsApi.getDartsNullable(DreamerRoomApi::class.java)
            // A missing DreamerRoomApi is handled like an unsupported device: an error dialog is
            // shown and false stops clickRecharge before any loading view.
            if (dreamerRoomApi == null || !dreamerRoomApi.isWxPaySupport(contextActivity)
            ) {
                Logger.w(TAG, "BasePayActivity: WX is not install!")
                getDialogManager()?.showOkDialog(
                    resources.getString(R.string.pay_fail, "如下"), resources.getString(
                        R.string.pay_weixin_error
                    ), context.getString(R.string.ensure), null
                )
                return false
            }
        }
        return true
    }

    /**
     * Dispatches on RechargeBannerItem.jumpType, and any other banner item type opens its link in
     * the JS-enabled web view.
     */
    private fun clickBanner(info: SlideBanner.BannerItem?) {
        if (info == null) return
        if (info is RechargeBannerItem) {
            // Jump type 2 opens a half-bottom web dialog sized by the link's winRatio when it is
            // not 0, and an interactive web dialog otherwise.
            if (info.jumpType == 2) {
                // getWinRatioFromUrl returns 0 when the link has no usable winRatio, which selects
                // the interactive dialog below.
                val winRadio: Float = getWinRatioFromUrl(info.bannerLink)
                Logger.i(TAG, "clickBanner winRadio=$winRadio")
                if (winRadio != 0f) {
                    com.yy.core.room.utils.openInnerWebDialog(
                        info.bannerLink,
                        WinType.HalfBottom.type,
                        winRadio, 0.3f
                    )
                } else {
                    WebWindowManger.openWebInteractDialog(getCurrentActivity(), info.bannerLink ?: "", null)
                }
                // Posted 50 ms later for both web dialog paths, carrying a failed result, for any
                // RechargeResultEvent subscriber.
                EventBus.getDefault().postDelayed(RechargeResultEvent(false), 50L)

            } else if (info.jumpType == 1) {
                // Jump type 1 needs a FragmentActivity to host a fragment; without one the click
                // is dropped.
                val activity = ActivityResolver.getFragmentActivity(GlobleActivityManager.getCurrentActivity())
                    ?: return
                val manager = ActivityResolver.getFragmentManager(activity.supportFragmentManager)
                // Shows the link as the single page of a WebContainerComponent, which the user can
                // dismiss.
                WebContainerComponent().apply {
                    webInfos =
                        listOf(
                            WebListInfo(
                                info.bannerLink ?: "",
                                PopupInfoVoType.ZhioFirstChargeBag.type
                            )
                        )
                    webSize = -1
                    setCancelable(true)
                    show(manager, WebContainerComponent::class.java.simpleName)
                }
            } else {
                // The !! means this branch expects the CameraTakePhotoApi service to be present,
                // unlike the branch for other banner types, which returns when it is missing.
                SV.service(CameraTakePhotoApi::class.java)!!
                    .toJSSupportedWebView(getCurrentActivity(), info.bannerLink, true)
            }
        } else {

            // For other banner item types a missing service ends the click quietly.
            val cameraService = SV.service(CameraTakePhotoApi::class.java) ?: return

            cameraService
                .toJSSupportedWebView(
                    getCurrentActivity(),
                    info.bannerLink,
                    true
                )
        }
    }

    /**
     * Checks run in order: emulator, agreement, a payment already running, a family chosen for
     * cross-account, network, and then a selected tier; the first failing check returns, and with
     * no tier selected nothing happens.
     */
    private fun clickRecharge(){
        Logger.i(TAG, "->click recharge ")
        DartsApi.getDartsNullable(StatisticReporter::class.java)?.sendEventStatistic("10407", "0007")
        // On an emulator the user sees a toast and no payment starts, whatever else is selected.
        if (EasyProtectorLib.checkIsRunningInEmulator(AppConfig.getInstance().appContext, null)) {
            Logger.i(TAG, "clickRecharge checkIsRunningInEmulator is true")
            ToastUtil.show("当前设备暂不支持充值")
            return
        }
        // Without the agreement checked, a dialog with a tappable link to the agreement is shown;
        // accepting checks the box and calls clickRecharge again, which then passes this step.
        if (agreeCheckBox?.isChecked != true) {
            Logger.i(
                TAG,
                "ck_agree isChecked is false"
            )

            // 获取当前 Activity 上下文
            val activity = GlobleActivityManager.getLifeCallback()?.topActivity
            // With no top activity available, no dialog is shown and the method still returns
            // without paying.
            if (activity != null) {
                val clickSpan = object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        SV.service(CameraTakePhotoApi::class.java)
                            ?.toJSSupportedWebView(
                                getCurrentActivity(),
                                RechargeWebUrls.getRechargePrivacyUrl()
                            )
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        ds.color = ContextCompat.getColor(
                            context, R.color.c9868FF
                        )
                        ds.isUnderlineText = false
                    }
                }

                // The text is 24 characters long, and 《 sits at index 16, so the span from there
                // to 24 covers 《用户充值协议》 up to the end of the text.
                val builder =
                    SpannableStringBuilder("为保障你的合法权益，请阅读并同意《用户充值协议》")
                val start = builder.indexOf("《", 0, false)
                builder.setSpan(clickSpan, start, 24, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                // A fresh DialogManager bound to the top activity is used here instead of the
                // cached one from getDialogManager.
                DialogManager(activity).showOkCancelDialog(
                    "用户充值协议",
                    builder,
                    "同意并充值",
                    "不同意",
                    false,
                    object : DialogCallbacks.OkCancelListener {
                        override fun onCancel() {
                            ToastUtil.show("您尚未勾选充值协议")
                        }

                        // Checking the box first makes the nested clickRecharge skip this dialog
                        // and continue with the remaining checks.
                        override fun onOk() {
                            agreeCheckBox?.isChecked = true
                            clickRecharge()
                        }
                    }
                )
            }

            return
        }
        // A payment already in progress in the presenter makes later taps do nothing.
        if (presenter?.isRecharging == true) {
            Logger.i(TAG, "->click is in recharging")
            return
        }

        // Cross-account payment needs a family ID; 0 means none has been chosen in the ID dialog.
        if (isFamilyPay() && familyId == 0L) {
            ToastUtil.show("请选择要充值的家族")
            return
        }

        //网络检测
        if (!NetUtil.isNetworkActiveConnect(context)) {
            // Without an active connection the user is told to check the network and no payment
            // starts.
            Logger.i(TAG, "no active internet connect")
            ToastUtil.show("请检查网络链接后重试")
            return
        }

        // Only one tier can be selected, so first() is the chosen tier; a null label still goes
        // on, with 0.0 used as its money.
        if (payAmountFlow?.selectedList?.isNotEmpty() == true) {
            val payLabel = payAmountAdapter?.getItem(payAmountFlow!!.selectedList.first()) as PayLabel?
            selectadapterItemLabel = payLabel

            // Alipay is used when no pay-way tag is selected.
            var payType = PayType.Alipay

            if (payWayFlow?.selectedList?.isNotEmpty() == true) {
                payType = (payWayFlow!!.adapter.getItem(
                    payWayFlow!!.selectedList.first()
                ) as PayItem).payType
            }

            // An unsupported pay way has already shown its own error dialog, so this just stops.
            if (!checkIsSupportPayWay(payType)) {
                return
            }
            // YB payment above the balance opens the go-recharge dialog instead of paying; an
            // amount equal to the balance goes ahead.
            if (payType == PayType.YBPay && (payLabel?.money ?: 0.0) > yBAmount) {
                Logger.i(
                    TAG,
                    "no enough yB to recharge"
                    )
                showGoRechargeYbDialog()
            } else {
                // The loading view is shown before pay(), and innerHideLoadingView in
                // onChargeResult closes it.
                getDialogManager()?.showLoadingView("正在充值", false)
                // A label without product info gets one built from its money, with the cid looked
                // up from that amount; a missing presenter gives cid 0.
                val productInfo = payLabel?.productInfo ?: ChargeCurrencyInfo().apply {
                    srcAmount = payLabel?.money ?: 0.0
                    cid = presenter?.queryCidBySrcAmount(payLabel?.money ?: 0.0) ?: 0
                }
                // currentPayType, selectedCid and startRecharge are stored before pay() so the
                // result callbacks can read them.
                currentPayType = payType
                // onOrderStatusRsp later uses this cid to look up the promotion text.
                selectedCid = productInfo.cid // 记录由已选项决定的规格ID
                startRecharge = true
                // familyId is sent only in cross-account mode and 0 otherwise, together with the
                // voucher chosen through UseVoucherEvent, which is 0 when none is chosen.
                presenter?.pay(
                    productInfo,
                    payType = payType,
                    familyId = if (familyPay) familyId else 0L,
                    voucherId = selectedVoucherId
                )
            }
        }
    }


    /**
     * Opens customer service and feedback when the service is available, and does nothing when it
     * is not.
     */
    private fun clickService() {
        val cameraService = SV.service(CameraTakePhotoApi::class.java) ?: return
        cameraService.toCustomServiceAndFeedBack()
    }

    /**
     * Inflates the shared recharge layout as this view's children and then resolves the hosting
     * activity from the context.
     */
    private fun inflateView(context: Context) {
        LayoutInflater.from(context)
            .inflate(R.layout.layout_recharge_view, this)

        // This runs in the constructor, so contextActivity is fixed from the construction context
        // and is only changed later through setMContextActivity.
        contextActivity = getActivityFromView()

    }


    /**
     * The adapter gets the presenter, so this must run after onAttachedToWindow has created it;
     * the constructor alone is too early.
     */
    private fun initCurrencyAmount(){
        payAmountAdapter =
            RechargeAdapter(
                context,
                presenter,
                this, getPayAmountList(),
                getCurrencyType(),
                getCurrencyTypeIconId()
            )
        payAmountFlow?.adapter = payAmountAdapter
        // A limit of one selection makes the tier tags act as a single choice.
        payAmountFlow?.setMaxSelectCount(MAX_SELECT_COUNT)


        // Taps past the adapter's count are handled and ignored.
        payAmountFlow?.setOnTagClickListener { view, position, _ ->
            if (position >= (payAmountFlow?.adapter?.count ?: 0)) {
                return@setOnTagClickListener true
            }
            // The as? cast gives null for anything that is not a PayLabel, and a null label counts
            // as an amount of 0.
            val payLabel = payAmountFlow?.adapter?.getItem(position) as? PayLabel
            // The last tag opens the custom-amount input instead of selecting a fixed amount, and
            // onPayAmountInput updates the display after the entry is accepted.
            if (payLabel != null && position == (payAmountFlow?.adapter?.count ?: 0) - 1) {
                showPayAmountInput(payLabel, view)
                return@setOnTagClickListener true
            }
            // The display is refreshed first, and the voucher update then clears any chosen
            // voucher for the new amount.
            updatePayAmountDisplay(payLabel?.money ?: 0.0)
            updateVoucherStateAndCount(payLabel?.money ?: 0.0)

            true
        }
    }

    /**
     * Called from onAttachedToWindow after initView, so the replies it triggers find the adapters
     * and views already in place.
     */
    private fun initData() {
        // The presenter's subscriptions are set up before the first queries are sent.
        presenter?.initSubscribe()
        presenter?.queryCurrencyUserAccount() //余额信息
        presenter?.getGoodsList()
        val currencyType = getCurrencyType()
        // For currency type 68 the voucher switch and the own-account voucher list are both
        // queried; their replies arrive separately and each one reruns the voucher UI update.
        if (currencyType == 68) {
            // 查询代金券开关状态
            presenter?.queryVoucherSwitch()
            // 查询代金券列表
            presenter?.queryValidVoucherList(isFamilyPay = false, familyId = -1)
        }

        // The first-recharge banner is requested only in dialog mode and never for currency type
        // 4; showBannerView hides the banner in form mode anyway.
        if (dialog && currencyType != 4) { // Y币没有该需求
            presenter?.queryFirstRechargeBanner(getCurrencyType(), 1)
        }
        
        // The box starts unchecked until a charge has succeeded once on this device.
        agreeCheckBox?.isChecked = MMKV.defaultMMKV().getBoolean(RECHARGE_CHECK_KEY, false)

    }

    /**
     * Maps the currency type to the display name sent to recharge sampling; any other type is
     * reported with the 68 name marked (default).
     */
    private fun getCurrencyTypeName(): String {
        return when(getCurrencyType()) {
            1 -> "紫水晶"
            4 -> "Y币"
            68 -> "金钻"
            else -> "金钻(default)"
        }
    }
    
    /**
     * Falls back in turn to the top activity, the newest live entry in the activity list, and the
     * main activity when no activity was found at construction.
     */
    private fun getCurrentActivity(): Activity {
        if (contextActivity != null) return contextActivity!!

        // The list entries are references that can be cleared, so the last entry is used only
        // while it still points to an activity.
        val activities = GlobleActivityManager.getLifeCallback().activityList
        return if (GlobleActivityManager.getLifeCallback().topActivity != null) {
            GlobleActivityManager.getLifeCallback().topActivity!!
        } else if (activities.isNotEmpty() && activities[activities.size - 1].get() != null) {
            activities[activities.size - 1].get()!!
        } else {
            GlobleActivityManager.getMainActivity()
        }
    }
    
    /**
     * 获取当前选中的充值金额
     * @return 选中的充值金额，如果没有选中则返回 0.0
     */
    private fun getCurrentSelectedAmount(): Double {
        // Reads the amount from the tag selected now; with nothing selected, or a non-PayLabel
        // item, it returns 0.0, which callers treat as "no amount".
        val selectedList = payAmountFlow?.selectedList
        if (selectedList != null && selectedList.isNotEmpty()) {
            val position = selectedList.first()
            val selectedPayLabel = payAmountFlow?.adapter?.getItem(position) as? PayLabel
            return selectedPayLabel?.money ?: 0.0
        }
        return 0.0
    }

    /** The custom amount typed for [payLabel] is shown and the vouchers follow it. */
    internal fun onPayAmountInput(payLabel: PayLabel) {
        // The adapter is refreshed before the display and the voucher count, so the custom-amount
        // tag shows the typed amount as well.
        payAmountAdapter?.notifyDataChanged()
        updatePayAmountDisplay(payLabel.money)
        updateVoucherStateAndCount(payLabel.money)
    }

    /**
     * These accessors let the callbacks and the payment flow read the panel's mode, the account
     * kind and whether this view started the current payment.
     */
    fun isDialog(): Boolean = dialog
    fun isFamilyPay(): Boolean = familyPay
    fun isStartRecharge(): Boolean = startRecharge
    /**
     * The loading view shown here can be cancelled, unlike the one clickRecharge shows while
     * paying.
     */
    fun showLoadingView(tip: String) {
        getDialogManager()?.showLoadingView(tip, true)
    }

    fun toast(msg: String){
        ToastUtil.show(msg)
    }

    /**
     * Reloads the pay-way tags from getPayWayList; currentPayType is not reset here.
     */
    fun updatePayWay() {
        payWayAdapter?.setData(getPayWayList())
    }
    /**
     * Reads winRatio from the query string; for ?a=1&winRatio=0.6 it returns 0.6, and a missing
     * query, a bad number or a missing key all lead to 0.
     */
    open fun getWinRatioFromUrl(str: String?): Float {
        try {
            // A URL with no query leaves queryString null, so the split below throws and the catch
            // returns 0.
            val uri = URI(str)
            val queryString = uri.query
            // 按参数拆分查询串，取出 winRatio 的值
            val params = queryString.split("&").dropLastWhile { it.isEmpty() }.toTypedArray()
            // Parameters are checked in order and the first winRatio wins; a parameter without a
            // value, such as a=, throws on keyValue[1] and ends the scan with 0 even if winRatio
            // comes later.
            for (param in params) {
                val keyValue = param.split("=").dropLastWhile { it.isEmpty() }.toTypedArray()
                val key = keyValue[0]
                val value = keyValue[1]
                if (key == "winRatio") {
                    return value.toFloat()
                }
            }
        } catch (e: Exception) {
            Logger.e(
                TAG,
                "getWinRatioFromUrl onError",
                e
            )
        }
        return 0f
    }

    /**
     * 从View中获取Activity
     */
    fun getActivityFromView(): Activity? {
        // Unwraps ContextWrapper layers until an Activity is found; a context chain with no
        // Activity gives null.
        var context: Context = context
        while (context is ContextWrapper) {
            if (context is Activity) {
                return context
            } else {
                context = context.baseContext
            }
        }
        return null
    }

    fun getAttributeSet(): AttributeSet? = attributeSetValue
    
    override fun getDialogInputLayout(): Int = R.layout.layout_pay_input
    
    /**
     * Creates the manager lazily for the current activity and keeps it; later calls reuse it even
     * if another activity has come to the front since.
     */
    fun getDialogManager(): DialogManager? {
        if (dialogManager == null && getCurrentActivity() != null) {
            dialogManager = DialogManager(getCurrentActivity())
        }
        return dialogManager
    }
    
    fun getFamilyId(): Long = familyId
    
    override fun getInputHint(): String = ""
    
    fun getMContextActivity(): Activity? = contextActivity

    fun getMCurrentPayType(): PayType? = currentPayType

    fun getMDialogManager(): DialogManager? = dialogManager

    fun getMSelectCid(): Int = selectedCid
    
    /**
     * The presenter is exposed only to subclasses; setPresenter replaces it, but
     * onAttachedToWindow creates a new one on each attach.
     */
    protected fun getPresenter(): RechargeManager? = presenter
    
    fun getSelectedVoucherId(): Long = selectedVoucherId

    fun getYBAmount(): Double = yBAmount

    /**
     * Dismisses whatever dialog the cached manager is showing, which includes the loading views
     * shown through it.
     */
    override fun innerHideLoadingView() {
        if (getDialogManager()?.isDialogShowing() == true) {
            getDialogManager()?.dismissDialog()
        }
    }

    fun setAttributeSet(value: AttributeSet?) {
        this.attributeSetValue = value
    }
    
    /**
     * initView and initData read this flag during attach, so changing it afterwards does not
     * rebuild the panel.
     */
    fun setDialog(value: Boolean) {
        this.dialog = value
    }
    
    /**
     * onChargeResult and the voucher queries read this value; 0 stands for no family chosen.
     */
    fun setFamilyId(value: Long) {
        this.familyId = value
    }

    fun setFamilyPay(value: Boolean) {
        this.familyPay = value
    }

    fun setMContextActivity(value: Activity?) {
        this.contextActivity = value
    }

    fun setMCurrentPayType(value: PayType?) {
        this.currentPayType = value
    }

    fun setMDialogManager(value: DialogManager?) {
        this.dialogManager = value
    }

    fun setMSelectCid(value: Int) {
        this.selectedCid = value
    }

    /**
     * Subclasses can swap the presenter, but a later attach overwrites it with a new
     * RechargeManager.
     */
    protected fun setPresenter(value: RechargeManager?) {
        this.presenter = value
    }

    fun setSelectedVoucherId(value: Long) {
        this.selectedVoucherId = value
    }

    fun setStartRecharge(value: Boolean) {
        this.startRecharge = value
    }
    
    /**
     * Sets the balance that clickRecharge checks before a YBPay payment.
     */
    fun setYBAmount(value: Double) {
        this.yBAmount = value
    }

    /**
     * Each attach rebuilds the presenter, the adapters and the listeners, sends the queries again
     * and subscribes to voucher events, so a detach and reattach starts the panel from fresh
     * state.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        Logger.i(
            TAG,
            "onAttachedToWindow currencyType():" + getCurrencyType()
        )
        // The presenter is given the currency type, this view as its callback target and the
        // dialog flag.
        presenter = RechargeManager(getCurrencyType(), this, dialog)
        initView()
        initData()

        // Sampling is marked only for the dialog style.
        if (dialog){
            markRecharge()
        }
        
        // 订阅代金券使用事件
        disposables.add(
            EventBus.getDefault().toFlowable(
                UseVoucherEvent::class.java
            )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { event ->
                    onUseVoucherEvent(event)
                }
        )
    }

    /**
     * Large-recharge activity info is accepted and ignored here.
     */
    override fun onBigRechargeActivityInfoResult(result: GetBigRechargeActivityInfoResult) {
    }

    /**
     * Handles the outcome of a payment; results for payments this view did not start are dropped,
     * and the flag is cleared so a repeated result is dropped too.
     */
    override fun onChargeResult(
        isSuccess: Boolean,
        dialogTitle: String,
        dialogMessage: String?
    ) {
        // startRecharge is set true only by clickRecharge.
        if (!startRecharge){//充值请求在别的地方发起的
            return
        }
        startRecharge = false
        
        // 隐藏loading
        innerHideLoadingView()
        
        // 充值结束后重新查询代金券列表，以获取最新的可用代金券信息
        if (getCurrencyType() == 68) {
            // The list is queried again for the account that paid, after failure as well as
            // success.
            presenter?.queryValidVoucherList(
                isFamilyPay = familyPay,
                familyId = if (familyPay && familyId > 0) familyId.toInt() else -1
            )
            Logger.i(TAG, "onChargeResult: 重新查询代金券列表, isSuccess=$isSuccess")
        }
        
        // 发送充值结果事件
        EventBus.getDefault().post(RechargeResultEvent(isSuccess))
        
        // A success stores the agreement key, so future panels start with the box checked.
        if (isSuccess) {
            Logger.i(TAG, "onChargeResult: Success")
            // 记录已勾选充值协议
            MMKV.defaultMMKV().putBoolean(RECHARGE_CHECK_KEY, true)
            // The success statistic is sent for every currency type.
            DartsApi.getDartsNullable(StatisticReporter::class.java)?.sendEventStatistic("10407", "0006")
            // 非弹窗样式下紫水晶或金钻充值，显示充值结果页
            if (!dialog && (getCurrencyType() == 1 || getCurrencyType() == 68)) {
                // In form mode, types 1 and 68 go on to the delayed order-status check, and its
                // loading view waits for that reply.
                showResultPage()
            } else {
                // Every other success shows the title as a toast and asks for a balance refresh
                // after 1000 ms, which is cancelled if the view detaches first.
                toast(dialogTitle)
                // 延迟刷新余额，等待充值结果
                mainHandler.postDelayed({
                    // Listeners reload the balance for this currency type.
                    EventBus.getDefault()
                        .post(CurrencyAccountUpdateEvent(getCurrencyType()))
                }, 1000)

                // Stage 9 is recorded on this toast path, while the result-page path records it in
                // onOrderStatusRsp.
                StatisticMonitorService.get(RechargeSampling::class.java).setStageType(9)
            }

        } else {
            // A failure only shows its title as a toast and records stage 10; no result page
            // opens.
            Logger.i(TAG, "onChargeResult: Failed")
            toast(dialogTitle)
            StatisticMonitorService.get(RechargeSampling::class.java).setStageType(10)
        }
    }

    /**
     * Releases the presenter and cancels queued handler work so none of the delayed tasks runs
     * against a detached view, then closes open input dialogs and the event subscription.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        presenter?.release()
        mainHandler.removeCallbacksAndMessages(null)
        payAmountDialog?.dismiss()
        parentIdDialog?.dismiss()
        disposables.clear()
    }

    /**
     * For currency type 1 the result page opens as successful for status 1 (paid) or 3 (paying),
     * as the JinZuan result page reads them, and as failed otherwise. Promotion text is
     * added only when result, status and hasGotSalePromotion are all 1, the stored cid is inside
     * its activity time, and issueCount differs from limitCount. For type 68, status 2 shows the
     * refund notice and any other status opens the JinZuan result page.
     */
    override fun onOrderStatusRsp(orderStatusInfo: OrderStatusInfo) {
        Logger.d(
            TAG,
            "onOrderStatusRsp: $orderStatusInfo"
        )
        // The loading view from showResultPage is closed before the result is shown.
        innerHideLoadingView()
        if (getCurrencyType() == 1) {
            val intent = Intent(getContext(), RechargeResultActivity::class.java)
            // The success extra is true for status 1 or 3 and false for any other status.
            intent.putExtra("extra_is_recharge_sucessul", orderStatusInfo.status == 1 || orderStatusInfo.status == 3)
            // Promotion text is added only under the conditions the comment above names; every
            // other reply opens the page without it.
            if (orderStatusInfo.result == 1 && orderStatusInfo.status == 1 && (orderStatusInfo.hasGotSalePromotion == 1)
            ) {
                // selectedCid is the product id recorded in clickRecharge for this order.
                val infoByCid: InfoListItem? = presenter?.queryInfoByCid(selectedCid)
                Logger.d(
                    TAG,
                    "mSelectCid=${selectedCid}  queryInfoByCid=${infoByCid}"
                )
                if (infoByCid != null) {
                    if (RechargeUtils.isInActTime(infoByCid, presenter?.mServiceTime ?: 0L)
                        && infoByCid.issueCount != infoByCid.limitCount
                    ) {
                        val actDescStr = RechargeUtils.getActDesc(infoByCid)[0]
                        // The first activity description is passed without its first two
                        // characters.
                        intent.putExtra("extra_send_desc", actDescStr.substring(2))
                    }
                }
            }
            // go to the result page
            getContext().startActivity(intent)
            // Stage 9 is recorded after the page starts, whatever the status.
            StatisticMonitorService.get(RechargeSampling::class.java).setStageType(9)
        } else if (getCurrencyType() == 68) {
            // Status 2 shows the refund notice and records stage 10; any other status opens the
            // JinZuan result page with the reply as JSON, the paid money and the last order id.
            if (orderStatusInfo.status == 2) {
                getDialogManager()?.showOkDialog("支付失败", "若已付款，钱款将在3个工作日内原路退回", "确认", null)
                StatisticMonitorService.get(RechargeSampling::class.java).setStageType(10)
            } else {
                val intent = Intent(
                    getContext(),
                    JinZuanRechargeResultActivity::class.java
                )
                intent.putExtra("data", JsonParser.toJson(orderStatusInfo))
                // The money comes from the label stored in clickRecharge, so a null label sends a
                // null extra.
                intent.putExtra("money", selectadapterItemLabel?.money)
                intent.putExtra("orderId", presenter?.mLastOrderId)
                getContext().startActivity(intent)
                StatisticMonitorService.get(RechargeSampling::class.java).setStageType(9)
            }
        }
        // A balance refresh is posted for every currency type, including types for which no result
        // page is opened.
        EventBus.getDefault().post(CurrencyAccountUpdateEvent(getCurrencyType()))
    }

    /**
     * Pay-way taps lead here from initPayWay; this class does nothing more with them.
     */
    override fun onPlayWayClick() {
    }

    /**
     * Order-status sync results are accepted and ignored here.
     */
    override fun onSyncOrderStatus(isSuccess: Boolean) {
    }

    /**
     * A null result changes nothing; a non-null one is cached in the presenter, clears the chosen
     * voucher and its discount, and then updates the voucher entry.
     */
    override fun onValidVoucherListResult(result: QueryValidVoucherListResult?) {
        Logger.i(
            TAG,
            "onValidVoucherListResult: $result"
        )
        // Voucher replies for currencies other than 68 are ignored.
        if (getCurrencyType() != 68) {
            return
        }
        // 缓存代金券列表信息
        result?.let {
            // The counts are only logged.
            val validCouponCount = it.validCoupons?.size ?: 0
            val invalidCouponCount = it.invalidCoupons?.size ?: 0
            Logger.i(
                TAG,
                "有效代金券数量: $validCouponCount, 无效代金券数量: $invalidCouponCount"
            )
            
            // updateVoucherStateAndCount reads this cache later, including after a switch reply or
            // a tier tap.
            presenter?.validVoucherListResult = result
            
            // 查询代金券列表后，重置UI状态
            selectedVoucherId = 0L
            // Hiding the discount here undoes any voucher shown before the new list arrived.
            discountAmountContainer?.visibility = View.GONE
            discountAmountText?.text = ""
            
            // 根据开关状态决定是否更新代金券状态和可用数量
            if (voucherSwitchStatus == 0) {
                // 开关关闭：如果有效期内代金券列表为空，直接隐藏代金券UI
                if (it.validCoupons.isNullOrEmpty() && it.invalidCoupons.isNullOrEmpty()) {
                    // With the switch off and both lists empty, the entry is hidden at once, and
                    // the amount is not touched.
                    noVoucherContainer?.visibility = View.GONE
                    voucherAmountContainer?.visibility = View.GONE
                    Logger.i(TAG, "代金券开关关闭且无有效代金券，直接隐藏代金券UI")
                    return
                }
            }
            // 重新查询代金券列表后，同步更新UI状态
            getCurrentSelectedAmount().let { currentAmount ->
                if (currentAmount > 0) {
                    // With no tier selected the entry keeps its previous state until a tier is
                    // tapped.
                    updateVoucherStateAndCount(currentAmount)
                }
            }
        }
    }

    /**
     * A null reply counts as switch state 0; the voucher entry is recalculated only when a tier is
     * selected.
     */
    override fun onVoucherSwitchResult(result: QueryVoucherSwitchResult?) {
        Logger.i(
            TAG,
            "onVoucherSwitchResult: result=$result"
        )
        if (getCurrencyType() != 68) {
            return
        }
        // 缓存代金券开关状态
        voucherSwitchStatus = result?.status ?: 0
        // The stored status is read by updateVoucherStateAndCount and by onValidVoucherListResult.
        Logger.i(
            TAG,
            "onVoucherSwitchResult: voucherSwitchStatus=$voucherSwitchStatus"
        )
        
        // 开关状态更新后，重新获取当前选中金额并使用统一的UI状态更新逻辑
        val currentAmount = getCurrentSelectedAmount()
        // With nothing selected yet, the new switch state takes effect on the next tier tap or
        // voucher reply.
        if (currentAmount > 0) {
            updateVoucherStateAndCount(currentAmount)
        }
    }

    /**
     * Replaces the tier tags with labels converted from the goods list; the selection left on the
     * flow is not reset here.
     */
    override fun refreshPayAmountAdapter(rechargeCurrencyList: List<ChargeCurrencyInfo>) {
        payAmountAdapter?.setData(convertToPayLabel(rechargeCurrencyList))
    }

    /**
     * Builds the banner from the first config entry and its autoplay interval; in form mode or
     * with no config the banner is hidden and autoplay stops.
     */
    override fun showBannerView(info: FirstRechargeBannerInfo) {
        val slideBanner = findViewById<RecyclerBanner>(R.id.pay_slide_banner)
        // The empty check comes first, so confList[0] below is read only when at least one config
        // exists.
        if (info.confList.isEmpty()|| !dialog) {
            Logger.i(TAG,"slideBanner GONE")
            slideBanner.visibility = View.GONE
            slideBanner.setAutoPlaying(false)
            return
        }
        // Each banner info becomes a RechargeBannerItem carrying its image, link and jump type.
        slideBanner.visibility = View.VISIBLE
        Logger.i(TAG, "slideBanner VISIBLE")
        val list = (info.confList[0] as BannerConfigInfo).bannerInfoList
        val infos: MutableList<SlideBanner.BannerItem> = ArrayList<SlideBanner.BannerItem>()
        for (bannerInfo in list) {
            val item = RechargeBannerItem().apply {
                cover = bannerInfo.imageUrl
                bannerLink = bannerInfo.jumpData
                jumpType = bannerInfo.jumpType

            }
            infos.add(item)
            // The data and the click handler are set again after each item is added, so the banner
            // ends up with every item in list order.
            slideBanner.setBannerData(
                infos
            ) { position, bannerItem ->
                Logger.i(
                    TAG,
                    "clickBanner position:$position"
                )
                //点击事件不能在点击事件里直接启动窗口，在流式布局中会出现 popupwindow window alraedy added的问题
                mainHandler.post {
                    // Deferring to the main handler also means a click queued just before detach
                    // is dropped.
                    clickBanner(bannerItem)
                }
            }
        }
        // The autoplay interval comes from autoPlayTime of the same first config entry.
        slideBanner.setIndicatorInterval((info.confList[0] as BannerConfigInfo).autoPlayTime.toLong())
        slideBanner.setAutoPlaying(true)
    }

    /**
     * Called back by RechargeAdapter; for currency type 1 it shows the activity description when
     * the tier's cid is inside its activity time and hides it otherwise.
     */
    override fun showHideActDesc(position: Int){
        if (getCurrencyType() == 1) {
            // A position equal to the adapter count hides the description.
            if (position == (payAmountAdapter?.count ?: -1)) {
                actDescLayout?.visibility = View.GONE
            } else {
                payAmountAdapter?.getItem(position)?.productInfo?.cid?.let { cid ->
                    val showActHighlight = presenter?.let { manager ->
                        manager.queryInfoByCid(cid)?.let { it->
                            if (!RechargeUtils.isInActTime(it, presenter?.mServiceTime ?: 0L)) return@let false

                            // The layout is made visible inside the lookup and set again below
                            // from the returned flag.
                            actDescLayout?.visibility = View.VISIBLE
                            val actDesArray = RechargeUtils.getActDesc(it)
                            desc1Text?.text =
                                RechargeUtils.getSsb(actDesArray[0], 0, 3)
                            desc2Text?.text = actDesArray[1]
                            return@let true
                        }?:false
                    } ?: false
                    // A missing presenter, no goods info or a time outside the activity window all
                    // give false here.
                    if (showActHighlight) {
                        actDescLayout?.visibility = View.VISIBLE
                    } else {
                        actDescLayout?.visibility = View.GONE
                    }
                }
            }
        }
        // For every currency type the pay-amount text then follows the tier at this position; a
        // null item leaves it unchanged.
        payAmountAdapter?.getItem(position)?.let {
            updatePayAmountDisplay(it.money)
        }
    }

}
