/*
 * Displays a list handed over by the caller, with no request of its own. The "prescription_tag"
 * extra becomes the toolbar title. The "prescription_list" extra feeds a PrescriptionViewAdapter
 * in a vertical RecyclerView. ButterKnife binds the views in onCreate before init uses them.
 */
package econnection.patient.xk.main.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import econnection.patient.xk.R;
import econnection.patient.xk.main.adapter.PrescriptionViewAdapter;
import econnection.patient.xk.main.base.BaseActivity;

import java.util.List;

public class PrescriptionViewActivity extends BaseActivity {
    @BindView(R.id.prescription_toolBar_title)
    TextView mainToolBar;
    @BindView(R.id.prescription_view_rv)
    RecyclerView prescriptionViewRv;
    @Override
    protected int getContentView() {
        return R.layout.activity_prescription_view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        mainToolBar.setText(getIntent().getStringExtra("prescription_tag"));
        // A raw, unchecked List of whatever the sender serialized. It reaches the adapter as is,
        // and is null when the extra is absent.
        List data = (List) getIntent().getSerializableExtra("prescription_list");
        prescriptionViewRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        prescriptionViewRv.setAdapter(new PrescriptionViewAdapter(data, this));
    }
}
