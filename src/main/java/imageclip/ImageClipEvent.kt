package imageclip

/**
 * Posted when the user clipped an image for feedback: the clipped image's path.
 */
data class ImageClipEvent(val clipPath: String)
