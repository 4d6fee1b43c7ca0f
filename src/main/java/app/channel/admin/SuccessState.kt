package app.channel.admin

/**
 * 操作是否成功
 */
class SuccessState (
    val isSuccess: Boolean
)
