/*
 * Binds GeneListActivity's views for ButterKnife. The constructor looks up the toolbar title,
 * cancer TextView and RecyclerView in source, assigns them to the target's fields, and routes
 * clicks on the cancer TextView to target.onClick through a debouncing listener. unbind reverses
 * this and may run only once.
 */
package econnection.patient.xk.main.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import econnection.patient.xk.R;

public class GeneListActivity_ViewBinding<T extends GeneListActivity> implements Unbinder {
  protected T target;

  private View geneCancerTvView;

  @UiThread
  public GeneListActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mainToolBarTitle = Utils.findRequiredViewAsType(source, R.id.main_toolBar_title, "field 'mainToolBarTitle'", TextView.class);
    // findRequiredView throws if the id is missing from source, so a layout without this view
    // fails here rather than later.
    view = Utils.findRequiredView(source, R.id.gene_cancer_tv, "field 'geneCancerTv' and method 'onClick'");
    target.geneCancerTv = Utils.castView(view, R.id.gene_cancer_tv, "field 'geneCancerTv'", TextView.class);
    // Kept so unbind can detach the listener after the target's field is cleared.
    geneCancerTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.geneListRv = Utils.findRequiredViewAsType(source, R.id.gene_list_rv, "field 'geneListRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mainToolBarTitle = null;
    target.geneCancerTv = null;
    target.geneListRv = null;

    geneCancerTvView.setOnClickListener(null);
    geneCancerTvView = null;

    this.target = null;
  }
}
