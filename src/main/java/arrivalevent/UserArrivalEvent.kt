package arrivalevent

import com.yy.mobile.nano.UserArrivalProto

/**
 * Posted for each users-arrived broadcast of the room: the users who entered.
 */
class UserArrivalEvent(val broadcast: UserArrivalProto.UserArrivalBroadcast?)
