package app.channel.bean

// UID为麦上这个人的uid
class SyriRelStateMicMutiReplyMutiInviteEventArgs(
    var mMicUid: Long,
    var mAccept: Boolean
)
