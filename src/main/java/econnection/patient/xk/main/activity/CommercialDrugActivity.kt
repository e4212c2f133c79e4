/*
 * Shows one drug's detail page, fetched by an id from the intent, and lets the user pick a
 * quantity and a delivery address before going on to settlement or to an identity-verification
 * prompt. onCreate starts three separate requests: drug detail, address list and verification
 * status. Each one fills a field (drug, addressAck and address, verify) that later clicks and
 * results read. The quantity reaches tvNum through TradeCountEvent over EventBus, or arrives
 * directly in the result from the count screen. EventBus registration in onCreate is paired with
 * unregistration in onDestroy.
 */
package econnection.patient.xk.main.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.util.Log
import android.view.View

import econnection.patient.bbs.common.gson
import econnection.patient.bbs.common.requestBody
import econnection.patient.xk.R
import econnection.patient.xk.bean.DrugDetail
import econnection.patient.xk.bean.DrugDetailAck
import econnection.patient.xk.bean.SuccessBean
import econnection.patient.xk.bean.TokenBean
import econnection.patient.xk.bean.TradeCountEvent
import econnection.patient.xk.bean.UserAddrAck
import econnection.patient.xk.main.adapter.ImageAdapter
import econnection.patient.xk.network.LeanMall
import econnection.patient.xk.utils.ACache
import econnection.patient.xk.utils.ActivityTaskManager
import econnection.patient.xk.utils.ToastUtil
import econnection.patient.xk.utils.isNotNullOrEmpty

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.actitivty_comercial_drug.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CommercialDrugActivity : AppCompatActivity() {

    /**
     * 0 shows the detail tab and 1 shows the manual tab, as applied by updateDetail.
     */
    private var viewMode =0
    /**
     * Stays null until an address fetch succeeds with a non-empty list; the picker then gets it
     * instead of an empty intent.
     */
    private var addressAck: UserAddrAck? =null
    var count:Int =1
    var total:Double =0.0
    /**
     * Set only by checkVerify; while it is anything but 2, every purchase path opens the
     * verification alert instead of settlement.
     */
    var verify:Int =0
    /**
     * Written from the picker's result but not read in this class.
     */
    private var addrSelected =0
    private var address: UserAddrAck.InfoBean.UserAddr? =null
    /**
     * Read in onCreate from the cache entry "user"; checkVerify reads this field, so it must be
     * assigned first.
     */
    private lateinit var token: String
    private lateinit var mCache: ACache
    private lateinit var drug: DrugDetail
    private lateinit var imageAdapter: ImageAdapter
    /**
     * Passed unchanged to the settlement screen by next.
     */
    lateinit var todo: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.actitivty_comercial_drug)
        ActivityTaskManager.getInstance().putActivity("CommercialDrugActivity", this)

        var commercial = intent.getStringExtra("commercial")
        // Without a "commercial" extra the fixed id is used, so the detail request always carries
        // an id.
        commercial = commercial ?: "5fd1cf3938aa771cfe75a914"
        EventBus.getDefault().register(this)
        todo = intent.getStringExtra("todo")
        initViews()
        mCache = ACache.get(this)
        // Assigned before the requests below, because checkVerify reads the field rather than
        // taking a parameter.
        token = mCache.getAsString("user")
        getDrugDetail(token, commercial)
        getAddressList(token)
        checkVerify()

        btnSelectNumber.setOnClickListener {
            // nothing to count before the drug has loaded
            if (!::drug.isInitialized) return@setOnClickListener
            val intent = Intent(this, DrugSetNumActivity::class.java)
            intent.putExtra("drug",drug)
            // Request code 1; the chosen count and total come back in onActivityResult.
            startActivityForResult(intent,1)
        }

        // Created after getDrugDetail starts, which is still in time: that result is observed on
        // the main thread and cannot run setView until onCreate has returned.
        imageAdapter = ImageAdapter(this)
        rvDetail.adapter = imageAdapter
        rvDetail.layoutManager = LinearLayoutManager(this)


        btnCall.setOnClickListener {

            if (!::drug.isInitialized) return@setOnClickListener
            val phone = drug.office_phone
            if (phone.isNullOrEmpty()) {
                ToastUtil.showToast("商家未预留电话")
                return@setOnClickListener
            }
            // ACTION_DIAL only opens the dialer with the number filled in; the user still places
            // the call.
            val intent = Intent(Intent.ACTION_DIAL)
            intent.data = Uri.parse("tel:$phone")
            startActivity(intent)
        }

        btnManual.setOnClickListener {
            viewMode = 1
            updateDetail()
        }
        btnDetail.setOnClickListener {
            viewMode = 0
            updateDetail()
        }
    }
    /**
     * Recolours both tab titles and underlines and swaps the containers; for example, viewMode 1
     * turns the manual tab red and hides detailContainer.
     */
    private fun updateDetail() {
        when(viewMode){
            0->{
                //红色
                tvTitleDetail.setTextColor(Color.parseColor("#ffe02c41"))
                indexDetail.setBackgroundColor(Color.parseColor("#ffe02c41"))
                //黑色
                tvTitleManual.setTextColor(Color.parseColor("#101010"))
                indexManual.setBackgroundColor(Color.WHITE)

                manualContainer.visibility = View.GONE
                detailContainer.visibility = View.VISIBLE

            }
            1->{
                ///红色
                tvTitleManual.setTextColor(Color.parseColor("#ffe02c41"))
                indexManual.setBackgroundColor(Color.parseColor("#ffe02c41"))
                //黑色
                tvTitleDetail.setTextColor(Color.parseColor("#101010"))
                indexDetail.setBackgroundColor(Color.WHITE)

                manualContainer.visibility = View.VISIBLE
                detailContainer.visibility = View.GONE
            }
        }
    }

    /**
     * There is no observeOn, so verify is written on the new thread. Errors are replaced by a
     * fresh SuccessBean, so the subscriber always gets an item.
     */
    private fun checkVerify() {
        LeanMall.service.checkVerify(requestBody(TokenBean(token)))
                .subscribeOn(Schedulers.newThread())
                .onErrorReturnItem(SuccessBean())
                .subscribe {
                    if(it.success==1){
                        verify =  it.status
                    }
                }
    }

    /**
     * A failed request becomes an empty UserAddrAck, which falls through to the else branch and
     * clears the shown address.
     */
    private fun getAddressList(token: String) {
        LeanMall.service.getUserAddressList(requestBody(TokenBean(token)))
                .subscribeOn(Schedulers.newThread())
                .onErrorReturnItem(UserAddrAck())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    val info = it.info
                    // The first address is preselected. The whole ack is kept so the picker shows
                    // the same list without fetching it again.
                    if (it.error == 0 && info!=null && info.list.isNotNullOrEmpty()) {
                        addressAck = it
                        address = info.list[0]
                        // Joins province, city, district, street and the detail line with single
                        // spaces.
                        val addrAsString = "${address!!.province.region} ${address!!.city.region} ${address!!.district.region} ${address!!.street.region} ${address!!.address}"
                        tvAddr.text =  addrAsString
                    } else {
                        tvAddr.text = ""
                    }
                }

    }

    private fun initViews() {
        btnBack.setOnClickListener {
            finish()
        }

        // Opens the picker in select mode with request code 2, passing the cached list when one
        // exists.
        rlAddr.setOnClickListener {
            val intent = Intent(this, AddressListActivity::class.java)
            if(addressAck !=null)
                intent.putExtra("ack",addressAck)
            intent.putExtra("select",true)
            startActivityForResult(intent,2)
        }

        btnSubmit.setOnClickListener {
            // nothing to buy before the drug has loaded
            if (!::drug.isInitialized) return@setOnClickListener
            count = tvNum.text.toString().toInt()
            // For example, a shop_price of 12.5 with 3 in tvNum gives a total of 37.5.
            total = drug.shop_price * count

            if(verify==2){//认证通过
                next(count, total)
            }else{
                alert()
            }
        }
    }

    /**
     * drug is assigned only when success is 1 and data is present. Otherwise it stays
     * uninitialized and the buttons that check it do nothing.
     */
    @SuppressLint("CheckResult")
    private fun getDrugDetail(token: String, commercial: String?) {
        val bean = TokenBean(token)
        bean.commercial = commercial
        LeanMall.service.getDrugDetail(requestBody(bean))
                .subscribeOn(Schedulers.newThread())
                .onErrorReturnItem(DrugDetailAck())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { it ->
                    if (it.success == 1 && it.data != null) {
                        drug = it.data!!
                        setView(drug)
                    }
                }
    }


    private fun setView(drug: DrugDetail) {
        setBanner(drug)
        Log.i("xk", "DrugDetail>>${gson(drug)}")
        // Red price styling and hiding the out-of-stock label happen only for a positive price.
        // The text is still set below, so a zero price shows "0.0".
        if (drug.shop_price > 0) {
            iconRmb.setTextColor(Color.parseColor("#DA2A3F"))
            tvPrice.setTextColor(Color.parseColor("#DA2A3F"))
            tvNoStock.visibility = View.GONE
            tvPrice.text = drug.shop_price.toString()
        }

        tvDrug.text = drug.goods_name
        tvCommonName.text = drug.commonName
        tvVendor.text = drug.vendor
        tvApproval.text = drug.approvalNumber
        tvSpec.text = drug.drug_spec
        tvPrice.text = drug.shop_price.toString()
        if(drug.sideEffect.isNullOrBlank()) rlSideEffect.visibility = View.GONE
        else tvSideEffect.text = drug.sideEffect

        // The adapter gets the images in server order, while the banner sorts them by order.
        drug.images?.run {
            imageAdapter.setImages(map { it.image })
        }

        if(!drug.usage.isNullOrEmpty()) tvManual.text = drug.usage
    }

    /**
     * The main goods image comes first, then the extra images sorted by order, with duplicates
     * skipped. For example, main A with [B order 2, A order 1] sorts to A, B; A is skipped, giving
     * [A, B].
     */
    private fun setBanner(data: DrugDetail) {
        val imageUrl = data.getGoods_image()
        val imgList: MutableList<String> = mutableListOf(imageUrl)
        if (data.images != null && data.images.isNotEmpty()) {
            val images = data.images.sortedBy { it.order }
            val imgs = images.map { it.image }
            imgs.forEach {
                if (!imgList.contains(it))
                    imgList.add(it)
            }
        }

        banner.setViewUrls(imgList)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 2 && resultCode == RESULT_OK) {
            // The picked address comes back whole. Its index points into the list the picker
            // showed, which is addressAck's only until the picker reloads it (none loaded here, or
            // an address added there).
            addrSelected = data!!.getIntExtra("index", 0)
            address = data.getSerializableExtra("addr") as UserAddrAck.InfoBean.UserAddr

            val addrAsString = "${address!!.province.region} ${address!!.city.region} ${address!!.district.region} ${address!!.street.region} ${address!!.address}"
            tvAddr.text = addrAsString
        }
        if(requestCode == 1 && resultCode == RESULT_OK){
            // Both values default to 0 if they are missing. The same verification gate as submit
            // applies, so confirming a count goes straight on to settlement when verify is 2.
            val count =data!!.getIntExtra("count",0)
            val total =data.getDoubleExtra("total",0.0)
            if(verify==2){//认证通过
                next(count, total)
            }else{
                alert()
            }
        }
    }

    private fun alert() {
        startActivity(Intent(this,IdVerifyAlertAcitvity::class.java))
    }

    private fun next(count: Int, total: Double) {
        val intent =Intent(this,DrugSettlementActivity::class.java)
        intent.putExtra("drug",drug)
        if(address!=null)
            intent.putExtra("addr",address)
        intent.putExtra("count",count)
        intent.putExtra("total",total)
        intent.putExtra("todo",todo)
        startActivity(intent)
    }

    /**
     * Delivered on the main thread because it writes tvNum. Only the shown number changes, and
     * submit reads it back from there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCounterEvent(event: TradeCountEvent) {
        val count = event.count
        tvNum.text = "$count"

    }

    /**
     * Matches the register call in onCreate, so the bus stops holding this activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
