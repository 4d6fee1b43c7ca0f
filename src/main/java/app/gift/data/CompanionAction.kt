/*
 * Base for an action that carries arbitrary data and runs when perform() is called.
 */
package app.gift.data

abstract class CompanionAction(val data: Any) {

    abstract fun perform()
}
