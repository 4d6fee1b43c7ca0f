package gameutil

import com.duowan.mobile.basemedia.api.constantdata.LinkChannelConstants

/**
 * Which channel templates are game templates (game voice, game live, the game room, the mini-game
 * room and the game baby room), whose video is not laid out full screen.
 */
object GameTemplateUtils {
    private val gameTemplateIds = setOf(
        LinkChannelConstants.TEMPLATE_GAME_VOICE,
        LinkChannelConstants.TEMPLATE_GAME_LIVE,
        LinkChannelConstants.TEMPLATE_GAME,
        LinkChannelConstants.TEMPLATE_BDGAME,
        LinkChannelConstants.TEMPLATE_GAME_BABY
    )

    /** Whether the template of the channel (topSid) is a game template; a null id is not. */
    @JvmStatic
    fun isGameTemplateId(templateId: String?, topSid: Long): Boolean = templateId in gameTemplateIds
}
