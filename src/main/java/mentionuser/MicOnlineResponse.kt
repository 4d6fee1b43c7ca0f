/*
 * Pairs a result code with optional online-user data and gives it the getters, destructuring,
 * copy, equality, hash and text form of a data class; the getters, component functions and copy
 * each log under one tag first. Calling copy without arguments reuses the same data object.
 */
package mentionuser

import com.baidu.yy.mobile.pandora.base.LogInjectManager

class MicOnlineResponse(result: Int, data: MicOnlineData?) {
    private val resultCode: Int = result
    private val responseData: MicOnlineData? = data

    val result: Int
        get() {
            LogInjectManager.info("Inject_MicOnlineResponse", arrayOf("getResult"))
            return resultCode
        }

    val data: MicOnlineData?
        get() {
            LogInjectManager.info("Inject_MicOnlineResponse", arrayOf("getData"))
            return responseData
        }

    operator fun component1(): Int {
        LogInjectManager.info("Inject_MicOnlineResponse", arrayOf("component1"))
        return resultCode
    }

    operator fun component2(): MicOnlineData? {
        LogInjectManager.info("Inject_MicOnlineResponse", arrayOf("component2"))
        return responseData
    }

    fun copy(result: Int = resultCode, data: MicOnlineData? = responseData): MicOnlineResponse {
        LogInjectManager.info("Inject_MicOnlineResponse", arrayOf("copy", result, data))
        return MicOnlineResponse(result, data)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MicOnlineResponse) return false
        if (resultCode != other.resultCode) return false
        return responseData == other.responseData
    }

    /**
     * The hash is result times 31 plus the data's hash, with 0 for null data; for example, result
     * 2 with null data gives 62. This matches equals, which compares the same two fields.
     */
    override fun hashCode(): Int = resultCode.hashCode() * 31 + (responseData?.hashCode() ?: 0)

    override fun toString(): String = "MicOnlineResponse(result=$resultCode, data=$responseData)"
}
