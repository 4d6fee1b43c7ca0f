/*
 * Holds the details of one emoji play: the emoji id, its name, its static and dynamic emoji
 * strings, the mic order and uid of the sender, and a replay count. All properties are mutable and
 * have defaults. Every getter logs its name, and every setter logs its name and new value, under
 * Inject_SeltaDexPlayInfoBean before touching the field.
 */
package com.yy.dreamer.seltadex.biz.bean

import androidx.annotation.Keep

import com.baidu.yy.mobile.pandora.base.LogInjectManager

/**
 * @Description  发表情的用户信息
 */
@Keep
class SeltaDexPlayInfoBean {
    /**表情id **/
    var id: Int = 0
        get() {
            LogInjectManager.info("Inject_SeltaDexPlayInfoBean", arrayOf<Any?>("getId"))
            return field
        }
        set(value) {
            // Setters log before assigning and never compare with the current value, so a write of
            // an unchanged value still produces a log line.
            LogInjectManager.info("Inject_SeltaDexPlayInfoBean", arrayOf<Any?>("setId", value))
            field = value
        }
    /** 表情名称**/
    var name: String? = ""
        get() {
            // name, emojiStatic and emojiDynamic start as an empty string, but their nullable type
            // still lets a setter store null.
            LogInjectManager.info("Inject_SeltaDexPlayInfoBean", arrayOf<Any?>("getName"))
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_SeltaDexPlayInfoBean", arrayOf<Any?>("setName", value))
            field = value
        }
    /**静态表情**/
    var emojiStatic: String? = ""
        get() {
            LogInjectManager.info("Inject_SeltaDexPlayInfoBean", arrayOf<Any?>("getEmojiStatic"))
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_SeltaDexPlayInfoBean", arrayOf<Any?>("setEmojiStatic", value))
            field = value
        }
    /**动态表情**/
    var emojiDynamic: String? = ""
        get() {
            LogInjectManager.info("Inject_SeltaDexPlayInfoBean", arrayOf<Any?>("getEmojiDynamic"))
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_SeltaDexPlayInfoBean", arrayOf<Any?>("setEmojiDynamic", value))
            field = value
        }
    /**麦序**/
    var micOrder: Int = 0
        get() {
            LogInjectManager.info("Inject_SeltaDexPlayInfoBean", arrayOf<Any?>("getMicOrder"))
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_SeltaDexPlayInfoBean", arrayOf<Any?>("setMicOrder", value))
            field = value
        }
    /** 用户uid **/
    var uid: Long = 0
        get() {
            LogInjectManager.info("Inject_SeltaDexPlayInfoBean", arrayOf<Any?>("getUid"))
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_SeltaDexPlayInfoBean", arrayOf<Any?>("setUid", value))
            field = value
        }
    /** 播放次数 **/
    var replayTimes: Int = 1
        get() {
            // The count starts at 1, not 0, so a bean built without calling this setter already
            // stands for a single play.
            LogInjectManager.info("Inject_SeltaDexPlayInfoBean", arrayOf<Any?>("getReplayTimes"))
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_SeltaDexPlayInfoBean", arrayOf<Any?>("setReplayTimes", value))
            field = value
        }

    override fun toString(): String {
        // Every value is read through its logging getter, so one call emits seven log entries
        // before the string is returned.
        return "SeltaDexPlayInfoBean(id=$id, name=$name, emojiStatic=$emojiStatic, emojiDynamic=$emojiDynamic, micOrder=$micOrder, uid=$uid, replayTimes=$replayTimes)"
    }

}
