/*
 * Binds HomeFragment's views by id and releases them on unbind. The constructor looks up each id
 * in the source view, casts it to the field's type and stores it in the fragment; for each
 * clickable id it also sets a debouncing listener that passes the tapped view to the fragment's
 * single onClick(View), which must tell the taps apart by that view. The clickable views are also
 * kept in this object's own fields so unbind can remove their listeners. The fragment calls unbind
 * once, after its view is gone; a second call throws.
 */
package econnection.patient.xk.main.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import econnection.patient.xk.R;

/**
 * Butter Knife binding for HomeFragment: its views by id, and taps on the tiles, the banner, the
 * to-do line and "more topics" routed to onClick(View). unbind clears all of it.
 */
public class HomeFragment_ViewBinding<T extends HomeFragment> implements Unbinder {
  /**
   * The fragment being bound; unbind sets it to null, and that is how a repeated unbind is
   * detected.
   */
  protected T target;

  /**
   * Each of these fields holds a view that got a click listener, so unbind can remove it; views
   * bound without a listener need no such field.
   */
  private View homeBannerIvView;
  private View homePrescriptionFlView;
  private View homeAnticancerInfoFlView;
  private View homeSideEffectFlView;
  private View homeGeneIvView;
  private View homeCancerPreventionRlView;
  private View homeGeneCheckRlView;
  private View homeFollowUpIvView;
  private View homePreventionConsultRlView;
  private View xkHomeWriteCourseTvView;
  private View btnBbsView;
  private View tvTodoView;
  /**
   * These last five are tap targets only: the fragment has no field for them, so these are the
   * only references this binding keeps to them.
   */
  private View rlTrialView;
  private View rlTreatmentView;
  private View rlFollowUpView;
  private View rlPresView;
  private View rlPreventView;

