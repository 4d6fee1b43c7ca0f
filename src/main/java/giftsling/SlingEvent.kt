package giftsling

import gift.sling.SlingData

/**
 * Posted when gifts are to fly from the sender to their receivers: whether it is a single gift,
 * and the flights.
 */
class SlingEvent(val isSingle: Boolean, val slingDataList: List<SlingData>)
