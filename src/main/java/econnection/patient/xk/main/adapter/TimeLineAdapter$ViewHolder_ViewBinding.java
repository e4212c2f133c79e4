/*
 * Connects a TimeLineAdapter.ViewHolder to the six views of a timeline row: four TextViews, a
 * RelativeLayout and a nested RecyclerView. The constructor looks each one up by id and assigns it
 * to the holder's field, and unbind clears them all; ButterKnife.bind in the holder's constructor
 * creates this object.
 */
package econnection.patient.xk.main.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import econnection.patient.xk.R;

public class TimeLineAdapter$ViewHolder_ViewBinding<T extends TimeLineAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public TimeLineAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if source lacks the id or the view has a different type, so the row
    // layout must contain all six views with these types.
    target.homeTimestampTv = Utils.findRequiredViewAsType(source, R.id.home_timestamp_tv, "field 'homeTimestampTv'", TextView.class);
    target.homeTimelineCategoryTv = Utils.findRequiredViewAsType(source, R.id.home_timeline_category_tv, "field 'homeTimelineCategoryTv'", TextView.class);
    target.homeTimelineAlertTv = Utils.findRequiredViewAsType(source, R.id.home_timeline_alert_tv, "field 'homeTimelineAlertTv'", TextView.class);
    target.homeTimelineTimestampTv = Utils.findRequiredViewAsType(source, R.id.home_timeline_timestamp_tv, "field 'homeTimelineTimestampTv'", TextView.class);
    target.homeTimelineCategoryRl = Utils.findRequiredViewAsType(source, R.id.home_timeline_category_rl, "field 'homeTimelineCategoryRl'", RelativeLayout.class);
    target.homeTimelineImageRv = Utils.findRequiredViewAsType(source, R.id.home_timeline_image_rv, "field 'homeTimelineImageRv'", RecyclerView.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // Throws on a second call, because the first call leaves target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling each field drops the holder's references to the row's views.
    target.homeTimestampTv = null;
    target.homeTimelineCategoryTv = null;
    target.homeTimelineAlertTv = null;
    target.homeTimelineTimestampTv = null;
    target.homeTimelineCategoryRl = null;
    target.homeTimelineImageRv = null;

    this.target = null;
  }
}
