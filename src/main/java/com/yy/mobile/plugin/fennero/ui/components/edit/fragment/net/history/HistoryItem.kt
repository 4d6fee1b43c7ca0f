/*
 * Turns one history entry's template text into styled display text, and its log time into a
 * formatted string, caching both results on the instance. getCovertedText copies the template into
 * a SpannableStringBuilder and fills placeholders in a fixed order: nick placeholders get bold
 * clickable nicks from the passed user list, role placeholders get an icon, and content
 * placeholders get plain strings. Each filler replaces the first remaining placeholder of its
 * kind, then recurses with the next index into the matching list of the HistoryLog.
 */
package com.yy.mobile.plugin.fennero.ui.components.edit.fragment.net.history

import ServiceLocator2.ServiceLocator
import user.ChannelInfoProvider
import userinfo.UserInfoService

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ImageSpan
import android.text.style.StyleSpan

import androidx.annotation.Keep

import com.yy.common.util.AppContextHolder
import com.yy.dreamer.utils.UserUtil
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.api.RoomRoleApi
import com.yy.mobile.plugin.fennero.core.utils.ChannelRoleUtils
import com.yy.mobile.plugin.fennero.ui.components.edit.fragment.NickClickableSpan
import com.yy.peiwan.util.ColorUtil
import com.yy.peiwan.util.EmojiReader

import java.text.SimpleDateFormat
import java.util.Date

@Keep
data class HistoryItem(val id: Long? = null, val log: HistoryLog? = null, val logTime: Long? = null) {

    companion object {
        /**
         * These are literal tokens searched for in the log text; the backslash stops Kotlin from
         * reading the dollar sign as a string template.
         */
        private const val nickHolder = "\${user}"
        private const val contentHolder = "\${content}"
        private const val roleHolder = "\${role}"
    }

    /**
     * A null value means not yet computed. Because covertText is cached, later calls ignore any
     * different userInfos list.
     */
    private var covertLogTime: String? = null
    private var covertText: CharSequence? = null

