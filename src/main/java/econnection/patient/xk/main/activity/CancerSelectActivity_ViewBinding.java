/*
 * Connects CancerSelectActivity's two annotated fields to views found by id under the given root
 * view, and clears them in unbind. findRequiredViewAsType throws when a view is missing, using the
 * field description in its message.
 */
package econnection.patient.xk.main.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zhy.view.flowlayout.TagFlowLayout;

import econnection.patient.xk.R;

public class CancerSelectActivity_ViewBinding<T extends CancerSelectActivity> implements Unbinder
{
    protected T target;

    @UiThread
    public CancerSelectActivity_ViewBinding(T target, View source)
    {
        this.target = target;

        target.cancerListTl = Utils.findRequiredViewAsType(source, R.id.cancer_list_tl, "field 'cancerListTl'", TagFlowLayout.class);
        target.postBtn = Utils.findRequiredViewAsType(source, R.id.cancer_list_post_btn, "field 'postBtn'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind()
    {
        T target = this.target;
        // unbind nulls target at its end, so a second call always reaches this throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.cancerListTl = null;
        target.postBtn = null;

        this.target = null;
    }
}
