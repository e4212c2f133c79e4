/*
 * Fills one order row from OrderListAck.DataBean. setOrder writes the id, time, goods name, count
 * and total, and loads the goods image with Glide. It then sets the pay button text, the delete
 * button visibility and a status line from pay_status and shipping_status. The adapter uses the
 * public buttons and detailContainer to hook up clicks.
 */
package econnection.patient.xk.main.viewHolder

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.Glide

import econnection.patient.xk.R
import econnection.patient.xk.bean.OrderListAck

class OrderViewHolder(itemView: View):RecyclerView.ViewHolder(itemView){
    private val tvSupplier = itemView.findViewById<TextView>(R.id.tvSupplier)!!
    private val tvStatus = itemView.findViewById<TextView>(R.id.tvStatus)!!
    private val tvOrderNum = itemView.findViewById<TextView>(R.id.tvOrderNum)!!
    private val tvDatetime = itemView.findViewById<TextView>(R.id.tvDatetime)!!

    private val tvDrug = itemView.findViewById<TextView>(R.id.tvDrug)!!
    private val tvCount = itemView.findViewById<TextView>(R.id.tvCount)!!
    private val tvTotal = itemView.findViewById<TextView>(R.id.tvTotal)!!

    private val ivDrug = itemView.findViewById<ImageView>(R.id.ivDrug)!!

    /**
     * Exposed so the adapter can attach the delete and pay actions.
     */
    val btnDelOrder = itemView.findViewById<TextView>(R.id.btnDelOrder)!!
    val btnPayNow = itemView.findViewById<TextView>(R.id.btnPayNow)!!

    val detailContainer = itemView.findViewById<RelativeLayout>(R.id.detailContainer)


    fun setOrder(order: OrderListAck.DataBean){
        // Cleared on every bind, so a recycled row shows no supplier text from a previous order.
        tvSupplier.text = ""
        tvOrderNum.text = order.objectId
        tvDatetime.text = order.createdAt

        tvDrug.text = order.goods_name
        tvCount.text = "X"+order.goods_number
        tvTotal.text = "￥"+order.goods_amount

        var goods_image = order.goods_image
        if(!goods_image.startsWith("https://")){
            goods_image = "https://www.app.example/storage/" + goods_image
        }
        Glide.with(itemView).load(goods_image).into(ivDrug)

        // Only pay_status 1 counts as paid. Any other value takes the unpaid branch.
        if(order.pay_status == 1){
            btnPayNow.text = "已支付"
            if(order.shipping_status == 1){ //已发货,不能再删除订单
                btnDelOrder.visibility=View.GONE
            }else{
                btnDelOrder.visibility=View.VISIBLE
            }
        }else{
            btnPayNow.text = "立即支付"
        }

        // The status is built from fixed parts. For example, pay_status 1 with shipping_status 0
        // gives "已确认 已付款 未发货". pay_status 0 gives "已确认 未付款" whatever the shipping status is.
        val status = StringBuilder()
        status.append("已确认")
        if(order.pay_status == 1){ //已支付
            status.append(" 已付款")
            if(order.shipping_status == 1){ //已发货
                status.append(" 已发货")
            }else{
                status.append(" 未发货")
            }
        }else{
            status.append(" 未付款")
        }

        tvStatus.text = status.toString()

    }
}
