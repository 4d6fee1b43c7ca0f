package performance

/** The device performance settings: whether animations may run frame by frame, and how many frames. */
interface IPerformanceCore {
    fun getPerformanceConfig(): PerformanceConfig?

    interface PerformanceConfig {
        fun getAnimationFrameEnable(): Boolean

        fun getAnimationFrames(): Int
    }
}
