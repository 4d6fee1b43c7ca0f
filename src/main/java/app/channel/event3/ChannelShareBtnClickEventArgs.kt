/*
 * Wraps an optional Bundle of extras for a share click; createByType builds one that holds only
 * the source type.
 */
package app.channel.event3

import android.os.Bundle
import com.baidu.yy.mobile.pandora.base.LogInjectManager

// 分享按钮的事件参数
public class ChannelShareBtnClickEventArgs(private val bundle: Bundle? = null) {

    /**
     * Null when the event was built with the default argument.
     */
    public fun getBundle(): Bundle? {
        LogInjectManager.info("Inject_ChannelShareBtnClickEventArgs", arrayOf<Any?>("getBundle"))
        return bundle
    }

    public companion object {

        public const val TYPE_SOURCE_KEY: String = "type_source"

        public const val SOURCE_TYPE_ONE: Int = 1

        public const val SOURCE_TYPE_TWO: Int = 2

        public const val SOURCE_TYPE_THREE: Int = 3

        public const val SOURCE_TYPE_FOUR: Int = 4

        /**
         * Stores type under TYPE_SOURCE_KEY without checking it against the SOURCE_TYPE constants,
         * so createByType(7) still yields a bundle with type_source set to 7.
         */
        public fun createByType(type: Int): ChannelShareBtnClickEventArgs {
            LogInjectManager.info("Inject_ChannelShareBtnClickEventArgs\$Companion", arrayOf<Any?>("createByType", type))
            val bundle = Bundle()
            bundle.putInt(TYPE_SOURCE_KEY, type)
            return ChannelShareBtnClickEventArgs(bundle)
        }

    }

}
