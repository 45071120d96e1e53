package com.renlevo.qipinsp.login;

import android.os.Bundle;
import android.support.v4.app.p;

import com.renlevo.qipinsp.R;
import com.renlevo.qipinsp.base.StatusBarActivity;
import com.renlevo.qipinsp.data.RepositoryFactory;

public class LoginActivity extends StatusBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.login_act);

        LoginFragment loginFragment = (LoginFragment) f()
                .a(R.id.login_content_frame);

        if (loginFragment == null) {
            loginFragment = LoginFragment.newInstance();
            p transaction = f()
                    .a();
            transaction.a(R.id.login_content_frame, loginFragment);
            transaction.c();
        }

        new LoginPresenterImpl(RepositoryFactory.createRepository(getApplicationContext()), loginFragment);
    }
}
