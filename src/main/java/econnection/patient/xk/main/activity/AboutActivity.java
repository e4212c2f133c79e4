/*
 * Supplies only the layout id through getContentView; every other behaviour comes from
 * BaseActivity.
 */
package econnection.patient.xk.main.activity;

import econnection.patient.xk.R;
import econnection.patient.xk.main.base.BaseActivity;

/**
 * 关于我们界面
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected int getContentView() {
        return R.layout.activity_about;
    }
}
