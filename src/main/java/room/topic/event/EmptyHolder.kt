/*
 * Declares a class with no properties, members or constructor parameters.
 */
package room.topic.event

class EmptyHolder
