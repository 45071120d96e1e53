/*
 * Login form view: it binds its fields with ButterKnife, fills them from stored preferences
 * through the presenter, and sends each login attempt through LoginPermissions, so the presenter's
 * login runs only once the required runtime permissions are held. On success the presenter calls
 * navigateToMain, which saves the remember and auto-login choices before starting MainActivity,
 * and then close finishes the host activity.
 */
package com.renlevo.qipinsp.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.renlevo.qipinsp.R;
import com.renlevo.qipinsp.base.BaseFragment;
import com.renlevo.qipinsp.base.Presenter;
import com.renlevo.qipinsp.main.MainActivity;

public class LoginFragment extends BaseFragment implements LoginContract.LoginView {

    // region view binding
    @BindView(R.id.login_et_user)
    EditText mUsernameEditText;
    @BindView(R.id.login_et_password)
    EditText mPasswordEditText;
    @BindView(R.id.login_btn_login)
    Button mLoginButton;

    @BindView(R.id.login_ckBox_remember)
    CheckBox mRememberCkbox;
    @BindView(R.id.login_ckBox_auto)
    CheckBox mAutoCkbox;
    // endregion

    private LoginContract.LoginPresenter presenter;

    public LoginFragment() {
    }

    public static LoginFragment newInstance() {
        return new LoginFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.login_frag, container, false);

        // Binding must come before loadCredentials, because the presenter's callbacks write into
        // these views. The returned unbinder is kept so onDestroyView can release them.
        unbinder = ButterKnife.bind(this, view);
        presenter.loadCredentials(getActivity());
        // The auto check box now holds the restored "auto" flag. A saved auto-login therefore
        // starts the permission check, and then the login, as soon as the view is created.
        if (mAutoCkbox.isChecked()) {
            LoginPermissions.requestPermissions(this);
        }
        return view;
    }

    /**
     * Set in onCreateView and used in onDestroyView. unbind sets the bound view fields to null, so
     * the view setters below must not be called after the view is destroyed.
     */
    Unbinder unbinder;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Casts to the login presenter, so passing any other Presenter type throws ClassCastException.
     * LoginPresenterImpl calls this from its constructor.
     */
    @Override
    public void setPresenter(Presenter presenter) {
        this.presenter = (LoginContract.LoginPresenter) presenter;
    }

    @OnClick(R.id.login_btn_login)
    public void onViewClicked() {
        // Clicking does not log in directly: the permission helper either calls attemptLogin at
        // once or first asks for the missing permissions.
        LoginPermissions.requestPermissions(this);
    }

    /**
     * Sends the current text of both fields. Empty values are rejected by the presenter, not here.
     */
    void attemptLogin() {
        presenter.login(mUsernameEditText.getText().toString(), mPasswordEditText.getText().toString());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result so that, for request code 0, a full grant resumes the login.
        LoginPermissions.handlePermissionResult(this, requestCode, grantResults);
    }


    void showPermissionDenied() {
        // The toast says the permissions were not granted, so login is not possible.
        showLongToast("权限未授予，无法登录");
    }

    @Override
    public void setAutoLogin(boolean autoLogin) {
        mAutoCkbox.setChecked(autoLogin);
    }

    @Override
    public void setRememberPassword(boolean rememberPassword) {
        mRememberCkbox.setChecked(rememberPassword);
    }

    @Override
    public void setUsername(String username) {
        mUsernameEditText.setText(username);
    }

    @Override
    public void setPassword(String password) {
        mPasswordEditText.setText(password);
    }

    /**
     * Order matters: the field and check box values are saved before MainActivity starts, and
     * before the presenter calls close, which finishes the activity.
     */
    @Override
    public void navigateToMain() {
        String username = mUsernameEditText.getText().toString();
        String password = mPasswordEditText.getText().toString();
        presenter.saveCredentials(getActivity(), username, password, mRememberCkbox.isChecked());
        presenter.saveAutoLogin(getActivity(), mAutoCkbox.isChecked());
        startActivity(new Intent(getContext(), MainActivity.class));
    }

    @Override
    public void close() {
        getActivity().finish();
    }
}
