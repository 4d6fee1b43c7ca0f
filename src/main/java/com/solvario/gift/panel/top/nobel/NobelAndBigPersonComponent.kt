/*
 * Shows a gift-panel header with two switchable tabs, one for honor grade and one for big-person
 * level, plus a noble icon, and keeps them in step with server pushes. requestData binds the views
 * from viewRoot, wires the tab clicks and requests all three data sets. The render overrides
 * always cache what they receive but draw only when their tab is selected, so a tab switch can
 * redraw from the cache. attach registers push subscriptions that patch the cached data and redraw
 * only the score text and bar, or re-request when the level or progress window differs; detach
 * removes them by their stored keys.
 */
package com.solvario.gift.panel.top.nobel

import ServiceLocator2.ServiceLocator

import audience.AudienceVideoElraRen

import video.VideoPlayStatusEvent

import common.AppConstants

import camera.CameraTakePhotoApi

import android.content.Context
import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import com.yy.core.sollaria.entity.SollaRiaChangeSingle
import com.yy.core.sollaria.entity.HonorPub
import com.yy.core.honor.bean.BigPersonData
import com.yy.core.honor.bean.HonorGradeInfo
import com.yy.core.honor.bean.NobleInfoData
import com.yy.core.honor.bean.NobleItem
import com.yy.core.yyp.smart.SmartFlyper
import com.yy.core.yyp.smart.BaseSubscriber
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.config.BasicConfig
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.utils.WellatoReporter
import com.yy.mobile.publess.JoinSameChannelEvent
import com.yy.peiwan.util.StringUtils3
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.util.GlobleActivityManager
import com.yy.peiwan.util.KtExtentionsUtil.loadIcon

/**
 * Each render inflates a fresh item view into one shared wrapper, so only the selected tab's item
 * is on screen at a time.
 */
class NobelAndBigPersonComponent (val context: Context, private val viewRoot: View?) : NobelComponentApi(){

    /**
     * Container emptied and refilled by both renderHonorGradeUI and renderBigPersonUI; it holds at
     * most the one item added by the last render.
     */
    private var superGoldItemWrapper: RelativeLayout?=null

    /**
     * Click target whose listener each full render replaces, so a tap opens the page of whichever
     * tab drew last.
     */
    private var rightWrapper: RelativeLayout?=null

    /**
     * Highlight moved between the two tab labels by animateSlider.
     */
    private var slideText: TextView?=null
    private var leftSlideText: TextView?=null
    private var rightSlideText: TextView?=null

    /**
     * Latest data for each tab, kept even while that tab is hidden; tab clicks redraw from it and
     * the push handlers patch it in place.
     */
    private var honorGradeInfo: HonorGradeInfo?=null
    private var bigPersonData: BigPersonData?=null

    // 荣耀等级
    // 荣耀等级
    private var honorScoreText: TextView?=null
    /**
     * Assigned only when the honor item uses the standard layout; renderHonorScore writes to
     * these.
     */
    private var honorProgressBar: ProgressBar?=null

    // 巨星等级
    // 巨星等级
    private var bigPersonScoreText: TextView?=null
    /**
     * Assigned on each renderBigPersonUI; renderBigPersonScore writes to these.
     */
    private var bigPersonProgressBar: ProgressBar?=null


    private var nobleIcon: ImageView?=null

    private var nobleDivider: View?=null


    private val logTag = "NobelComponent"


    /**
     * Handle returned by the subscription call; an empty string means nothing is registered, which
     * the unregister methods check before removing.
     */
    private var sollaRiaBroadcastKey: String = ""

    private var honorPubBroadcastKey: String = ""
    private var honorRefreshBroadcastKey: String = ""

    //1 第一个Tab 2 第二个Tab
    private var selectedTab: Int = 1

    /**
     * Moves the highlight to x = 0 for the left tab or 47dp for the right one, converted with the
     * screen density (for example, density 3 gives 141px) and animated over 200 ms. If the app
     * context is not available, it falls back to the system resources.
     */
    private fun animateSlider(toLeft: Boolean) {
        val dp = 47f
        val targetX = if (toLeft) 0f else dp * (
                BasicConfig.getInstance()?.appContext?.resources
                    ?: Resources.getSystem()
                ).displayMetrics.density
        slideText?.animate()?.x(targetX)?.setDuration(200)?.start()
    }

