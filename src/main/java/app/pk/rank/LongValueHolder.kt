/*
 * Wraps a single Long value in a class of its own.
 */
package app.pk.rank

class LongValueHolder(val value: Long)
