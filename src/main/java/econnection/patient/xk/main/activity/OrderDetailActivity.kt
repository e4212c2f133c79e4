/*
 * Shows a single order's consignee, address, goods and amounts, and opens DrugPayActivity for an
 * unpaid order. The id comes from the "order" extra and, together with the cached "user" token,
 * forms the request body. setView runs only when the reply has success 1, status 0 and non-null
 * data. It also stores goods_amount in total, which the submit button sends with the id, so before
 * a valid reply that button sends 0.0. Paid orders hide both the pay row and the submit button.
 */
package econnection.patient.xk.main.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import econnection.patient.bbs.common.requestBody
import econnection.patient.xk.R
import econnection.patient.xk.bean.OrderDetailAck
import econnection.patient.xk.bean.TokenBean
import econnection.patient.xk.network.LeanMall
import econnection.patient.xk.utils.ACache
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class OrderDetailActivity : AppCompatActivity() {
    private lateinit var mCache: ACache
    private lateinit var token: String
    private lateinit var orderId: String
    /**
     * Written only by setView.
     */
    var total: Double = 0.00//订单总额
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.acitvity_order_detail);
        mCache = ACache.get(this)
        token = mCache.getAsString("user")
        orderId = intent.getStringExtra("order")
        getOrderDetail()
        // total is read when the button is clicked, not when the listener is attached, so the
        // click gets whatever setView last stored.
        findViewById<TextView>(R.id.btnSubmit).setOnClickListener {
            var intent = Intent(this, DrugPayActivity::class.java)
            intent.putExtra("order_id", orderId)
            intent.putExtra("total", total)
            startActivity(intent)
        }

    }


    @SuppressLint("CheckResult")
    private fun getOrderDetail() {
        // Unlike MyOrderActivity, the bean is built empty and then gets both the token and the
        // order id.
        var bean = TokenBean()
        bean.token = token
        bean.id = orderId
        // Errors become a blank OrderDetailAck, which leaves the layout's default texts in place
        // unless it passes the check below.
        LeanMall.getService().getOrderDetail(requestBody(bean))
                .subscribeOn(Schedulers.newThread())
                .onErrorReturnItem(OrderDetailAck())
                .observeOn(AndroidSchedulers.mainThread()).subscribe {
                    if (it.success == 1 && it.status == 0 && it.data != null) {
                        // The !! comes right after the null check on the same field.
                        setView(it.data!!)
                    }
                }
    }

    @SuppressLint("SetTextI18n")
    private fun setView(data: OrderDetailAck.DataBean) {
        findViewById<TextView>(R.id.tvName).text = data.consignee;
        findViewById<TextView>(R.id.tvPhone).text = data.mobile;
        findViewById<TextView>(R.id.tvAddr).text = "${data.province} ${data.city} ${data.district} ${data.street} ${data.address}";
        total = data.goods_amount
        var goodsURl = data.goods_image;
        if (!goodsURl.startsWith("http")) {
            goodsURl = "https://www.medshop.example/storage/$goodsURl";
        }
        Glide.with(this).load(goodsURl).into(findViewById<ImageView>(R.id.ivDrug));
        findViewById<TextView>(R.id.tvGoodsName).text = data.goods_name;
        // For example, goods_number 2 shows as "X2".
        findViewById<TextView>(R.id.tvCount).text = "X${data.goods_number}";
        findViewById<TextView>(R.id.tvPrice).text = data.goods_price;
        // 0 takes the unpaid branch. This listener passes data.goods_amount directly, which is the
        // same value just stored in total.
        if (data.pay_status == 0) {
            findViewById<LinearLayout>(R.id.rlPay).visibility = View.VISIBLE;
            findViewById<LinearLayout>(R.id.rlPay).setOnClickListener {
                var intent = Intent(this, DrugPayActivity::class.java)
                intent.putExtra("order_id", orderId)
                intent.putExtra("total", data.goods_amount)
                startActivity(intent)
            }
        } else {
            findViewById<LinearLayout>(R.id.rlPay).visibility = View.GONE;
            findViewById<TextView>(R.id.btnSubmit).visibility = View.GONE;
        }
        // A null or empty note leaves the view's existing text untouched.
        if (!data.note.isNullOrEmpty())
            findViewById<TextView>(R.id.tvNote).text = data.note
        // The same amount fills three views, formatted by Double.toString: 12.5 shows "12.5" and
        // 12.0 shows "12.0".
        findViewById<TextView>(R.id.tvTotalCost).text = data.goods_amount.toString();
        findViewById<TextView>(R.id.tvAmount).text = data.goods_amount.toString();
        findViewById<TextView>(R.id.tvTotalPrice).text = data.goods_amount.toString();
        findViewById<TextView>(R.id.tvPhone).text = data.mobile
        findViewById<TextView>(R.id.tvInvoicce).text = data.inv_payee


        findViewById<ImageView>(R.id.btnBack).setOnClickListener {
            finish()
        }
    }
}
