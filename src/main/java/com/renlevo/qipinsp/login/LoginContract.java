/*
 * Pairs the presenter and view interfaces of the login screen. The presenter reads and writes
 * remembered credentials and runs the login, while the view shows the restored values and, on
 * success, moves to the main screen and closes itself.
 */
package com.renlevo.qipinsp.login;

import android.content.Context;

import com.renlevo.qipinsp.base.BaseView;
import com.renlevo.qipinsp.base.Presenter;

public interface LoginContract {


    interface LoginPresenter extends Presenter {

        void loadCredentials(Context context);

        /**
         * When remember is false, the stored username and password are cleared instead of kept.
         */
        void saveCredentials(Context context, String username, String password,boolean remember);

        void saveAutoLogin(Context context, boolean autoLogin);

        void login(String username, String password);
    }



    interface LoginView extends BaseView {
        void setAutoLogin(boolean autoLogin);

        void setRememberPassword(boolean rememberPassword);


        void setUsername(String username);

        void setPassword(String password);



        void navigateToMain();

        void close();
    }
}
