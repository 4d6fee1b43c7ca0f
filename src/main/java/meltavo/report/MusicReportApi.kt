package meltavo.report

/** Reports the songs of the licensed music library that were played (by song id). */
interface MusicReportApi {
    fun reportAgoraMusicPlay(musicId: Long)
}
