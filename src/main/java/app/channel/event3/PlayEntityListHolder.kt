package app.channel.event3

import com.yy.core.room.play.PlayEntity

/** 播放列表持有者，这里持有列表的引用 */
class PlayEntityListHolder(val entities: List<PlayEntity>)
