package http

import com.yy.core.honor.bean.BigPersonData
import com.yy.core.honor.bean.HonorGradeInfo
import com.yy.core.honor.bean.NobleInfoData
import com.yy.mobile.repository.BaseDataEntity
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * The gift panel's noble strip queries for a user: noble levels, honor grade and big-person
 * (VIP) status, served by the app's HTTP host (AppConstants.HTTP_SERVICE_TYPE).
 */
interface NobleHttpApi {
    @GET("/web/noble/info")
    fun getNobleInfo(@Query("uid") uid: Long): Observable<NobleInfoData>

    @GET("/web/honor/gradeInfo")
    fun getHonorGradeInfo(@Query("uid") uid: Long): Observable<BaseDataEntity<HonorGradeInfo>>

    @GET("/web/honor/bigPersonInfo")
    fun getBigPersonInfo(@Query("uid") uid: Long): Observable<BaseDataEntity<BigPersonData>>
}
