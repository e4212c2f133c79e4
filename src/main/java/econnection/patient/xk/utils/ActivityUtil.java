/*
 * Static helpers that build an explicit Intent for a target screen and start it from the given
 * Context, sometimes finishing the caller afterwards. The two openUrlActivity overloads choose the
 * viewer from the link itself. A link containing ".pdf" or ".PDF" goes to PdfActivity under the
 * "pdf_url" extra. Any other link goes to WebActivity under "web_url".
 */
package econnection.patient.xk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import econnection.patient.xk.main.activity.PdfActivity;
import econnection.patient.xk.main.activity.WebActivity;

import java.io.Serializable;

/** 跳转页面 */

public class ActivityUtil {

    /** 一般跳转 */
    public static void startActivity(Context context, Class mClass, boolean finish){
        Intent intent = new Intent(context, mClass);
        context.startActivity(intent);
        // The Context is cast to Activity only when finish is true, so passing an Application
        // context with finish=true throws ClassCastException after the new screen has already been
        // started.
        if(finish){
            ((Activity) context).finish();
        }
    }

    /** 携带一个字符串数据跳转 */
    public static void startActivityWithData(Context context, Class mClass, String key, String value, boolean finish){
        Intent intent = new Intent(context, mClass);
        intent.putExtra(key, value);
        context.startActivity(intent);
        if(finish){
            ((Activity) context).finish();
        }
    }

    /** 只用了一个Bundle */
    public static void startActivityOneBundle(Context context, Class mClass, String key, Object value){
        Intent intent = new Intent(context, mClass);
        Bundle bundle = new Bundle();
        // The value must implement Serializable or this cast throws; a null value passes the cast.
        bundle.putSerializable(key, (Serializable) value);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /** 打开url的activity */
    public static void openUrlActivity(Context context, String link){
        // A substring test: "x.Pdf" opens WebActivity while "x.pdf.html" opens PdfActivity, and a
        // null link throws NullPointerException.
        if(link.contains(".pdf") || link.contains(".PDF")){
            Intent intent = new Intent(context, PdfActivity.class);
            intent.putExtra("pdf_url", link);
            context.startActivity(intent);
        }else{
            Intent intent = new Intent(context, WebActivity.class);
            intent.putExtra("web_url", link);
            context.startActivity(intent);
        }
    }
    public static void openUrlActivity(Context context, String link, String title){
        if(link.contains(".pdf") || link.contains(".PDF")){
            Intent intent = new Intent(context, PdfActivity.class);
            intent.putExtra("pdf_url", link);
            context.startActivity(intent);
        }else{
            Intent intent = new Intent(context, WebActivity.class);
            intent.putExtra("web_url", link);
            // Only the web branch passes the title; a PDF link drops it.
            intent.putExtra("web_title", title);
            context.startActivity(intent);
        }
    }

}
