package consume

import com.yy.mobile.plugin.fennero.core.wallet.BussinessType

/**
 * 消费模式
 * @property type BussinessType 业务类型
 * @property mode Long? 消费模式
 */
class ConsumeMode(var type: BussinessType? = null, var mode: Long? = 0) {

    /**
     * An unset mode prints as 0, since it defaults to 0, not null.
     */
    override fun toString(): String {
        return "ConsumeMode(type=$type, mode=$mode)"
    }

}
