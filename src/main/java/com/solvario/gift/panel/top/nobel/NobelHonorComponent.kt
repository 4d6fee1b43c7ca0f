/*
 * Shows the user's honor grade inside a panel. requestData looks up two wrappers under viewRoot
 * and starts the inherited honor-grade request, whose result arrives in renderHonorGradeUI on the
 * main thread. There the right-hand wrapper gets a label and a click that opens the honor web
 * page. A content view chosen by level is then inflated and swapped into the gold-item wrapper.
 * Level 0 gets a tips text with colored parts, and any other level gets an experience text, a
 * progress bar and level icons.
 */
package com.solvario.gift.panel.top.nobel

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import camera.CameraTakePhotoApi
import common.AppConstants
import ServiceLocator2.ServiceLocator
import com.yy.core.honor.bean.HonorGradeInfo
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.utils.WellatoReporter
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.util.GlobleActivityManager
import com.yy.peiwan.util.KtExtentionsUtil

class NobelHonorComponent(private val context: Context, private val viewRoot: View?) : NobelComponentApi() {
    private var superGoldItemWrapper: RelativeLayout? = null
    private var itemStyleRightWrapper: RelativeLayout? = null
    private val logTag: String = "NobelComponent"

    /**
     * The wrappers must be found before the request starts, since renderHonorGradeUI reads them.
     * If viewRoot is null, both stay null and the render builds a view it cannot attach.
     */
    override fun requestData() {
        LogInjectManager.info("Inject_NobelHonorComponent", arrayOf("requestData"))
        superGoldItemWrapper = viewRoot?.findViewById(R.id.super_gold_item_style_wrapper)
        itemStyleRightWrapper = viewRoot?.findViewById(R.id.item_style_right_wrapper)
        requestHonorGradeData()
    }

    override fun renderHonorGradeUI(info: HonorGradeInfo) {
        LogInjectManager.info("Inject_NobelHonorComponent", arrayOf("renderHonerUI", info))
        itemStyleRightWrapper?.findViewById<TextView>(R.id.item_style_right_tv)?.text = "荣耀等级"
        // The listener is replaced on each render and reads the current activity at click time,
        // doing nothing when there is none. Otherwise it opens HONOR_URL through
        // CameraTakePhotoApi, if that service is registered, and reports the event either way.
        itemStyleRightWrapper?.setOnClickListener { view ->
            LogInjectManager.info("Inject_NobelHonorComponent", arrayOf("renderHonerUI\$lambda-1", view))
            (GlobleActivityManager.lifeCallback.currentActivity() ?: return@setOnClickListener).let { activity ->
                (ServiceLocator.get(CameraTakePhotoApi::class.java))?.toJSSupportedWebView(
                    activity,
                    AppConstants.HONOR_URL
                )
                WellatoReporter.reportEvent("60135082")
            }
        }
        val contentView: View
        var progessBar: ProgressBar? = null
        var itemStyle03Icon01: ImageView? = null
        var itemStyle03Icon02: ImageView? = null
        var itemStyle03expValue: TextView? = null
        // 根据获取的等级判断使用哪个样式item布局 //
        when (info.level == 0) {
            true -> {
                contentView = LayoutInflater.from(context).inflate(R.layout.com_layout_super_gold_noble_style_01_item, null)
                contentView.findViewById<TextView>(R.id.item_style_01_tv).let { tv ->
                    val content = tv.context.resources.getString(R.string.dr_ch_gift_panel_honor_grade_tips)
                    val spannableString = SpannableStringBuilder(content)
                    try {
                        val grayWhite = Color.parseColor("#80FFFFFF")
                        val orange = tv.context.resources.getColor(R.color.skin_gs_game_room_orange)
                        // The text is colored in three parts split at two characters found in the
                        // tips string: gray up to and including the first, orange up to the
                        // second, and gray to the end. If a character is missing, indexOf gives
                        // -1. An invalid range makes setSpan throw, which is logged, and the text
                        // is still set with whatever spans were already applied.
                        val fullSymbolIndex = content.indexOf("满", 0, false)
                        val soonSymbolIndex = content.indexOf("即", 0, false)
                        spannableString.setSpan(
                            ForegroundColorSpan(grayWhite),
                            0,
                            fullSymbolIndex + 1,
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                        )
                        spannableString.setSpan(
                            ForegroundColorSpan(orange),
                            fullSymbolIndex + 1,
                            soonSymbolIndex,
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                        )
                        spannableString.setSpan(
                            ForegroundColorSpan(grayWhite),
                            soonSymbolIndex,
                            spannableString.length,
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                        )
                    } catch (e: Exception) {
                        Logger.error(logTag, e)
                    }
                    tv.text = spannableString
                }
            }
            false -> {
                contentView = LayoutInflater.from(context).inflate(R.layout.com_layout_honor_style_item, null)
                itemStyle03expValue = contentView.findViewById(R.id.item_style_03_tv) as TextView
                progessBar = contentView.findViewById(R.id.item_style_03_pb) as ProgressBar

                itemStyle03Icon01 = contentView.findViewById(R.id.item_style_03_iv_01) as ImageView

                itemStyle03Icon02 = contentView.findViewById(R.id.item_style_03_iv_02) as ImageView

                if (info.isTopLevel()) {
                    // At the top level the bar is full, the next-level icon is cleared with
                    // resource 0, and the text shows total experience over a dash. For example,
                    // curExp 50000 shows "500.0/-".
                    progessBar.progress = 100
                    itemStyle03Icon02.setImageResource(0)
                    with(KtExtentionsUtil) { itemStyle03Icon01.loadImage(info.icon) }

                    itemStyle03expValue.text = "${formatHonorValue(info.curExp)}/-"
                } else {
                    // Both numbers are relative to the start of the current level. For example,
                    // curExp 1500, curLevelExp 1000 and nextExp 3000 give "5.0/20.0".
                    itemStyle03expValue.text =
                        "${formatHonorValue(info.curExp.minus(info.curLevelExp))}/${formatHonorValue(
                            info.nextExp.minus(
                                info.curLevelExp
                            )
                        )}"
                    // toInt truncates, so 0.257 becomes 25.
                    progessBar.progress = (info.upgradeProgress() * 100).toInt()
                    with(KtExtentionsUtil) { itemStyle03Icon01.loadImage(info.icon) }

                    with(KtExtentionsUtil) { itemStyle03Icon02.loadImage(info.nextIcon) }

                }
            }
        }
        // Removing old children first makes repeated renders replace the content instead of
        // stacking it. The view was inflated without a parent, so its layout params are supplied
        // here to center it vertically.
        superGoldItemWrapper?.removeAllViews()
        contentView.visibility = View.VISIBLE
        val lp = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        lp.addRule(RelativeLayout.CENTER_VERTICAL)
        superGoldItemWrapper?.addView(contentView, lp)
    }

    fun getViewRoot(): View? {
        LogInjectManager.info("Inject_NobelHonorComponent", arrayOf("getViewRoot"))
        return viewRoot
    }

    fun getContext(): Context {
        LogInjectManager.info("Inject_NobelHonorComponent", arrayOf("getContext"))
        return context
    }
}
