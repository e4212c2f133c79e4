/*
 * Links FollowUpListActivity's view fields to views found under source and connects the add-doctor
 * button to the target's onClick. The constructor looks up each required view by id and casts it
 * to the field's type. The button's click goes through DebouncingOnClickListener. unbind clears
 * every field and the button listener, and a second call throws IllegalStateException.
 */
package econnection.patient.xk.main.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import econnection.patient.xk.R;

public class FollowUpListActivity_ViewBinding<T extends FollowUpListActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can detach the click listener from the same view.
   */
  private View followUpAddDocBtnView;

  @UiThread
  public FollowUpListActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with an error naming the described field when the id is missing
    // or the view has the wrong type.
    target.followUpNullTv = Utils.findRequiredViewAsType(source, R.id.follow_up_null_tv, "field 'followUpNullTv'", TextView.class);
    target.followUpNullDocTv = Utils.findRequiredViewAsType(source, R.id.follow_up_null_doc_tv, "field 'followUpNullDocTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.follow_up_add_doc_btn, "field 'followUpAddDocBtn' and method 'onClick'");
    target.followUpAddDocBtn = Utils.castView(view, R.id.follow_up_add_doc_btn, "field 'followUpAddDocBtn'", Button.class);
    followUpAddDocBtnView = view;
    // The debouncing listener ignores extra taps that come just after an accepted one, so a quick
    // double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.followUpListRv = Utils.findRequiredViewAsType(source, R.id.follow_up_list_rv, "field 'followUpListRv'", RecyclerView.class);
    target.followUpNulLl = Utils.findRequiredViewAsType(source, R.id.follow_up_nul_ll, "field 'followUpNulLl'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran; a second call fails here instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.followUpNullTv = null;
    target.followUpNullDocTv = null;
    target.followUpAddDocBtn = null;
    target.followUpListRv = null;
    target.followUpNulLl = null;

    // Removing the listener drops the view's reference to the target.
    followUpAddDocBtnView.setOnClickListener(null);
    followUpAddDocBtnView = null;

    this.target = null;
  }
}
