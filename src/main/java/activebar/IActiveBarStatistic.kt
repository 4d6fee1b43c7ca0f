package activebar

/**
 * Reports the active bar's clicks and exposures: the action and its label.
 */
interface IActiveBarStatistic {
    fun sendStatistic(action: String, label: String)
}
