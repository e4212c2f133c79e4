/*
 * Connects a PrescriptionViewAdapter.ViewHolder to the two TextViews in its row view. The
 * constructor looks up each view by id and stores it on the holder, and unbind later clears those
 * references; ButterKnife.bind in the holder's constructor creates this object.
 */
package econnection.patient.xk.main.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import econnection.patient.xk.R;

public class PrescriptionViewAdapter$ViewHolder_ViewBinding<T extends PrescriptionViewAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public PrescriptionViewAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if source has no view with this id or the view is not a
    // TextView, and the quoted field name appears in that error message.
    target.itemPrescriptionTv = Utils.findRequiredViewAsType(source, R.id.item_prescription_tv, "field 'itemPrescriptionTv'", TextView.class);
    target.itemPrescriptionRemarkTv = Utils.findRequiredViewAsType(source, R.id.item_prescription_remark_tv, "field 'itemPrescriptionRemarkTv'", TextView.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // A second unbind fails here, because the first call leaves target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.itemPrescriptionTv = null;
    target.itemPrescriptionRemarkTv = null;

    this.target = null;
  }
}
