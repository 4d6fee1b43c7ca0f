// Stand-in for the live SDK's stream base live object (tv.athena.live.streambase): keeps the media room mode and the client role, and tells its role handlers of each change.
package tv.athena.live.streambase;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import tv.athena.live.streambase.api.IYLKLive;
import tv.athena.live.streambase.model.ClientRole;

public class YLKLive implements IYLKLive {
    /** Role handler of the live object. */
    public interface RoleHandler {
        void roleChanged(ClientRole clientRole, boolean fromServer);

        void syncRole(ClientRole clientRole);
    }

    private final List<RoleHandler> roleHandlers = new CopyOnWriteArrayList<>();
    private volatile ClientRole role = ClientRole.Audience;
    private volatile int roomMode;
    private volatile String rtcCompatParameter;

    /** Adds a role handler; it is told the current role at once. */
    public void addRoleHandler(RoleHandler handler) {
        if (handler != null && !roleHandlers.contains(handler)) {
            roleHandlers.add(handler);
            handler.syncRole(role);
        }
    }

    /** Removes a role handler. */
    public void removeRoleHandler(RoleHandler handler) {
        roleHandlers.remove(handler);
    }

    public void setRole(ClientRole newRole, boolean fromServer) {
        if (newRole != role) {
            role = newRole;
            for (RoleHandler handler : roleHandlers) {
                handler.roleChanged(newRole, fromServer);
            }
        }
    }

    public ClientRole getRole() {
        return role;
    }

    @Override
    public void setRoomMode(int mode) {
        roomMode = mode;
    }

    @Override
    public int getRoomMode() {
        return roomMode;
    }

    /** The engine is not rebuilt: the parameters are kept as the last ones given. */
    @Override
    public void setRtcCompatParameter(String json) {
        rtcCompatParameter = json;
    }

    public String getRtcCompatParameter() {
        return rtcCompatParameter;
    }
}
