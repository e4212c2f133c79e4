/*
 * On create, registers itself with ActivityTaskManager, starts the fee lookup through MainModel,
 * asks SettingApplication to set up push, and then fills a ViewPager with five fragment tabs
 * linked to a SmartTabLayout. The fee request starts before the tabs exist.
 */
package econnection.patient.xk.main.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import econnection.patient.xk.R;
import econnection.patient.xk.main.application.SettingApplication;
import econnection.patient.xk.main.fragment.CommunicationFragment;
import econnection.patient.xk.main.fragment.HomeFragment;
import econnection.patient.xk.main.fragment.MessageFragment;
import econnection.patient.xk.main.fragment.RemindFragment;
import econnection.patient.xk.main.fragment.MineFragment;
import econnection.patient.xk.model.MainModel;
import econnection.patient.xk.utils.ActivityTaskManager;

/**
 * The main screen: the tabs in a pager. It asks whether chats must be paid for and registers
 * the push installation of the logged-in user.
 */
public class MainActivity extends AppCompatActivity {

    private MainModel mModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Registered under a fixed key, so a second MainActivity would use the same key.
        ActivityTaskManager.getInstance().putActivity("MainActivity", this);
        // Held in a field, so the model lives as long as the activity while its fee request is in
        // flight.
        mModel = new MainModel(this);
        mModel.getFeeData();
        SettingApplication.getInstances().setPush();
        setAdapter();
    }

    /**
     * Each add pairs a title with a fragment class, so reordering the calls moves the title and
     * the page together; the pager shows them in this order.
     */
    private void setAdapter() {
        FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(
                getSupportFragmentManager(), FragmentPagerItems.with(this)
                .add("首页", HomeFragment.class)
                .add("资讯", MessageFragment.class)
                .add("交流", CommunicationFragment.class)
                .add("提醒", RemindFragment.class)
                .add("我的", MineFragment.class)
                .create());
        ViewPager pager = (ViewPager) findViewById(R.id.main_pager);
        // Must follow setAdapter, because the tab strip builds its tabs from the pager's adapter.
        pager.setAdapter(adapter);
        ((SmartTabLayout) findViewById(R.id.main_tab)).setViewPager(pager);
    }
}
