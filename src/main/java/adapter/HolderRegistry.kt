/*
 * Declares one operation for handing a HolderCreator to an implementation that registers it.
 */
package adapter

import com.yy.dreamer.lanririo.biz.adapter.HolderCreator

/**
 * HolderRegistry - holder 类型注册服务
 */
interface HolderRegistry {
    fun registerHolderCreator(creator: HolderCreator)
}
