/*
 * Connects the side-effect screen's annotated fields to views under a given root: the constructor
 * looks each one up by id and type, and unbind clears them so the activity no longer holds those
 * views.
 */
package econnection.patient.xk.main.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import econnection.patient.xk.R;

public class SideEffectProcessActivity_ViewBinding<T extends SideEffectProcessActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SideEffectProcessActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from source or the view is not of the
    // given class; the quoted text names the field in that error.
    target.preventionLl = Utils.findRequiredViewAsType(source, R.id.prevention_ll, "field 'preventionLl'", LinearLayout.class);
    target.treatmentLl = Utils.findRequiredViewAsType(source, R.id.treatment_ll, "field 'treatmentLl'", LinearLayout.class);
    target.sideEffectListRv = Utils.findRequiredViewAsType(source, R.id.side_effect_list_rv, "field 'sideEffectListRv'", RecyclerView.class);
    target.preventionListRv = Utils.findRequiredViewAsType(source, R.id.prevention_list_rv, "field 'preventionListRv'", RecyclerView.class);
    target.treatmentListRv = Utils.findRequiredViewAsType(source, R.id.treatment_list_rv, "field 'treatmentListRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind, or one after the target was cleared, throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.preventionLl = null;
    target.treatmentLl = null;
    target.sideEffectListRv = null;
    target.preventionListRv = null;
    target.treatmentListRv = null;

    this.target = null;
  }
}
