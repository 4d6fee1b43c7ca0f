/*
 * A FrameLayout that inflates a probability banner and fills it from a
 * NewMsgBannerProbabilityInfo. initView caches the tip text view and the icon view. renderView
 * sets the span text at once and then loads the icon URL when one is present. It passes this view
 * to the callback after the load succeeds or fails, or straight away when there is no URL.
 */
package com.yy.mobile.plugin.fennero.ui.components.newchannelmsg

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.yy.common.Image.ImageManager
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.newmessage.bean.NewMsgBannerProbabilityInfo
import com.yy.mobile.util.log.Logger

class ProbabilityBroadView : FrameLayout {

    private val logTag = "ProbabilityBroadView"

    /**
     * Both views are looked up once in initView; they are nullable, so renderView skips them if
     * the layout lacks these IDs.
     */
    private var tipView: TextView? = null
    private var iconView: ImageView? = null
    constructor(context: Context) : super(context) {
        initView(null, 0)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView(attrs, 0)
    }

    constructor(
        context: Context,
        attrs: AttributeSet,
        defStyle: Int
    ) : super(context, attrs, defStyle) {
        initView(attrs, defStyle)
    }

    private fun initView(attrs: AttributeSet?, defStyle: Int) {
        LayoutInflater.from(context).inflate(R.layout.layout_probability_broad_view, this)
        tipView = findViewById(R.id.probability_tv_tip)
        iconView = findViewById(R.id.probability_iv)
    }

    fun renderView(brod: NewMsgBannerProbabilityInfo, function: (v:View) -> Unit) {
        val showUrl = brod.icon.orEmpty()
        Logger.debug(logTag, "renderView called text:%s , showUrl:%s", brod.span, showUrl)
        tipView?.setText(brod.span)
        if (!TextUtils.isEmpty(showUrl)) {
            ImageManager.instance().load(context, showUrl, {
                iconView?.apply {
                    this.setImageDrawable(it)
                }
                function.invoke(this)
            }, {
                // On failure the icon keeps its previous drawable, and the callback still runs.
                Logger.error(logTag, "load $showUrl cause exception called : $it")
                function.invoke(this)
            })
        } else {
            Logger.warn(logTag, "showUrl is null or empty")
            // Without a URL the icon is left as it is and the callback runs synchronously.
            function.invoke(this)
        }


    }
}
