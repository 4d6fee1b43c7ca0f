/*
 * Hosts the wallet recharge screen: a ViewPager of currency pages, a recharge-record button and an
 * optional slide banner. After the view is created, initView picks one of two adapters from the
 * GalraTraApi config, then initData wires the banner to bus events. Each page selection reads the
 * config again, works out the currency type from the matching tab enum, toggles the record button
 * and reports the currency to the statistics sampler. The currency type lives in the companion
 * object, so every instance shares it.
 */
package com.yy.mobile.plugin.fennero.ui.money

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager

import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.android.sniper.api.event.EventBinder
import com.yy.core.revenue.bean.BannerConfigInfo
import com.yy.core.revenue.bean.BannerInfo
import com.yy.core.revenue.bean.FirstRechargeBannerInfo
import com.yy.dreamer.statisticmonitor.StatisticMonitorService
import com.yy.dreamer.statisticmonitor.biz.recharge.RechargeSampling
import com.yy.mobile.EventBus
import com.yy.mobile.bizmodel.login.LoginUserInfo
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.ui.components.gift.first.FirstRechargeGiftApi as FirstGiftService
import com.yy.mobile.plugin.fennero.ui.money.adapter.PayWayAdapter
import com.yy.mobile.plugin.fennero.ui.money.rechargefragment.RechargeAmethystFragment
import com.yy.mobile.plugin.fennero.ui.money.rechargefragment.RechargeJinZuanFragment
import com.yy.mobile.plugin.fennero.ui.money.rechargefragment.RechargeYbFragment
import com.yy.mobile.plugin.fennero.ui.money.utils.RechargeHelper
import com.yy.mobile.ui.widget.pager.FixedFragmentStatePagerAdapter
import com.yy.mobile.util.log.LogUtil
import com.yy.peiwan.baseui.BaseMainFragment
import com.yy.peiwan.widget.SlideBanner
import com.yy.peiwan.widget.SlideBanner.BannerItem
import com.yy.peiwan.widget.recyclebanner.RecyclerBanner

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer

import revenue.RechargeBannerService
import ServiceLocator2.ServiceLocator
import app.ixridor.GalraTraApi
import app.ixridor.IxriDor
import camera.CameraTakePhotoApi as JsWebViewService

class PayFragment : BaseMainFragment {

	override fun onEventBind(): Unit {
		super.onEventBind()
		// The proxy is created only once and reused across later bind and unbind cycles.
		if (null == mEventBinder) {
			mEventBinder = PayFragmentEventProxy()
		}
		mEventBinder?.bindEvent(this)
		return Unit
	}

	override fun onEventUnBind(): Unit {
		super.onEventUnBind()
		mEventBinder?.unBindEvent()
		return Unit
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
	                          savedInstanceState: Bundle?): View {
		val view: View = inflater.inflate(R.layout.fragment_pay, container, false)
		return view
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?): Unit {
		super.onViewCreated(view, savedInstanceState)
		// The views must be looked up before initView and initData, since both read these fields.
		mViewPager = view.findViewById(R.id.fix_view_pager) as ViewPager?
		rechargeRecordView = view.findViewById<View>(R.id.pay_recharge_record)
		banner = view.findViewById<RecyclerBanner>(R.id.pay_slide_banner)
		initView()
		initData()
	}

	/**
	 * Page index the pager opens on; it is also replayed through the page listener once the view
	 * is set up.
	 */
	private var mTabIndex: Int = 0
	var mAdapter: FragmentStatePagerAdapter? = null
	var mPageChangeListener: ViewPager.SimpleOnPageChangeListener? = null
	private var mViewPager: ViewPager? = null

	/**
	 * 充值记录
	 */
	private var rechargeRecordView: View? = null
	private var banner: RecyclerBanner? = null
	private var mEventBinder: EventBinder? = null

	constructor() : super() {
	}

	constructor(mTabIndex: Int) : this() {
		this.mTabIndex = mTabIndex
	}

