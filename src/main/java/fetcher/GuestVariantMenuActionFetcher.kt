/*
 * Inherits every menu row from LoveRoomMenuActionFetcher unchanged and adds no behavior of its
 * own.
 */
package fetcher

class GuestVariantMenuActionFetcher : LoveRoomMenuActionFetcher()
