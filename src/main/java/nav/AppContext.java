package nav;

import android.content.Context;

/**
 * Opens a group chat from a group ticket in the room's chat: the host's navigation service, looked
 * up in the service registry.
 */
public interface AppContext {
    void toGroupChatWithAliasId(Context context, long aliasId);
}
