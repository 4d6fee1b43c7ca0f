/*
 * Adds nothing to LoveRoomMenuActionFetcher and reuses all of its menu rows as they are.
 */
package fetcher

class ManagerVariantMenuActionFetcher : LoveRoomMenuActionFetcher()
