/*
 * Connects DoctorInviteActivity's annotated fields and its onClick handler to the inflated layout.
 * The constructor looks up each required view by id and casts it to the field's type. For the QR
 * image and the post button it also installs a DebouncingOnClickListener that forwards to
 * target.onClick. unbind reverses this by nulling the fields, detaching the two listeners and
 * dropping the target, and it can succeed only once.
 */
package econnection.patient.xk.main.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import econnection.patient.xk.R;

public class DoctorInviteActivity_ViewBinding<T extends DoctorInviteActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the listener that was set on this view.
   */
  private View inviteQrIvView;

  private View doctorInvitePostBtnView;

  @UiThread
  public DoctorInviteActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method in the error raised when the id is not
    // found in source.
    view = Utils.findRequiredView(source, R.id.invite_qr_iv, "field 'inviteQrIv' and method 'onClick'");
    target.inviteQrIv = Utils.castView(view, R.id.invite_qr_iv, "field 'inviteQrIv'", ImageView.class);
    inviteQrIvView = view;
    // Debouncing drops rapid repeat taps, so a double tap does not start two scanner screens or
    // send two invites.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.doctorInvitePhoneEt = Utils.findRequiredViewAsType(source, R.id.doctor_invite_phone_et, "field 'doctorInvitePhoneEt'", EditText.class);
    target.doctorInviteNameEt = Utils.findRequiredViewAsType(source, R.id.doctor_invite_name_et, "field 'doctorInviteNameEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.doctor_invite_post_btn, "field 'doctorInvitePostBtn' and method 'onClick'");
    target.doctorInvitePostBtn = Utils.castView(view, R.id.doctor_invite_post_btn, "field 'doctorInvitePostBtn'", Button.class);
    doctorInvitePostBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.inviteRedPoint = Utils.findRequiredViewAsType(source, R.id.invite_red_point, "field 'inviteRedPoint'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one set target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.inviteQrIv = null;
    target.doctorInvitePhoneEt = null;
    target.doctorInviteNameEt = null;
    target.doctorInvitePostBtn = null;
    target.inviteRedPoint = null;

    inviteQrIvView.setOnClickListener(null);
    inviteQrIvView = null;
    doctorInvitePostBtnView.setOnClickListener(null);
    doctorInvitePostBtnView = null;

    this.target = null;
  }
}
