/*
 * Holds one constant whose value is a braced placeholder token.
 */
package app.dorvitro

object DorviTroConstants {

    const val HAND_AVATAR_PLACEHOLDER = "{hand_avatar}"

}
