/*
 * Holds the avatar and the four texts of one conversation list row, found once by id in the given
 * row view. Callers then set the name, alert, flag and time on these fields directly.
 */
package econnection.patient.xk.main.viewHolder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import econnection.patient.xk.R;

/**
 * 对话列表页面的ViewHolder
 */

public class WorkListHolder {
    public ImageView avatarIv;
    public TextView nameTv;
    public TextView alertTv;
    public TextView flagTv;
    public TextView timeTv;

    /**
     * Any id that is missing from the view leaves its field null.
     */
    public WorkListHolder(View convertView) {
        avatarIv = (ImageView) convertView.findViewById(R.id.work_avatar_iv);
        nameTv = (TextView) convertView.findViewById(R.id.work_name_tv);
        alertTv = (TextView) convertView.findViewById(R.id.work_alert_tv);
        flagTv = (TextView) convertView.findViewById(R.id.work_flag_tv);
        timeTv = (TextView) convertView.findViewById(R.id.work_time_tv);
    }
}
