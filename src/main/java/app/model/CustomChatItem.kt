/*
 * A mutable data holder for text with an optional color, action, image link, size and numeric id.
 * Every field has a default, so an instance can be built with no arguments.
 */
package app.model

data class CustomChatItem(var content: String = "",
                          var color: String? = null,
                          var action: String? = null,
                          var isImage: Boolean? = null,
                          var imageUrl: String? = null,
                          var width: Int? = null,
                          var height: Int? = null,
                          var uid: Long? = null)
