/*
 * Lets the user create a new delivery address or edit or delete an existing one, and sends each
 * change to the LeanMall service. If the launching intent carries a UserAddrAck.InfoBean.UserAddr
 * under "addr", the screen enters edit mode: the form is pre-filled and the delete button is
 * shown. The four region levels are chosen in AddrSelectActivity and come back through
 * onActivityResult. A save or delete posts an AddressEvent on the default EventBus and closes the
 * screen only when the server reply has success == 1.
 */
package econnection.patient.xk.main.activity

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.util.Log
import android.view.View

import econnection.patient.bbs.common.gson
import econnection.patient.bbs.common.requestBody
import econnection.patient.xk.R
import econnection.patient.xk.bean.Region
import econnection.patient.xk.bean.SuccessBean
import econnection.patient.xk.bean.TokenBean
import econnection.patient.xk.bean.UserAddrAck
import econnection.patient.xk.eventbus.AddressEvent
import econnection.patient.xk.network.LeanMall
import econnection.patient.xk.utils.ACache
import econnection.patient.xk.utils.ToastUtil

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_receiver.*

import org.greenrobot.eventbus.EventBus

class AddressEditActivity : AppCompatActivity() {

    /**
     * Read from ACache under the key "user" in initData; it is sent with every save, update and
     * delete request.
     */
    lateinit var token : String

    lateinit var mCache : ACache // token 本地存储

    /**
     * Set to true only when an "addr" extra was loaded. It makes postAddress call updateAddress
     * with address_id instead of saveAddress.
     */
    private var isUpdate = false

    private lateinit var observable : Observable<SuccessBean>

    /**
     * These four lateinit regions are filled either from the edited address or from the selection
     * screen's result. In new-address mode, reading them before a selection throws.
     */
    private lateinit var province : Region
    private lateinit var city : Region
    private lateinit var district : Region
    private lateinit var street : Region