	/**
	 * The currency type is written to the shared companion field, not to this instance.
	 */
	constructor(mTabIndex: Int, currencyType: Int) : this(mTabIndex) {
		mCurrencytype = currencyType
	}

	private fun initData(): Unit {
		val pageConfig: IxriDor? = DartsApi.getDartsNullable(IxriDor::class.java)
		// A missing IxriDor service counts as unsupported, and the banner is hidden.
		if (pageConfig?.isSupportWalletPageSlideBanner()?:false) {
			// The subscription is made before the config request below, so a reply posted on the
			// bus after that call reaches this handler.
			addDisposable(EventBus.getDefault().toObservable(FirstRechargeBannerInfo::class.java)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(Consumer(fun(info: FirstRechargeBannerInfo): Unit {
					LogUtil.info("PayFragment", info.toString())
					// Only the first config entry is read; an empty list hides the banner.
					if (info.confList.isNotEmpty()) {
						banner?.setVisibility(View.VISIBLE)
						val bannerInfoList = (info.confList[0] as BannerConfigInfo).bannerInfoList
						val bannerItems: MutableList<BannerItem> = mutableListOf<SlideBanner.BannerItem>()
						bannerInfoList.forEach(fun(item: BannerInfo): Unit {
							val bannerItem: BannerItem = BannerItem()
							bannerItem.cover = item.imageUrl
							bannerItem.bannerLink = item.jumpData
							bannerItems.add(bannerItem)
							banner?.setData(bannerItems, RecyclerBanner.OnItemClickListener(fun(position: Int, item: BannerItem?): Unit {
								LogUtil.info("PayFragment", "clickBanner position:" + position)
								// The click is posted to the handler rather than handled inside
								// the banner's callback.
								handler.post(fun (): Unit {
									onBannerClick(position, item)
								})
							}))
						})
					} else {
						banner?.setVisibility(View.GONE)
					}
				}))
			)
			val rechargeService: RechargeBannerService? = DartsApi.getDartsNullable(RechargeBannerService::class.java)
			// The request has no return value here; its result comes back as the
			// FirstRechargeBannerInfo bus event handled above.
			rechargeService?.getFirstRechargeBannerConfig(LoginUserInfo.getUid(), 1, listOf(3))
		}
		else {
			banner?.setVisibility(View.GONE)
		}
	}

	private fun onBannerClick(position: Int, item: BannerItem?): Unit {
		// A null item is ignored; otherwise the item's bannerLink opens in a JS-capable web view
		// on the host activity.
		if (null == item) {
			return
		}
		val jsService: JsWebViewService? = ServiceLocator.getService(JsWebViewService::class.java)
		jsService?.toJSSupportedWebView(getActivity(), item?.bannerLink, false)
		ServiceLocator.getService(FirstGiftService::class.java)
	}

	private fun getCurrencyTypeName(currencyType: Int): String {
		// Maps the currency code to the label sent to RechargeSampling; any code not listed gets
		// the default label.
		return when (currencyType) {
			68 -> "金钻"
			1 -> "紫水晶"
			4 -> "Y币"
			else -> "金钻(default)"
		}
	}

