/*
 * Response wrapper that holds an ApiResult for a snapshot upload.
 */
package app.starlight

import com.duowan.mobile.dispatcher.model.ApiResult
import com.google.gson.annotations.SerializedName

data class UploadStarlightMomentSnapshotResp(
    @SerializedName("result")
    private val result: ApiResult
) {
    /**
     * Only result code 0 counts as success.
     */
    fun isSuccess() = result.code == 0
}
