/*
 * Binds a grab-hat game-open chat row. When the message text is rich-text XML, it is first reduced
 * to its plain content, then shown as plain left-to-right text.
 */
package com.yy.dreamer.lanririo.biz.adapter.holders;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.yy.mobile.pandora.base.LogInjectManager;
import com.yy.dreamer.lanririo.core.base.BaseChatViewHolder;
import com.yy.mobile.lib.dorviria.R;
import com.yy.mobile.plugin.fennero.core.entity.ChannelMessage;
import com.yy.mobile.richtext.RichTextParser2;
import com.yy.mobile.util.log.Logger;

public class GrabHatGameOpenChatHolder extends BaseChatViewHolder {
    public static final String TAG = "GrabHatGameOpenChatHolder";

    public GrabHatGameOpenChatHolder(Context context, ViewGroup root, int layoutId) {
        super(context, root, layoutId);
    }

    /**
     * Rewrites message.text in place with the parsed content when RichTextParser2 recognises it as
     * XML, and returns the same object. Non-XML text is left untouched, and later reads of
     * message.text see the parsed value.
     */
    public static ChannelMessage checkXmlMessage(ChannelMessage message) {
        LogInjectManager.info("Inject_GrabHatGameOpenChatHolder", new Object[]{"checkXmlMessage", message});
        if (RichTextParser2.isXmlText(message.text)) {
            String newString = RichTextParser2.parseXml(message.text).content;
            message.text = newString;
        }
        return message;
    }

    @Override
    public void bindData(ChannelMessage message, int position) {
        LogInjectManager.info("Inject_GrabHatGameOpenChatHolder",
                new Object[]{"bindData", message, new Integer(position)});
        Logger.info(TAG, "ChannelMessage=" + message);
        message = checkXmlMessage(message);

        final String dataText = message.text;

        TextView messageView = (TextView) findView(R.id.txt);
        messageView.setTextDirection(View.TEXT_DIRECTION_LTR);
        messageView.setText(dataText);
    }
}
