package econnection.patient.xk.main.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.util.Log

import com.bumptech.glide.Glide
import com.jhonjson.dialoglib.BottomListDialog
import com.jhonjson.dialoglib.interfaces.OnClickPositionListener
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig

import econnection.patient.bbs.common.gson
import econnection.patient.bbs.common.requestBody
import econnection.patient.xk.R
import econnection.patient.xk.bean.DrugDetail
import econnection.patient.xk.bean.OrderReq
import econnection.patient.xk.bean.ShippingAck
import econnection.patient.xk.bean.SuccessBean
import econnection.patient.xk.bean.UserAddrAck
import econnection.patient.xk.network.LeanMall
import econnection.patient.xk.utils.ACache
import econnection.patient.xk.utils.ActivityTaskManager
import econnection.patient.xk.utils.PictureSelectorConfig
import econnection.patient.xk.utils.ToastUtil

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_drug_settlement.*

class DrugSettlementActivity : AppCompatActivity() {

    // Opened once in initData; the token is read from it under the key "user".
    lateinit var mCache: ACache // 缓存管理
    lateinit var token: String // 用户token
    // Taken from the "total" extra, sent in the order and passed on to the pay screen; the
    // on-screen totals are computed separately from retailPrice and count.
    var total: Double = 0.0 // 总额
    var count: Int = 0 // 数量
    lateinit var todo: String
    lateinit var drug: DrugDetail
    // Stays null until getShippingList gets a successful answer, and stays null if that request
    // fails.
    private var shippingList: List<ShippingAck.DataBean>? = null // 收货方式
    private var shipping: ShippingAck.DataBean? = null // 选择的收货方式
    private var payment = "" // 支付方式
    // These three invoice fields start empty and are replaced only by the REQ_INVOICE result.
    private var invoiceType: String? = "" // 发票类型
    private var invoiceTitle: String? = "" // 发票抬头
    private var invoiceId: String? = ""

    // Null when the caller sends no "addr" extra; it is set later by the REQ_ADDR result.
    var address: UserAddrAck.InfoBean.UserAddr?= null
    val REQ_ADDR = 1

