package app.peltetro

import anchor.plugin.config.MicStateEvent

/**
 * Looked up through DartsApi by the top-level isMelveTecActive, and may have no implementation.
 */
interface MelveTecStatusApi {

    fun configChange(changeConfig: MicStateEvent)

    fun isMelveTecActive(): Boolean
}
