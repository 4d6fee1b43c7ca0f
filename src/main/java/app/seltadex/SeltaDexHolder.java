/*
 * Groups two drawable ids into a fixed-order int array. The outer class has a private constructor
 * and only hosts the nested holder.
 */
package app.seltadex;

import com.yy.dreamer.seltadex.R;

public final class SeltaDexHolder {
  private SeltaDexHolder() {
  }

  public static final class EmojiIds {
    public static final int[] emojiIds = new int[]{
       R.drawable.qyt_airkiss_gif_png,R.drawable.qyt_thx_gif_png
   };}
}
