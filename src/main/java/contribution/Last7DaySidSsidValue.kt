package contribution

/**
 * Posted with the puzzle's counts of the last seven days: the first and second counts and the
 * offset they start at.
 */
data class Last7DaySidSsidValue(val firstCount: Long, val secondCount: Long, val offset: Long)
