// Stand-in for the host app's emoji service API (com.yy.mobile.ui.emotion.EmotionApi): the Retrofit call that reports
// an emoji sent in a channel.
package com.yy.mobile.ui.emotion;

import io.reactivex.Observable;
import okhttp3.ResponseBody;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface EmotionApi {
    @GET("emoji/report")
    Observable<ResponseBody> reportEmoji(@Query("tabId") int tabId, @Query("emojiId") long emojiId,
                                         @Query("topCid") long topCid, @Query("subCid") long subCid);
}