    /**
     * Listens for big-person changes. Update types 1 and 2 re-run requestData in full, while type
     * 3 patches the cached values.
     */
    private fun registerSollaRiaSingleBroadCast() {
        sollaRiaBroadcastKey = SmartFlyper.getInstance().create(AudienceVideoElraRen::class.java).sollaRiaChangeSingle(object : BaseSubscriber<SollaRiaChangeSingle>() {
            override fun onNext(it: SollaRiaChangeSingle?) {
                Logger.debug(logTag, "sollaRiaChangeSingle data: $it")
                if (null != it) {
                    // Pushes for any other uid are ignored, so only the logged-in user's data
                    // changes the panel.
                    val uid = LoginHelper.getUid()
                    if (it.getUid() == uid) {
                        if (it.getUpdate() == 1 || it.getUpdate() == 2) {
                            requestData()
                        } else if (it.getUpdate() == 3) {
                            // 更新数据
                            if (null != bigPersonData) {
                                // 本地缓存信息
                                // 本地缓存信息
                                // 本地缓存信息
                                if (bigPersonData!!.getProgressType() == it.getProgressType()) {
                                    // Patch in place only if the cached progress window matches
                                    // the pushed one. For window 2 the 180-day values are also
                                    // copied into curExp/nextExp, because renderBigPersonScore
                                    // reads only those two fields.
                                    if (it.getProgressType() == 1) {
                                        bigPersonData!!.setCurExp(it.getCurExp())
                                        bigPersonData!!.setNextExp(it.getNextExp())
                                    } else if (it.getProgressType() == 2) {
                                        bigPersonData!!.setCurExp180(it.getCurExp180())
                                        bigPersonData!!.setNextExp180(it.getNextExp180())
                                        bigPersonData!!.setCurExp(it.getCurExp180())
                                        bigPersonData!!.setNextExp(it.getNextExp180())
                                    }
                                    // 刷新界面
                                    // 刷新界面
                                    // 刷新界面
                                    renderBigPersonScore()
                                } else {
                                    // The progress window changed, which also changes the time
                                    // label and the numbers, so the data is fetched again instead
                                    // of patched.
                                    requestBigPersonData()
                                }
                            }
                        }
                    }
                }
            }
        })
    }

    /**
     * Registers two honor subscriptions with separate keys: one pushes experience numbers, the
     * other pushes a whole HonorGradeInfo.
     */
    private fun registerHonorSingleBroadCast() {
        honorPubBroadcastKey = SmartFlyper.getInstance().create(AudienceVideoElraRen::class.java).honorChangePub(object : BaseSubscriber<HonorPub?>() {
            override fun onNext(it: HonorPub?) {
                Logger.debug(logTag, "honorChangePub data: $it")
                if (null != it) {
                    val uid = LoginHelper.getUid()
                    if (it.getUid() == uid) {
                        if (null != honorGradeInfo) {
                            // 当前等级和服务器一致，更新当前等级信息
                            // 当前等级和服务器一致，更新当前等级信息
                            // 当前等级和服务器一致，更新当前等级信息
                            if (honorGradeInfo!!.getLevel() == it.getLevel()) {
                                // Same level means the icons are still valid, so only the
                                // experience fields are updated and the text and bar redrawn. A
                                // different level needs new icons, so the data is fetched again.
                                honorGradeInfo!!.setCurExp(it.getExp())
                                honorGradeInfo!!.setNextExp(it.getNextExp())
                                honorGradeInfo!!.setCurLevelExp(it.getCurLevelExp())
                                // 刷新当前显示
                                // 刷新当前显示
                                // 刷新当前显示
                                renderHonorScore()
                            } else {
                                requestHonorGradeData()
                            }
                        }
                    }
                }
            }
        })
        // Replaces the cache outright and redraws the full item. renderHonorGradeUI still draws
        // nothing while the big-person tab is selected.
        honorRefreshBroadcastKey = SmartFlyper.getInstance().create(VideoPlayStatusEvent::class.java).honorChangeRefresh(object : BaseSubscriber<HonorGradeInfo?>() {
            override fun onNext(it: HonorGradeInfo?) {
                Logger.debug(logTag, "honorChangeRefresh data: $it")
                if (null != it) {
                    if (it.getUid() == LoginHelper.getUid()) {
                        honorGradeInfo = it
                        renderHonorGradeUI(it)
                    }
                }
            }
        })
    }

