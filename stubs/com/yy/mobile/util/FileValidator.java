// Stand-in for the host's file check (com.yy.mobile.util.FileValidator): a path is valid when it
// names a readable, non-empty file.
package com.yy.mobile.util;

import java.io.File;

public final class FileValidator {
    private FileValidator() {
    }

    public static boolean isValid(String path) {
        if (path == null || path.isEmpty()) {
            return false;
        }
        File file = new File(path);
        return file.isFile() && file.canRead() && file.length() > 0;
    }
}
