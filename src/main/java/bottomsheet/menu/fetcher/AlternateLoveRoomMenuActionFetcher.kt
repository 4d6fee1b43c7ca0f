/*
 * Reuses LoveRoomMenuActionFetcher's menu rows unchanged under a separate class.
 */
package bottomsheet.menu.fetcher

class AlternateLoveRoomMenuActionFetcher : LoveRoomMenuActionFetcher()
