package gift

/** Gift panel settings: the largest number of a gift sent at once when the server names none. */
object QuadeLioConfig {
    const val DEFAULT_MAX_PROPS_NUM = 99999
}
