/*
 * Declares an empty class with no properties, methods or constructor parameters.
 */
package app.room.event2

class ReservedA
