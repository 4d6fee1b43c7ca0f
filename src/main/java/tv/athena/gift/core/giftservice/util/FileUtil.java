/*
 * Reports whether a file or directory exists at a path. It returns false for a null or empty path
 * and when the check itself throws.
 */
package tv.athena.gift.core.giftservice.util;

import java.io.File;

public class FileUtil {

    public static boolean isFileExists(String path) {
        boolean isFileExists = true;
        try {
            if (path != null && path.length() > 0) {
                File file = new File(path);
                return file.exists();
            } else {
                isFileExists = false;
            }
        } catch (Exception e) {
            isFileExists = false;
        }
        return isFileExists;
    }
}
