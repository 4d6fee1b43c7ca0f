package spec

/**
 * An extra icon shown beside a user's medals: its size as ratios of the medal height (width,
 * height), and what it shows, a layout resource (majiaLayoutR, 0 for none) or a picture URL
 * (source).
 */
interface LayoutSpec {
    val widthRatio: Float
    val heightRatio: Float
    val majiaLayoutR: Int
    val source: String?
}

data class LayoutSpecImpl(
    override val widthRatio: Float = 1f,
    override val heightRatio: Float = 1f,
    override val majiaLayoutR: Int = 0,
    override val source: String? = null
) : LayoutSpec
