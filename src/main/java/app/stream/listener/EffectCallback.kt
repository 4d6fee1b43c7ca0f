package app.stream.listener

/**
 * 贴纸效果回调接口
 */
interface EffectCallback {
    /**
     * 效果应用成功时回调
     * @param effectId 效果ID
     */
    fun onEffectApply(effectId: Int, effectName: String, level: Float?)

    /**
     * 效果取消时回调
     * @param effectId 贴纸效果ID
     * @param effectName 效果名称
     */
    fun onEffectCancel(effectId: Int, effectName: String)
}
