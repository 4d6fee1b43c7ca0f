/*
 * Declares a class with no state or behavior.
 */
package app.torderen.placeholder

class EmptyPlaceholder
