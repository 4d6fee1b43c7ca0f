/*
 * Release build constants for the image download module, including an int maxConcurrent and a
 * versionName. The compiler inlines them wherever they are read.
 */
package app.imgdownload;

public final class ImgDownloadConfig {
  public static final boolean isDebug = false;
  public static final String applicationId = "com.yy.dreamer.plugin.imgdownloadmanager";
  public static final String buildType = "release";
  public static final String extraTag = "";
  public static final int maxConcurrent = 14;
  public static final String versionName = "1.0.3";
}
