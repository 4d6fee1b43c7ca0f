/*
 * Builds title-and-nick rows for a gift tip and appends them to the tip's render view. init takes
 * the entries from the gift's userTitleList when there is one. Otherwise it asks the
 * PropTitleListener for (title, nick) pairs through a callback. Each usable entry is inflated into
 * a row with a gradient title background. layoutUserTitles adds the rows only while the render
 * view is attached, then reports their total height to the layout implementation.
 */
package com.solvario.giftlib.core.tips

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.core.view.ViewCompat
import com.solvario.giftlib.core.bean.GiftShowInfo
import com.noober.background.drawable.DrawableCreator
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.util.MultiFlavorNickUtils
import com.yy.peiwan.util.ScreenUtil
import io.reactivex.disposables.CompositeDisposable
import java.net.URLDecoder

class PropTitleComponent(
    context: Context,
    private val giftLayoutImpl: JalraVikLayoutViewImpl,
    private val tipViewRender: AbsBussTipViewRender
) {

    val context: Context

    private val disposables = CompositeDisposable()


    init {
        this.context = context
    }

    fun init(gift: GiftShowInfo<*>, listener: PropTitleListener?) {
        val userTitleList = gift.userTitleList
        if (userTitleList != null) {
            Logger.info(TAG, "冠名星星=$userTitleList")
            val viewList = mutableListOf<View>()
            for (entry in userTitleList) {
                // The shown nick is built by MultiFlavorNickUtils from the uid and both title
                // fields, not from a plain nick.
                val nickExt = MultiFlavorNickUtils.getNickExtWithUid(entry.uid.toString(), entry.userTitleExt, entry.userTitle)
                val itemView = createUserTitleView(entry.userTitleName, nickExt, entry.startColor, entry.endColor, entry.textColor)
                if (itemView != null) {
                    viewList.add(itemView)
                }
            }
            // Posting to the render view runs layout on its message queue, so measuredWidth is
            // read there instead of now.
            tipViewRender.post { layoutUserTitles(viewList) }
        } else {
            // the gift carries no titles: ask the listener for (title, nick) pairs
            listener?.requestPropTitleInfo(gift.id) { pairs ->
                val viewList = mutableListOf<View>()
                for (pair in pairs) {
                    val itemView = createUserTitleView(pair.first, pair.second)
                    if (itemView != null) {
                        viewList.add(itemView)
                    }
                }
                // Runs directly on whatever thread the listener calls back on, with no post, so
                // that thread must be the main thread for the view work.
                layoutUserTitles(viewList)
            }
        }
    }

    /**
     * Listener pairs carry no colors, so those rows use these default colors. Returning null drops
     * the entry when the title or nick is null or empty.
     */
    private fun createUserTitleView(title: String?, nick: String?,startColor:String = "#FF723BFF",endColor:String = "#FF4AA7FF",textColor:String = "#FF89C6FF"): View? {
        if (nick.isNullOrEmpty() || title.isNullOrEmpty()) {
            return null
        }
        // Titles arrive URL-encoded: "Star%20King" becomes "Star King", and "+" also becomes a
        // space.
        val titleStr = URLDecoder.decode(title)
        return inflateItemView2(titleStr, nick, startColor = startColor, endColor = endColor,textColor)
    }

    private fun inflateItemView2(title: String, name: String, startColor: String,endColor:String,textColor:String): View {
        Logger.info(TAG, "inflateItemView() called with: title = $title, name = $name")
        val itemView = LayoutInflater.from(context).inflate(R.layout.channel_gift_pop_tip_title_item, null)
        val tvTitle = itemView.findViewById<TextView>(R.id.tag_prop_item_title)
        tvTitle.text = title
        val tvUserName = itemView.findViewById<TextView>(R.id.tag_prop_item_name)
        tvUserName.text = name
        try {
            // The title background is a linear gradient from startColor to endColor at angle 180,
            // with 4dp radius on two corners and 0 on the other two.
            val bgOff = DrawableCreator.Builder().setCornersRadius(ScreenUtil.dpToPx(4).toFloat(), 0F, ScreenUtil.dpToPx(4).toFloat(), 0F)
                .setGradientColor(Color.parseColor(startColor), Color.parseColor(endColor))
                .setGradient(DrawableCreator.Gradient.Linear)
                .setGradientAngle(180)
                .build()
            tvTitle.background = bgOff
            // Color.parseColor throws on a malformed string. If only textColor is bad, the title
            // background is already set but the name keeps the layout's color.
            tvUserName.setTextColor(Color.parseColor(textColor))
        } catch (e: Exception) {
            // an unparsable color keeps the layout's default style
        }

        return itemView
    }

    private fun layoutUserTitles(listView: MutableList<View>) {
        // When the render view is detached, the built rows are dropped without being shown.
        val viewContainer = tipViewRender.takeIf {
            ViewCompat.isAttachedToWindow(it)
        } ?: return
        // Rows get the container's measured width minus 12dp, and a fixed 18dp height with 4dp
        // padding.
        val width = viewContainer.measuredWidth - ScreenUtil.dpToPx(12)
        val height = ScreenUtil.dpToPx(18)
        val padding = ScreenUtil.dpToPx(4)
        if (listView.isNotEmpty()) {
            viewContainer.appendItemViews(listView, width, height, padding)
            // The height reported is one row plus its padding per row: three rows give (18+4)×3 =
            // 66dp, in pixels.
            giftLayoutImpl.relayTipView((height + padding) * listView.size)
        } else {
            Logger.info(TAG,"asyncRequestPropTitle listView size is zero")
        }
    }

    fun onDestroy() {
        // Clears the disposable container; init adds nothing to it.
        disposables.clear()
    }

    companion object {
        private const val TAG = "PropTitleComponent"
    }

}
