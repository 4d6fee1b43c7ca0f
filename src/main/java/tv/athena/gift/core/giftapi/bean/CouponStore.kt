/*
 * Holds one coupon record and builds it from a JSON object, copying each field from the key of the
 * same name. Building through fromJson replaces every field's default, so the declared starting
 * values remain only for instances made directly or through fromJsonString.
 */
package tv.athena.gift.core.giftapi.bean

import androidx.annotation.Keep
import org.json.JSONObject

@Keep
class CouponStore {
    var id: Long = 0
    var uid: Long = 0
    var appid: Int = 0
    var acquireTime: Long = 0
    var validStartTime: Long = 0
    var validEndTime: Long = 0
    var lockReleaseTime: Long = 0
    var status = 1
    var couponId = 0
    var couponType = 1
    var couponName: String = ""
    var couponLimitAmount: Double = 0.0
    var couponAmount: Double = 0.0
    var couponUseWay: Int = 0
    var srcType = 9
    var couponUseWayInfo: String = ""
    var humanId: String = ""


    companion object {
        // The string is not parsed; an empty store is returned.
        fun fromJsonString(json: String): CouponStore {
            return CouponStore()
        }

        /**
         * Uses the opt getters, so a missing or mistyped key gives 0 for numbers and NaN for the
         * two amounts instead of throwing. For example, an object without status yields status 0,
         * not the declared 1.
         */
        fun fromJson(json: JSONObject): CouponStore {
            return CouponStore().apply {
                id = json.optLong("id")
                uid = json.optLong("uid")
                appid = json.optInt("appid")
                acquireTime = json.optLong("acquireTime")
                validStartTime = json.optLong("validStartTime")
                validEndTime = json.optLong("validEndTime")
                lockReleaseTime = json.optLong("lockReleaseTime")
                status = json.optInt("status")
                couponId = json.optInt("couponId")
                couponType = json.optInt("couponType")
                couponName = json.optString("couponName")
                couponLimitAmount = json.optDouble("couponLimitAmount")
                couponAmount = json.optDouble("couponAmount")
                couponUseWay = json.optInt("couponUseWay")
                srcType = json.optInt("srcType")
                couponUseWayInfo = json.optString("couponUseWayInfo")
                humanId = json.optString("humanId")

            }
        }
    }
}
