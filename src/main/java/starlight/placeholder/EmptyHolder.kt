/*
 * Declares an empty class with no members or behavior.
 */
package starlight.placeholder

class EmptyHolder
