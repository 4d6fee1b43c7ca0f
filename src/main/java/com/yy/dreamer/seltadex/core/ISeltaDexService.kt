/*
 * Declares two protocol calls, each bound by SmartUri to request and response numbers. One queries
 * SeltaDex config by an md5 and one sends an item by id, both returning RxJava Observables.
 */
package com.yy.dreamer.seltadex.core

import com.yy.core.yyp.smart.anotation.SmartParam
import com.yy.core.yyp.smart.anotation.SmartUri
import com.yy.dreamer.seltadex.biz.bean.SeltaDexConfigBean
import com.yy.dreamer.seltadex.biz.bean.SendEmotionBean
import io.reactivex.Observable

interface ISeltaDexService {


    @SmartUri(req = 538, rsp = 539, appId = 1, max = 6288)
    fun qureySeltaDexConfig(@SmartParam("md5") md5: String): Observable<SeltaDexConfigBean>


    @SmartUri(req = 546, rsp = 547, appId = 1, max = 6288)
    fun sendSeltaDex(@SmartParam("id") id: Int): Observable<SendEmotionBean>


}
