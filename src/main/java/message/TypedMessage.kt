/*
 * Holds an immutable integer type plus title and content strings.
 */
package message

class TypedMessage(val type: Int, val title: String, val content: String)
