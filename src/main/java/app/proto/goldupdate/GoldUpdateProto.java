/*
 * Receives a channel message that carries one JSON string and turns it into a
 * SuperGoldNobleUpdateBrod. unString reads the string from the message buffer into json and hands
 * it to decodeJson2, which parses it with Gson into nobleUpdate. getMinType and getMaxType report
 * the fixed type pair through the MobileChannelService interface.
 */
package app.proto.goldupdate;

import com.baidu.yy.mobile.pandora.base.LogInjectManager;
import com.google.gson.Gson;
import com.yy.core.yyp.base.MobileChannelService;
import com.yy.mobile.plugin.fennero.core.lantaren.bean.SuperGoldNobleUpdateBrod;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.yy.mobile.yyprotocol.core.ListUtils;
import com.yy.mobile.yyprotocol.core.RefreshEvent;

public class GoldUpdateProto implements MobileChannelService {

    private static final  String TAG = "GoldUpdateProto";

    public String json = "";

    public static final Uint32 maxType = new Uint32(6188);
    public static final Uint32 minType = new Uint32(650);

    public SuperGoldNobleUpdateBrod nobleUpdate;

    private void decodeJson2(String str) {
        LogInjectManager.info("Inject_GoldUpdateProto", new Object[]{"decodeJson", str});
        try {
            // A parse exception skips this assignment, so nobleUpdate keeps its previous value; a
            // null result is stored, and then the toString call below throws, which the same catch
            // logs.
            nobleUpdate = new Gson().fromJson(str, SuperGoldNobleUpdateBrod.class);
            Logger.log(TAG, "decodeJson() mNobleUpdateBrod:" + nobleUpdate.toString());
        } catch (Exception e) {
            Logger.error(TAG, "error: " + e);
        }
    }

    @Override
    public Uint32 getMaxType() {
        LogInjectManager.info("Inject_GoldUpdateProto", new Object[]{"getMaxType"});
        return maxType;
    }

    public void toString(ListUtils m) {
    }

    @Override
    public Uint32 getMinType() {
        LogInjectManager.info("Inject_GoldUpdateProto", new Object[]{"getMinType"});
        return minType;
    }

    public void unString(ListUtils m) {
        LogInjectManager.info("Inject_GoldUpdateProto", new Object[]{"unString", m});
        RefreshEvent refreshEvent = new RefreshEvent(m.getBuffer());
        json = refreshEvent.readString();
        decodeJson2(json);
    }

    @Override
    public String toString() {
        return "GoldUpdateProto{" + "json='" + json + '\'' + '}';
    }
}