    val REQ_INVOICE = 0
    val PAY_TYPES = listOf("微信支付", "支付宝")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_drug_settlement)
        // Registers this instance with ActivityTaskManager under the key "DrugSettlementActivity".
        ActivityTaskManager.getInstance().putActivity("DrugSettlementActivity", this)
        initData()
        initViews()
    }

    private fun initData() {
        mCache = ACache.get(this)
        token = mCache.getAsString("user")
        total = intent.getDoubleExtra("total", 0.0)
        todo = intent.getStringExtra("todo")
        // Defaults to 1 when the caller sends no "count" extra.
        count = intent.getIntExtra("count", 1)
        address = intent.getSerializableExtra("addr") as UserAddrAck.InfoBean.UserAddr?
        drug = intent.getSerializableExtra("drug") as DrugDetail
        getShippingList()
    }

    private fun getShippingList() {
        // onErrorReturnItem turns a failure into an empty ShippingAck, which fails the success
        // check. There is no observeOn, so the subscriber runs off the main thread and only
        // assigns the field.
        LeanMall.service.getShipping().subscribeOn(Schedulers.newThread())
                .onErrorReturnItem(ShippingAck())
                .subscribe { shippingAck ->
                    if (shippingAck.success == 1 && shippingAck.data != null) {
                        shippingList = shippingAck.data
                    }
                }
    }

    private fun initViews() {

        // Picked images come back through the CHOOSE_REQUEST branch of onActivityResult.
        btnUploadRecipe.setOnClickListener { PictureSelectorConfig.initMultiConfig(this, 1) }
        btnCall.setOnClickListener {
            val phone = drug.office_phone
            if(!phone.isNullOrEmpty()) {
                // ACTION_DIAL only opens the dialer with the number filled in, so no call
                // permission is needed.
                val intent = Intent(Intent.ACTION_DIAL)
                intent.data = Uri.parse("tel:$phone")
                startActivity(intent)
            } else ToastUtil.showToast("商家未预留电话")
        }

        if (address != null) {
            // Joins the region names with single spaces, for example province "A", city "B",
            // district "C", street "D" and address "No.1" give "A B C D No.1".
            val addr = address!!.province.region + ' ' +
                    address!!.city.region + ' ' +
                    address!!.district.region + ' ' +
                    address!!.street.region + ' ' +
                    address!!.address
            tvName.text = address!!.consignee
            tvPhone.text = address!!.mobile
            tvAddr.text = addr
        } else {
            tvName.text = ""
            tvPhone.text = ""
            tvAddr.text = ""
        }
        tvPrice.text = drug.retailPrice.toString()
        tvCount.text = "X$count"
        tvSeller.text = drug.vendor
        Glide.with(this).load(drug.goods_image).into(ivDrug)
        tvGoodsName.text = drug.tradeName
        // The displayed amount is the unit price times the count, for example a unit price of 10
        // and a count of 3 show "￥30".
        val price = drug.retailPrice * count
        tvTotalCost.text = "￥$price"
        tvAmount.text = "￥$price"
        tvTotalCost.text = "￥$price"
        tvTotalPrice.text = "￥$price"
        // 选择收货方式
        rlShipping.setOnClickListener {
            // shippingList is filled asynchronously by getShippingList; until that request has
            // answered, a tap does nothing.
            val items = (shippingList ?: return@setOnClickListener).map { it.shipping_name }.toTypedArray()
            // The dialog items are built in the same order as shippingList, so the clicked
            // position indexes straight back into the list.
            BottomListDialog.Builder(this)
                    .addMenuListItem(items, OnClickPositionListener { position ->
                        tvShipping.text = shippingList!![position].shipping_name
                        shipping = shippingList!![position]
                    })
                    .show()
        }
        ivEdit.setOnClickListener {
            // The "select" flag opens the address list for picking, and the chosen address comes
            // back under REQ_ADDR.
            val intent = Intent(this, AddressListActivity::class.java)
            intent.putExtra("select", true)
            startActivityForResult(intent, REQ_ADDR)
        }
        // 选择发票
        btnInvoice.setOnClickListener {
            val intent = Intent(this, InvoiceActivity::class.java)
            startActivityForResult(intent, REQ_INVOICE)
        }
        // 提交订单，跳转到支付页面
        btnSubmit.setOnClickListener {
            // Checks the text views instead of address. Both places that fill them also set
            // address, so non-blank text means newOrder's address!! calls hold.
            if (tvName.text.isNullOrBlank() || tvPhone.text.isNullOrBlank() || tvAddr.text.isNullOrBlank()) {
                ToastUtil.showToast("请选择收货地址")
            } else {
                newOrder()
            }

        }
        // 返回
        btnBack.setOnClickListener { finish() }
    }


    private fun newOrder() {
        // Arguments are positional and must follow OrderReq's constructor order. Each region!!
        // throws if that region name is null.
        val req = OrderReq(address!!.address,
                address!!.city.region!!,
                address!!.consignee,
                address!!.district.region!!,
                total,
                0,
                drug.tradeName,
                count,
                "商品明细",
                invoiceTitle!!,
                address!!.mobile,
                address!!.province.region!!,
                address!!.street.region!!,
                invoiceId!!,
                todo,
                token,
                address!!.zipcode,
                drug.goods_image,
                drug.retailPrice.toDouble(),
                drug.commercialId,
                drug.seller)
        Log.i("centros", gson(req))
        // A failed request becomes a default SuccessBean, which fails the success check and shows
        // the failure toast. observeOn puts the subscriber on the main thread, where the toast and
        // the startActivity call run.
        LeanMall.service.newOrder(requestBody(req))
                .subscribeOn(Schedulers.newThread())
                .onErrorReturnItem(SuccessBean())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { ack ->
                    if (ack.success == 1 && ack.status == 0) {
                        val data = ack.data
                        val intent = Intent(this, DrugPayActivity::class.java)
                        // The ack's data field is passed to the pay screen as "order_id".
                        intent.putExtra("order_id", data)
                        intent.putExtra("total", total)
                        startActivity(intent)
                    } else ToastUtil.showToast("创建订单失败")
                }
    }

    @SuppressLint("SetTextI18n")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results are ignored, so earlier invoice and address choices remain.
        if (resultCode == Activity.RESULT_OK) {
            // REQ_INVOICE (0), REQ_ADDR (1) and PictureConfig.CHOOSE_REQUEST (188) must stay
            // distinct, or results would go to the wrong branch.
            when (requestCode) {
                REQ_INVOICE -> {
                    // Assumes every RESULT_OK reply carries an Intent; a null one throws here.
                    invoiceType = data!!.getStringExtra("type")
                    invoiceTitle = data.getStringExtra("title")
                    invoiceId = data.getStringExtra("id")
                    tvInvoicce.text = invoiceTitle
                }
                REQ_ADDR -> {
                    address = data!!.getSerializableExtra("addr") as UserAddrAck.InfoBean.UserAddr
                    // Concatenates the parts with no separator, so the example above gives
                    // "ABCDNo.1".
                    val addr = (address!!.province.region +
                            address!!.city.region +
                            address!!.district.region +
                            address!!.street.region +
                            address!!.address)
                    tvAddr.text = addr
                    tvName.text = address!!.consignee
                    tvPhone.text = address!!.mobile
                }
                // 图片选择结果
                PictureConfig.CHOOSE_REQUEST -> {
                    // The chosen images are only logged and are not stored.
                    val images = PictureSelector.obtainMultipleResult(data!!)
                    Log.i("xk", gson(images))
                }
            }

        }
    }
}
