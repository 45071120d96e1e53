/*
 * Static file helpers for the update directory: creating directories, replacing, renaming and
 * deleting files, listing by name suffix or prefix, and reading an asset as text. File-system
 * errors are logged, printed or reported through return values instead of being thrown.
 */
package com.renlevo.appupdate.util;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;

public class FileUtil {
    /**
     * make dirs if need
     */
    public static void makeDir(String dirPath) {
        // Existing directories are left alone, and missing parent directories are created too.
        try {
            File path = new File(dirPath);
            if (!path.exists()) {
                path.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * create an empty file, replacing any existing one
     */
    public static File createFile(String filePath) {
        File mDestFile = new File(filePath);
        // Deleting first makes sure the returned file is new and empty; if createNewFile fails,
        // the File is still returned and may not exist.
        mDestFile.delete();
        if (!mDestFile.exists()) {
            try {
                mDestFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return mDestFile;
    }

    /**
     * rename a file inside the given directory
     */
    public static void renameFile(String filePath, String oldName, String newName) {
        // The rename is skipped, with at most a log line, when the names are equal, the source
        // does not exist or the target already exists.
        if (!oldName.equals(newName)) {
            File oldFile1 = new File(filePath + "/" + oldName);
            File newFile1 = new File(filePath + "/" + newName);
            if (!oldFile1.exists()) {
                return;
            } else if (newFile1.exists()) {
                Log.d("appupdate", newName + "already exist");
                return;
            } else {
                oldFile1.renameTo(newFile1);
            }
        } else {
            Log.d("appupdate", "same name");
        }
    }

    /**
     * delete file
     */
    public static boolean deleteFile(String filePath) {
        boolean result = false;
        File file = new File(filePath);
        // Returns true only when a regular file existed and was deleted; directories and missing
        // paths give false.
        if (file.isFile() && file.exists()) {
            result = file.delete();
        }
        return result;
    }

    /**
     * delete some files by postfix
     */
    public static void deleteFilesByPostFix(String dirPath, final String postFix) {
        File dirFile = new File(dirPath);
        String[] fileList = dirFile.list(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return name.endsWith(postFix);
            }
        });
        // list returns null when the path does not exist or is not a directory.
        if (fileList == null) {
            return;
        }
        int listLen = fileList.length;
        if (listLen == 0) {
            return;
        }

        // The result of each delete is ignored.
        for (String aFileList : fileList) {
            File delFile = new File(dirPath + aFileList);
            delFile.delete();
            Log.d("appupdate", "file : " + dirPath + aFileList + " is deleted");
        }
    }

    /**
     * get names of the files in the dir that start with fileStartName
     */
    public static String[] getFileNamesStartWithSuchString(String dirPath,
                                                           final String fileStartName) {
        File dirFile = new File(dirPath);
        String[] fileList = dirFile.list(new FilenameFilter() {

            @Override
            public boolean accept(File dir, String filename) {
                return filename.startsWith(fileStartName);
            }
        });

        // This is null when dirPath is not a directory or cannot be listed, and empty when nothing
        // matches.
        return fileList;
    }

    /**
     * get file name from its path
     */
    public static String getFileNameFromFilePath(String filePath) {
        // For "a/b/c.apk", lastIndexOf gives 3 and the result is "c.apk"; a path without a slash
        // gives -1 + 1 = 0 and is returned whole.
        return filePath.substring(filePath.lastIndexOf("/") + 1);
    }

    /**
     * read a file from assets as a string, or return the error message on failure
     */
    public static String getAssetsFile(Context context, String fileName) {
        String result;
        try {
            InputStream is = context.getAssets().open(fileName);
            // available() is taken as the full asset length, and the bytes are decoded with the
            // platform default charset.
            int lenght = is.available();
            byte[] buffer = new byte[lenght];
            is.read(buffer);
            is.close();
            result = new String(buffer);
            return result;
        } catch (IOException e) {
            e.printStackTrace();
            return e.getMessage();
        }
    }
}
