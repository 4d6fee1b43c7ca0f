package app.channel.admin

/** 频道管理员信息项  */
class AdminUidPair(var adminUid: Long, var uid: Long)