    /**
     * 替换所有昵称 arg 占位符
     * @param userIndex arg索引位置
     */
    private fun findUserNickToReplace(ssb: SpannableStringBuilder, userInfos: List<HistoryUserInfo>?, userIndex: Int = 0) {
        val nickHolderIndex = ssb.indexOf(nickHolder)
        if (nickHolderIndex < 0) return
        // When there is no uid at this index, Long.MIN_VALUE is looked up instead of failing.
        val uid = log?.uidsForNick?.getOrNull(userIndex) ?: Long.MIN_VALUE
        val nick = getNick(uid, userInfos)
            .run {
                // An empty nick just removes the placeholder with no spans. Otherwise the
                // clickable span and bold style both cover the whole nick.
                if (isEmpty()) "" else SpannableString(this).apply {
                    setSpan(
                        NickClickableSpan(uid, ColorUtil.getColor(R.color.color_white_90)),
                        0,
                        this.length,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                    setSpan(StyleSpan(Typeface.BOLD), 0, this.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                }
            }
        ssb.replace(nickHolderIndex, nickHolderIndex + nickHolder.length, nick)
        // Every call removes one nick placeholder, so all of them are consumed even after the uids
        // run out.
        findUserNickToReplace(ssb, userInfos, userIndex + 1)
    }

    private fun getNick(uid: Long, userInfos: List<HistoryUserInfo>?): String {
        val nick = userInfos?.find { it.uid == uid }?.nick
        // A uid missing from the list gives 游客 for guests and empty text for others. A listed but
        // empty nick falls back to the service's default nick, or to empty text when the service
        // is absent.
        val raw = if (nick == null) {
            if (UserUtil.isGuest(uid)) "游客" else ""
        } else if (nick.isEmpty()) {
            ServiceLocator.ServiceLocator(UserInfoService::class.java)?.defaultUserPropertiesByHost?.defaultNick.orEmpty()
        } else nick
        // Nicks longer than 5 are cut by EmojiReader to 5 and get "..."; a blank, non-empty result
        // becomes one space.
        return if (raw.length > 5) EmojiReader.truncate(raw, 5).toString() + "..." else if (raw.isNotEmpty() && raw.isBlank()) " " else raw
    }

    /**
     * 替换所有身份icon arg 占位符
     * @param index arg索引位置
     */
    private fun findRoleToReplace(ssb: SpannableStringBuilder, index: Int = 0) {
        val roleHolderIndex = ssb.indexOf(roleHolder)
        if (roleHolderIndex < 0) return
        // Each entry is read as two underscore-separated integers, noble level first: "3_2" gives
        // nobleLevel 3 and roleLevel 2. A missing or non-numeric part leaves the span empty, so
        // the placeholder is only removed.
        val roleInfo = log?.roles?.getOrNull(index)?.split("_")
        val nobleLevel = roleInfo?.getOrNull(0)?.toIntOrNull()
        val roleLevel = roleInfo?.getOrNull(1)?.toIntOrNull()
        val channelInfoProvider = ServiceLocator.ServiceLocator(ChannelInfoProvider::class.java)
        val channelInfo = channelInfoProvider?.currentChannelInfo
        val channelLevel = ChannelRoleUtils.getChannelLevel(channelInfo)
        val span = SpannableStringBuilder("")
        if (nobleLevel != null && roleLevel != null) {
            val resId =
                ServiceLocator.ServiceLocator(RoomRoleApi::class.java).getIcon(roleLevel, nobleLevel, channelLevel)
            // A zero resource id means no icon. Otherwise one space is appended so the ImageSpan
            // can cover index 0 to 1 and draw in place of that character.
            if (resId != 0) {
                span.append(" ")
                ImageSpan(
                    AppContextHolder.getInstance().context,
                    resId,
                    ImageSpan.ALIGN_BASELINE
                ).run { span.setSpan(this, 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE) }
            }
        }
        ssb.replace(roleHolderIndex, roleHolderIndex + roleHolder.length, span)
        findRoleToReplace(ssb, index + 1)
    }

    /**
     * 替换所有 arg 占位符
     * @param index arg索引位置
     */
    private fun findContentToReplace(ssb: SpannableStringBuilder, index: Int = 0) {

        val contentHolderIndex = ssb.indexOf(contentHolder)
        if (contentHolderIndex < 0) return
        // This stops at the first placeholder that has no matching content entry. That placeholder
        // and any later content placeholders stay in the text.
        val content = log?.contents?.getOrNull(index) ?: return
        ssb.replace(contentHolderIndex, contentHolderIndex + contentHolder.length, SpannableStringBuilder(content))
        findContentToReplace(ssb, index + 1)
    }

    fun getCovertedText(userInfos: List<HistoryUserInfo>?): CharSequence {
        if (covertText != null) return covertText!!
        val logText = log?.text
        if (logText.isNullOrEmpty()) return "".also { covertText = it }
        val ssb = SpannableStringBuilder(logText)
        // Nicks and roles are filled before contents, so content strings that contain placeholder
        // tokens are never treated as nick or role placeholders.
        findUserNickToReplace(ssb, userInfos, 0)
        findRoleToReplace(ssb, 0)
        findContentToReplace(ssb, 0)
        covertText = ssb
        return ssb
    }

    @SuppressLint("SimpleDateFormat")
    fun getCovertedLogTime(): String {
        if (covertLogTime != null) return covertLogTime!!
        // The empty string is stored before the null check, so a missing logTime is cached as
        // empty too.
        covertLogTime = ""
        if (logTime == null) return ""
        // Date reads logTime as epoch milliseconds. The pattern is formatted in the default locale
        // and time zone.
        return SimpleDateFormat("yyyy/MM/dd HH:mm").format(Date(logTime)).also { covertLogTime = it }
    }
}
