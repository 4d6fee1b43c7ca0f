package repository

import com.yy.zalvanix.dreamerfake.videoinsert.InsertJumpType

/**
 * The jump the user came into the room with (a stay task naming a pendant ...) and its data,
 * kept until the room has acted on it.
 */
class LiveDataRepository private constructor() {

    @Volatile
    private var jumpType: InsertJumpType? = null

    @Volatile
    private var jumpData: Any? = null

    fun setJump(type: InsertJumpType?, data: Any?) {
        jumpType = type
        jumpData = data
    }

    fun currentJumpType(): InsertJumpType? = jumpType

    fun currentJumpData(): Any? = jumpData

    fun clearJump() {
        jumpType = null
        jumpData = null
    }

    companion object {
        val instance = LiveDataRepository()
    }
}
