package meltavo.report

/**
 * Reports the songs of the licensed music library that were played (by song id): the music core
 * does, under this name.
 */
typealias MusicReportApi = app.meltavo.callback.MeltaVoController
