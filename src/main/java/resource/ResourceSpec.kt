package resource

/** A banner's picture: a resource or an image url, drawn at the given width and height factors. */
interface ResourceSpec {
    val widthFactor: Float
    val heightFactor: Float
    val resourceId: Int
    val imageUrl: String?
}
