// Stand-in for RxPermissions: asks the framework for permissions and emits whether all were granted.
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Bundle;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

public class RxPermissions {
    private final Activity mActivity;

    public RxPermissions(Activity activity) {
        mActivity = activity;
    }

    /** Emits true once all the permissions are granted, false if any is refused */
    public Observable<Boolean> request(String... permissions) {
        return Observable.create(emitter -> {
            boolean granted = true;
            // With no permissions at all, granted stays true and this stub emits true, while
            // RxPermissions throws an IllegalArgumentException when a request names no permission.
            for (String permission : permissions) {
                granted &= mActivity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
            }
            if (granted) {
                emitter.onNext(true);
                emitter.onComplete();
            } else {
                RequestFragment fragment = new RequestFragment();
                fragment.mPermissions = permissions;
                fragment.mEmitter = emitter;
                mActivity.getFragmentManager().beginTransaction().add(fragment, "RxPermissions").commit();
            }
        });
    }

    /** Headless fragment: asks once attached and hands the answer to the emitter. */
    public static class RequestFragment extends Fragment {
        String[] mPermissions;
        ObservableEmitter<Boolean> mEmitter;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (mPermissions != null) {
                requestPermissions(mPermissions, 1);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            getFragmentManager().beginTransaction().remove(this).commit();
            mEmitter.onNext(granted);
            mEmitter.onComplete();
        }
    }
}
