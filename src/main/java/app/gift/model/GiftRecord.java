/*
 * Mutable record of a tag list, a title and a count.
 */
package app.gift.model;

import java.util.List;

public class GiftRecord {

  public List<String> tags;
  public String title;
  public int count;
}
