// Stand-in for the athena runtime's file helpers (tv.athena.util.common.FileUtil; also imported as
// com.yy.mobile.util.FileUtil): making folders, listing and deleting files, renaming, and unpacking
// a zip archive.
package tv.athena.util.common;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class FileUtil {
    private FileUtil() {
    }

    public static boolean exists(String path) {
        return path != null && !path.isEmpty() && new File(path).exists();
    }

    /** Makes the folder (and its parents); true when it is there. */
    public static boolean mkdirs(String path) {
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }

    public static boolean createDir(String path) {
        return mkdirs(path);
    }

    public static boolean createDirectory(String path) {
        return mkdirs(path);
    }

    /** The files directly in the folder, or null when it is no folder. */
    public static List<File> getFileList(String dir) {
        File[] files = new File(dir).listFiles();
        return files == null ? null : new ArrayList<>(Arrays.asList(files));
    }

    /** Deletes the file, or the folder with all it holds; true when nothing is left. */
    public static boolean delete(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        File[] children = file.isDirectory() ? file.listFiles() : null;
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }

    /** Deletes everything in the folder, keeping the folder. */
    public static void deleteAllFiles(String dir) {
        File[] children = new File(dir).listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
    }

    public static boolean rename(File file, String newPath) {
        return file != null && file.renameTo(new File(newPath));
    }

    /**
     * Unpacks the zip archive into destDir (the archive's own folder when empty) and answers the
     * files written. Entries that would land outside the folder are skipped.
     */
    public static List<File> unzip(String zipPath, String destDir) throws IOException {
        File zip = new File(zipPath);
        File dest = destDir == null || destDir.isEmpty() ? zip.getParentFile() : new File(destDir);
        List<File> written = new ArrayList<>();
        try (ZipFile zipFile = new ZipFile(zip)) {
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            String root = dest.getCanonicalPath() + File.separator;
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File out = new File(dest, entry.getName());
                if (!out.getCanonicalPath().startsWith(root)) {
                    continue;
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                out.getParentFile().mkdirs();
                try (InputStream in = zipFile.getInputStream(entry); OutputStream os = new FileOutputStream(out)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        os.write(buffer, 0, n);
                    }
                }
                written.add(out);
            }
        }
        return written;
    }
}
