package econnection.patient.xk.main.viewHolder;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import econnection.patient.xk.R;

/**
 * 医生信息页面的ViewHolder
 */

public class DoctorNewHolder {
    public TextView nameTv;
    public Button acceptBtn;
    public ImageView avatarIv;
    /** The accept button's own background, for rows that reuse a button greyed by a click. */
    public Drawable acceptBackground;

    /**
     * Holds the name, avatar and accept button of one row. A field is null when its id is not in
     * the inflated layout.
     */
    public DoctorNewHolder(View convertView){
        nameTv = (TextView) convertView.findViewById(R.id.new_friend_tv);
        acceptBtn = (Button) convertView.findViewById(R.id.new_friend_btn);
        avatarIv = (ImageView) convertView.findViewById(R.id.new_friend_iv);
        acceptBackground = acceptBtn.getBackground();
    }
}
