/*
 * Implements RichTextRenderer for the private-chat input. It builds the emoticon panel for an
 * EditText and reports the PrivateChat rich-text type. It passes link-colour lookup and app-name
 * substitution to GalraTraApi, and emoticon span rendering to DreamerRichTextManager. The class
 * keeps no state: each member looks up its services at call time, so results depend on what is
 * registered then. Each member logs through LogInjectManager first.
 */
package app.liveevent

import android.content.Context
import android.text.Spannable
import android.view.View
import android.widget.EditText
import app.ixridor.GalraTraApi
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.dreamer.privatechat.api.RichTextRenderer
import com.yy.mobile.plugin.fennero.DreamerRoomApi
import com.yy.mobile.plugin.fennero.core.utils.RichTextType
import com.yy.mobile.richtext.DreamerRichTextManager
import com.yy.peiwan.util.ColorUtil
import com.yy.peiwan.widget.emotion.EmoticonsView
import ServiceLocator2.ServiceLocator

class ChannelSlideEvent : RichTextRenderer {


    override fun createEmoticonsView(
        context: Context,
        root: View,
        editText: EditText
    ) {
        LogInjectManager.info("Inject_PrivateChatInputApi",arrayOf("createEmoticonsView",context,root,editText));
        // The constructed view is neither stored nor returned here, and its third argument is
        // null. Background transparency comes from DreamerRoomApi and falls back to false when
        // that API is not registered.
        EmoticonsView(
            context,
            root,
            null,
            editText,
            DartsApi.getDartsNullable(DreamerRoomApi::class.java)
                ?.isEmoticonsViewBgTransparent() ?: false
        )
    }

    /**
     * A getter rather than a stored value, so every read logs again and returns the same enum
     * constant.
     */
    override val richTextType: Any get() {
        LogInjectManager.info("Inject_PrivateChatInputApi",arrayOf("getRichTextType"));
        return RichTextType.PrivateChat
    }

    /**
     * Like richTextType, this is recomputed on each read, so a colour change in GalraTraApi is
     * seen the next time it is read.
     */
    override val safeNoticeLinkColor: Int get() {
        LogInjectManager.info("Inject_PrivateChatInputApi",arrayOf("getSafeNoticeLinkColor"));
        // When GalraTraApi is not registered, a null color string is passed straight to
        // parseColor.
        return ColorUtil.parseColor(
            ServiceLocator.get<GalraTraApi>(GalraTraApi::class.java)?.getSafeNoticeLinkColor()
        )
    }

    override fun getSpannableString(
        context: Context,
        charSequence: CharSequence
    ): Spannable {
        LogInjectManager.info("Inject_PrivateChatInputApi",arrayOf("getSpannableString",context,charSequence));
        // Only the EMOTICON feature is requested, so the manager applies no other rich-text
        // features to this text.
        return DreamerRichTextManager.getInstance().getSpannableString(
            context, charSequence,
            listOf(DreamerRichTextManager.Feature.EMOTICON)
        )
    }

    override fun replaceAnalyzerMsgAppName(tip: String): String {
        LogInjectManager.info("Inject_PrivateChatInputApi",arrayOf("replaceAnalyzerMsgAppName",tip));
        // Yields an empty string, not the original tip, when GalraTraApi is unavailable.
        return DartsApi.getDartsNullable(GalraTraApi::class.java)?.replaceAnalyzerMsgAppName(tip) ?: ""
    }




}
