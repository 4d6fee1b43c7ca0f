/*
 * Base for bottom channel buttons that passes its layout settings to ChannelButtonParam, with an 8
 * dp start margin by default, and leaves building the view to subclasses.
 */
package app.channel.button

import android.content.Context
import android.view.View
import androidx.fragment.app.FragmentManager
import com.yy.peiwan.util.ImageLoader

// 底部按钮创建器, 每个具体的按钮需要实现
abstract class ChannelButtonCreator(
    name: String,
    // 按钮对应的 view
    view: View? = null,
    // 按钮宽高, 除非按钮填充满容器, 否则宽度不要进行设置
    width: Int? = null,
    height: Int? = null,
    weight: Float? = null,
    marginStart: Int? = ImageLoader.dp2px(8).toInt(),
    marginEnd: Int? = null,
) : ChannelButtonParam(name, view, width, height, weight, marginStart, marginEnd) {

    /**
     * Each subclass builds its own button view from the given context and fragment manager.
     */
    abstract fun createView(context: Context, supportFragmentManager: FragmentManager): View
}
