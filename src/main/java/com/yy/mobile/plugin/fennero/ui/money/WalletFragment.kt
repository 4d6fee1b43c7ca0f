/*
 * Runs the "my wallet" screen: it shows the current user's avatar, nickname and id, balances in
 * several currencies, and a row of payment-entry tabs whose number and layout depend on two
 * feature flags read from GalraTraApi. onViewCreated looks up the views, then initView sets which
 * tabs are shown, their padding and click handlers, initViewModel subscribes observers, and
 * initData starts the queries whose results come back through those observers as styled text. A
 * tab click calls PaySelectedEvent.walletToPay with its position and restyles locally. A
 * PayToWallet bus event restyles from outside, so initView and changeSelectedUI must map positions
 * to tabs the same way.
 */
package com.yy.mobile.plugin.fennero.ui.money

import userinfo.UserInfoService
import app.ixridor.GalraTraApi
import android.content.res.Resources
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.android.sniper.api.event.EventBinder
import com.yy.common.Image.ImageManager
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.config.BasicConfig
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.lifecycle.RxAndroidViewModelFactory
import com.yy.mobile.plugin.fennero.ui.money.viewmodel.WalletViewModel
import com.yy.mobile.plugin.fennero.ui.utils.PriceUtils
import com.yy.peiwan.baseui.BaseMainFragment
import java.util.regex.Pattern
import org.jetbrains.anko.sdk19.coroutines.onClick

/**
 * 我的钱包
 */
class WalletFragment : BaseMainFragment() {

    var rootView: View? = null
    private var bgPayLeft : View? = null
    private var ivDividerLeft: View? = null
    private var bgPayCenter: View? = null
    private var bgPayRight: View? = null
    private var ivDividerRight: View? = null
    private var ivDividerRedCrystal: View? = null
    private var bgPayRedCrystal: View? = null
    private var userHeader: ImageView? = null
    private var userNick: TextView? = null
    private var userId: TextView? = null
    private var amethystBalance: TextView? = null
    private var ybBalance: TextView? = null
    private var jinzuanBalance: TextView? = null
    private var redCrystalBalance: TextView? = null
    /**
     * Null until initViewModel runs; every use goes through ?., so calls made before then do
     * nothing.
     */
    private var viewModel: WalletViewModel? = null
    /**
     * Created once on the first bind and reused by later bind/unbind cycles.
     */
    private var eventBinder: EventBinder? = null

