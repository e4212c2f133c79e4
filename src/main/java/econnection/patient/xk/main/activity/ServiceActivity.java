/*
 * Supplies only the terms layout id through getContentView; every other behaviour comes from
 * BaseActivity.
 */
package econnection.patient.xk.main.activity;

import econnection.patient.xk.R;
import econnection.patient.xk.main.base.BaseActivity;

/**
 * 服务条款界面
 */
public class ServiceActivity extends BaseActivity {

    @Override
    protected int getContentView() {
        return R.layout.activity_service;
    }
}
