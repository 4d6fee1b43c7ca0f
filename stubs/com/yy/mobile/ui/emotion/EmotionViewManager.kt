// Stand-in for the host app's emoji panel (com.yy.mobile.ui.emotion.EmotionViewManager): a grid of the emojis it is
// given, in the container, that tells the listener which one was tapped. Emoji data come from the host.
package com.yy.mobile.ui.emotion

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.GridLayout
import android.widget.ImageView
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import com.yy.mobile.ui.emotion.bean.EmojiItem
import com.yy.peiwan.util.KtExtentionsUtil

class EmotionViewManager(
    private val type: Int,
    private val context: Context,
    private val fragmentManager: FragmentManager?,
    private val lifecycle: Lifecycle?,
    container: View?,
    private val input: EditText?,
    private val showDelete: Boolean,
    private val extra: Any?,
    private val listener: EmotionItemClickListener?
) {
    private val container = container as? ViewGroup
    private val grid = GridLayout(context).apply { columnCount = 4 }

    init {
        this.container?.addView(grid, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }

    /** Shows the emojis; a tap hands the emoji to the listener. */
    fun setEmojis(items: List<EmojiItem>) {
        grid.removeAllViews()
        val size = KtExtentionsUtil.dpIntToPx(48)
        for (item in items) {
            val view = ImageView(context)
            KtExtentionsUtil.loadImage(view, item.staticUrl ?: item.url)
            view.setOnClickListener { listener?.onClickItem(item) }
            grid.addView(view, ViewGroup.LayoutParams(size, size))
        }
    }

    fun getVisibility(): Int = grid.visibility

    fun setVisibility(visibility: Int) {
        grid.visibility = visibility
    }

    fun adjustLayout(height: Int) {
        grid.layoutParams = grid.layoutParams?.apply { this.height = height }
    }

    fun onDestroy() {
        container?.removeView(grid)
    }
}
