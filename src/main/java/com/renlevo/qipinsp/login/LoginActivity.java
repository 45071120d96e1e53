/*
 * Hosts the login screen: it inflates the layout, reuses the LoginFragment already in the content
 * frame or adds a new one, then builds a LoginPresenterImpl that links itself to that fragment
 * through setPresenter.
 */
package com.renlevo.qipinsp.login;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.renlevo.qipinsp.R;
import com.renlevo.qipinsp.base.StatusBarActivity;
import com.renlevo.qipinsp.data.RepositoryFactory;

public class LoginActivity extends StatusBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.login_act);

        LoginFragment loginFragment = (LoginFragment) getSupportFragmentManager()
                .findFragmentById(R.id.login_content_frame);

        // Only a fresh start adds the fragment; after recreation the existing fragment is found by
        // id, so no second copy is stacked in the frame.
        if (loginFragment == null) {
            loginFragment = LoginFragment.newInstance();
            FragmentTransaction transaction = getSupportFragmentManager()
                    .beginTransaction();
            transaction.add(R.id.login_content_frame, loginFragment);
            transaction.commit();
        }

        // The presenter is not stored here, because its constructor calls attach and the fragment
        // keeps the reference. The fragment's onCreateView calls presenter.loadCredentials, so the
        // presenter has to be attached here in onCreate, before that view is built.
        new LoginPresenterImpl(RepositoryFactory.createRepository(getApplicationContext()), loginFragment);
    }
}
