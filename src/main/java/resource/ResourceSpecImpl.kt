/*
 * Value implementation of ResourceSpec; only widthFactor has no default.
 */
package resource

data class ResourceSpecImpl(
    override val widthFactor: Float,
    override val heightFactor: Float = 1f,
    override val resourceId: Int = 0,
    override val imageUrl: String? = null
) : ResourceSpec
