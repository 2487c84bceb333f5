/*
 * Static helpers that work on path strings through java.io.File. isFileExist and deleteFile report
 * their result as a boolean, while writeFile and copyFile signal failure with an IOException;
 * copyFile turns a false result from Utility.copyFile into that exception.
 */
package jp.ro69.rockinon.utility;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import jp.braravel.Utility;

/**
 * File helpers on plain paths.
 */
public class FileUtils {

    public static boolean isFileExist(String path) {
        return new File(path).exists();
    }

    public static boolean deleteFile(String path) {
        return new File(path).delete();
    }

    /**
     * Writes the whole stream to path, creating the missing parent directories.
     */
    public static void writeFile(String path, InputStream in) throws IOException {
        File file = new File(path);
        // The result of mkdirs is ignored; if the directories cannot be made, creating the
        // FileOutputStream below throws instead.
        file.getParentFile().mkdirs();
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buf = new byte[8192];
            int n;
            // Copies in 8 KB chunks until read returns -1. The input stream is left open for the
            // caller, and only the output is closed, in finally, even when a read or write throws.
            while ((n = in.read(buf)) >= 0) {
                out.write(buf, 0, n);
            }
        } finally {
            out.close();
        }
    }

    public static void copyFile(String srcPath, String dstPath) throws IOException {
        if (!Utility.copyFile(srcPath, dstPath)) {
            throw new IOException("copy failed: " + srcPath);
        }
    }
}
