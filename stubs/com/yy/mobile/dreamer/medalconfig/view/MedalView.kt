// Stand-in for the host app's medal row (com.yy.mobile.dreamer.medalconfig.view.MedalView): shows the pictures of a
// user's medals, then the nickname when a style is given; hidden when there is nothing to show.
package com.yy.mobile.dreamer.medalconfig.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.yy.mobile.dreamer.medalconfig.bean.MedalTextStyle
import com.yy.mobile.dreamer.medalconfig.bean.SceneIdType
import com.yy.mobile.dreamer.medalconfig.bean.UserMedal
import com.yy.peiwan.util.KtExtentionsUtil

class MedalView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private var maxNickWidth = 0

    init {
        orientation = HORIZONTAL
    }

    fun setMyMaxNickWidth(width: Int) {
        maxNickWidth = width
    }

    /** How many medal icons the view shows. */
    fun getMedalSize(): Int = if (visibility == VISIBLE) childCount else 0

    /** Shows the medals; true when at least one medal is shown. */
    @JvmOverloads
    fun setMedalData(
        scene: SceneIdType?,
        medals: List<UserMedal>?,
        params: Any?,
        uid: Long,
        style: MedalTextStyle? = null,
        extra: Any? = null
    ): Boolean {
        removeAllViews()
        val shown = medals.orEmpty().filter { !it.icon.isNullOrEmpty() }
        val size = KtExtentionsUtil.dpIntToPx(16)
        for (medal in shown) {
            val icon = ImageView(context)
            KtExtentionsUtil.loadImage(icon, medal.icon)
            addView(icon, LayoutParams(size, size))
        }
        if (style != null) {
            addView(TextView(context).apply {
                text = style.text
                textSize = style.textSize
                setTextColor(style.textColor)
                typeface = style.typeface
                if (maxNickWidth > 0) maxWidth = maxNickWidth
                isSingleLine = true
            })
        }
        visibility = if (childCount > 0) VISIBLE else GONE
        return shown.isNotEmpty()
    }

    fun showMedal(scene: SceneIdType?, medals: List<UserMedal>?, params: Any?, uid: Long, style: MedalTextStyle?, extra: Any?): Boolean =
        setMedalData(scene, medals, params, uid, style, extra)

    fun show(scene: SceneIdType?, medals: List<UserMedal>?, params: Any?, uid: Long): Boolean =
        setMedalData(scene, medals, params, uid)

    companion object {
        @JvmStatic
        fun bind(view: MedalView?, scene: SceneIdType?, medals: List<UserMedal>?, params: Any?, uid: Long): Boolean =
            view?.setMedalData(scene, medals, params, uid) ?: false
    }
}
