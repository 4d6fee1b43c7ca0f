/*
 * Wraps a single Long value, shaped exactly like LongValueHolder.
 */
package app.pk.rank

class TimeValueHolder(val value: Long)
