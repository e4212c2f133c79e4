/*
 * Shows either a list of sub-categories or a list of prescriptions in one ListView, depending on
 * which result PrescriptionFragmentModel delivers. setData reads the cancer extra from the host
 * activity's intent and asks the model for data. The model reports back through onDataSuccess with
 * a flag; the fragment stores the object in the matching field and posts the same flag to its
 * Handler, which rebuilds the adapter and row-click listener for that kind. Sub-category rows open
 * PrescriptionListActivity by name, and prescription rows open StageActivity with the entry
 * itself.
 */
package econnection.patient.xk.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import econnection.patient.xk.R;
import econnection.patient.xk.bean.PrescriptionBean;
import econnection.patient.xk.interfaces.IInternetDataListener;
import econnection.patient.xk.main.activity.PrescriptionListActivity;
import econnection.patient.xk.main.activity.StageActivity;
import econnection.patient.xk.main.adapter.CancerSonListAdapter;
import econnection.patient.xk.main.adapter.PrescriptionAdapter;
import econnection.patient.xk.model.PrescriptionFragmentModel;
import econnection.patient.xk.utils.ACache;

import java.util.ArrayList;
import java.util.List;

/**
 * Description 调理处方
 */


public class PrescriptionFragment extends Fragment implements IInternetDataListener {
    /**
     * Used both as the model's result flags in onDataSuccess and as the Handler message codes, so
     * the two switches must stay in step.
     */
    private static final int UPDATE_SON_LIST = 1;
    private static final int UPDATE_PRESCRIPTION_LIST = 2;
    private ListView mLv;
    private List<PrescriptionBean.SonListBean> mSonList;
    private List<PrescriptionBean.PrescriptionListBean> mPrescriptionList;
    private ACache mCache;
    private PrescriptionFragmentModel mModel;
    /**
     * Read from the host activity's intent, not from fragment arguments.
     */
    private String keyword;
    private List<PrescriptionBean.PrescriptionListBean.ListBeanX> subList;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_prescription, container, false);
        mCache = ACache.get(getActivity());
        // The model is created and given this listener before setData asks it for data, so a
        // result always has a receiver.
        mModel = new PrescriptionFragmentModel(getActivity());
        mModel.setInternetDataListener(this);
        initView(view);
        setData();
        return view;

    }

    private void initView(View view) {
        mLv = (ListView) view.findViewById(R.id.prescription_lv);
    }

    private void setData() {
        keyword = getActivity().getIntent().getStringExtra("cancer");
        // Both lists start empty and are replaced whole in onDataSuccess.
        mPrescriptionList = new ArrayList<>();
        mSonList = new ArrayList<>();
        mModel.getPrescriptionList(keyword);
    }

    /**
     * Adapter changes are posted here so they run on the looper of the thread that created the
     * fragment rather than inside the model's callback. Unknown codes are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_SON_LIST:
                    setSonCancerAdapter();
                    break;
                case UPDATE_PRESCRIPTION_LIST:
                    setPrescriptionAdapter();
                    break;
            }
        }
    };

    /**
     * Replaces whatever the ListView showed, including a prescription list, and installs a click
     * listener that reads from the same mSonList.
     */
    private void setSonCancerAdapter() {
        CancerSonListAdapter adapter = new CancerSonListAdapter(getActivity(), mSonList);
        mLv.setAdapter(adapter);
        mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PrescriptionBean.SonListBean bean = mSonList.get(position);
                Intent intent = new Intent(getActivity(), PrescriptionListActivity.class);
                // Only the tapped entry's name is passed on; the next screen receives no other
                // data.
                intent.putExtra("cancer_name", bean.getName());
                startActivity(intent);
            }
        });
    }

    /**
     * Displays only the inner list of the last PrescriptionListBean; earlier entries are not
     * shown. Example: with three entries, size 3 picks index 2. A null or empty list leaves the
     * ListView unchanged.
     */
    private void setPrescriptionAdapter() {
        if (mPrescriptionList != null && !mPrescriptionList.isEmpty()) {
            int size = mPrescriptionList.size();
            subList = mPrescriptionList.get
                    (size - 1).getList();
            PrescriptionAdapter adapter = new PrescriptionAdapter(getActivity(), subList);
            mLv.setAdapter(adapter);
            // The listener comes with this adapter, so rows already shown (the son list) keep theirs.
            mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(getActivity(), StageActivity.class);
                    // The ListBeanX object itself goes into the intent under data, which putExtra
                    // accepts only for a Serializable or Parcelable type.
                    intent.putExtra("data", subList.get(position));
                    getActivity().startActivity(intent);
                }
            });
        }
    }

    @Override
    public void onDataSuccess(Object object, int flag) {
        switch (flag) {
            case UPDATE_SON_LIST:
                mSonList = (List<PrescriptionBean.SonListBean>) object;
                handler.sendEmptyMessage(UPDATE_SON_LIST);
                break;
            case UPDATE_PRESCRIPTION_LIST:
                mPrescriptionList = (List<PrescriptionBean.PrescriptionListBean>) object;
                handler.sendEmptyMessage(UPDATE_PRESCRIPTION_LIST);
                break;
        }
    }
}
