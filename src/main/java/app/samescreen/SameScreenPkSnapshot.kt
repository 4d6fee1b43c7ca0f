/*
 * Immutable data class capturing one same-screen PK state for both sides. Every field has a
 * default, so a no-argument instance means idle status, no stage, no hosts and empty lists.
 */
package app.samescreen

/**
 * Stage and status defaults come from PkStatusConstants. pkType defaults to 1 and
 * rivalCanPushStream to true. Hosts, top3 and resultInfo default to null, so readers must handle
 * null. As a data class, updated states are made with copy(), and equality compares field values.
 */
data class SameScreenPkSnapshot(
    val pkType: Int = 1,
    val roundId: Long = 0,
    val stage: Int = PkStatusConstants.STAGE_NONE,
    val stageLeftMs: Long = 0,
    val serverTimestampMs: Long = 0,
    val selfHost: SameScreenPkMember? = null,
    val rivalHost: SameScreenPkMember? = null,
    val selfHostLiveType: Int = 0,
    val rivalHostLiveType: Int = 0,
    val selfGuests: List<SameScreenPkSeatSnapshot> = emptyList(),
    val rivalGuests: List<SameScreenPkSeatSnapshot> = emptyList(),
    val top3: SameScreenPkTop3? = null,
    val resultInfo: SameScreenPkResultInfo? = null,
    val matchId: Long = 0,
    val openPkPublicScreen: Int = 0,
    val status: Int = PkStatusConstants.STATUS_IDLE,
    val selfPkHatMap: Map<Long, String> = emptyMap(),
    val rivalPkHatMap: Map<Long, String> = emptyMap(),

    val rivalAnchorUid: Long = 0,
    val rivalSid: Long = 0,
    val rivalSsid: Long = 0,
    val selfAnchorUid: Long = 0,
    val selfSid: Long = 0,
    val selfSsid: Long = 0,

    val rivalCanPushStream: Boolean = true,
)
