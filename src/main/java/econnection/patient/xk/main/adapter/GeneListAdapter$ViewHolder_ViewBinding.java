/*
 * Binds the seven views of a GeneListAdapter.ViewHolder through ButterKnife. The constructor looks
 * up each view by id in the row and stores it in the matching holder field. Each lookup fails if
 * the view is missing or is not the expected type. unbind clears every field and the target.
 */
package econnection.patient.xk.main.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import econnection.patient.xk.R;

public class GeneListAdapter$ViewHolder_ViewBinding<T extends GeneListAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public GeneListAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.geneListImageIv = Utils.findRequiredViewAsType(source, R.id.gene_list_image_iv, "field 'geneListImageIv'", ImageView.class);
    target.geneListTagIv = Utils.findRequiredViewAsType(source, R.id.gene_list_tag_iv, "field 'geneListTagIv'", ImageView.class);
    target.geneProviderTv = Utils.findRequiredViewAsType(source, R.id.gene_provider_tv, "field 'geneProviderTv'", TextView.class);
    target.geneNameTv = Utils.findRequiredViewAsType(source, R.id.gene_name_tv, "field 'geneNameTv'", TextView.class);
    target.genePriceTv = Utils.findRequiredViewAsType(source, R.id.gene_price_tv, "field 'genePriceTv'", TextView.class);
    target.geneOriginPriceTv = Utils.findRequiredViewAsType(source, R.id.gene_origin_price_tv, "field 'geneOriginPriceTv'", TextView.class);
    target.geneCancerTv = Utils.findRequiredViewAsType(source, R.id.gene_cancer_tv, "field 'geneCancerTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.geneListImageIv = null;
    target.geneListTagIv = null;
    target.geneProviderTv = null;
    target.geneNameTv = null;
    target.genePriceTv = null;
    target.geneOriginPriceTv = null;
    target.geneCancerTv = null;

    // Clearing target makes any later unbind fail with the check above.
    this.target = null;
  }
}
