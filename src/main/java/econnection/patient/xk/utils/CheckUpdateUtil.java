/*
 * Starts an update check against the androidUpdate2 endpoint under Constant.BASE_URL_4, using the
 * default checker and the caller's parser to read the server reply; background updating is
 * allowed, and the dialog uses a light green theme and a custom top image.
 */
package econnection.patient.xk.utils;

import android.content.Context;
import android.graphics.Color;

import com.xuexiang.xupdate.XUpdate;
import com.xuexiang.xupdate.proxy.IUpdateParser;
import com.xuexiang.xupdate.proxy.impl.DefaultUpdateChecker;

import econnection.patient.xk.R;
import econnection.patient.xk.constant.Constant;

/**
 * 检查更新工具类
 */
public class CheckUpdateUtil {

    public static void check(Context context, IUpdateParser iUpdateParser){
        XUpdate.newBuild(context)
                .updateUrl(Constant.BASE_URL_4 + "androidUpdate2")
                .supportBackgroundUpdate(true)
                .themeColor(Color.parseColor("#90EE90"))
                .topResId(R.drawable.xk_bg_update_top)
                .updateParser(iUpdateParser)
                .updateChecker(new DefaultUpdateChecker())
                .update();
    }

}
