package roomapi

import com.yy.core.room.protocol.BaseEntity
import io.reactivex.Flowable

/**
 * The room server's report call, made through SmartFlyper: reports a public chat message of a
 * user.
 */
interface CommonAuthUnicastEventArgs {

    fun reportRoomPublicChat(uid: Long, content: String, text: String): Flowable<BaseEntity>
}
