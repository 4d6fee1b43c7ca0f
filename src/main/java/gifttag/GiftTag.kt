package gifttag

/**
 * A corner tag of gifts, from the gift list's expand data: the props it marks, its image and its
 * position.
 */
class GiftTag {
    var propsIds: List<String>? = null
    var tagImg: String? = null
    var tagPos: Int = 0

    override fun toString(): String = "GiftTag(propsIds=$propsIds, tagImg=$tagImg, tagPos=$tagPos)"
}
