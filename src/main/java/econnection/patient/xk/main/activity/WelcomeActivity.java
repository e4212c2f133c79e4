/*
 * First screen on launch: it goes fullscreen with no title bar and starts Baidu statistics. If the
 * cache entry "welcome" equals "true", it hands off to SplashActivity; otherwise it shows a pager
 * of three welcome pages. Nothing in this activity writes that entry.
 */
package econnection.patient.xk.main.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;

import com.baidu.mobstat.StatService;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import econnection.patient.xk.R;
import econnection.patient.xk.main.fragment.WelcomeFifthFragment;
import econnection.patient.xk.main.fragment.WelcomeFirstFragment;
import econnection.patient.xk.main.fragment.WelcomeSecondFragment;
import econnection.patient.xk.utils.ACache;
import econnection.patient.xk.utils.ActivityTaskManager;
import econnection.patient.xk.utils.ActivityUtil;

public class WelcomeActivity extends AppCompatActivity {

    private ViewPager mWelcomeVp;
    private ACache mCache;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView, so these two calls come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);// 去掉信息栏

        setContentView(R.layout.activity_welcome);
        init();
        initView();
    }

    private void init() {
        mCache = ACache.get(this);
        ActivityTaskManager.getInstance().putActivity("WelcomeActivity", this);
        StatService.start(this);
    }

    private void initView() {
        mWelcomeVp = (ViewPager) findViewById(R.id.welcome_pager);

        // The null check covers a first launch, when the entry is absent; any value other than
        // "true" also shows the pager.
        if (mCache.getAsString("welcome") != null && mCache.getAsString("welcome").equals("true")) {
            ActivityUtil.startActivity(this, SplashActivity.class,true);
        } else {
            setAdapter();
        }
    }

    private void setAdapter() {

        // Pages appear in the order they are added, and each label becomes that page's title in
        // the adapter.
        FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(
                getSupportFragmentManager(), FragmentPagerItems.with(this)
                .add("欢迎页1", WelcomeFirstFragment.class)
                .add("欢迎页2", WelcomeSecondFragment.class)
                .add("欢迎页5", WelcomeFifthFragment.class)
                .create());

        mWelcomeVp.setAdapter(adapter);
    }
}
