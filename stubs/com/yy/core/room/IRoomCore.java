// Stand-in for the room core's IRoomCore (com.yy.core.room): the room core's callback types and
// channel version kinds. The room core itself (FenneRoRoomCore) is the project's.
package com.yy.core.room;

public interface IRoomCore {

    enum VersionType {
        Version_basic(0), Version_Voice(1), Version_Love(2), Version_PK(3), Version_Pc(4), Version_Skill(5);

        public final int mType;

        VersionType(int type) {
            mType = type;
        }

        public int getMType() {
            return mType;
        }
    }

    /** The open-mic result; it reaches the permission retry as a ResultCallback. */
    interface OpenMicCallback extends ResultCallback {
        void onResult(int result);
    }

    interface OpenMicResultListener {
        void onResult(int result);
    }

    /** The permission result; the retry dialog hands it on as a ResultCallback. */
    interface PermissionCallback extends ResultCallback {
        void onResult(int result);
    }

    interface ResultCallback {
        void onResult(int result);
    }
}