	private fun initView(): Unit {
		val rechargeConfig: GalraTraApi? = DartsApi.getDartsNullable(GalraTraApi::class.java)
		// PayWayAdapter is used only when the config exists and reports no JinZuan support. A null
		// config falls through to the three-page adapter.
		mAdapter = if (rechargeConfig?.isSupportJinzuanRecharge()?.not()?:false) {
			PayWayAdapter(getChildFragmentManager())
		}
		else {
			object: FixedFragmentStatePagerAdapter(getChildFragmentManager()) {
				override fun getCount(): Int {
					return PAGE_COUNT
				}

				override fun getItem(position: Int): Fragment {
					// Positions past 1 all give the amethyst page, so the three pages are JinZuan,
					// Y币 and amethyst.
					return when (position) {
						0 -> RechargeJinZuanFragment()
						1 -> RechargeYbFragment()
						else -> RechargeAmethystFragment()
					}
				}

				override fun getPageTitle(position: Int): CharSequence {
					return getTabByPosition(position).title
				}
			}
		}
		// PAGE_COUNT is used as the offscreen limit with either adapter, so pages stay alive
		// rather than being rebuilt when swiped away.
		mViewPager?.setOffscreenPageLimit(PAGE_COUNT)
		mViewPager?.setAdapter(mAdapter)

		mPageChangeListener = object: ViewPager.SimpleOnPageChangeListener() {
			override fun onPageSelected(position: Int): Unit {
				LogUtil.info("PayFragment", "rechargetest onPageSelected " + position)
				val pageRechargeConfig: GalraTraApi? = DartsApi.getDartsNullable(GalraTraApi::class.java)
				// This branch must agree with the adapter choice in initView, because each adapter
				// needs its own tab enum to map positions to currencies.
				if (pageRechargeConfig?.isSupportJinzuanRecharge()?.not()?:false) {
					mCurrencytype = getTab2ByPosition(position).currencyType
					// With PayWayAdapter only page 0 hides the record button. With the three-page
					// adapter, pages 0 and 1 hide it; for example, position 2 shows it and a tap
					// opens the recharge tip.
					if (position == 0) {
						rechargeRecordView?.setVisibility(View.INVISIBLE)
					} else {
						rechargeRecordView?.setVisibility(View.VISIBLE)
						rechargeRecordView?.setOnClickListener( {
							view: View? ->
							RechargeHelper.showRechargeTip(getActivity())
						})
					}
				} else {
					mCurrencytype = getTabByPosition(position).currencyType
					if (position == 0 || position == 1) {
						rechargeRecordView?.setVisibility(View.INVISIBLE)

					} else {
						rechargeRecordView?.setVisibility(View.VISIBLE)

						rechargeRecordView?.setOnClickListener( {
							view: View? ->
							RechargeHelper.showRechargeTip(getActivity())
						})
					}
				}
				//将当前选中的tab的货币类型汇报给统计模块
				markRecharge(mCurrencytype)
				RechargeReport.reportPageSelected(position)
			}
		}

		// The listener is assigned just above, so the non-null assertion holds here.
		mViewPager?.addOnPageChangeListener(mPageChangeListener!!)
		mViewPager?.setCurrentItem(mTabIndex)
		// Calling the listener directly makes the initial tab set the currency and record-button
		// state even if the pager reports no change, such as mTabIndex 0 on a pager already at 0.
		// The logic may then run twice for the same position.
		handler.post (fun (): Unit {
			mPageChangeListener?.onPageSelected(mTabIndex)
		})
	}

	private fun markRecharge(mCurrencytype: Int) {
		val rechargeSampling: RechargeSampling = StatisticMonitorService.get(RechargeSampling::class.java)
		rechargeSampling.setCurrencyType(mCurrencytype).setCurrencyTypeName(getCurrencyTypeName(mCurrencytype))
	}

	fun getTabByPosition(position: Int): RechargeFragmentTab {
		// A linear search over the enum; a position with no matching index falls back to
		// TAB_JINZUAN.
		for (it in RechargeFragmentTab.values()) {
			if (it.index == position) {
				return it
			}
		}
		return RechargeFragmentTab.TAB_JINZUAN
	}

	fun getTab2ByPosition(position: Int): RechargeFragmentTab2 {
		for (it in RechargeFragmentTab2.values()) {
			if (it.index == position) {
				return it
			}
		}
		// Unmatched positions in the second tab set fall back to TAB_YB.
		return RechargeFragmentTab2.TAB_YB
	}

	@BusEvent
	public fun onPaySelectedEvent(event: WalletToPay): Unit {
		// Switching pages here goes through the page listener, which also updates the shared
		// currency type.
		mViewPager?.setCurrentItem(event.position)
	}

	companion object {
		/**
		 * A single value shared by all PayFragment instances: the constructors and every page
		 * selection overwrite it.
		 */
		var mCurrencytype: Int = 0
		private const val TAG: String = "PayFragment"
		const val PAGE_COUNT: Int = 3
	}
}
