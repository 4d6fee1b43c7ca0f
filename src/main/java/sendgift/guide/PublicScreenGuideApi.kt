package sendgift.guide

import com.yy.mobile.plugin.fennero.core.gift.guide.SendGiftGuideExtInfo

import io.reactivex.Observable

import retrofit2.http.GET
import retrofit2.http.Query

/**
 *  送礼指引相关接口
 */
interface PublicScreenGuideApi {

    /**
     * 拉取送礼指引
     * @param guideType 指引类型
     */
    @GET("/web/channel/screen/ambiguous/getPublicScreenGuideInfo")
    fun getPublicScreenGuideInfo(
        @Query("sid") sid: Long,
        @Query("ssid") ssid: Long,
        @Query("guideType") guideType: Int = 1,
        @Query("anchorUids") anchorUids: String,
    ): Observable<SendGiftGuideExtInfo>
}
