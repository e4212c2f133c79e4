/*
 * Binds PrescriptionViewActivity's title TextView and its RecyclerView by id inside the given root
 * view. Utils.findRequiredViewAsType fails when a view is missing or has the wrong type. unbind
 * clears both fields and the stored target, so calling it a second time throws
 * IllegalStateException.
 */
package econnection.patient.xk.main.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import econnection.patient.xk.R;

public class PrescriptionViewActivity_ViewBinding<T extends PrescriptionViewActivity> implements Unbinder {
    protected T target;

    @UiThread
    public PrescriptionViewActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.mainToolBar = Utils.findRequiredViewAsType(source, R.id.prescription_toolBar_title, "field 'mainToolBar'", TextView.class);
        target.prescriptionViewRv = Utils.findRequiredViewAsType(source, R.id.prescription_view_rv, "field 'prescriptionViewRv'", RecyclerView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mainToolBar = null;
        target.prescriptionViewRv = null;
    }
}
