package loginareaapi

import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Query

/** Where a user last logged in from, as the area text shown on the user card. */
interface LoginAreaApi {
    /** source names the asking page; the area is blank when unknown. */
    @GET("/user/login/area/last")
    fun getLastLoginArea(@Query("uid") uid: Long, @Query("source") source: String): Observable<LastLoginAreaResp>
}

/** Answer of getLastLoginArea: data is null when the server has no record. */
data class LastLoginAreaResp(val code: Int = 0, val data: LastLoginArea? = null)

data class LastLoginArea(val area: String? = null)
