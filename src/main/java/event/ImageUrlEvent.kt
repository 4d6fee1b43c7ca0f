package event

/**
 * Posted when a menu button carrying an image is clicked: the image's URL ("" when none).
 */
data class ImageUrlEvent(val imageUrl: String)
