package app.stream.listener

/**
 * 连麦命令回调接口
 */
interface LinkCallback {

    /**
     * 发送结果回调
     * @param isSuccess true 成功，false 失败
     */
    fun onSendLink(isSuccess: Boolean)
}
