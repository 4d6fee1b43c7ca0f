/*
 * An event payload class that has no fields or members.
 */
package app.channel.event

class EmptyEventArgs
