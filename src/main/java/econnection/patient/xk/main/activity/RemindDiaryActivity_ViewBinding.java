/*
 * Binds three views of a RemindDiaryActivity by id when constructed and clears them again in
 * unbind(). The constructor fills the target's time text, alert text and image list fields from
 * the given source view, with Utils failing if a required view is missing or has the wrong type.
 * unbind() nulls those fields and the stored target.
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

public class RemindDiaryActivity_ViewBinding<T extends RemindDiaryActivity> implements Unbinder {
    protected T target;

    @UiThread
    public RemindDiaryActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.diaryTimeTv = Utils.findRequiredViewAsType(source, R.id.diary_time_tv, "field 'diaryTimeTv'", TextView.class);
        target.diaryAlertTv = Utils.findRequiredViewAsType(source, R.id.diary_alert_tv, "field 'diaryAlertTv'", TextView.class);
        target.diaryImagesRv = Utils.findRequiredViewAsType(source, R.id.diary_images_rv, "field 'diaryImagesRv'", RecyclerView.class);
    }

    @Override
    @CallSuper public void unbind() {
        T target = this.target;
        // A null target means unbind() already ran, so a second call throws instead of silently
        // passing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.diaryTimeTv = null;
        target.diaryAlertTv = null;
        target.diaryImagesRv = null;

        this.target = null;
    }
}
