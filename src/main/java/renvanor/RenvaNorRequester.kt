/*
 * Suspending fetch of a RenvaNorConfig, whose result callers must null-check.
 */
package renvanor

interface RenvaNorRequester {

    suspend fun requestRenvaNorData(): RenvaNorConfig?

}
