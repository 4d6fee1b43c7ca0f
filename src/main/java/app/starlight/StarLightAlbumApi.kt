/*
 * Retrofit service with two POST endpoints, one uploading a moment snapshot and one adding a
 * moment; each returns a Call the caller must execute or enqueue.
 */
package app.starlight

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface StarLightAlbumApi {

    @POST("api/starlight/album/upload_moment_snapshot")
    fun uploadScreenshot(
        @Body req: UploadSnapshotReq
    ): Call<UploadSnapshotResp>

    @POST("api/starlight/album/add_moment")
    fun publishStarLight(
        @Body req: AddStarlightMomentReq
    ): Call<AddStarlightMomentResp>

}
