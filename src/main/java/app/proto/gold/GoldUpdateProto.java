/*
 * Bus event payload whose body carries one string of JSON. unString reads that string with
 * ProtoReader, stores it in json, and then parses it with Gson into nobleUpdate. The type getters
 * return the fixed MAX_TYPE and MIN_TYPE constants. unString, both getters and the parser each log
 * their call through LogInjectManager.
 */
package app.proto.gold;

import protocol.BusEventPayload;

import com.baidu.yy.mobile.pandora.base.LogInjectManager;
import com.google.gson.Gson;
import com.yy.mobile.plugin.fennero.core.lantaren.bean.SuperGoldNobleUpdateBrod;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.yy.mobile.yyprotocol.core.ProtoBody;
import com.yy.mobile.yyprotocol.core.ProtoReader;

public class GoldUpdateProto implements BusEventPayload {

  private static final String TAG = "GoldUpdateProto";

  public static final Uint32 MAX_TYPE = new Uint32(6188);
  public static final Uint32 MIN_TYPE = new Uint32(650);

  /**
   * Starts empty, so toString prints an empty value before unString runs.
   */
  public String json = "";

  public SuperGoldNobleUpdateBrod nobleUpdate;

  public void unString(ProtoBody resultData) {
    LogInjectManager.info("Inject_GoldUpdateProto", new Object[]{"unString",resultData});
    // The raw text is stored before parsing, so it stays in json even when decoding fails.
    json = new ProtoReader(resultData.getData()).readString();
    decodeJson2(json);
  }

  @Override
  public Uint32 getMaxType() {
    LogInjectManager.info("Inject_GoldUpdateProto", new Object[]{"getMaxType"});
    return MAX_TYPE;
  }

  @Override
  public Uint32 getMinType() {
    LogInjectManager.info("Inject_GoldUpdateProto", new Object[]{"getMinType"});
    return MIN_TYPE;
  }

  private void decodeJson2(String json){
    LogInjectManager.info("Inject_GoldUpdateProto", new Object[]{"decodeJson",json});
    // Parse exceptions, and a null result failing at toString, are only logged; nobleUpdate then
    // keeps its old value or is null.
    try {
      Gson gson2 = new Gson();
      nobleUpdate = gson2.fromJson(json, SuperGoldNobleUpdateBrod.class);
      Logger.info(TAG, "decodeJson() mNobleUpdateBrod:" + nobleUpdate.toString());
    } catch (Exception e) {
      Logger.error(TAG, "error: " + e);
    }
  }

  @Override
  public String toString() {
    return "GoldUpdateProto{" +
        "json='" + json + '\'' +
        '}';
  }

  public void toString(ProtoBody resultData) {

  }
}
