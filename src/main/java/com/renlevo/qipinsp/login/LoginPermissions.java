/*
 * Gates login behind four runtime permissions: camera, fine location, external storage write and
 * phone state. If all four are already held, the fragment logs in at once. Otherwise it requests
 * them with code 0, and the result handler then either logs in or shows the denial toast.
 */
package com.renlevo.qipinsp.login;

import permissions.dispatcher.PermissionUtils;

final class LoginPermissions {

    private static final String[] permissions = new String[]{
            android.Manifest.permission.CAMERA,
            android.Manifest.permission.ACCESS_FINE_LOCATION,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
            android.Manifest.permission.READ_PHONE_STATE
    };

    static void requestPermissions(LoginFragment loginFragment) {

        if (PermissionUtils.hasSelfPermissions(loginFragment.getActivity(), permissions)) {
            loginFragment.attemptLogin();
        } else {
            loginFragment.requestPermissions(permissions, 0);
        }
    }

    static void handlePermissionResult(LoginFragment loginFragment, int requestCode, int[] grantResults) {
        // Only code 0, the code used in the request above, is handled; results for any other code
        // are ignored.
        if (requestCode == 0) {
            // verifyPermissions needs every entry to be granted, so a single denial shows the
            // denial message.
            if (PermissionUtils.verifyPermissions(grantResults)) {
                loginFragment.attemptLogin();
            } else {
                loginFragment.showPermissionDenied();
            }
        }
    }
}
