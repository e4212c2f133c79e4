/*
 * Binds the login SMS-code screen's views onto fields of a LoginPhoneMsgActivity and sends taps on
 * the resend text to its onClick. The constructor looks up each view by id in the given source
 * view. unbind clears those fields, detaches the listener and drops the target, so each binding
 * can be unbound only once.
 */
package econnection.patient.xk.main.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kenny.separatededittext.SeparatedEditText;

import econnection.patient.xk.R;

public class LoginPhoneMsgActivity_ViewBinding<T extends LoginPhoneMsgActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can still remove the click listener after the target's field has been
   * cleared.
   */
  private View loginMsgResendTvView;

  @UiThread
  public LoginPhoneMsgActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.loginMsgTipTv = Utils.findRequiredViewAsType(source, R.id.login_msg_tip_tv, "field 'loginMsgTipTv'", TextView.class);
    target.loginMsgCountTv = Utils.findRequiredViewAsType(source, R.id.login_msg_count_tv, "field 'loginMsgCountTv'", TextView.class);
    target.loginMsgCountLl = Utils.findRequiredViewAsType(source, R.id.login_msg_count_ll, "field 'loginMsgCountLl'", LinearLayout.class);
    target.loginMsgExpiredTv = Utils.findRequiredViewAsType(source, R.id.login_msg_expired_tv, "field 'loginMsgExpiredTv'", TextView.class);
    target.loginMsgInputSe = Utils.findRequiredViewAsType(source, R.id.login_msg_input_se, "field 'loginMsgInputSe'", SeparatedEditText.class);
    // Looked up once as a plain View, so the same instance serves both as the typed field and as
    // the click source.
    View resendView = Utils.findRequiredView(source, R.id.login_msg_resend_tv, "field 'loginMsgResendTv' and method 'onClick'");
    target.loginMsgResendTv = Utils.castView(resendView, R.id.login_msg_resend_tv, "field 'loginMsgResendTv'", TextView.class);
    loginMsgResendTvView = resendView;
    // The debouncing listener filters out rapid repeated taps, so the resend handler does not fire
    // twice for one quick double tap.
    resendView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target null and throws, which is why this check comes before any field
    // is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.loginMsgTipTv = null;
    target.loginMsgCountTv = null;
    target.loginMsgCountLl = null;
    target.loginMsgExpiredTv = null;
    target.loginMsgInputSe = null;
    target.loginMsgResendTv = null;

    // Detaching the listener means the anonymous listener, which captures target, is no longer
    // held by the view.
    loginMsgResendTvView.setOnClickListener(null);
    loginMsgResendTvView = null;

    this.target = null;
  }
}
