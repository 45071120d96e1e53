/*
 * Storage paths fixed at class load: the app folder on external storage and its images folder.
 */
package com.renlevo.qipinsp.config;

import android.os.Environment;

public final class FilePaths {
    public static final String rootDir =
            Environment.getExternalStorageDirectory().getAbsolutePath() + "/QipInsp/";
    public static final String imageDir = rootDir + "images/";

    private FilePaths() {
    }
}
