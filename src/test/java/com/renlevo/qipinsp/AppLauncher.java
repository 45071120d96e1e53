package com.renlevo.qipinsp;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command: starts the stand-in servers, launches the manifest's launcher
 * activity and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        TestHost.startServers();
        Activity activity = TestHost.launch();
        System.out.println("== " + activity.getTitle() + " (" + activity.getLocalClassName() + ") ==");
        for (String line : TestHost.screen(activity.getWindow().getDecorView())) {
            System.out.println(line);
        }
    }
}
