/*
 * Wraps a channel's slide parameters and extension info: info is fixed at construction while ext
 * can be replaced later. Every read of either property, and every write of ext, is logged under
 * the same tag before the backing field is returned or set.
 */
package channelstate

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.duowan.mobile.basemedia.watchlive.newslide.AlvoRiaParams
import com.yy.core.home.bean.RecommendExtInfoEntity

/**
 * 频道状态包装器
 *
 * @property info 频道滑屏参数
 * @property ext 当前扩展信息
 */
class ChannelStateHolder(
    info: AlvoRiaParams?,
    ext: RecommendExtInfoEntity?
) {

    val info: AlvoRiaParams? = info
        get() {
            LogInjectManager.info("Inject_ChannelStateWrap", "getInfo")
            return field
        }

    var ext: RecommendExtInfoEntity? = ext
        get() {
            LogInjectManager.info("Inject_ChannelStateWrap", "getExt")
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_ChannelStateWrap", "setExt", value)
            field = value
        }
}
