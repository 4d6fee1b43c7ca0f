/*
 * Static, process-wide gift state: shared gift and pending-record lists plus a mutable limit, all
 * reset by clear().
 */
package app.gift.api;

import java.util.ArrayList;
import java.util.List;

import app.gift.model.GiftRecord;
import tv.athena.gift.core.giftapi.bean.GiftInfo;

public class GiftCache {

  public static final int NO_VALUE = -1;

  public static int limit = 99999;

  public static final List<GiftInfo.GiftAttribute> gifts = new ArrayList<>();
  public static final List<GiftRecord> pending = new ArrayList<>();

  /**
   * Evaluated once at class load: 2 × 5 = 10.
   */
  public static final int CAPACITY = getMultiplier() * getMaxSize();

  public static int getMaxSize() {
    return 5;
  }

  public static int getMultiplier() {
    return 2;
  }

  public static void clear() {
    gifts.clear();
    pending.clear();
    // Restores limit to its initial 99999 after emptying both lists.
    limit = 99999;
  }
}
