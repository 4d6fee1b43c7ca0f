/*
 * Shows a fragment holding a four-column grid of channel manager tools, the channel level and a
 * seven-day activity progress bar, all filled from one network request. onViewCreated runs
 * initViews, bindListeners and then loadToolsData, so the adapter exists before its click listener
 * is attached and before data arrives. loadToolsData stores h5Url, which the privilege click
 * needs. The tip texts are fetched on the first tap and then cached in activeValueTips. The host's
 * callback runs after the privilege web page opens, and again when a channel change moves away
 * from the stored ids.
 */
package com.yy.dreamer.managertool

import managertool.ManagerToolApi
import camera.CameraTakePhotoApi
import ConfigModule.ConfigService
import user.ChannelInfoProvider
import ServiceLocator2.ServiceLocator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.yy.android.bubbleview.BubbleStyle
import com.yy.android.bubbleview.BubbleTextView
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.event.EventBinder
import com.yy.common.javascript.HafWebDialogParams
import com.yy.core.ent.peiwan.function.RoomClientOnChannelChangedArgs
import com.yy.core.yyp.smart.SmartFlyper
import com.yy.dreamer.managertool.bean.ActiveValueTipsBean
import com.yy.mobile.plugin.fennero.core.managertools.RoomTelriToItem as TelriToItem
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.utils.WellatoReporter
import com.yy.mobile.util.ClickUtil
import com.yy.mobile.util.StringUtils2
import com.yy.mobile.util.json.JsonParser
import com.yy.mobile.util.log.Logger
import com.yy.mobile.ylink.bridge.coreapi.DreamerNavigationUtilApi
import com.yy.peiwan.baseui.BaseMainFragmentWithScope
import com.yy.peiwan.util.KtExtentionsUtil
import com.yy.android.bubbleview.BubblePopup
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.launch

class DorteRexToolsComponent : BaseMainFragmentWithScope() {
  companion object {
    const val TAG = "DorteRexToolsComponent"
  }

