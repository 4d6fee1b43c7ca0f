/*
 * Turns a chat message string into CustomChatItem entries, one for each font or img tag matched,
 * in the order the tags appear. Text outside any tag produces no item. A font tag becomes a text
 * item with an optional color and action. An img tag becomes an image item whose text is the
 * placeholder token, carrying the source URL and an optional width and height.
 */
package com.yy.mobile.plugin.fennero.core.baseroom

import app.recommend.CustomChatItem

object MessageTagParser {
    //匹配标签<font color="#xxxxx">xxxx</font> 或者普通的图片 <img src="url" ></img>
    fun parseMessage(message: String?): MutableList<CustomChatItem> {
        val results = mutableListOf<CustomChatItem>()
        // A null message returns an empty list. A message with no recognised tags also comes back
        // empty.
        if(message==null) return results
        // Groups 1 and 2 hold the font attributes and inner text; the lazy match lets each font
        // end at the nearest closing tag. Group 3 holds the img attributes, and the img may close
        // with "/>", ">" or "></img>".
        val pattern = Regex("<font([^>]*)>(.*?)</font>|<img([^>]*src=['\"]([^'\"]+)['\"][^>]*)(?:/>|>(?:</img>)?)")
        val matches = pattern.findAll(message)

        matches.forEach { match ->
            if (match.groups[1] != null && match.groups[2] != null) {
                val attributes = match.groups[1]!!.value
                val text = match.groups[2]!!.value
                val item = CustomChatItem(text)

                // 解析属性
                val attrList = attributes.trim().split(" ")
                for (attr in attrList) {
                    // Example: color="#ff0000" gives the key color and the value #ff0000 with its
                    // quotes trimmed. A word with no '=' gets a null value and matches no branch.
                    val(key,value) = attr.split("=").let { it[0] to it.getOrNull(1)?.trim('"', '\'') }
                    when (key) {
                        "color" -> item.color = value
                        "action" -> item.action = value
                    }
                }

                results.add(item)
            } else if (match.groups[3] != null) {
                val imgAttributes = match.groups[3]!!.value
                val imgItem = CustomChatItem(ImagePlaceholder.IMG_PLACEHOLDER, isImage = true)

                // 从 attributes（即 "src='xxx'" 或 "src=\"xxx\""）中提取 src 属性
                val srcPattern = Regex("src=['\"]([^'\"]+)['\"]")
                val srcMatch = srcPattern.find(imgAttributes)
                imgItem.imageUrl = srcMatch?.groups?.get(1)?.value

                // 解析其他属性
                val attrList = imgAttributes.trim().split(" ")
                for (attr in attrList) {
                    val (key, value) = attr.split("=").let { it[0] to it.getOrNull(1)?.trim('"', '\'') }
                    when (key) {
                        "width" -> imgItem.width = value?.toFloatOrNull()?.toInt() ?: value?.toIntOrNull()
                        "height" -> imgItem.height = value?.toFloatOrNull()?.toInt() ?: value?.toIntOrNull()
                    }
                }

                results.add(imgItem)
            }
        }

        return results
    }

}
