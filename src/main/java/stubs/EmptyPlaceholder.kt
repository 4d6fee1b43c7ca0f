/*
 * Declares an empty class with no members or behavior.
 */
package stubs

class EmptyPlaceholder
