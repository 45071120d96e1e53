/*
 * Drives the login screen and keeps remembered credentials in the default SharedPreferences under
 * the keys "username", "password", "remember" and "auto". loadCredentials pushes the stored values
 * into the view when the view is created. login validates the fields and calls the repository
 * asynchronously. On success it stores the login data, then calls navigateToMain, where the view
 * saves its check-box choices through saveCredentials and saveAutoLogin, and finally calls close.
 */
package com.renlevo.qipinsp.login;

import android.content.Context;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.renlevo.qipinsp.bean.login.LoginData;
import com.renlevo.qipinsp.data.Repository;
import com.renlevo.qipinsp.data.RepositoryProxy;

public class LoginPresenterImpl implements LoginContract.LoginPresenter {


    private final LoginContract.LoginView mLoginView;
    private final RepositoryProxy mRepository;

    /**
     * The constructor attaches itself to the view immediately, so constructing one is enough to
     * wire up the screen, and callers need not keep the instance.
     */
    LoginPresenterImpl(RepositoryProxy repository, LoginContract.LoginView loginView) {

        mRepository = repository;
        mLoginView = loginView;
        attach();
    }

    public void attach() {
        mLoginView.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void loadCredentials(Context context) {

        // Auto-login is restored first. Both helpers do nothing unless a username is stored.
        restoreAutoLogin(context);
        restoreCredentials(context);
    }

    @Override
    public void login(String username, String password) {
        // TextUtils.isEmpty treats null and "" alike. The toast says the username or password is
        // empty, and no request is sent.
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
            mLoginView.showLongToast("用户名或密码为空");
            return;
        }
        // The loading indicator shown here is hidden in both callbacks, so every outcome ends it.
        mLoginView.showLoading();
        mRepository.login(username, password, new Repository.LoginCallback() {
            @Override
            public void onSuccess(LoginData loginData) {
                mLoginView.hideLoading();
                // The login data is stored before navigating, so it is in place when the main
                // screen starts. close runs last because it finishes the activity.
                mRepository.setLoginData(loginData);
                mLoginView.navigateToMain();
                mLoginView.close();
            }

            @Override
            public void onFailure(String message) {
                mLoginView.hideLoading();
                mLoginView.showLongToast(message);
            }
        });

    }

    /**
     * With no stored username nothing changes, and the check box keeps its layout state.
     * Auto-login is shown as on only when "auto" is true and a password is stored: for example,
     * username "a", password "" and auto true give an unchecked box.
     */
    public void restoreAutoLogin(Context context) {
        if (!PreferenceManager.getDefaultSharedPreferences(context)
                .getString("username", "").equals("")) {
            String nowPw = PreferenceManager.getDefaultSharedPreferences(context)
                    .getString("password", "");
            if (PreferenceManager.getDefaultSharedPreferences(context)
                    .getBoolean("auto", false) && !nowPw.equals("")) {
                mLoginView.setAutoLogin(true);

            } else {
                mLoginView.setAutoLogin(false);
            }
        }
    }


    public void restoreCredentials(Context context) {
        String nowUser = PreferenceManager.getDefaultSharedPreferences(context)
                .getString("username", "");
        // A stored username alone marks remember as checked; the "remember" flag written by
        // saveCredentials is not read here.
        if (!nowUser.equals("")) {
            mLoginView.setRememberPassword(true);
            mLoginView.setUsername(nowUser);
            String nowPw = PreferenceManager.getDefaultSharedPreferences(context)
                    .getString("password", "");
            mLoginView.setPassword(nowPw);
        }
    }

    @Override
    public void saveCredentials(Context context, String username, String password, boolean remember) {
        // Unchecking remember blanks both strings, which later makes restoreCredentials and
        // restoreAutoLogin skip their work. apply writes in the background, and the two edits are
        // committed separately.
        if (remember) {
            PreferenceManager.getDefaultSharedPreferences(context)
                    .edit()
                    .putString("username", username)
                    .putString("password", password)
                    .apply();
            PreferenceManager.getDefaultSharedPreferences(context)
                    .edit()
                    .putBoolean("remember", true)
                    .apply();
        } else {
            PreferenceManager.getDefaultSharedPreferences(context)
                    .edit()
                    .putString("username", "")
                    .putString("password", "")
                    .apply();
            PreferenceManager.getDefaultSharedPreferences(context)
                    .edit()
                    .putBoolean("remember", false)
                    .apply();
        }
    }

    @Override
    public void saveAutoLogin(Context context, boolean autoLogin) {
        if (autoLogin) {
            PreferenceManager.getDefaultSharedPreferences(context)
                    .edit()
                    .putBoolean("auto", true)
                    .apply();
        } else {
            PreferenceManager.getDefaultSharedPreferences(context)
                    .edit()
                    .putBoolean("auto", false)
                    .apply();
        }
    }

}