    /**
     * Writes only the score text and the progress bar, using curExp/nextExp, which
     * renderBigPersonUI or the push handler set from the active window. At top level it shows
     * "cur/-" with the bar at 100. Otherwise the bar is upgradeProgress() times 100, truncated;
     * for example, 0.456 gives 45.
     */
    private fun renderBigPersonScore() {
        bigPersonData?.let {
            if (it.isTopLevel()) {
                // 满级
                // 满级
                // 满级
                bigPersonScoreText?.text =
                    formatBigPersonValue(it.getCurExp()) + "/" + "-"
                bigPersonProgressBar?.progress = 100
            } else {
                bigPersonScoreText?.text =
                    formatBigPersonValue(it.getCurExp()) + "/" + formatBigPersonValue(
                        it.getNextExp()
                    )
                bigPersonProgressBar?.progress =
                    (it.upgradeProgress() * 100).toInt()
            }
        }

    }

    /**
     * Shows experience relative to the start of the current level. For example, with curExp 1500,
     * curLevelExp 1000 and nextExp 3000, the text formats 500 and 2000. At top level it shows the
     * raw curExp over "-" with the bar at 100.
     */
    private fun renderHonorScore() {
        honorGradeInfo?.let {
            if (it.isTopLevel()) {
                // 满级
                // 满级
                // 满级
                honorProgressBar?.progress = 100
                honorScoreText?.text = formatHonorValue(it.getCurExp()) + "/" + "-"
            } else {
                // 荣耀经验从0开始，这里要减去本级别起始经验
                // 荣耀经验从0开始，这里要减去本级别起始经验
                // 荣耀经验从0开始，这里要减去本级别起始经验
                honorProgressBar?.progress =
                    (it.upgradeProgress() * 100).toInt()
                honorScoreText?.text =
                    formatHonorValue(it.getCurExp() - it.getCurLevelExp()) + "/" + formatHonorValue(
                        it.getNextExp() - it.getCurLevelExp()
                    )
            }
        }

    }

    /**
     * Removes the subscription only when a key is held, then clears the key so a second call does
     * nothing.
     */
    private fun unregisterSollaRiaSingleBroadCast() {
        if (!StringUtils3.isNullOrEmpty(sollaRiaBroadcastKey)) {
            Logger.debug(logTag, "unregisterSollaRiaBroadCast: $sollaRiaBroadcastKey")
            SmartFlyper.getInstance().removeBroadCast(sollaRiaBroadcastKey)
            sollaRiaBroadcastKey = ""
        }
    }

    /**
     * Handles the two honor keys independently, so either one can be absent without affecting
     * removal of the other.
     */
    private fun unregisterHonorSingleBroadCast() {
        if (!StringUtils3.isNullOrEmpty(honorPubBroadcastKey)) {
            Logger.debug(logTag, "HonorLevelBroadcastKey: $honorPubBroadcastKey")
            SmartFlyper.getInstance().removeBroadCast(honorPubBroadcastKey)
            honorPubBroadcastKey = ""
        }
        if (!StringUtils3.isNullOrEmpty(honorRefreshBroadcastKey)) {
            Logger.debug(logTag, "HonorLevelBroadcastKey: $honorRefreshBroadcastKey")
            SmartFlyper.getInstance().removeBroadCast(honorRefreshBroadcastKey)
            honorRefreshBroadcastKey = ""
        }
    }

    fun getViewRoot(): View? {
        return viewRoot
    }

    /**
     * Subscriptions registered here are removed in detach through their stored keys.
     */
    override fun attach() {
        super.attach()
        registerSollaRiaSingleBroadCast()
        registerHonorSingleBroadCast()
    }

    override fun detach() {
        super.detach()
        unregisterSollaRiaSingleBroadCast()
        unregisterHonorSingleBroadCast()
    }

