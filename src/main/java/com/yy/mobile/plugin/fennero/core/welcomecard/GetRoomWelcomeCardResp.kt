/*
 * Gson-mapped reply for a room welcome card, holding an image URL and a result status, both null
 * when absent.
 */
package com.yy.mobile.plugin.fennero.core.welcomecard

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.yy.mobile.util.DontProguardClass

@DontProguardClass
@Keep
class GetRoomWelcomeCardResp {
    @SerializedName("image_url")
    var imageUrl: String? = null

    @SerializedName("result")
    var result: Result? = null

    /**
     * The result status is left out of this text.
     */
    override fun toString(): String {
        return "GetRoomWelcomeCardResp(imageUrl=$imageUrl)"
    }

}
