// Stand-in for the host's file helper (com.yy.mobile.util.FileUtils2).
package com.yy.mobile.util;

import java.io.File;

public final class FileUtils2 {
    private FileUtils2() {
    }

    public static boolean isFileExist(String path) {
        return path != null && !path.isEmpty() && new File(path).isFile();
    }

    public static boolean delete(String path) {
        return path != null && !path.isEmpty() && new File(path).delete();
    }
}
