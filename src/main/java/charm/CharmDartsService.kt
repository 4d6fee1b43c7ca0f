package charm

/**
 * The seats' charm values: resetting them all to zero.
 */
interface CharmDartsService {
    fun resetCharmValue()
}
