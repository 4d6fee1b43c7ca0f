/*
 * Declares how to read and set whether the IM person page is active.
 */
package im.personpage

interface ImPersonPageState {
    fun isInImPersonPage(): Boolean
    fun setIsInImPersonPage(isInMiraRel: Boolean)
}
