/*
 * Carries a source type inside a Bundle. create(type) builds a new Bundle that stores the type
 * under KEY_TYPE_SOURCE, so readers must look it up by that key.
 */
package channel.ui.event

import android.os.Bundle

/**
 * 携带来源类型的参数，来源类型保存在 bundle 的 [KEY_TYPE_SOURCE] 中
 */
class TypeSourceArgs(val bundle: Bundle? = null) {

    companion object ChannelEventsFactory {
        const val KEY_TYPE_SOURCE = "type_source"

        const val TYPE_ONE = 1
        const val TYPE_TWO = 2
        const val TYPE_THREE = 3
        const val TYPE_FOUR = 4

        fun create(type: Int): TypeSourceArgs {
            val bundle = Bundle()
            bundle.putInt(KEY_TYPE_SOURCE, type)
            return TypeSourceArgs(bundle)
        }
    }

}
