package profile

import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * The profile service's HTTP calls (host: HomeHostProvider's host). The path is this tree's
 * stand-in: the service's real path is not recorded here.
 */
interface ProfileHttpApi {

    /**
     * Whether the user may speak in room (topSid, subSid), and whether face verification comes
     * first. The mic-opening chain passes flag false and scene 2.
     */
    @GET("/profile/face_verify/url")
    fun getFaceVerifyUrl(
        @Query("topSid") topSid: Long,
        @Query("subSid") subSid: Long,
        @Query("flag") flag: Boolean,
        @Query("scene") scene: Int
    ): Observable<FaceVerifyUrlResult>
}

/**
 * The answer of [ProfileHttpApi.getFaceVerifyUrl], in the service's field names: a live ban
 * (forbid_live, with forbid_msg to show), or a verification to go through (need_auth, at url),
 * whose seq traces its result.
 */
class FaceVerifyUrlResult(
    val forbid_live: Boolean = false,
    val forbid_msg: String = "",
    val need_auth: Boolean = false,
    val url: String? = null,
    val seq: Long = 0
) {
    override fun toString(): String =
        "FaceVerifyUrlResult(forbid_live=$forbid_live, forbid_msg=$forbid_msg, need_auth=$need_auth, url=$url, seq=$seq)"
}
