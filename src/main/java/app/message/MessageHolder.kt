package app.message

import com.google.protobuf.nano.MessageNano

/**
 * 消息容器
 */
abstract class MessageHolder {

    /**
     * 获取消息实体
     */
    abstract fun getMessage(): MessageNano

    /**
     * 消息时间上下文
     */
    abstract class TimedContext {

        /**
         * 时间偏移量
         */
        private var offset: Int = 0

        /**
         * 当前客户端时间加上偏移量
         */
        private val context: Long
            get() = System.currentTimeMillis() + offset * 1000000
    }
}
