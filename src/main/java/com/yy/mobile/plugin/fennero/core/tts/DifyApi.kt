package com.yy.mobile.plugin.fennero.core.tts

import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.POST

/** The Dify LLM's chat API, answering a query in one reply (response_mode "blocking"). */
interface DifyApi {
    @POST("v1/chat-messages")
    fun chatMessages(@Body body: Map<String, @JvmSuppressWildcards Any>): Observable<DifyResp>
}
