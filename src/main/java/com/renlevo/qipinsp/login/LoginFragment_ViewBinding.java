/*
 * Binds LoginFragment's five view fields to views in the inflated layout by id and routes the
 * login button's clicks to onViewClicked; unbind reverses all of it. ButterKnife.bind in
 * LoginFragment returns an instance of this class as the Unbinder.
 */
package com.renlevo.qipinsp.login;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renlevo.qipinsp.R;

public class LoginFragment_ViewBinding implements Unbinder {
  private LoginFragment target;

  private View loginButtonView;

  public LoginFragment_ViewBinding(final LoginFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an exception naming the field when the id is missing or the
    // view has another type, so a layout mismatch shows up at bind time.
    target.mUsernameEditText = Utils.findRequiredViewAsType(source, R.id.login_et_user, "field 'mUsernameEditText'", EditText.class);
    target.mPasswordEditText = Utils.findRequiredViewAsType(source, R.id.login_et_password, "field 'mPasswordEditText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.login_btn_login, "field 'mLoginButton' and method 'onViewClicked'");
    target.mLoginButton = Utils.castView(view, R.id.login_btn_login, "field 'mLoginButton'", Button.class);
    // Kept separately so that unbind can still reach the button to remove its listener after the
    // field on the target is nulled.
    loginButtonView = view;
    // The debouncing listener collapses rapid repeated taps into one onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.mRememberCkbox = Utils.findRequiredViewAsType(source, R.id.login_ckBox_remember, "field 'mRememberCkbox'", CheckBox.class);
    target.mAutoCkbox = Utils.findRequiredViewAsType(source, R.id.login_ckBox_auto, "field 'mAutoCkbox'", CheckBox.class);
  }

  @Override
  public void unbind() {
    LoginFragment target = this.target;
    // A second unbind throws instead of passing silently, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUsernameEditText = null;
    target.mPasswordEditText = null;
    target.mLoginButton = null;
    target.mRememberCkbox = null;
    target.mAutoCkbox = null;

    // Removing the listener drops the anonymous class's hold on the fragment.
    loginButtonView.setOnClickListener(null);
    loginButtonView = null;
  }
}
