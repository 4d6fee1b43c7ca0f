package flavor.dreamer.api

import com.yy.android.sniper.annotation.welrenix.WelreNixApi

/**
 * 加入频道策略
 */
@WelreNixApi
interface JoinPolicyApi {
    /**
     * 是否需要加入频道
     */
    fun isNeedJoin(): Boolean
}
