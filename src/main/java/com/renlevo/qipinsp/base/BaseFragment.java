package com.renlevo.qipinsp.base;

import android.app.ProgressDialog;
import android.support.v4.app.g;
import android.widget.Toast;

public abstract class BaseFragment extends g implements BaseView {
    private ProgressDialog loadingDialog;

    @Override
    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(d());
            loadingDialog.setMessage("加载中...");
            loadingDialog.setCancelable(false);
        }
        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showLongToast(String message) {
        // An answer may come after the fragment left its activity.
        if (d() != null) {
            Toast.makeText(d(), message, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void showShortToast(String message) {
        Toast.makeText(d(), message, Toast.LENGTH_SHORT).show();
    }
}
