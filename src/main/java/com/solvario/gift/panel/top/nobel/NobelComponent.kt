/*
 * Builds the noble progress strip: requestData looks up two containers in viewRoot and starts the
 * data request, and renderNobleBarUI turns a SuperGodNobleBean into one of three inflated layouts
 * that replaces whatever the style wrapper held. The layout depends on the current open value and
 * the current and next noble ids: an invitation text when nothing is open, a hold-score line when
 * current and next noble match, otherwise a progress bar between both noble icons. Rendering also
 * starts a background noble-config query tracked in getMDisposables() and makes the right wrapper
 * open the noble web page.
 */
package com.solvario.gift.panel.top.nobel

import camera.CameraTakePhotoApi
import common.AppConstants
import noble.NobleService
import ServiceLocator2.ServiceLocator
import android.content.Context
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import com.solvario.giftlib.core.nobel.model.SuperGodNobleBean
import com.yy.common.Image.ImageManager
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.util.GlobleActivityManager
import io.reactivex.schedulers.Schedulers
import kotlin.math.roundToInt

/**
 * 贵族进度条组件
 */
class NobelComponent(
    val context: Context,
    val viewRoot: View?
) : NobelComponentApi() {

    private val logTag = "NobelComponent"

    private var superGoldStyleWrapper: RelativeLayout? = null

    private var itemStyleRightWrapper: RelativeLayout? = null


    override fun requestData() {
        // renderNobleBarUI reads both wrappers, so nothing is displayed or made clickable unless
        // this has run with a non-null viewRoot.
        superGoldStyleWrapper = viewRoot?.findViewById(R.id.super_gold_item_style_wrapper)
        itemStyleRightWrapper = viewRoot?.findViewById(R.id.item_style_right_wrapper)
        requestSuperGodNobleData()
    }

    override fun renderNobleBarUI(it: SuperGodNobleBean) {

        //查询贵族列表
        ServiceLocator.getService(NobleService::class.java)?.let {
            // The query runs on the io scheduler, and its disposable is added to getMDisposables()
            // alongside the component's other subscriptions.
            it.queryNobleConfigIfNeed()
                ?.subscribeOn(Schedulers.io())
                ?.subscribe({ list ->

                }, { error ->
                })?.let { dis ->
                    getMDisposables().add(dis)
                }
        }

        // A null or unparseable open value counts as 0.0, which selects the invitation layout
        // below.
        val currentNobleGold: Double = try {
            it.curNoble.curOpen?.toDouble() ?: 0.0
        } catch (e: Exception) {
            0.0
        }

        val curNoble = it.curNoble
        val nextNoble = it.nextNoble
        // The listener is replaced on each render; a click does nothing when there is no current
        // activity or no CameraTakePhotoApi service.
        itemStyleRightWrapper?.setOnClickListener {

            GlobleActivityManager.lifeCallback.transToCurActivity()?.let { activity ->
                ServiceLocator.getService(CameraTakePhotoApi::class.java)?.toJSSupportedWebView(
                    activity,
                    AppConstants.NOBLE_PAGE_URL
                )
            }
        }
        // Branch order matters: a zero open value wins even when the current and next noble ids
        // match, and the matching branch also needs a positive id.
        val rootView = when {
            currentNobleGold == 0.0 -> {
                LayoutInflater.from(context)
                    .inflate(R.layout.com_layout_super_gold_noble_style_01_item, null)
                    .apply {
                        val descTv = findViewById<TextView>(R.id.item_style_01_tv)

                        val showMessageStr = "礼物消费满 50Y币 即可成为超神贵族"

                        val mSpannableStringBuilder = SpannableStringBuilder(showMessageStr)
                        try {
                            val tintColor = Color.parseColor("#80FFFFFF")
                            val realColor =
                                descTv.context.resources.getColor(R.color.com_common_main_tone_color)


                            // For this text fromIndex is 4 and toIndex is 11, so ranges 0..5 and
                            // 11..end get the tinted color while the amount between them, " 50Y币
                            // ", gets the main tone color.
                            val fromIndex = showMessageStr.indexOf("满")
                            val toIndex = showMessageStr.indexOf("即")
                            mSpannableStringBuilder.setSpan(
                                ForegroundColorSpan(tintColor), 0, fromIndex + 1,
                                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                            )
                            mSpannableStringBuilder.setSpan(
                                ForegroundColorSpan(realColor),
                                fromIndex + 1,
                                toIndex,
                                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                            )

                            mSpannableStringBuilder.setSpan(
                                ForegroundColorSpan(tintColor),
                                toIndex,
                                mSpannableStringBuilder.length,
                                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                            )
                        } catch (e: Exception) {
                            // A span failure is only logged; the text is still set, carrying
                            // whatever spans were applied before the failure.
                            Logger.error(logTag, e)
                        }

                        descTv.text = mSpannableStringBuilder
                    }
            }
            curNoble.nobleId == nextNoble.nobleId
                    && curNoble.nobleId > 0 -> {
                LayoutInflater.from(context)
                    .inflate(R.layout.com_layout_super_gold_noble_style_02_item, null).also { itemView ->
                        ImageManager.getInstance().displayImage(
                            curNoble.iconUrl,
                            itemView.findViewById(R.id.item_style_02_iv),
                            null,
                            -1,
                            false
                        )
                        // Scores of 10000 or more are shown in units of W rounded to the nearest
                        // whole, e.g. 23000 becomes 2.3 and prints "2W"; smaller ones print as a
                        // float such as "5000.0".
                        val holdPoint: Float = (it.curNoble.holdScore ?: 0F)
                        val keepScore = when {
                            holdPoint < 10000 -> holdPoint.toString()
                            else -> "${(holdPoint / 10000f).roundToInt()}W"
                        }

                        itemView.findViewById<TextView>(R.id.item_style_02_tv).text =
                            "尊贵的${curNoble.nobleName ?: "超神帝皇"}贵族，你的保级积分 ${it.curNoble.curHold
                                ?: 0}/$keepScore"


                    }
            }
            else -> {
                LayoutInflater.from(context)
                    .inflate(R.layout.com_layout_super_gold_noble_style_03_item, null)
                    .apply {
                        // Without a next openScore the divisor is 1.0, so after clamping the bar
                        // is full whenever curOpen is 1 or more.
                        val fullPoint = 1.0.let {
                            nextNoble.openScore?.toDouble() ?: it
                        }
                        val curPoint = curNoble.curOpen
                            .let {
                                return@let try {
                                    (it?.toDouble() ?: 0.0) / fullPoint
                                } catch (e: Exception) {
                                    0.0
                                }
                            }
                            .let {
                                // Clamping keeps progress within 0..100; e.g. curOpen 3000 over
                                // openScore 12000 gives 0.25, progress 25, and the label
                                // "3000/1W".
                                when {
                                    it < 0 -> 0.0
                                    it > 1.0 -> 1.0
                                    else -> it
                                }
                            }

                        val fullScore = when {
                            fullPoint < 10000 -> fullPoint.toString()
                            else -> "${(fullPoint / 10000f).roundToInt()}W"
                        }
                        findViewById<TextView>(R.id.item_style_03_tv).text =
                            "${curNoble.curOpen ?: 0}/$fullScore"
                        findViewById<ProgressBar>(R.id.item_style_03_pb).progress =
                            (curPoint * 100).toInt()

                        ImageManager.getInstance().displayImage(
                            curNoble.iconUrl,
                            findViewById(R.id.item_style_03_iv_01),
                            null,
                            -1,
                            false
                        )

                        ImageManager.getInstance().displayImage(
                            nextNoble.iconUrl,
                            findViewById(R.id.item_style_03_iv_02),
                            null,
                            -1,
                            false
                        )
                    }
            }
        }

        // Only one style view is kept in the wrapper at a time; if the wrapper is null the
        // inflated view is simply never shown.
        superGoldStyleWrapper?.removeAllViews()
        rootView.visibility = View.VISIBLE
        // The layouts were inflated with no parent, so their root layout params are not applied;
        // explicit wrap-content params, centered vertically, are supplied here instead.
        superGoldStyleWrapper?.addView(
            rootView,
            RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).also {
                it.addRule(RelativeLayout.CENTER_VERTICAL)
            })

    }


}