  /**
   * Created in initViews. It stays null before that, so calls on it through ?. do nothing until
   * then.
   */
  private var adapter: DorteRexToolsAdapter? = null
  /**
   * Null until loadToolsData finishes. Until then the privilege click only shows a toast.
   */
  private var h5Url: String? = null
  /**
   * Cache for the config tip texts. Once it is set, showTips no longer calls ConfigService.
   */
  private var activeValueTips: ActiveValueTipsBean? = null
  var callback: (() -> Unit)? = null
  /**
   * Read once in initViews and compared against later channel change events in onChannelChanged.
   */
  private var topSid: Long? = null
  private var subSid: Long? = null
  /**
   * Created lazily on the first onEventBind and reused across later bind and unbind cycles.
   */
  private var eventBinder: EventBinder? = null
  private var ivDesc: ImageView? = null
  private var rcvManagerList: RecyclerView? = null
  private var tvChannelLevel: TextView? = null
  private var tvActiveRatio: TextView? = null
  private var tvLast7activeTip: View? = null
  private var blActiveProgress: ViewGroup? = null
  private var tvRuleDesc: View? = null
  private var llMemberActive: View? = null
  private var ivQuestionActive: View? = null
  private var layoutMemberPrivilege: View? = null

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    // Every view is stored in a nullable field, so the code below reaches each one through safe
    // calls.
    val view = inflater.inflate(R.layout.fragment_pc_manager_tools, null).apply {
      ivDesc = findViewById(R.id.iv_desc)
      rcvManagerList = findViewById(R.id.rcv_manager_list)
      tvChannelLevel = findViewById(R.id.tv_channel_level)
      tvActiveRatio = findViewById(R.id.tv_active_ratio)
      tvLast7activeTip = findViewById(R.id.tv_last7active_tip)
      blActiveProgress = findViewById(R.id.bl_active_progress)
      tvRuleDesc = findViewById(R.id.tv_rule_desc)
      llMemberActive = findViewById(R.id.ll_member_active)
      ivQuestionActive = findViewById(R.id.iv_question_active)
      layoutMemberPrivilege = findViewById(R.id.layout_member_privilege)
    }
    return view
  }

  override fun onDestroyView() {
    super.onDestroyView()
    // Drops the item click lambda, which captures this fragment, once the view is gone.
    adapter?.setOnItemClickListener(null)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    Logger.info(TAG, "onViewCreated")
    initEmpty()
    initViews()
    // Must follow initViews. bindListeners reaches the adapter through adapter?., so running it
    // earlier would skip the item listener without any error.
    bindListeners()
    loadToolsData()
  }

  override fun onEventBind() {
    super.onEventBind()
    (eventBinder ?: ManagerToolsComponentEventProxy().also { eventBinder = it }).bindEvent(this)
  }

  override fun onEventUnBind() {
    super.onEventUnBind()
    eventBinder?.unBindEvent()
  }

  private fun initViews() {
    // Read once for change detection. loadToolsData queries the provider again on its own.
    topSid = ServiceLocator.get(ChannelInfoProvider::class.java).currentTopSid
    subSid = ServiceLocator.get(ChannelInfoProvider::class.java).currentSubSid
    adapter = DorteRexToolsAdapter()
    ivDesc?.apply {
      KtExtentionsUtil.loadImage(this,"https://img.example/adminweb/e7zhts23ejxsd55wtfckp3xyew8dnnpt.png")
    }
    rcvManagerList?.apply {
      layoutManager = GridLayoutManager(this@DorteRexToolsComponent.context, 4)
      adapter = this@DorteRexToolsComponent.adapter
    }
  }

  private fun bindListeners() {
    tvRuleDesc?.setOnClickListener {
      WellatoReporter.reportEvent("0028")
      showTips(it, 1)
    }
    llMemberActive?.setOnClickListener {
      // Taps closer together than 1000 ms are ignored.
      if (ClickUtil.isFastClick(1000)) return@setOnClickListener
      WellatoReporter.reportEvent("0003")
      ARouter.getInstance().build("/pc/channel/memberactive").navigation(context)
    }
    ivQuestionActive?.setOnClickListener {
      showTips(it, 0)
    }
    layoutMemberPrivilege?.setOnClickListener {
      // This check runs before the debounce, so every tap shows the toast while no URL has loaded.
      if (StringUtils2.isEmpty(h5Url)) {
        toast("尚未开放，请稍候再试")
        return@setOnClickListener
      }
      if (ClickUtil.isFastClick(1000)) return@setOnClickListener
      HafWebDialogParams().apply {
        actUrl = h5Url
        dimAmount = 0f
        alpha = 1f
        backGroudColor = "#00000000"
        ratio = 0.815f
        WellatoReporter.reportEvent("0027")
        ServiceLocator.get(CameraTakePhotoApi::class.java).openHafWebActivity(this@DorteRexToolsComponent.context, h5Url, this, false)
        // Invoked right after the web activity is requested, on the same tap.
        callback?.invoke()
      }

    }
    adapter?.setOnItemClickListener { baseQuickAdapter, view, i ->
      val item = adapter?.getItem(i) as TelriToItem
      WellatoReporter.reportEvent10722("0006", mutableMapOf("func_id" to item.id.toString()))
      // The item opens only if lock is exactly false and enable is not false. With lock=null,
      // fail_type 2 is reported. With lock=false and enable=null, it navigates. With enable=false,
      // it shows the item's toast and reports fail_type 1.
      if (item.lock == false) {
        if (item.enable != false) {
          WellatoReporter.reportEvent10722("0007", mutableMapOf("func_id" to item.id.toString()))
          // Navigation needs a host activity. When the fragment is detached, only the reports
          // above are sent.
          if (activity != null) {
          Logger.info(TAG, "handleNavString: ${item.url}")
            ServiceLocator.get(DreamerNavigationUtilApi::class.java).handleNavString(activity, item.url, null)
          }
        } else {
          toast(item.toast)
          WellatoReporter.reportEvent10722("0008", mutableMapOf("func_id" to item.id.toString(), "fail_type" to "1"))
        }
      } else {
        WellatoReporter.reportEvent10722("0008", mutableMapOf("func_id" to item.id.toString(), "fail_type" to "2"))
      }
    }
  }


  private fun initEmpty() {
  }

  private fun loadToolsData() {
    launch {
      val response = SmartFlyper.getInstance().create(
        ManagerToolApi::class.java
      ).getDorteRexToolInfo(ServiceLocator.get(ChannelInfoProvider::class.java).currentTopSid, ServiceLocator.get(ChannelInfoProvider::class.java).currentSubSid)
      Logger.info(TAG, "loadToolsData: ${JsonParser.toJson(response)}")

      // A null response or missing data passes null to the adapter.
      adapter?.setNewData(response?.data?.toolList)
      h5Url = response?.data?.h5Url
      // Missing counts and level default to 0.
      val activeLast7Day = response?.data?.lastSevenActive ?: 0
      val activeNext = response?.data?.nextActive ?: 0
      val channelLevel = response?.data?.level ?: 0

      tvChannelLevel?.text = "频道等级 LV${channelLevel}"

      val activeRatio: Float
      // A next threshold of 0 is treated as the top level. The bar is drawn full and no division
      // by zero happens. For 30/120, the ratio is 0.25 instead.
      if (activeNext == 0) {
        tvLast7activeTip?.visibility = View.GONE
        tvActiveRatio?.text = "您的频道是最高等级了"
        activeRatio = 1f
      } else {
        tvLast7activeTip?.visibility = View.VISIBLE
        tvActiveRatio?.text = "$activeLast7Day/$activeNext"
        activeRatio = activeLast7Day.toFloat() / activeNext.toFloat()
      }

      // Resize the progress bar's fill once the container has been measured
      blActiveProgress?.post {
        // post waits for layout, so measuredWidth holds a real value. With a 400 px container and
        // a ratio of 0.25, the first child (the fill) is set to 100 px.
        val width = (blActiveProgress?.measuredWidth ?: 0) * activeRatio
        val firstChild = blActiveProgress?.getChildAt(0)
        val layoutParams = firstChild?.layoutParams
        layoutParams?.width = width.toInt()
        firstChild?.layoutParams = layoutParams
      }


      // Tool ids joined with '#' for reporting
      val idsBuilder = StringBuilder()
      // Ids 3, 7 and 9 produce "3#7#9". An empty or null list produces an empty string.
      response?.data?.toolList?.forEachIndexed { index, telriToItem ->
        idsBuilder.append(if (index == 0) telriToItem.id.toString() else "#${telriToItem.id}")
      }

      WellatoReporter.reportEvent10722("0005", mutableMapOf("func_id" to idsBuilder.toString()))
    }
  }

  private fun showTips(showView: View, type: Int) {
    // Taps within 2000 ms of the last one are ignored, whether the cache is filled or not.
    if (ClickUtil.isFastClick(2000)) {
      return
    }
    // Type 0 shows a bubble with the seven-day text. Type 1 opens the rule dialog with the channel
    // tip and the fragment root's measured height. Any other type does nothing.
    if (activeValueTips != null) {
      when(type) {
        0 -> {
          showBubble(showView, activeValueTips?.last_seven_active_tips_text)
        }
        1 -> {
          val height = view?.measuredHeight
          TelriToRuleDialog.show(activity, activeValueTips?.channel_active_tip, height)
        }
      }
      return
    }
    // Requests three config keys and turns each emitted item's data into a string. That string is
    // parsed into ActiveValueTipsBean on the io scheduler, and the result is delivered on the main
    // thread.
    val config = ServiceLocator.get(ConfigService::class.java)
      ?.getConfig(*arrayOf("last_seven_active_tips_text", "active_tips_text", "channel_active_tip"))
      ?.map {
        Logger.info(TAG, "showActiveValueTips ${JsonParser.toJson(it)}")
        it.data.toString()
      }?.map {
        JsonParser.fromJson(it, ActiveValueTipsBean::class.java)
      }
      ?.subscribeOn(Schedulers.io())
      ?.observeOn(AndroidSchedulers.mainThread())
      ?.subscribe({
        // Caches the bean so that later taps use the branch above without another request.
        activeValueTips = it
        when(type) {
          0 -> {
            showBubble(showView, it?.last_seven_active_tips_text)
          }
          1 -> {
            TelriToRuleDialog.show(activity, activeValueTips?.channel_active_tip, view?.measuredHeight)
          }
        }
      }) {
        // On failure the cache stays empty, so the next tap tries again.
        Logger.error(TAG, "showActiveValueTips error: ", it)
      }
    // Hands the subscription to the base fragment's disposal tracking.
    addDisposable(config)
  }

  private fun showBubble(view: View?, text: String?) {
    // Nothing shows for empty text or a missing anchor.
    if (StringUtils2.isEmpty(text) || view == null) {
      return
    }
    val bubbleView = LayoutInflater.from(context).inflate(R.layout.bubble_pc_manager_tools, null)
    val textView = bubbleView.findViewById<BubbleTextView>(R.id.tv_tips)
    textView.text = text
    val bubblePopup = BubblePopup(bubbleView, textView)
    bubblePopup.setCancelOnTouch(true)
    bubblePopup.setCancelOnTouchOutside(true)
    // The bubble is anchored below the tapped view with an upward arrow and closes on any touch,
    // inside or outside.
    bubblePopup.showArrow(view, BubbleStyle.ArrowDirection.Up)
    bubblePopup.setAnimationStyle(-1)
  }

  @BusEvent(scheduler = 2)
  fun onChannelChanged(args: RoomClientOnChannelChangedArgs) {
    // Both ids must be known, which is only true after initViews. For example, with stored top 100
    // and sub 200, an event with top 100 or 200 does nothing, and an event with top 300 invokes
    // callback.
    if (topSid != null && subSid != null && args.mCurChannelInfo?.topSid != topSid) {
      if (args.mCurChannelInfo?.topSid != subSid) {
        callback?.invoke()
      }
    }
  }
}
