// Stand-in for the room client event RoomClientOnCloseChannelActivityArgs: the channel page is to close (com.yy.core.ent.peiwan.function.RoomClientOnCloseChannelActivityArgs).
package com.yy.core.ent.peiwan.function;

public class RoomClientOnCloseChannelActivityArgs {
}
