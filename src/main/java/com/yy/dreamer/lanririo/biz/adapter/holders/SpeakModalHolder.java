/*
 * Binds a plain chat row: message.text is shown unchanged, forced to left-to-right direction.
 */
package com.yy.dreamer.lanririo.biz.adapter.holders;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.yy.mobile.pandora.base.LogInjectManager;
import com.yy.dreamer.lanririo.core.base.BaseChatViewHolder;
import com.yy.mobile.lib.dorviria.R;
import com.yy.mobile.plugin.fennero.core.entity.ChannelMessage;

public class SpeakModalHolder extends BaseChatViewHolder {

    public SpeakModalHolder(Context context, ViewGroup root, int layoutId) {
        super(context, root, layoutId);
    }

    @Override
    public void bindData(ChannelMessage message, int position) {
        LogInjectManager.info("Inject_SpeakModalHolder", new Object[]{"bindData", message, new Integer(position)});
        TextView txtView = (TextView) findView(R.id.txt);
        // setTextDirection exists only from API level 17, so older devices keep the default
        // direction.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            txtView.setTextDirection(View.TEXT_DIRECTION_LTR);
        }
        txtView.setText(message.text);
    }

}
