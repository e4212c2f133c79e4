/*
 * Shows the service notice screen; unlike the reminder screens it extends the bbs BaseActivity,
 * sets its own content view, and its title back view just finishes the activity.
 */
package econnection.patient.xk.main.activity;

import android.os.Bundle;
import android.view.View;

import econnection.patient.bbs.base.BaseActivity;
import econnection.patient.xk.R;

/**
 * 服务须知界面
 */
public class ServiceKnowActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_know);
        findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