    private var addr : UserAddrAck.InfoBean.UserAddr? = null // 收货地址
    private var position = -1
    /**
     * Stays empty in new-address mode. It is sent only by update and delete requests.
     */
    private var address_id = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_receiver)

        try {
            // With no "addr" extra, this cast of null to a non-null type throws. The catch below
            // then leaves the screen in new-address mode.
            addr = intent.getSerializableExtra("addr") as UserAddrAck.InfoBean.UserAddr

            addr?.let {
                address_id = it.address_id
                etName.setText(it.consignee)
                etPostCode.setText(it.zipcode)
                etPhone.setText(it.mobile)
                etAddr.setText(it.address)
                province = it.province
                city = it.city
                district = it.district
                street = it.street
                // The region label joins the four region names with '-': province "A", city "B",
                // district "C" and street "D" show as "A-B-C-D".
                tvAddr.setText(StringBuilder().append(province.region).append('-').append(city.region).append('-').append(district.region).append('-').append(street.region).toString())
                isUpdate = true
                btnDelete.visibility = View.VISIBLE
            }
        } catch (e: Exception) {
            Log.i("hz", "addr error")
        }

        // initData runs after the pre-fill, so token is set before any button can send a request.
        initData()
        initViews()
    }

    private fun initData() {
        mCache = ACache.get(this)
        token = mCache.getAsString("user")
    }

    private fun initViews() {

        btnBack.setOnClickListener {
            finish()
        }

        rlAddr.setOnClickListener { selectAddr() }
        tvAddr.setOnClickListener { selectAddr() }

        btnDelete.setOnClickListener {
            // Deletion runs only from the dialog's positive button. The negative button has no
            // listener and just closes the dialog.
            AlertDialog.Builder(this)
                    .setTitle(R.string.alert)
                    .setMessage(R.string.delete_alert)
                    .setNegativeButton(R.string.cancel, null)
                    .setPositiveButton(R.string.confirm_delete, object : DialogInterface.OnClickListener {
                        override fun onClick(di: DialogInterface, i: Int) {
                            deleteAddress()
                        }
                    })
                    .show()
        }

        btnOk.setOnClickListener {
            // Checks run in this order: name, phone, detail address, then region. The first empty
            // field shows a toast, and each check except region also takes focus. The postcode
            // field is never checked and may be empty.
            if (etName.text.toString().isNullOrBlank()) {
                ToastUtil.showToast("请填写姓名")
                etName.requestFocus()
                return@setOnClickListener
            }
            if (etPhone.text.toString().isNullOrBlank()) {
                ToastUtil.showToast("请填写手机号码")
                etPhone.requestFocus()
                return@setOnClickListener
            }
            if (etAddr.text.toString().isNullOrBlank()) {
                ToastUtil.showToast("请填写详情地址")
                etAddr.requestFocus()
                return@setOnClickListener
            }
            // This check comes last and guards the lateinit regions, which postAddress reads right
            // after.
            if (tvAddr.text.toString().isNullOrBlank()) {
                ToastUtil.showToast("请选择所在地区")
                return@setOnClickListener
            }
            postAddress(etName.text.toString(), etPhone.text.toString(),
                    etPostCode.text.toString(), province, city, district, street, etAddr.text.toString())
        }
    }

    fun deleteAddress() {
        val bean = TokenBean(token)
        bean.address_id = address_id
        // onErrorReturnItem replaces any stream error with a new SuccessBean, so network failures
        // reach this same consumer on the main thread. Only success == 1 counts as deleted.
        LeanMall.service.deleteAddress(requestBody(bean))
                .subscribeOn(Schedulers.newThread()).onErrorReturnItem(SuccessBean())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(object : Consumer<SuccessBean> {
            override fun accept(bean: SuccessBean) {
                if (bean.success == 1) {
                    ToastUtil.showToast("删除成功")
                    // Posting the event before finish lets subscribers, such as an address list,
                    // reload.
                    EventBus.getDefault().post(AddressEvent.newInstance())
                    finish()
                } else {
                    ToastUtil.showToast("删除失败")
                }
            }

        })
    }

    private fun postAddress(name: String, phone: String, postCode: String,
                            province: Region, city: Region, district: Region,
                            street: Region, address: String) {

        // The request carries both the name and the id for each of the four region levels.
        val bean = TokenBean(token)
        bean.name = name
        bean.mobilePhone = phone
        bean.postCode = postCode
        bean.province = province.region
        bean.provinceId = province.regionId
        bean.city = city.region
        bean.cityId = city.regionId
        bean.district = district.region
        bean.districtId = district.regionId
        bean.street = street.region
        bean.streetId = street.regionId
        bean.address = address

        if (isUpdate) {
            bean.address_id = address_id
            val json = gson(bean)
            observable = LeanMall.service.updateAddress(requestBody(bean))
        } else {
            observable = LeanMall.service.saveAddress(requestBody(bean))
        }
        // As in deleteAddress, errors become an empty SuccessBean, so a failed call shows the
        // retry toast and keeps the form open.
        observable.subscribeOn(Schedulers.newThread()).onErrorReturnItem(SuccessBean())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(object : Consumer<SuccessBean> {
            override fun accept(bean: SuccessBean) {
                if (bean.success == 1) {
                    EventBus.getDefault().post(AddressEvent.newInstance())
                    // RESULT_OK tells a caller that used startActivityForResult that the address
                    // was saved.
                    setResult(Activity.RESULT_OK)
                    finish()
                } else {
                    ToastUtil.showToast("保存失败, 请稍候再试。")
                }
            }
        })

    }

    private fun selectAddr() {
        // Request code 0 is the one onActivityResult checks for.
        startActivityForResult(Intent(this, AddrSelectActivity::class.java), 0)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            // RESULT_OK is assumed to always come with data holding all four Region extras, so
            // data!! and the casts are not guarded.
            province = data!!.getSerializableExtra("province") as Region
            city = data.getSerializableExtra("city") as Region
            district = data.getSerializableExtra("district") as Region
            street = data.getSerializableExtra("street") as Region
            tvAddr.setText(StringBuilder().append(province.region).append('-').append(city.region).append('-').append(district.region).append('-').append(street.region).toString())
        }
    }

}