  /**
   * Runs on the main thread with source as the fragment's inflated root; any missing id throws
   * IllegalStateException at once, before later views are bound.
   */
  @UiThread
  public HomeFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description string is used only in that error message, to say which field and method
    // needed the view.
    view = Utils.findRequiredView(source, R.id.home_banner_iv, "field 'homeBannerIv' and method 'onClick'");
    // castView throws when the found view is not an ImageView, so the layout's view type and the
    // field type must agree.
    target.homeBannerIv = Utils.castView(view, R.id.home_banner_iv, "field 'homeBannerIv'", ImageView.class);
    homeBannerIvView = view;
    // DebouncingOnClickListener drops a tap that arrives before an earlier tap on any debounced
    // view has been released on the main thread, so a quick double tap opens one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The tapped view itself is passed on, so onClick can branch on its id.
        target.onClick(p0);
      }
    });
    // Bound for display only: no click listener and no extra field.
    target.homeBannerTitleTv = Utils.findRequiredViewAsType(source, R.id.home_banner_title_tv, "field 'homeBannerTitleTv'", TextView.class);
    // Cast as RelativeLayout, so changing this tile's type in the layout means changing the field
    // type too.
    view = Utils.findRequiredView(source, R.id.home_prescription_fl, "field 'homePrescriptionFl' and method 'onClick'");
    target.homePrescriptionFl = Utils.castView(view, R.id.home_prescription_fl, "field 'homePrescriptionFl'", RelativeLayout.class);
    homePrescriptionFlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_anticancer_info_fl, "field 'homeAnticancerInfoFl' and method 'onClick'");
    target.homeAnticancerInfoFl = Utils.castView(view, R.id.home_anticancer_info_fl, "field 'homeAnticancerInfoFl'", RelativeLayout.class);
    homeAnticancerInfoFlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_side_effect_fl, "field 'homeSideEffectFl' and method 'onClick'");
    target.homeSideEffectFl = Utils.castView(view, R.id.home_side_effect_fl, "field 'homeSideEffectFl'", RelativeLayout.class);
    homeSideEffectFlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_gene_iv, "field 'homeGeneIv' and method 'onClick'");
    target.homeGeneIv = Utils.castView(view, R.id.home_gene_iv, "field 'homeGeneIv'", ImageView.class);
    homeGeneIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_cancer_prevention_rl, "field 'homeCancerPreventionRl' and method 'onClick'");
    target.homeCancerPreventionRl = Utils.castView(view, R.id.home_cancer_prevention_rl, "field 'homeCancerPreventionRl'", RelativeLayout.class);
    homeCancerPreventionRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_gene_check_rl, "field 'homeGeneCheckRl' and method 'onClick'");
    target.homeGeneCheckRl = Utils.castView(view, R.id.home_gene_check_rl, "field 'homeGeneCheckRl'", RelativeLayout.class);
    homeGeneCheckRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_follow_up_iv, "field 'homeFollowUpIv' and method 'onClick'");
    target.homeFollowUpIv = Utils.castView(view, R.id.home_follow_up_iv, "field 'homeFollowUpIv'", ImageView.class);
    homeFollowUpIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_prevention_consult_rl, "field 'homePreventionConsultRl' and method 'onClick'");
    target.homePreventionConsultRl = Utils.castView(view, R.id.home_prevention_consult_rl, "field 'homePreventionConsultRl'", RelativeLayout.class);
    homePreventionConsultRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.xk_home_write_course_tv, "field 'xkHomeWriteCourseTv' and method 'onClick'");
    target.xkHomeWriteCourseTv = Utils.castView(view, R.id.xk_home_write_course_tv, "field 'xkHomeWriteCourseTv'", TextView.class);
    xkHomeWriteCourseTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The course image and list are looked up only; taps on them are not routed to onClick by this
    // binding.
    target.xkHomeWriteCourseIv = Utils.findRequiredViewAsType(source, R.id.xk_home_write_course_iv, "field 'xkHomeWriteCourseIv'", ImageView.class);
    target.xkHomeCourseRv = Utils.findRequiredViewAsType(source, R.id.xk_home_course_rv, "field 'xkHomeCourseRv'", RecyclerView.class);
    // The id xk_more_topics is bound to the field btnBbs; the names differ, so a search for one
    // does not find the other.
    view = Utils.findRequiredView(source, R.id.xk_more_topics, "field 'btnBbs' and method 'onClick'");
    target.btnBbs = Utils.castView(view, R.id.xk_more_topics, "field 'btnBbs'", RelativeLayout.class);
    btnBbsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // lvTopics, btnMoreDaily and tvMore get no listener here, so taps on them are not routed to
    // onClick by this binding.
    target.lvTopics = Utils.findRequiredViewAsType(source, R.id.lvTopics, "field 'lvTopics'", RecyclerView.class);
    target.btnMoreDaily = Utils.findRequiredViewAsType(source, R.id.btnMoreDaily, "field 'btnMoreDaily'", RelativeLayout.class);
    target.tvMore = Utils.findRequiredViewAsType(source, R.id.moreText, "field 'tvMore'", TextView.class);
    // The to-do line is both a field of the fragment and a tap target.
    view = Utils.findRequiredView(source, R.id.tvTodo, "field 'tvTodo' and method 'onClick'");
    target.tvTodo = Utils.castView(view, R.id.tvTodo, "field 'tvTodo'", TextView.class);
    tvTodoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The containers and the ad image are only looked up; this binding routes no taps from them.
    target.todoContainer = Utils.findRequiredViewAsType(source, R.id.todoContainer, "field 'todoContainer'", LinearLayout.class);
    target.adContainer = Utils.findRequiredViewAsType(source, R.id.adContainer, "field 'adContainer'", FrameLayout.class);
    target.ivAdver = Utils.findRequiredViewAsType(source, R.id.ivAdver, "field 'ivAdver'", ImageView.class);
    // No field takes this view: only its tap is wanted, so the description names the method alone.
    view = Utils.findRequiredView(source, R.id.rlTrial, "method 'onClick'");
    rlTrialView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlTreatment, "method 'onClick'");
    rlTreatmentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlFollowUp, "method 'onClick'");
    rlFollowUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlPres, "method 'onClick'");
    rlPresView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlPrevent, "method 'onClick'");
    rlPreventView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * A subclass that overrides unbind must call this one, or the fragment's fields and the click
   * listeners stay set.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target null and throws, so each binding can be released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the fragment's fields lets its old views be collected while the fragment object
    // lives on, and later use of them fails with null rather than touching a discarded view tree.
    target.homeBannerIv = null;
    target.homeBannerTitleTv = null;
    target.homePrescriptionFl = null;
    target.homeAnticancerInfoFl = null;
    target.homeSideEffectFl = null;
    target.homeGeneIv = null;
    target.homeCancerPreventionRl = null;
    target.homeGeneCheckRl = null;
    target.homeFollowUpIv = null;
    target.homePreventionConsultRl = null;
    target.xkHomeWriteCourseTv = null;
    target.xkHomeWriteCourseIv = null;
    target.xkHomeCourseRv = null;
    target.btnBbs = null;
    target.lvTopics = null;
    target.btnMoreDaily = null;
    target.tvMore = null;
    target.tvTodo = null;
    target.todoContainer = null;
    target.adContainer = null;
    target.ivAdver = null;

    // Each listener reaches the fragment through target, so its listener is removed before the
    // view reference is dropped; a view that outlived this step would otherwise keep the fragment
    // reachable.
    homeBannerIvView.setOnClickListener(null);
    homeBannerIvView = null;
    homePrescriptionFlView.setOnClickListener(null);
    homePrescriptionFlView = null;
    homeAnticancerInfoFlView.setOnClickListener(null);
    homeAnticancerInfoFlView = null;
    homeSideEffectFlView.setOnClickListener(null);
    homeSideEffectFlView = null;
    homeGeneIvView.setOnClickListener(null);
    homeGeneIvView = null;
    homeCancerPreventionRlView.setOnClickListener(null);
    homeCancerPreventionRlView = null;
    homeGeneCheckRlView.setOnClickListener(null);
    homeGeneCheckRlView = null;
    homeFollowUpIvView.setOnClickListener(null);
    homeFollowUpIvView = null;
    homePreventionConsultRlView.setOnClickListener(null);
    homePreventionConsultRlView = null;
    xkHomeWriteCourseTvView.setOnClickListener(null);
    xkHomeWriteCourseTvView = null;
    btnBbsView.setOnClickListener(null);
    btnBbsView = null;
    tvTodoView.setOnClickListener(null);
    tvTodoView = null;
    rlTrialView.setOnClickListener(null);
    rlTrialView = null;
    rlTreatmentView.setOnClickListener(null);
    rlTreatmentView = null;
    rlFollowUpView.setOnClickListener(null);
    rlFollowUpView = null;
    rlPresView.setOnClickListener(null);
    rlPresView = null;
    rlPreventView.setOnClickListener(null);
    rlPreventView = null;

    // Cleared last, after every use of target above, which also marks this binding as released.
    this.target = null;
  }
}
