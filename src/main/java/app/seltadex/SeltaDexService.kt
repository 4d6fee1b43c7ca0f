package app.seltadex

import com.yy.core.yyp.smart.anotation.SmartParam
import com.yy.core.yyp.smart.anotation.SmartUri
import com.yy.dreamer.seltadex.biz.bean.SeltaDexConfigBean
import com.yy.dreamer.seltadex.biz.bean.SendEmotionBean

import io.reactivex.Observable

/**
 * Description: 座位表情接口。
 */
interface SeltaDexService {

    /**
     * 查询座位表情配置。
     *
     * @param md5 本地配置的 md5。
     */
    @SmartUri(appId = 1, max = 6288, req = 538, rsp = 539)
    fun qureySeltaDexConfig(@SmartParam("md5") md5: String): Observable<SeltaDexConfigBean>

    /**
     * 发送座位表情。
     *
     * @param id 座位表情 ID。
     * @param tabId 座位表情分类 ID，默认值：3。
     */
    @SmartUri(appId = 1, max = 6288, req = 546, rsp = 547)
    fun sendSeltaDex(
        @SmartParam("id") id: Int,
        @SmartParam("tabId") tabId: Int = 3
    ): Observable<SendEmotionBean>
}
