// Stand-in for the live core's request bodies (com.garvato.core.live.livecore.LiveCoreRequests).
package com.garvato.core.live.livecore;

import com.yy.mobile.yyprotocol.core.Uint64;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class LiveCoreRequests {
    private LiveCoreRequests() {
    }

    /** A request to the ent service: the caller's auth, the source, the uids and extra params. */
    public static class EntRequestBody {
        public String auth = "";
        public String sourceId = "";
        public List<Uint64> uids = new ArrayList<>();
        public Map<String, String> params = new HashMap<>();

        @Override
        public String toString() {
            return "EntRequestBody{sourceId='" + sourceId + "', uids=" + uids + ", params=" + params + "}";
        }
    }
}