    /**
     * Highlights the tab at position using the same flag combination as initView. The chosen tab
     * gets a rounded drawable, the others get resource 0, which clears their background, and the
     * dividers next to the selected tab are hidden. A position with no matching branch, such as 2
     * in the two-tab layout, changes nothing.
     */
    private fun changeSelectedUI(position: Int) {
        // The flags are read again on every call rather than cached. When the lookup yields null,
        // `== true` makes both false, so the two-tab branch is used.
        val supportJinzuan = DartsApi.getDartsNullable(GalraTraApi::class.java)?.isSupportJinzuanRecharge() == true
        val supportRedCrystal = DartsApi.getDartsNullable(GalraTraApi::class.java)?.isSupportRedCrystalRecharge() == true

        if (!supportJinzuan && supportRedCrystal) {
            // 三段式：中、右、红晶
            // 0、1、2 依次对应中、右、红晶入口
            when(position) {
                // Position 0 is the center view here because the left tab is hidden, so it takes
                // the left-edge drawable.
                0 -> {
                    bgPayCenter?.setBackgroundResource(R.drawable.bg_pay_left)
                    bgPayRight?.setBackgroundResource(0)
                    bgPayRedCrystal?.setBackgroundResource(0)
                    ivDividerRight?.visibility = View.VISIBLE
                    ivDividerRedCrystal?.visibility = View.VISIBLE
                }
                1 -> {
                    bgPayCenter?.setBackgroundResource(0)
                    // The right view sits between center and red crystal in this layout, so it
                    // takes the middle drawable.
                    bgPayRight?.setBackgroundResource(R.drawable.bg_pay_center)
                    bgPayRedCrystal?.setBackgroundResource(0)
                    ivDividerRight?.visibility = View.GONE
                    ivDividerRedCrystal?.visibility = View.VISIBLE
                }
                2 -> {
                    bgPayCenter?.setBackgroundResource(0)
                    bgPayRight?.setBackgroundResource(0)
                    bgPayRedCrystal?.setBackgroundResource(R.drawable.bg_pay_right)
                    ivDividerRight?.visibility = View.GONE
                    ivDividerRedCrystal?.visibility = View.GONE
                }
            }
        } else if (!supportJinzuan) {
            // 两段式：中、右
            when(position) {
                0 -> {
                    bgPayCenter?.setBackgroundResource(R.drawable.bg_pay_left)
                    bgPayRight?.setBackgroundResource(0)
                    ivDividerRight?.visibility = View.VISIBLE
                }
                1 -> {
                    bgPayCenter?.setBackgroundResource(0)
                    bgPayRight?.setBackgroundResource(R.drawable.bg_pay_right)
                    ivDividerRight?.visibility = View.GONE
                }
            }
        } else {
            // 三段式：左、中、右
            when(position) {
                0 -> {
                    bgPayLeft?.setBackgroundResource(R.drawable.bg_pay_left)
                    bgPayCenter?.setBackgroundResource(0)
                    bgPayRight?.setBackgroundResource(0)
                    ivDividerLeft?.visibility = View.GONE
                    ivDividerRight?.visibility = View.VISIBLE
                }
                1 -> {
                    bgPayLeft?.setBackgroundResource(0)
                    bgPayCenter?.setBackgroundResource(R.drawable.bg_pay_center)
                    bgPayRight?.setBackgroundResource(0)
                    ivDividerLeft?.visibility = View.GONE
                    ivDividerRight?.visibility = View.GONE
                }
                2 -> {
                    bgPayLeft?.setBackgroundResource(0)
                    bgPayCenter?.setBackgroundResource(0)
                    bgPayRight?.setBackgroundResource(R.drawable.bg_pay_right)
                    ivDividerLeft?.visibility = View.VISIBLE
                    ivDividerRight?.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Enlarges the leading number and shrinks whatever follows. For example, "123.45万" matches
     * with group 1 "123.45", drawn at 20sp, and group 2 "万", drawn at 14sp. A grouping separator
     * ends the number: "1,234" gives "1" at 20sp and ",234" at 14sp. Text not starting with a
     * digit, including an empty string, comes back unstyled.
     */
    private fun styleBalanceText(fullText: String): SpannableString {
        // 使用正则表达式分割数字部分和货币单位
        val regex = "^([0-9]+(?:\\.[0-9]+)?)(.*)$"
        val pattern = Pattern.compile(regex)
        val matcher = pattern.matcher(fullText)

        // matches() needs the whole string to match. (.*) absorbs the rest but stops at a line
        // terminator, so multi-line text does not match.
        if (matcher.matches()) {
            val numberPart: String = matcher.group(1) // 数字部分 如 "123.45"
            val unitPart: String = matcher.group(2)   // 单位部分 如 "万"

            val spannableString = SpannableString(fullText)

            // 设置数字部分大号字体 (20sp)
            spannableString.setSpan(
                AbsoluteSizeSpan(20, true),
                0,
                numberPart.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            // 设置单位部分小号字体 (14sp)
            spannableString.setSpan(
                AbsoluteSizeSpan(14, true),
                numberPart.length,
                fullText.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            return spannableString
        }

        // 如果正则没匹配到，按原样返回
        return SpannableString(fullText)
    }

    /**
     * Must run after initViewModel, since viewModel is null before it. initSubscribe is called
     * before the queries. Amethyst/Y-coin and jinzuan are always queried, while red crystal is
     * queried only when its flag is on.
     */
    private fun initData() {
        viewModel?.initSubscribe()
        viewModel?.queryCurrencyAmethystYb()
        viewModel?.queryJinzuan()
        // 查询红晶余额
        val supportRedCrystal = DartsApi.getDartsNullable(GalraTraApi::class.java)?.isSupportRedCrystalRecharge() == true
        if (supportRedCrystal) {
            viewModel?.queryRedCrystal()
        }
    }

    private fun initView() {
        val supportJinzuan = DartsApi.getDartsNullable(GalraTraApi::class.java)?.isSupportJinzuanRecharge() == true
        val supportRedCrystal = DartsApi.getDartsNullable(GalraTraApi::class.java)?.isSupportRedCrystalRecharge() == true
        // Falls back to system resources when no app context is available. The padding is 4dp in
        // pixels, so a density of 3.0 gives 12px.
        val density = (BasicConfig.getInstance()?.appContext?.resources ?: Resources.getSystem())?.displayMetrics!!.density
        val padding = (4 * density).toInt()
        // The branch conditions match those in changeSelectedUI, so the positions wired here
        // select the same views there.
        if (!supportJinzuan && supportRedCrystal) {
            // 三段式：中、右、红晶
            bgPayLeft?.visibility = View.GONE
            ivDividerLeft?.visibility = View.GONE
            bgPayRedCrystal?.visibility = View.VISIBLE
            ivDividerRedCrystal?.visibility = View.VISIBLE
            // Position 0 is selected first, before any click or bus event.
            changeSelectedUI(0)

            // setPadding takes left, top, right, bottom. Each visible tab gets bottom padding,
            // plus padding on the side that faces inward.
            bgPayCenter?.setPadding(0,0, padding, padding)
            // Positions are numbered from 0 over the visible tabs only, so the hidden left tab
            // takes no number.
            bgPayCenter?.onClick {
                PaySelectedEvent.walletToPay(0)
                changeSelectedUI(0)
            }
            bgPayRight?.setPadding(0,0, 0, padding)
            bgPayRight?.onClick {
                PaySelectedEvent.walletToPay(1)
                changeSelectedUI(1)
            }

            bgPayRedCrystal?.setPadding(padding,0, 0, padding)
            bgPayRedCrystal?.onClick {
                PaySelectedEvent.walletToPay(2)
                changeSelectedUI(2)
            }
        } else if (!supportJinzuan) {
            // 两段式：中、右
            bgPayLeft?.visibility = View.GONE
            ivDividerLeft?.visibility = View.GONE
            changeSelectedUI(0)

            bgPayCenter?.setPadding(0,0, padding, padding)
            bgPayCenter?.onClick {
                PaySelectedEvent.walletToPay(0)
                changeSelectedUI(0)
            }
            bgPayRight?.setPadding(padding,0, 0, padding)
            bgPayRight?.onClick {
                PaySelectedEvent.walletToPay(1)
                changeSelectedUI(1)
            }
        } else {
            // 三段式：左、中、右
            changeSelectedUI(0)

            bgPayLeft?.setPadding(0,0, padding, padding)
            bgPayLeft?.onClick {
                PaySelectedEvent.walletToPay(0)
                changeSelectedUI(0)
            }

            bgPayCenter?.setPadding(0,0, 0, padding)
            bgPayCenter?.onClick {
                PaySelectedEvent.walletToPay(1)
                changeSelectedUI(1)
            }
            bgPayRight?.setPadding(padding,0, 0, padding)
            bgPayRight?.onClick {
                PaySelectedEvent.walletToPay(2)
                changeSelectedUI(2)
            }
        }
    }

    /**
     * The ViewModel is scoped to this fragment through the Rx factory. Observers are tied to
     * viewLifecycleOwner, so they stop when the view is destroyed and do not write to old views.
     */
    private fun initViewModel() {
        val application = requireActivity().application
        val factory = RxAndroidViewModelFactory(application)
        viewModel = ViewModelProvider(this, factory).get(WalletViewModel::class.java)

        // 监听紫晶、Y币余额更新
        viewModel?.currencyAmountsAmethystYbMLD?.observe(viewLifecycleOwner, Observer {
            // Each emission replaces the text of both the amethyst and Y-coin views.
            updateAmethystYbView(it)
        })

        // 监听金钻余额更新
        viewModel?.currencyAmountJinzuanYBMLD?.observe(viewLifecycleOwner, Observer {
            // 更新金钻余额
            updateJinzuanView(it)
        })

        // 监听红晶余额更新
        viewModel?.currencyAmountRedCrystalMLD?.observe(viewLifecycleOwner, Observer {
            updateRedCrystalView(it)
        })
    }

    /**
     * A missing key shows as 0. The amethyst amount is truncated by toLong, so 12.9 shows as 12,
     * while Y-coin keeps its decimals through formatDouble.
     */
    private fun updateAmethystYbView(balanceMap: HashMap<Int, Double>) {
        val maxWabi = balanceMap[1] ?: 0.0
        val yb = balanceMap[4] ?: 0.0
        amethystBalance?.text = styleBalanceText(PriceUtils.formatLong(maxWabi.toLong()))
        ybBalance?.text = styleBalanceText(PriceUtils.formatDouble(yb))
    }

    private fun updateJinzuanView(balanceMap: HashMap<Int, Double>) {
        val jinzuanCurrencyCount = balanceMap[68] ?: 0.0
        // ybBalance is also written by updateAmethystYbView, so whichever observer fires last sets
        // the Y-coin text.
        val yb = balanceMap[4] ?: 0.0
        jinzuanBalance?.text = styleBalanceText(PriceUtils.formatLong(jinzuanCurrencyCount.toLong()))
        ybBalance?.text = styleBalanceText(PriceUtils.formatDouble(yb))
    }

    private fun updateRedCrystalView(balance: Double) {
        // The fractional part is dropped before formatting.
        redCrystalBalance?.text = styleBalanceText(PriceUtils.formatLong(balance.toLong()))
    }

    /**
     * Reads only the cached entry for the current uid. If the service or the entry is missing, the
     * header keeps its layout defaults. It runs once per view creation and is not refreshed later.
     */
    private fun updateUserInfoView() {
        val userInfoService = DartsApi.getDartsNullable(UserInfoService::class.java)
        val entInfo = userInfoService?.getCacheUserInfo(LoginHelper.currentUid())
        entInfo?.let {
            ImageManager.getInstance().loadImage(it.avatar, userHeader, R.drawable.default_user_icon)
            userNick?.text = it.nick
            userId?.text = getString(R.string.user_id, it.yyno)
        }
    }

    /**
     * Receives selection changes from elsewhere once onEventBind has bound this fragment, and
     * applies the same position mapping as the local clicks.
     */
    @BusEvent
    fun onPaySelectedEvent(event: PayToWallet) {
        changeSelectedUI(event.position)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.fragment_wallet, container, false)
        return rootView
    }

    override fun onEventBind() {
        super.onEventBind()
        // Keeps an existing binder, so rebinding does not create a new proxy.
        eventBinder = eventBinder ?: WalletFragmentEventProxy()
        eventBinder?.bindEvent(this)
    }

    override fun onEventUnBind() {
        super.onEventUnBind()
        eventBinder?.unBindEvent()
    }

    /**
     * The order matters: views are looked up before initView uses them, and initViewModel runs
     * before initData so that the queries reach a non-null viewModel.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        bgPayLeft = view.findViewById(R.id.bg_pay_left)
        ivDividerLeft = view.findViewById(R.id.iv_divider_left)
        bgPayCenter = view.findViewById(R.id.bg_pay_center)
        bgPayRight = view.findViewById(R.id.bg_pay_right)
        ivDividerRight = view.findViewById(R.id.iv_divider_right)
        ivDividerRedCrystal = view.findViewById(R.id.iv_divider_red_crystal)
        bgPayRedCrystal = view.findViewById(R.id.bg_pay_red_crystal)
        userHeader = view.findViewById(R.id.iv_user_header)
        userNick = view.findViewById(R.id.tv_user_nick)
        userId = view.findViewById(R.id.tv_user_id)
        amethystBalance = view.findViewById(R.id.tv_amethyst_balance)
        ybBalance = view.findViewById(R.id.tv_yb_balance)
        jinzuanBalance = view.findViewById(R.id.tv_account_balance_jinzuan)
        redCrystalBalance = view.findViewById(R.id.tv_red_crystal_balance)

        initView()
        initViewModel()
        initData()

        updateUserInfoView()
    }

}
