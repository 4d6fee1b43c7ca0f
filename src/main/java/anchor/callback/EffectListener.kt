package anchor.callback

/**
 * 美颜设置的变化
 */
interface EffectListener {
    /**
     * 应用变化
     * @param level 删除的时候level为空
     */
    fun onEffectApply(effectId: Int, effectName: String, level: Float?)

    /**
     * 取消应用
     */
    fun onEffectCancel(effectId: Int, effectName: String)
}
