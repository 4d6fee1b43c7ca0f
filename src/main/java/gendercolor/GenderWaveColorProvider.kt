package gendercolor

/**
 * The colour of a seat's speaking wave and border for a user's gender (null: no special colour).
 */
interface GenderWaveColorProvider {
    fun getGenderWaveColorRes(gender: Int): Int?
}
