package pluginevent

import android.util.SparseArray

/** The answer to a private chat authorisation request: result code, the other user, the request's context and its props. */
class PrivateChatAuthEvent(
    val resCode: Int,
    val uid: Long,
    val context: String,
    val props: SparseArray<ByteArray>
)
