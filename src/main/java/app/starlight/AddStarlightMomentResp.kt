/*
 * Gson response for adding a moment, which wraps the dispatcher's ApiResult.
 */
package app.starlight

import com.duowan.mobile.dispatcher.model.ApiResult
import com.google.gson.annotations.SerializedName

data class AddStarlightMomentResp(
    @SerializedName("result") private val result: ApiResult
) {

    fun isSuccess(): Boolean {
        // Only result code 0 counts as success.
        return result.code == 0
    }

}
