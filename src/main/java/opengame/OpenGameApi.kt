package opengame

import com.yy.core.yyp.smart.anotation.SmartUri

/**
 * 开黑游戏接口
 */
interface OpenGameApi{

    /**
     * 获取当前支持的游戏
     */
    @SmartUri(appId = 1, max = 6188, req = 760, rsp = 761)
    fun getGameSelect(): io.reactivex.Observable<com.yy.dreamer.opengame.entity.GameSelectRsp>

}
