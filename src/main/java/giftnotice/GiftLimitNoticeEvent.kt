package giftnotice

import com.garvato.core.newmessage.bean.NewMsgLimitNoticeInfo

/**
 * Posted when the user reached a gift limit: the notice to show.
 */
class GiftLimitNoticeEvent(val noticeInfo: NewMsgLimitNoticeInfo?)
