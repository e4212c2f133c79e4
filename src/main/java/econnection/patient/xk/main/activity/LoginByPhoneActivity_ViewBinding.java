/*
 * ButterKnife binding for LoginByPhoneActivity. The constructor looks up three required views by
 * id in source, checks their types and assigns them to the target's fields, naming each field in
 * the error raised when a view is missing. unbind clears those fields.
 */
package econnection.patient.xk.main.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import econnection.patient.xk.R;

public class LoginByPhoneActivity_ViewBinding<T extends LoginByPhoneActivity> implements Unbinder {
  protected T target;

  @UiThread
  public LoginByPhoneActivity_ViewBinding(T target, View source) {
    this.target = target;
    target.loginByPhoneEdt = Utils.findRequiredViewAsType(source, R.id.login_by_phone_edt, "field 'loginByPhoneEdt'", EditText.class);
    target.btnLogin = Utils.findRequiredViewAsType(source, R.id.login_btn, "field 'btnLogin'", Button.class);
    target.btnPrivacy = Utils.findRequiredViewAsType(source, R.id.request_checkcode, "field 'btnPrivacy'", RelativeLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // The target is set to null at the start of the first unbind, so a second call throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.loginByPhoneEdt = null;
    target.btnLogin = null;
    target.btnPrivacy = null;
  }
}
