/*
 * Fetches the cancer list through CancerSelectModel, shows it as selectable tags with the current
 * choice preselected, and turns the selection into one name when the button is pressed. Model
 * replies arrive in onDataSuccess and are told apart by request code. GET_CANCER_LIST fills mData
 * and builds the adapter; UPDATE_CANCER reports whether the server saved the choice. mData is null
 * until the first reply, and cancerName is shared by preselection, the button and the returned
 * result.
 */
package econnection.patient.xk.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zhy.view.flowlayout.TagFlowLayout;

import econnection.patient.xk.R;
import econnection.patient.xk.bean.CancerBean;
import econnection.patient.xk.interfaces.IInternetDataListener;
import econnection.patient.xk.main.adapter.CancerSelectAdapter;
import econnection.patient.xk.main.base.BaseActivity;
import econnection.patient.xk.model.CancerSelectModel;
import econnection.patient.xk.utils.ACache;
import econnection.patient.xk.utils.ToastUtil;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Lets the user pick one cancer type from a tag list and returns it as the "cancer" result. With
 * type "main" it posts the choice, returns it once saved, and blocks Back. With "gene" it only
 * returns the choice.
 */
public class CancerSelectActivity extends BaseActivity implements IInternetDataListener
{
    /**
     * Request codes that the model's replies are matched against in onDataSuccess.
     */
    private static final int GET_CANCER_LIST = 1;
    private static final int UPDATE_CANCER = 2;
    private static final int GENE_REQUEST_CODE = 3;
    @BindView(R.id.cancer_list_tl)
    TagFlowLayout cancerListTl;
    @BindView(R.id.cancer_list_post_btn)
    Button postBtn;
    private String cancerName;
    private String type;
    private List<CancerBean.CancerListBean.SonListBeanX> mData;
    private ACache mCache;
    private CancerSelectModel mModel;

    @Override
    protected int getContentView()
    {
        return R.layout.activity_cancer_select;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        init();
        initToolbar();

        setClick();
    }

    private void init()
    {
        mCache = ACache.get(this);
        cancerName = getIntent().getStringExtra("cancer");
        // Read once here for initToolbar and onKeyDown; the click handler reads the extra again on
        // its own.
        type = getIntent().getStringExtra("type");
        mModel = new CancerSelectModel(this);
        mModel.setInternetDataListener(this);
        // The list arrives later, in onDataSuccess, and that is where the tag adapter gets built.
        mModel.getCancerList();
    }

    private void initToolbar()
    {
        if (type != null && type.equals("main"))
        {
            // In "main" mode the Up arrow is removed, matching the blocked Back key, so neither
            // leaves the screen in this mode.
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }
    }

    private void setClick()
    {
        postBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // This overwrites any preselected name. A selection made up only of category
                // entries also yields null and gets the toast.
                cancerName = getSelectedCancer(cancerListTl.getSelectedList());
                if (cancerName == null)
                {
                    ToastUtil.showToast(CancerSelectActivity.this, "请选择至少一种病种");
                    return;
                }
                String type = getIntent().getStringExtra("type");
                // Types other than "gene" and "main" do nothing further after a valid selection.
                if (type != null && type.equals("gene"))
                {
                    activityForResult();
                } else if (type != null && type.equals("main"))
                {
                    // The result is returned and the activity finishes on the UPDATE_CANCER reply,
                    // once the server has saved the type.
                    mModel.postCancer(cancerName);
                }
            }
        });
    }

    private void setCancerAdapter()
    {
        CancerSelectAdapter adapter = new CancerSelectAdapter(getApplicationContext(), mData);
        // A negative position means no entry matched, and the tags start with nothing selected.
        int selectedPosition = getSelectedPosition();
        if (selectedPosition >= 0)
        {
            adapter.setSelectedList(selectedPosition);
        }
        cancerListTl.setAdapter(adapter);
    }

    private int getSelectedPosition()
    {
        // When no name came with the intent, the cached "cancerSon" value is used and stored into
        // cancerName as a side effect.
        if (cancerName == null)
        {
            cancerName = mCache.getAsString("cancerSon");
        }
        // The first match by name wins. For names [A, B, C] and cancerName B it returns 1; for a
        // name not in the list it returns -1.
        for (int i = 0; i < mData.size(); i++)
        {
            if (mData.get(i).getName().equals(cancerName))
            {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns the name of the first selected entry, in the set's iteration order, whose
     * getIsCategory() is not 1. For a selection {0, 3} where entry 0 is a category, entry 3's name
     * is returned; null if every selected entry is a category or nothing is selected.
     */
    private String getSelectedCancer(Set<Integer> selectedList)
    {
        Iterator<Integer> iterator = selectedList.iterator();
        while (iterator.hasNext())
        {
            CancerBean.CancerListBean.SonListBeanX sonListBeanX = mData.get(iterator.next());
            if (sonListBeanX.getIsCategory() == 1)
            {
                continue;
            }
            return sonListBeanX.getName();
        }
        return null;
    }

    /**
     * Gene mode hands the name back to the caller without contacting the server.
     */
    private void activityForResult()
    {
        Intent intent = new Intent();
        intent.putExtra("cancer", cancerName);
        setResult(RESULT_OK,intent);
        finish();
    }

    @Override
    public void onDataSuccess(Object data, int requestCode)
    {
        switch (requestCode)
        {
            case GET_CANCER_LIST:
                mData = (List<CancerBean.CancerListBean.SonListBeanX>) data;
                setCancerAdapter();
                break;
            case UPDATE_CANCER:
                // 1 means the server saved the type. Any other value only shows a failure toast
                // and keeps the screen open, so the user can post again.
                int result = (int) data;
                if (result == 1)
                {
                    ToastUtil.showToast(CancerSelectActivity.this, "更新病种成功");
                    Intent intent = new Intent();
                    intent.putExtra("cancer", cancerName);
                    setResult(RESULT_OK, intent);
                    finish();
                } else
                {
                    ToastUtil.showToast(CancerSelectActivity.this, "更新病种失败");
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // In "main" mode Back only shows a toast, and the call to super, which handles Back by
        // default, is skipped.
        if (type != null && type.equals("main") && keyCode == KeyEvent.KEYCODE_BACK)
        {
            ToastUtil.showToast(this, "请选择至少一种病种");
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
