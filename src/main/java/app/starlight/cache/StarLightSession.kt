package app.starlight.cache

/**
 * The star-light module's session: while loaded it follows the activity lifecycle, so unfinished
 * star-light captures are resumed (StarLightRecovery) once a live room activity is ready.
 */
class StarLightSession {
    private val lifecycleCallback = StarLightLifecycleCallback()

    fun load() {
        lifecycleCallback.register()
    }

    fun unload() {
        lifecycleCallback.unregister()
    }
}
