package app.channel.admin

/**
 * 标示频道管理员的信息
 *
 * @property adminUid 管理员OID
 */
class AdminInfo2(var adminUid: Long)
