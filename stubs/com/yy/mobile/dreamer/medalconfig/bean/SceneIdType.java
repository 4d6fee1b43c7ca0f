// Stand-in for the host app's medal scenes (com.yy.mobile.dreamer.medalconfig.bean.SceneIdType): where medals are
// shown.
package com.yy.mobile.dreamer.medalconfig.bean;

public enum SceneIdType {
    ChatMessage, ChatArriveMsg, RoomOnLineList, UserCard
}
