/*
 * Implements MinLibBridge by delegating channel queries and leaving to ChannelApi, the uid to
 * LoginHelper, and silent login to a LoginUserHelper looked up through ComponentProvider.
 */
package app.zalvanix;

import bridge.MinLibBridge;
import com.yy.mobile.bizmodel.login.LoginHelper;

import android.content.Context;

import com.duowan.mobile.basemedia.api.channel.ChannelApi;
import com.yy.mobile.login.LoginUserHelper;
import com.yy.mobile.util.log.Logger;
import com.garvato.core.ComponentProvider;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ZalvaNixBridgeImpl implements MinLibBridge {

    private static final String TAG = "ZalvaNixBridgeImpl";
    @Nullable
    public String getJoinChannelFrom() {
        // Reads the channel_from entry of the channel's extend info and casts it to String, so a
        // value of another type fails with ClassCastException.
        return (String) ChannelApi.Factory.get().getExtendInfo().get("channel_from");
    }

    @Nullable
    public String getTemplateId() {
        return ChannelApi.Factory.get().getTemplateId();
    }

    public void leaveChannel() {
        Logger.i(TAG, "leaveChannel called");
        ChannelApi.Factory.get().leaveChannel();
    }

    public long getLoginUid() {
        return LoginHelper.getUid();
    }

    public void unionSilentLogin(@NotNull Context context) {
        Logger.i(TAG, "unionSilentLogin called with: context = ["+context+"]");
        final LoginUserHelper loginUserHelper = ComponentProvider.get(LoginUserHelper.class);
        // When no LoginUserHelper is available the call only logs and does nothing else.
        if (loginUserHelper != null) {
            loginUserHelper.silentLogin(context);
        }
    }
}
