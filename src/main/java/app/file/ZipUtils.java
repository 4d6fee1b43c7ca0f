/*
 * Packs files into a zip archive and extracts an archive into a directory, using java.util.zip
 * streams. zip names each entry after the last path segment of its source and passes IOExceptions
 * on to the caller. unzip checks each entry against the target directory with isInsideDir before
 * writing, and it builds paths through entryFile so that the check and the write resolve names the
 * same way. unzip logs every failure instead of throwing it.
 */
package app.file;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * @Description: zip压缩与解压缩
 */
public class ZipUtils {

    private static final String TAG = "ZipUtils";

    /**
     * 4096 bytes, used both as the copy buffer and as the BufferedInputStream size in zip.
     */
    private static final int BUFFER_SIZE = 1024 * 4;

    /**
     * 将文件列表zip压缩
     * @param srcFiles 待压缩的文件路径
     * @param zipFile 生成的zip文件路径
     * @throws IOException
     */
    public static void zip(String[] srcFiles, String zipFile) throws IOException {
        // 创建Zip包
        ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(zipFile)));

        try {

            byte[] buffer = new byte[BUFFER_SIZE];


            // An empty array still produces a valid zip with no entries. Two sources with the same
            // file name, such as a/log.txt and b/log.txt, both become the entry log.txt, and
            // ZipOutputStream rejects the second with a ZipException.
            for (int i = 0; i < srcFiles.length; i++) {
                //打开源文件输入流
                FileInputStream in = new FileInputStream(srcFiles[i]);
                BufferedInputStream buff = new BufferedInputStream(in,
                        BUFFER_SIZE);

                try {
                    //写入新的ZIP文件条目, 条目名为文件名
                    out.putNextEntry(new ZipEntry(srcFiles[i].substring(srcFiles[i].lastIndexOf("/") + 1)));

                    int len;

                    while ((len = buff.read(buffer, 0, BUFFER_SIZE)) != -1) {
                        out.write(buffer, 0, len);
                    }
                } finally {
                    // Closing the buffered stream also closes the FileInputStream beneath it.
                    buff.close();
                }
            }
        } finally {
            // 关闭Zip输出流
         out.close();
        }
    }

    /**
     * 解压缩, 出错时只记录日志
     * @param zipFile zip文件路径
     * @param destDir 目标目录
     */
    public static void unzip(String zipFile, String destDir) throws IOException {
        // Every exception is caught at the end and only logged, including the outside-target
        // IOException thrown below. So the declared IOException never reaches callers, and entries
        // extracted before a failure stay on disk.
        try {
            File targetDir = null;
            //创建目标路径目录
            targetDir = new File(destDir);
            if (!targetDir.isDirectory()) {
                targetDir.mkdirs();
            }
            //打开Zip输入流
            ZipInputStream zipIn = new ZipInputStream(new FileInputStream(zipFile));
            try {
                ZipEntry entry = null;
                while ((entry = zipIn.getNextEntry()) != null) {// 返回ZipEntry下个条目
                    if (!isInsideDir(destDir, entry.getName())) {
                        throw new IOException("Zip entry outside of target dir: " + entry.getName());
                    }
                    // The name is resolved under destDir as isInsideDir resolves it:
                    // "/data/out" + "a.txt" gives "/data/out/a.txt".
                    String targetName = entryFile(destDir, entry.getName()).getPath();
                    if (entry.isDirectory()) {
                        //若为目录则在相应路径创建目录
                        targetDir = new File(targetName);
                        if (!targetDir.isDirectory()) {
                            targetDir.mkdirs();
                        }
                    } else {
                        //若为文件则打开文件输出流
                        File parentDir = new File(targetName).getParentFile();
                        // Creates missing parent folders, because an archive may list a file
                        // before its directory entry, or with no directory entry at all.
                        if (parentDir != null && !parentDir.isDirectory()) {
                            parentDir.mkdirs();
                        }
                        FileOutputStream targetOut = new FileOutputStream(targetName, false);
                        try {
                            // Copies one byte per read call; read returns -1 at the end of the
                            // current entry, not at the end of the whole archive.
                            int len = 0;
                            // 写入目标文件
                            while ((len = zipIn.read()) != -1) {
                                targetOut.write(len);
                            }
                            // 关闭当前条目
                            zipIn.closeEntry();
                        } finally {
                            targetOut.close();
                        }
                    }
                }
            } finally {
                zipIn.close();
            }
        } catch (Exception e) {
            Log.e(TAG, "Unzip exception", e);
        }

    }

    /**
     * Compares canonical paths, so ".." segments and symbolic links are resolved first. Appending
     * the separator stops a sibling such as /data/out2 from passing as inside /data/out.
     */
    private static boolean isInsideDir(String destDir, String entryName) throws IOException {
        String basePath = new File(destDir).getCanonicalPath();
        String targetPath = entryFile(destDir, entryName).getCanonicalPath();
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        return targetPath.equals(basePath) || targetPath.startsWith(prefix);
    }

    /**
     * The entry's file under destDir; an empty destDir leaves the name relative.
     */
    private static File entryFile(String destDir, String entryName) {
        return destDir.isEmpty() ? new File(entryName) : new File(destDir, entryName);
    }

}
