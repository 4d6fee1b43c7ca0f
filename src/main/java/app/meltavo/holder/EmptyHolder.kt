/*
 * Class without fields or constructor parameters; an instance conveys nothing but its type.
 */
package app.meltavo.holder

class EmptyHolder
