/*
 * Lists orders in a RecyclerView and wires each row's buttons. Unpaid orders (pay_status 0) get a
 * delete button and a pay button that opens DrugPayActivity. Tapping delete calls the remote
 * deleteOrder service with the adapter's token; on success it posts a sticky DrugOrderEvent and
 * does not remove the row here. Every row opens OrderDetailActivity with the order's objectId.
 */
package econnection.patient.xk.main.adapter

import android.content.Context
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import econnection.patient.bbs.common.gson
import econnection.patient.bbs.common.requestBody
import econnection.patient.xk.R
import econnection.patient.xk.bean.OrderListAck
import econnection.patient.xk.bean.SuccessBean
import econnection.patient.xk.bean.TokenBean
import econnection.patient.xk.eventbus.DrugOrderEvent
import econnection.patient.xk.main.activity.DrugPayActivity
import econnection.patient.xk.main.activity.OrderDetailActivity
import econnection.patient.xk.main.viewHolder.OrderViewHolder
import econnection.patient.xk.network.LeanMall
import econnection.patient.xk.utils.ToastUtil

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import org.greenrobot.eventbus.EventBus

class OrderAdapter(val context: Context) : RecyclerView.Adapter<OrderViewHolder>() {

    private var orders = ArrayList<OrderListAck.DataBean>()
    /**
     * Must be set before any delete tap, because it goes into the TokenBean sent with the request.
     */
    lateinit var token: String
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OrderViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_order, parent, false)
        return OrderViewHolder(view)
    }

    override fun getItemCount(): Int {
        return orders.size
    }

    override fun onBindViewHolder(holder: OrderViewHolder, position: Int) {
        val order = orders[position]
        holder.setOrder(order)
        if (order.pay_status == 0) {
            holder.btnDelOrder.visibility = View.VISIBLE
            holder.btnPayNow.setOnClickListener {
                val order_id = order.objectId
                val intent = Intent(context, DrugPayActivity::class.java)
                intent.putExtra("order_id", order_id)
                intent.putExtra("total", order.goods_amount)
                context.startActivity(intent)
            }

            holder.btnDelOrder.setOnClickListener {
                // The request body carries the token plus the order's objectId as id.
                val bean =TokenBean(token)
                bean.id=order.objectId
                // The call runs on a new thread and its result is handled on the main thread,
                // where the toast and the event are issued. onErrorReturnItem turns any failure
                // into a default SuccessBean, so errors reach the same check below rather than an
                // error handler.
                LeanMall.service.deleteOrder(bean.requestBody())
                    .subscribeOn(Schedulers.newThread())
                    .onErrorReturnItem(SuccessBean())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        Log.i("xk",it.gson())
                        // Both success == 1 and status == 0 must hold; otherwise the user sees a
                        // failure toast.
                        if (it.success ==1&&it.status==0) {
                            // Posted as sticky, so a subscriber that registers later still
                            // receives the deleted order.
                            EventBus.getDefault().postSticky(DrugOrderEvent.newEvent(order))
                        } else {
                            ToastUtil.showToast("删除失败")
                        }
                    }
                }


        } else {
            holder.btnDelOrder.visibility = View.GONE
            // a recycled row may still hold an unpaid order's pay handler
            holder.btnPayNow.setOnClickListener(null)
        }
        holder.detailContainer.setOnClickListener {
            val intent = Intent(context, OrderDetailActivity::class.java)
            intent.putExtra("order", order.objectId)
            context.startActivity(intent)
        }
    }

    fun setOrderList(orderList: List<OrderListAck.DataBean>?) {
        orders.clear()
        orders.addAll(orderList!!)
        notifyDataSetChanged()
    }

}
