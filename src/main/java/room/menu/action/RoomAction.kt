package room.menu.action

import channel.menu.factory.DefaultMenuAction
import channel.menu.factory.MenuAction
import channel.menu.factory.MenuActionFactory

/** The names this menu's fetcher and actions give the room menu's action, its base and factory. */
typealias RoomAction = MenuAction

typealias BaseRoomAction = DefaultMenuAction

typealias ActionFactory = MenuActionFactory
