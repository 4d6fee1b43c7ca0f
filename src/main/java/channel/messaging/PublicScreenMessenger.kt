package channel.messaging

import ServiceLocator2.BaseGameApi
import android.util.SparseArray
import com.yy.core.user.bean.DecorationInfo
import com.yy.mobile.plugin.fennero.core.entity.ChannelMessage
import com.yy.mobile.plugin.fennero.core.entity.UserExpandInfo
import io.reactivex.Observable
import io.reactivex.ObservableEmitter

/**
 * 频道聊天条理用户消息职能
 */
interface PublicScreenMessenger : BaseGameApi {
    /**
     * 发送普通聊天消息
     *
     * @param message        消息内容
     * @param isShowGrowthIcon 是否显示成长值图标
     */
    fun sendMessage(message: String?, isShowGrowthIcon: Boolean = true)

    /**
     * @param message        消息内容
     * @param isShowGrowthIcon 是否显示成长值图标
     */
    fun sendMessageCheckLimit(
        message: String?,
        ext: String?,
        isShowGrowthIcon: Boolean = true,
        emitter: ObservableEmitter<Boolean>? = null
    )

    /**
     * 发送普通聊天消息
     *
     * @param message        消息内容
     * @param isShowGrowthIcon 是否显示成长值图标
     */
    fun sendMessage(message: String?, ext: String?, isShowGrowthIcon: Boolean = true)

    /**
     * @param message        消息内容
     * @param isShowGrowthIcon 是否显示成长值图标
     */
    fun sendMessageWithObservable(message: String?, isShowGrowthIcon: Boolean = true): Observable<Boolean>

    /**
     * 获取“我”的最新公屏发言扩展样式
     */
    fun getUserPublicScreenExpand(): UserExpandInfo?

    /**
     * 接收到的图片地址列表
     */
    fun getRecvImgInfo(): MutableMap<String, String>

    /**
     * 更新公屏发言扩展信息
     */
    fun updateDecorationInfo(info: DecorationInfo)

    /**
     * 反注册
     */
    fun release()

    /**
     * 查询用户公屏配置
     */
    fun queryUserPublicScreenExpandConfig()

    /**
     * 查找ticket业务生成子频道名称，在合适的时候插入对应的频道消息
     */
    fun findChannelTicketInsertSubChannelName(
        targetMessage: ChannelMessage,
        extInfo: SparseArray<ByteArray>? = SparseArray(),
        forceInsert: Boolean = false,
        handleCallback: (ChannelMessage) -> Unit
    )
}
