// Stand-in for the host app's image format kinds (com.yy.peiwan.util.ImageFormat).
package com.yy.peiwan.util;

public enum ImageFormat {
    GIF, PNG, JPEG, WEBP, UNKNOWN
}
