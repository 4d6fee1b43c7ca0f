package provider

/** The private chat's other user, to whom a gift from the chat goes: who they are and how close (relation level) the two are. */
interface ImReceiveInfoProvider {

    val relationLevel: Int

    val receiveInfo: ReceiveInfo?

    class ReceiveInfo(val uid: Long, val nick: String, val avatar: String)
}
