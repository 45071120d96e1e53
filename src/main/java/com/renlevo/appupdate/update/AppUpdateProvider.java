package com.renlevo.appupdate.update;

import android.support.v4.content.FileProvider;

/**
 * get permission of install apk
 * must be added into AndroidManifest.xml
 */
public class AppUpdateProvider extends FileProvider {
}
