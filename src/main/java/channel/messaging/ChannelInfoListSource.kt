package channel.messaging

import ServiceLocator2.BaseGameApi
import com.garvato.core.channel.ChannelInfo

/**
 * 频道信息来源职能
 */
interface ChannelInfoListSource : BaseGameApi {

    /**
     * 可用频道列表
     */
    fun getChannelInfoList(): MutableList<ChannelInfo>

    /**
     * 请求可用频道列表
     */
    @Deprecated("该接口不支持分页，无法返回特大频道数据")
    fun reqChannelInfoList()

    /**
     * 带分页请求频道列表
     */
    fun reqChannelInfoListWithPage()

    /**
     * 请求频道列表是否正在加载中
     */
    fun isLoading(): Boolean

    /**
     * 反注册
     */
    fun release()
}
