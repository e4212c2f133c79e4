/*
 * Lists follow-up records linked to the patient's doctor, or shows an empty state. init creates
 * FollowUpListModel with this activity as listener and asks for the patient's doctor data and for
 * a recommended doctor. onDataSuccess handles three cases. GET_MY_DOC fills the screen through
 * setData, and GET_RECOMM stores the person used by the add-doctor button. UPDATE_DATA carries a
 * row position from the list adapter and opens a dialog whose only item changes that record's
 * status to 2 through the model.
 */
package econnection.patient.xk.main.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import econnection.patient.xk.R;
import econnection.patient.xk.bean.FollowUpListBean;
import econnection.patient.xk.bean.PersonSearchBean;
import econnection.patient.xk.interfaces.IInternetDataListener;
import econnection.patient.xk.main.adapter.FollowUpListAdapter;
import econnection.patient.xk.main.base.BaseActivity;
import econnection.patient.xk.model.FollowUpListModel;
import econnection.patient.xk.utils.ACache;
import econnection.patient.xk.utils.ActivityUtil;
import com.fenmefen.tumourhelper.main.activity.CaptureActivity2;

public class FollowUpListActivity extends BaseActivity implements IInternetDataListener {

    /**
     * Request codes matched against the what value in onDataSuccess; UPDATE_DATA also comes from
     * the list adapter, which gets this activity as its listener.
     */
    private static final int GET_MY_DOC = 1;
    private static final int UPDATE_DATA = 2;
    private static final int GET_RECOMM = 3;

    @BindView(R.id.follow_up_null_tv)
    TextView followUpNullTv;
    @BindView(R.id.follow_up_null_doc_tv)
    TextView followUpNullDocTv;
    @BindView(R.id.follow_up_add_doc_btn)
    Button followUpAddDocBtn;
    @BindView(R.id.follow_up_list_rv)
    RecyclerView followUpListRv;
    @BindView(R.id.follow_up_nul_ll)
    LinearLayout followUpNulLl;





    private ACache mCache;
    private FollowUpListModel mModel;
    /**
     * The latest GET_MY_DOC result. deleteDialog indexes its list with positions reported by the
     * adapter built from that same list.
     */
    private FollowUpListBean mData;
    private PersonSearchBean mBean;

    @Override
    protected int getContentView() {
        return R.layout.activity_follow_up_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must come before init, because results from the requests started there touch the
        // bound views.
        ButterKnife.bind(this);
        init();
    }



    private void init() {

        mCache= ACache.get(this);
        mModel = new FollowUpListModel(this);
        mModel.setInternetDataListener(this);
        // Both requests run independently. mBean is only set once the GET_RECOMM result arrives;
        // until then onClick opens the scanner.
        mModel.getMyDoc();
        mModel.getRecomDoctor();

    }

    /**
     * Three states: no doctor shows the add-doctor prompt and button; a doctor with an empty list
     * shows the no-data text; otherwise the list is shown and the empty layout is hidden.
     */
    private void setData(){

        if(mData.getDoctor().equals("")){
            //判断是否由医生
            followUpNulLl.setVisibility(View.VISIBLE);
            followUpAddDocBtn.setVisibility(View.VISIBLE);
            followUpNullDocTv.setVisibility(View.VISIBLE);
            followUpNullTv.setVisibility(View.GONE);
        }else if(mData.getList().isEmpty()||mData.getList().size()==0){
            //判断有没有数据
            followUpNulLl.setVisibility(View.VISIBLE);
            followUpNullDocTv.setVisibility(View.GONE);
            followUpAddDocBtn.setVisibility(View.GONE);
            followUpNullTv.setVisibility(View.VISIBLE);
        }else{
            followUpNulLl.setVisibility(View.GONE);
            // A vertical, non-reversed layout manager is set each time data is shown, together
            // with a new adapter.
            followUpListRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false));
            FollowUpListAdapter adapter = new FollowUpListAdapter(FollowUpListActivity.this,mData.getList());
            // Lets the adapter report a row position back with UPDATE_DATA, which opens the dialog
            // below.
            adapter.setInternetDataListener(this);
            followUpListRv.setAdapter(adapter);
        }
    }

    private void deleteDialog(final int position) {


            // A single-item list, so index 0 is the only choice the dialog can report.
            String[] items = {"从列表中删除"};
            AlertDialog.Builder builder = new AlertDialog.Builder(FollowUpListActivity.this);
            builder.setItems(items, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // The 'which' argument contains the index position
                    // of the selected item
                    if (which == 0) {
                        // Asks the model to give the chosen row's push id status 2; the position
                        // indexes mData's current list.
                        mModel.changeStatus(mData.getList().get(position).getPushId(),2);
                    }
                }
            });
            builder.show();


    }

    @OnClick(R.id.follow_up_add_doc_btn)
    public void onClick() {
        // No recommendation yet (not answered, or failed) or a non-null error sends the user to
        // the scanner. Otherwise the recommended person is passed to the doctor page with
        // is_recomm set.
        if (mBean == null || mBean.getError()!=null){
            ActivityUtil.startActivity(FollowUpListActivity.this,CaptureActivity2.class,false);
        }else{
            Intent i =new Intent(FollowUpListActivity.this,DoctorCenterActivity.class);
            i.putExtra("person_data",mBean);
            i.putExtra("is_recomm",true);
            startActivity(i);
        }
    }

    @Override
    public void onDataSuccess(Object object, int what) {
        switch (what){
            case GET_MY_DOC:
                mData =(FollowUpListBean)object;
                // A null result is skipped, leaving the views as the layout defines them.
                if(mData!=null)
                    setData();
                break;
            case GET_RECOMM:
                mBean = (PersonSearchBean)object;
                break;
            case UPDATE_DATA:
               // The adapter sends the row position as a boxed Integer.
               int position  = (Integer) object;
                deleteDialog(position);
                break;
        }

    }




}
