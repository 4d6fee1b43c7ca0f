/*
 * Holds one process-wide gift resource provider; injectProvider and setCurrentProvider overwrite
 * it, and release sets it to null.
 */
package gift.provider

object GiftProviderRegistry {

    private var currentProvider: GiftResourceProvider? = null

    fun injectProvider(provider: GiftResourceProvider) {
        currentProvider = provider
    }

    fun getCurrentProvider(): GiftResourceProvider? {
        return currentProvider
    }

    fun release() {
        currentProvider = null
    }

    fun setCurrentProvider(provider: GiftResourceProvider?) {
        currentProvider = provider
    }
}
