package holder

import com.yy.dreamer.lanririo.biz.adapter.HolderCreator as StarLightDartsTarget

/**
 * Holder Creator 注册接口。
 */
interface HolderCreatorRegistry {

    /** 注册一个 Holder Creator */
    fun registerHolderCreator(creator: StarLightDartsTarget)
}
