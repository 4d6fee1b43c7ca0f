package seltadex.core

import com.yy.core.yyp.smart.anotation.SmartParam
import com.yy.core.yyp.smart.anotation.SmartUri
import com.yy.dreamer.seltadex.biz.bean.SeltaDexConfigBean
import com.yy.dreamer.seltadex.biz.bean.SendEmotionBean
import io.reactivex.Observable

/**
 * 贴边表情相关接口
 */
interface SeltaDexApi {
    //查询表情配置信息
    @SmartUri(appId = 1, max = 6288, rsp = 539, req = 538)
    fun qureySeltaDexConfig(@SmartParam("md5") md5: String): Observable<SeltaDexConfigBean>

    //发送表情
    @SmartUri(appId = 1, max = 6288, rsp = 547, req = 546)
    fun sendSeltaDex(@SmartParam("id") id: Int): Observable<SendEmotionBean>
}
