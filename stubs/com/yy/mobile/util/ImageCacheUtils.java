// Stand-in for the host's cache-file helper (com.yy.mobile.util.ImageCacheUtils): reads, writes
// and deletes cache files; setGlideDiskCacheMemory puts a local image into Glide's cache.
package com.yy.mobile.util;

import android.content.Context;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

import tv.athena.util.RuntimeInfo;

public final class ImageCacheUtils {
    private ImageCacheUtils() {
    }

    /** Writes the bytes to dir/name, creating dir; whether it succeeded. */
    public static boolean writeBytes(String dir, String name, byte[] bytes) {
        File folder = new File(dir);
        if (!folder.isDirectory() && !folder.mkdirs()) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(new File(folder, name))) {
            out.write(bytes);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** The file's bytes, or null when it can't be read. */
    public static byte[] readBytes(File file) {
        try {
            return file != null && file.isFile() ? Files.readAllBytes(file.toPath()) : null;
        } catch (IOException e) {
            return null;
        }
    }

    public static boolean deleteFile(File file) {
        return file != null && file.delete();
    }

    public static boolean deleteFile(String path) {
        return path != null && deleteFile(new File(path));
    }

    public static boolean delete(String path) {
        return deleteFile(path);
    }

    public static boolean remove(String path) {
        return deleteFile(path);
    }

    public static boolean deleteCacheImage(String path) {
        return deleteFile(path);
    }

    /** Path, size and modification time of the file, for logs. */
    public static String getFileInfo(File file) {
        if (file == null) {
            return "null";
        }
        return file.getPath() + " exists=" + file.exists() + " size=" + file.length()
                + " lastModified=" + file.lastModified();
    }

    /** Loads the local image into Glide's caches. */
    public static void setGlideDiskCacheMemory(String path) {
        Context context = RuntimeInfo.appContext();
        if (context != null && path != null) {
            Glide.with(context).load(new File(path)).preload();
        }
    }
}
