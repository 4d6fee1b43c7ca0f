package com.duowan.mobile.dispatcher.model

import com.google.gson.annotations.SerializedName
import java.util.Arrays
import java.util.Objects

/**
 * Describes a room's game sub-type, card, tag and mini-game settings as read from JSON. Because
 * tagFrame is an array, equals, hashCode and toString are written by hand to work on its elements
 * rather than on the array reference.
 */
data class RoomSubInfo(
    @SerializedName("gameSubTypeName") val gameSubTypeName: String? = "", //游戏子类型名称
    @SerializedName("gameSubTypeIcon") val gameSubTypeIcon: String? = "", //游戏子类型图标url
    @SerializedName("gameCardId") val gameCardId: Int = 0,  //游戏card id ，没有时为0
    @SerializedName("gameCardStatus") val gameCardStatus: Boolean = false,  //游戏card状态，值： false（不在线） true（在线）
    @SerializedName("tagColor") val tagColor: String? = "",  //标签颜色
    @SerializedName("tagFrame") val tagFrame: Array<String>? = null, //标签图片
    @SerializedName("miniGameId") val miniGameId: Int = 0,  //小游戏id
    @SerializedName("miniGameSp") val miniGameSp: Int = 0   //小游戏开关
) {

    // tagFrame is compared by content
    override fun equals(other: Any?): Boolean {
        if (other is RoomSubInfo) {
            return gameSubTypeName == other.gameSubTypeName &&
                gameSubTypeIcon == other.gameSubTypeIcon &&
                gameCardId == other.gameCardId &&
                tagColor == other.tagColor &&
                Arrays.equals(tagFrame, other.tagFrame) &&
                gameCardStatus == other.gameCardStatus &&
                miniGameId == other.miniGameId &&
                miniGameSp == other.miniGameSp
        }
        // Any object that is not a RoomSubInfo, including null, falls back to identity comparison,
        // which is false.
        return super.equals(other)
    }

    /**
     * Arrays.hashCode gives two separate arrays holding ["a"] the same hash, matching equals; a
     * null tagFrame hashes to 0.
     */
    override fun hashCode(): Int {
        return Objects.hash(
            gameSubTypeName, gameSubTypeIcon, gameCardId, gameCardStatus, tagColor,
            Arrays.hashCode(tagFrame), miniGameId, miniGameSp
        )
    }

    /**
     * Prints tagFrame as its elements, for example [a, b], or as null when absent.
     */
    override fun toString(): String {
        return "RoomSubInfo(gameSubTypeName=$gameSubTypeName, gameSubTypeIcon=$gameSubTypeIcon, " +
            "gameCardId=$gameCardId, gameCardStatus=$gameCardStatus, tagColor=$tagColor, " +
            "tagFrame=${Arrays.toString(tagFrame)}, miniGameId=$miniGameId, miniGameSp=$miniGameSp)"
    }
}
