/*
 * Small static file-system helpers: create a directory path, replace a file with an empty one, and
 * delete the files in a directory whose names end with a suffix. Failures are printed or ignored
 * rather than thrown to the caller.
 */
package com.renlevo.qipinsp.support;

import android.util.Log;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;

public class FileUtils {
    public static void createDirectories(String filePath) {
        try {
            File file = new File(filePath);
            if (!file.exists()) {
                // mkdirs also creates any missing parent directories; its boolean result is
                // ignored.
                file.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static File recreateFile(String filePath) {
        File file = new File(filePath);
        // Deleting first discards any existing content. If createNewFile fails, the exception is
        // printed and the File object is still returned.
        file.delete();
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return file;
    }

    public static void deleteFilesWithSuffix(String path, final String suffix) {
        File file = new File(path);
        String[] files = file.list(new FilenameFilter() {
            @Override
            public boolean accept(File file, String s) {
                return s.endsWith(suffix);
            }
        });
        // list returns null when path is not a directory or cannot be read, and in that case
        // nothing is deleted.
        if (files == null) {
            return;
        }
        if (files.length == 0) {
            return;
        }
        for (String fileName : files) {
            // The full name is formed by plain concatenation: "/data/logs/" plus "a.txt" gives
            // "/data/logs/a.txt".
            file = new File(path + fileName);
            file.delete();
            Log.d("FileUtils", "file : " + path + fileName + " is deleted");
        }
    }

}
