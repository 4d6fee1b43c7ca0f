package app.peltetro

import com.yy.android.sniper.api.darts.DartsApi

/**
 * Returns false when DartsApi has no MelveTecStatusApi implementation.
 */
fun isMelveTecActive(): Boolean {
    return DartsApi.getDartsNullable(MelveTecStatusApi::class.java)?.isMelveTecActive() ?: false
}
