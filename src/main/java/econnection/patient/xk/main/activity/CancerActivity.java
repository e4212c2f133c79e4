/*
 * Shows a page titled with the cancer name passed as the "cancer" extra, with a ViewPager below
 * it. The pager is fed by SmartTabLayout's FragmentPagerItemAdapter, which is built from a
 * fragment class and creates its own fragment instance. It does not use mFragmentList. The tab
 * strip is bound to the pager and then hidden.
 */
package econnection.patient.xk.main.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import econnection.patient.xk.R;
import econnection.patient.xk.main.base.BaseActivity;
import econnection.patient.xk.main.fragment.ClinicFragment;
import econnection.patient.xk.main.fragment.DiseaseStageFragment;
import econnection.patient.xk.main.fragment.PrescriptionFragment;

import java.util.ArrayList;
import java.util.List;

public class CancerActivity extends BaseActivity
{
    private ViewPager mFragmentPager;
    private List<Fragment> mFragmentList;
    private TextView mToolbarTitle;

    @Override
    protected int getContentView()
    {
        return R.layout.activity_cancer;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        initView();
        initPager();
        setData();
    }

    private void initView()
    {
        mFragmentPager = findViewById(R.id.vp_cancer);
        mToolbarTitle = findViewById(R.id.main_toolBar_title);
    }

    private void initPager()
    {
        mFragmentList = new ArrayList<>();
        PrescriptionFragment prescriptionFragment = new PrescriptionFragment();
        ClinicFragment clinicFragment = new ClinicFragment();
        DiseaseStageFragment diseaseStageFragment = new DiseaseStageFragment();
        mFragmentList.add(prescriptionFragment);
        mFragmentList.add(clinicFragment);
        mFragmentList.add(diseaseStageFragment);
        // Only one item is added, labelled with the given title and backed by
        // PrescriptionFragment, so the pager has exactly one page.
        FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(getSupportFragmentManager(), FragmentPagerItems.with(this)
                .add("标准方案", PrescriptionFragment.class)
                .create());

        mFragmentPager.setAdapter(adapter);
        SmartTabLayout viewPagerTab = findViewById(R.id.cancer_smart_tab);
        viewPagerTab.setViewPager(mFragmentPager);
        // The strip stays linked to the pager but is not shown, so with a single page the user
        // sees only its content.
        viewPagerTab.setVisibility(View.GONE);
    }

    private void setData()
    {
        // A missing extra yields null, and TextView.setText shows null as empty text.
        String cancer = getIntent().getStringExtra("cancer");
        mToolbarTitle.setText(cancer);
    }
}
