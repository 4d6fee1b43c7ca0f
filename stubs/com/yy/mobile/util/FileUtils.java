// Stand-in for the host's file helpers (com.yy.mobile.util.FileUtils; also imported as
// com.yy.core.utils.FileUtils): whether a file exists, deleting files and folders, and reading and
// writing a file's bytes.
package com.yy.mobile.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

public final class FileUtils {
    private FileUtils() {
    }

    public static boolean exists(String path) {
        return path != null && !path.isEmpty() && new File(path).exists();
    }

    public static boolean fileExists(String path) {
        return exists(path);
    }

    public static boolean isExist(String path) {
        return exists(path);
    }

    /** Deletes the file, or the folder with all it holds; true when nothing is left. */
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        File[] children = file.isDirectory() ? file.listFiles() : null;
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        return file.delete();
    }

    public static boolean deleteFile(String path) {
        return path == null || deleteFile(new File(path));
    }

    public static boolean delete(String path) {
        return deleteFile(path);
    }

    /** The file's bytes. */
    public static byte[] readBytes(File file) throws IOException {
        return Files.readAllBytes(file.toPath());
    }

    /** Writes the bytes to dir/name (making the folder), replacing what was there; true when written. */
    public static boolean writeBytes(String dir, String name, byte[] data) {
        File folder = new File(dir);
        if (!folder.isDirectory() && !folder.mkdirs()) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(new File(folder, name))) {
            out.write(data);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean data2File(String dir, String name, byte[] data) {
        return writeBytes(dir, name, data);
    }
}
