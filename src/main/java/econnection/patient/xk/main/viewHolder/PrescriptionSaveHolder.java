/*
 * Caches the views of one row in the saved prescription list, each looked up once by id in the
 * given row view. Alongside the name, route, time, result and interval texts, it keeps the layouts
 * that wrap the two remark texts and the interval text. Holding these layouts lets callers act on
 * a whole block, such as its visibility, and not only on the text inside it.
 */
package econnection.patient.xk.main.viewHolder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import econnection.patient.xk.R;

/**
 * 我的处方保存列表的ViewHolder
 */

public class PrescriptionSaveHolder {
    public TextView nameTv;
    public TextView routeTv;
    public TextView timeTv;
    public TextView remark1Tv;
    public TextView remark2Tv;
    /**
     * Wrapping layouts for the remark texts above; they are separate fields from remark1Tv and
     * remark2Tv.
     */
    public LinearLayout remark1Lin;
    public LinearLayout remark2Lin;
    public TextView resultTv;
    public TextView intervalTv;
    /**
     * Wraps intervalTv.
     */
    public RelativeLayout intervalRel;

    public PrescriptionSaveHolder(View convertView){
        nameTv = (TextView) convertView.findViewById(R.id.save_name_tv);
        routeTv = (TextView) convertView.findViewById(R.id.save_route_tv);
        timeTv = (TextView) convertView.findViewById(R.id.save_time_tv);
        remark1Tv = (TextView) convertView.findViewById(R.id.remark1_save_tv);
        remark2Tv = (TextView) convertView.findViewById(R.id.remark2_save_tv);
        remark1Lin = (LinearLayout) convertView.findViewById(R.id.remark1_save_lin);
        remark2Lin = (LinearLayout) convertView.findViewById(R.id.remark2_save_lin);
        resultTv = (TextView) convertView.findViewById(R.id.save_result_tv);
        intervalTv = (TextView) convertView.findViewById(R.id.interval_save_tv);
        intervalRel = (RelativeLayout) convertView.findViewById(R.id.interval_save_rel);
    }
}
