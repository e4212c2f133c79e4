/*
 * Shows the user's delivery addresses in a list, either from a UserAddrAck passed in the "ack"
 * extra or fetched from LeanMall with the cached token. The adapter calls back into this activity
 * through OnAddressChangedListener. In select mode a chosen address is returned to the caller as
 * the activity result. An edit opens AddressEditActivity. Any AddressEvent posted on EventBus
 * triggers a fresh fetch. EventBus registration and the in-flight request both begin in onCreate
 * and are released in onDestroy.
 */
package econnection.patient.xk.main.activity

import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager

import econnection.patient.bbs.common.requestBody
import econnection.patient.xk.R
import econnection.patient.xk.bean.TokenBean
import econnection.patient.xk.bean.UserAddrAck
import econnection.patient.xk.eventbus.AddressEvent
import econnection.patient.xk.main.adapter.AddressAdapter
import econnection.patient.xk.network.LeanMall
import econnection.patient.xk.utils.ACache
import econnection.patient.xk.utils.ActivityUtil

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import kotlin.TypeCastException

import kotlinx.android.synthetic.main.activity_address_list.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AddressListActivity : AppCompatActivity(), AddressAdapter.OnAddressChangedListener{

    lateinit var token:String
    /**
     * Read from the "select" extra (default false) and copied to the adapter once in onCreate, so
     * changing it later does not reach the adapter.
     */
    private var selectMode = false //地址选择模式
    /**
     * Set only from the "ack" extra; the network path never stores its result here.
     */
    private var addressAck: UserAddrAck? = null
    lateinit var mCache:ACache
    lateinit var addrAdapter: AddressAdapter

    private lateinit var mProgressDialog: ProgressDialog
    /** The address request in flight, disposed of with the screen. */
    private var request: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_address_list)
        // Paired with unregister in onDestroy; onAddressEvent receives posts only while this
        // activity is registered.
        EventBus.getDefault().register(this)
        val context = this@AddressListActivity
        mCache = ACache.get(context)
        // Cached under "user"; the same token is reused for the first fetch and for every refetch
        // triggered by an AddressEvent.
        token = mCache.getAsString("user")
        selectMode = intent.getBooleanExtra("select",false)
        btnAddAddr.setOnClickListener {
            ActivityUtil.startActivity(this, AddressEditActivity::class.java, false)
        }
        btnBack.setOnClickListener { finish() }
        addrAdapter = AddressAdapter(context)
        addrAdapter.selectMode = selectMode
        addrAdapter.mListener = this
        rvAddrList.layoutManager = LinearLayoutManager(context)
        rvAddrList.adapter = addrAdapter
        rvAddrList.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        // Must run before getUserAddressList, which shows the lateinit mProgressDialog and would
        // fail if the dialog were not yet built.
        initProgressDialog()
        // A missing "ack" extra leaves addressAck null, so the list is fetched from the network
        // instead.
        try {
            addressAck = intent.getSerializableExtra("ack") as UserAddrAck?
        } catch (e:TypeCastException){
            addressAck = null
        }
        if (addressAck == null) {
            getUserAddressList(token)
        } else {
            // The !! holds because of the null check just above; the passed-in list is shown
            // without any request.
            addrAdapter.updateAddressList(addressAck!!.info.list)
        }

    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        // Disposing drops the subscriber, so a late response neither touches the adapter nor
        // dismisses the dialog of a destroyed activity.
        request?.dispose()
        super.onDestroy()
    }

    fun initProgressDialog() {
        mProgressDialog = ProgressDialog(this)
        mProgressDialog.setMessage("正在获取你的收件地址信息")
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER)
        // Not cancelable, so the spinner stays until the subscriber dismisses it.
        mProgressDialog.setCancelable(false)
    }

    private fun getUserAddressList(token: String) {
        // The token is wrapped in a TokenBean, which requestBody turns into the request body.
        val tokenBean = TokenBean(token)
        mProgressDialog.show()
        // Network errors become an empty UserAddrAck, so the subscriber still runs and the dialog
        // is always dismissed, unless the screen is destroyed first. The list only changes when
        // error is 0, result is "success" and info is non-null.
        request = LeanMall.service.getUserAddressList(requestBody(tokenBean))
                .subscribeOn(Schedulers.newThread())
                .onErrorReturnItem(UserAddrAck())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer { userAddrAck ->
                    if (userAddrAck.error == 0 && userAddrAck.result == "success" && userAddrAck.info != null) {
                        addrAdapter.updateAddressList(userAddrAck.info!!.list)
                    }
                    // Runs for failed and rejected responses too, not just when the list was
                    // updated.
                    mProgressDialog.dismiss()
                })
    }

    /**
     * Puts the position under "index" and the address under "addr" with RESULT_OK, then closes, so
     * the caller receives them in its onActivityResult.
     */
    override fun onAddressSelected(isCheck: Boolean, addr: UserAddrAck.InfoBean.UserAddr, position: Int) {
        val intent = Intent()
        intent.putExtra("index", position)
        intent.putExtra("addr", addr)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    /**
     * Request code 0; this class has no onActivityResult override, so the list is refreshed only
     * through onAddressEvent.
     */
    override fun onAddressEdit(addr: UserAddrAck.InfoBean.UserAddr, position: Int) {
        val intent = Intent(this,AddressEditActivity::class.java)
        intent.putExtra("addr",addr)
        intent.putExtra("position",position)
        startActivityForResult(intent,0)
    }

    /**
     * MAIN mode lets getUserAddressList show the dialog on the UI thread. Each event starts a new
     * request and overwrites the request field, so onDestroy disposes only the latest one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAddressEvent(event: AddressEvent) {
        getUserAddressList(token)
    }


}