    /**
     * The data is cached before the tab check, so a response arriving while the honor tab is shown
     * is kept for the next switch to this tab.
     */
    override fun renderBigPersonUI(bigPersonData: BigPersonData) {
        this.bigPersonData = bigPersonData
        if (selectedTab != 2) return
        //渲染巨星UI
        rightWrapper?.setOnClickListener{
            val mActivity = GlobleActivityManager.lifeCallback.getCurrentActivity()
            if (null != mActivity) {
                val cameraTakePhotoApi = ServiceLocator.getService(CameraTakePhotoApi::class.java)
                if (cameraTakePhotoApi != null) {
                    cameraTakePhotoApi.toJSSupportedWebView(mActivity, AppConstants.BIG_PERSON_LEVEL_URL)
                }

                WellatoReporter.reportEvent("60135082")
            }
        }

        // Inflated without a parent; the layout params are supplied later in addView.
        val view = LayoutInflater.from(context).inflate(R.layout.com_layout_honor_style_item, null)

        bigPersonScoreText = view.findViewById(R.id.item_style_03_tv)
        bigPersonProgressBar = view.findViewById<ProgressBar?>(R.id.item_style_03_pb)

        val iv1 =
            view.findViewById<ImageView>(R.id.item_style_03_iv_01)
        val iv2 =
            view.findViewById<ImageView>(R.id.item_style_03_iv_02)
        val timeText =
            view.findViewById<TextView>(R.id.item_style_04_tv)
        val item_center_text =
            view.findViewById<TextView>(R.id.item_center_text)

        // This copies the chosen window's values into curExp/nextExp, which every later render
        // reads. Type 1 is a self-assignment. Type 2 overwrites with the 180-day values, and
        // repeating that is harmless because an update patches the 180-day fields as well.
        bigPersonData?.let {
            if(it.getProgressType() == 1){
                timeText.text = "近30天"
                bigPersonData?.setCurExp(it.getCurExp())
                bigPersonData?.setNextExp(it.getNextExp())
            }
            else
            if(it.getProgressType() == 2){
                timeText.text = "近180天"
                bigPersonData?.setCurExp(it.getCurExp180())
                bigPersonData?.setNextExp(it.getNextExp180())
            }
        }
        // Runs after the window's values have been copied into curExp/nextExp, so the text matches
        // the label just set.
        renderBigPersonScore()

        // At top level the time label, score and bar are hidden and the center text shown instead.
        // INVISIBLE keeps their layout space, so the item's size does not change.
        if (bigPersonData!!.isTopLevel()) {
            timeText?.visibility = View.INVISIBLE
            bigPersonScoreText?.visibility = View.INVISIBLE
            bigPersonProgressBar?.visibility = View.INVISIBLE
            item_center_text.visibility = View.VISIBLE
        } else {
            timeText?.visibility = View.VISIBLE
            bigPersonScoreText?.visibility = View.VISIBLE
            bigPersonProgressBar?.visibility = View.VISIBLE
            item_center_text.visibility = View.INVISIBLE
        }

        // Top level shows one icon (the second is cleared and GONE) with no right margin.
        // Otherwise the next-level icon is shown with a 15dp margin, and level 0 uses its own icon
        // for the current level.
        val rightMargin: Int
        if (bigPersonData!!.isTopLevel()) {
            iv2.visibility = View.GONE
            iv2.setImageResource(0)
            iv1.loadIcon(bigPersonData!!.getIconText())
            rightMargin = 0
        } else {
            val level: Int = bigPersonData!!.getLevel()
            iv2.visibility = View.VISIBLE
            iv2.loadIcon(bigPersonData!!.getNextIconText())
            iv1.loadIcon(
                if ((0 == level)) bigPersonData!!.getIcon4Lv0() else bigPersonData!!.getIconText()
            )
            rightMargin = 15
        }
        // Removes whatever item either tab added last, so the two tabs never stack.
        superGoldItemWrapper?.removeAllViews()
        view.visibility = View.VISIBLE
        val layoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL)
        // Converts the dp margin to pixels with truncation; for example, 15dp at density 2.75
        // gives 41px.
        layoutParams.rightMargin =
            (
                    (rightMargin) * (
                            BasicConfig.getInstance()?.appContext?.resources
                                ?: Resources.getSystem()
                        ).displayMetrics.density
                    ).toInt()
        superGoldItemWrapper?.addView(view, layoutParams)

    }

    /**
     * Caches first and draws only while the honor tab (1) is selected, mirroring
     * renderBigPersonUI.
     */
    override fun renderHonorGradeUI(honorInfo: HonorGradeInfo) {
        this.honorGradeInfo = honorInfo
        if (selectedTab != 1) return
        //渲染荣耀UI
        //渲染荣耀UI
        //渲染荣耀UI
        rightWrapper?.setOnClickListener {
            val mActivity = GlobleActivityManager.lifeCallback.getCurrentActivity()
            if (null != mActivity) {
                val cameraTakePhotoApi = ServiceLocator.getService(CameraTakePhotoApi::class.java)
                if (cameraTakePhotoApi != null) {
                    cameraTakePhotoApi.toJSSupportedWebView(mActivity, AppConstants.HONOR_LEVEL_URL)
                }

                WellatoReporter.reportEvent("60135082")

            }
        }

        val view: View
        val rightMargin: Int
        // With a panel title, the alternate layout shows two texts and one icon, with no score or
        // bar and no margin. honorScoreText and honorProgressBar are not reassigned in this
        // branch.
        if (honorInfo.hasPanelTitle()) {
            view = LayoutInflater.from(context).inflate(R.layout.com_layout_honor_style_item2, null)

            view.findViewById<TextView?>(R.id.left_text)?.let {
                it.text = honorInfo.getPanelText()
            }

            view.findViewById<TextView?>(R.id.right_text)?.let {
                it.text = honorInfo.getPanelText2()
            }

            view.findViewById<ImageView>(R.id.item_style_03_iv_01)
                .loadIcon(honorInfo.getIcon())

            rightMargin = 0
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.com_layout_honor_style_item, null)

            honorScoreText = view.findViewById(R.id.item_style_03_tv)
            honorProgressBar =
                view.findViewById<ProgressBar?>(R.id.item_style_03_pb)

            val iv1 =
                view.findViewById<ImageView>(R.id.item_style_03_iv_01)
            val iv2 =
                view.findViewById<ImageView>(R.id.item_style_03_iv_02)

            val item_center_text =
                view.findViewById<TextView>(R.id.item_center_text)



            // The top-level check switches between score and bar and the center text, as in the
            // big-person item.
            if (honorInfo.isTopLevel()) {
                //满级
                //满级
                //满级
                honorScoreText?.visibility = View.INVISIBLE
                honorProgressBar?.visibility = View.INVISIBLE
                item_center_text.visibility = View.VISIBLE
            } else {
                honorScoreText?.visibility = View.VISIBLE
                honorProgressBar?.visibility = View.VISIBLE
                item_center_text.visibility = View.INVISIBLE
            }

            // There are three icon cases: top level (one icon), level 0 (its own current icon) and
            // any other level (current and next icons).
            if (honorInfo.isTopLevel()) {
                //满级
                //满级
                //满级
                iv1.loadIcon(honorInfo.getIcon())
                iv2.setImageResource(0)
                honorProgressBar?.progress = 100
                // The full-level text uses the total curExp, not the level-relative value used
                // below.
                honorScoreText?.text = formatHonorValue(honorInfo.getCurExp()) + "/" + "-"
            } else if (honorInfo.getLevel() == 0) {
                // 荣耀0级特殊处理：荣耀等级为0的时候，渲染0级的icon
                iv1.loadIcon(honorInfo.getIcon4Lv0())
                // Same text and bar as the general case; only the current-level icon differs.
                iv2.loadIcon(honorInfo.getNextIcon())
                honorProgressBar?.progress =
                    (honorInfo.upgradeProgress() * 100).toInt()
                honorScoreText?.text =
                    formatHonorValue(honorInfo.getCurExp() - honorInfo.getCurLevelExp()) + "/" + formatHonorValue(
                        honorInfo.getNextExp() - honorInfo.getCurLevelExp()
                    )
            } else {
                iv1.loadIcon(honorInfo.getIcon())
                iv2.loadIcon(honorInfo.getNextIcon())
                honorProgressBar?.progress =
                    (honorInfo.upgradeProgress() * 100).toInt()
                // 荣耀经验从0开始，这里要减去本级别起始经验
                // 荣耀经验从0开始，这里要减去本级别起始经验
                // 荣耀经验从0开始，这里要减去本级别起始经验
                honorScoreText?.text =
                    formatHonorValue(honorInfo.getCurExp() - honorInfo.getCurLevelExp()) + "/" + formatHonorValue(
                        honorInfo.getNextExp() - honorInfo.getCurLevelExp()
                    )
            }
            rightMargin = 15
        }
        // Same placement as in renderBigPersonUI: replace the shown item, centre it vertically and
        // apply the dp margin in pixels.
        superGoldItemWrapper?.removeAllViews()
        view.visibility = View.VISIBLE
        val layoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL)
        layoutParams.rightMargin =
            (rightMargin * (
                    BasicConfig.getInstance()?.appContext?.resources
                        ?: Resources.getSystem()
                    ).displayMetrics.density
                   ).toInt()
        superGoldItemWrapper?.addView(view, layoutParams)

    }

    /**
     * When nobles are disabled, the icon and divider are hidden and no click listener is set.
     * Otherwise the drawable reflects whether a current noble exists, and a tap opens the noble
     * page.
     */
    override fun renderNobleIconUI(data: NobleInfoData?) {
        val item : NobleItem? = data?.getCurrentNoble()
        Logger.debug(logTag, "renderNobleIconUI currentNoble=${item}")
        if (!JoinSameChannelEvent.isNobleEnabled()) {
            nobleIcon?.visibility = View.GONE
            nobleDivider?.visibility = View.GONE
            return
        }
        if (item != null) {
            nobleIcon?.setImageResource(R.drawable.cc_gift_noble_active)
        } else {
            nobleIcon?.setImageResource(R.drawable.cc_gift_noble_inactuve)
        }
        nobleIcon?.setOnClickListener {
            val activity = GlobleActivityManager.lifeCallback.getCurrentActivity()
            if (activity != null) {
                ServiceLocator.getService(CameraTakePhotoApi::class.java)?.let {
                    it.toJSSupportedWebView(activity, AppConstants.NOBLE_URL)
                }
            }

        }
    }

    /**
     * Rebinds every view and listener from viewRoot, then requests all three data sets. It also
     * runs again on big-person pushes of update type 1 or 2, and selectedTab is left as it was.
     */
    override fun requestData() {
        superGoldItemWrapper = viewRoot?.findViewById(R.id.super_gold_item_style_wrapper)

        rightWrapper = viewRoot?.findViewById(R.id.item_style_right_wrapper)

        slideText = viewRoot?.findViewById(R.id.tv_slide)
        leftSlideText = viewRoot?.findViewById(R.id.tv_left_slide)
        rightSlideText = viewRoot?.findViewById(R.id.tv_right_slide)

        nobleIcon = viewRoot?.findViewById(R.id.iv_noble_icon)
        nobleDivider = viewRoot?.findViewById(R.id.v_noble_divider)
        leftSlideText?.setOnClickListener {
            Logger.debug(logTag, "onLeftSelected")
            // selectedTab is set before rendering, so the guard in renderHonorGradeUI lets the
            // cached data draw at once, before the new request returns.
            selectedTab = 1
            honorGradeInfo?.let {
                renderHonorGradeUI(it)
            }
            animateSlider(true)
            leftSlideText?.setTextColor(context.resources.getColor(R.color.color_slide_text_black))
            rightSlideText?.setTextColor(context.resources.getColor(R.color.color_slide_text_white))

            // Fetches fresh data after the cached redraw; the result replaces the cache.
            requestHonorGradeData()
        }
        rightSlideText?.setOnClickListener {
            Logger.debug(logTag, "onRightSelected")
            // Like the left tab: switch the selection, redraw from the cache, move the highlight,
            // swap the label colours, then fetch fresh big-person data.
            selectedTab = 2
            bigPersonData?.let { it1 ->
                renderBigPersonUI(it1)
            }
            animateSlider(false)
            leftSlideText?.setTextColor(context.resources.getColor(R.color.color_slide_text_white))
            rightSlideText?.setTextColor(context.resources.getColor(R.color.color_slide_text_black))

            requestBigPersonData()
        }

        // All three are requested regardless of the selected tab, so both caches fill and a later
        // tab switch can draw at once.
        requestHonorGradeData()
        requestBigPersonData()
        requestNobleInfo()
    }

}
