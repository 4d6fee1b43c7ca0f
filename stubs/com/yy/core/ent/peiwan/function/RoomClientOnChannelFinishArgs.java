// Stand-in for the room client event RoomClientOnChannelFinishArgs: the channel session ended (timed out) (com.yy.core.ent.peiwan.function.RoomClientOnChannelFinishArgs).
package com.yy.core.ent.peiwan.function;

public class RoomClientOnChannelFinishArgs {
}
