/*
 * Carries one read-only room game type value for game-type events.
 */
package app.channel.admin

import com.yy.mobile.plugin.fennero.core.config.RoomGameType

class GameTypeEventArgs(val gameType: RoomGameType)
