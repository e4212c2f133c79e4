package econnection.patient.xk.utils;

import android.support.v4.content.FileProvider;

/** 应用自定义的FileProvider */

public class MyFileProvider extends FileProvider {

}
