/*
 * Shows one tab of drug orders. newInstance packs a tab type and the full order response into the
 * fragment's arguments. onViewCreated filters the orders by that type and gives them, with the
 * cached user token, to an OrderAdapter. It then subscribes to EventBus, where a DrugOrderEvent
 * removes its order from the list and refreshes the adapter. Arguments must come from newInstance,
 * because they are read with !! and a plain constructor call would throw.
 */
package econnection.patient.xk.main.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import econnection.patient.xk.R
import econnection.patient.xk.bean.OrderListAck
import econnection.patient.xk.eventbus.DrugOrderEvent
import econnection.patient.xk.main.adapter.OrderAdapter
import econnection.patient.xk.utils.ACache
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class OrderFragment: Fragment() {
    private var type: Int = 0
    private lateinit var mCache: ACache
    private  var orderList: ArrayList<OrderListAck.DataBean>? = null
    private lateinit var token: String
    lateinit var rvDrugOrders: RecyclerView
    private lateinit var adapter: OrderAdapter
    private lateinit var ack: OrderListAck

    companion object {
        /**
         * The type picks the filter in onViewCreated. The response goes in as a Serializable, so
         * OrderListAck must implement Serializable.
         */
        fun newInstance(type: Int, ack: OrderListAck): OrderFragment {
            val fragment = OrderFragment()
            var bundle = Bundle()
            bundle.putInt("type", type)
            bundle.putSerializable("ack", ack)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return  inflater.inflate(R.layout.fragment_my_drug_order, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mCache = ACache.get(requireActivity())
        token = mCache.getAsString("user")
        rvDrugOrders = view.findViewById(R.id.rvDrugOrders)
        type = arguments!!.getInt("type", 0)
        ack = arguments!!.getSerializable("ack") as OrderListAck
        orderList = ArrayList()
        orderList!!.addAll(
            when (type) {
                1 -> {
                    ack.data.filter {
                        it.pay_status == 0
                    }
                }

                2 -> {
                    ack.data.filter {
                        it.pay_status == 1 && it.shipping_status == 1
                    }
                }

                3 -> {
                    ack.data.filter {
                        it.order_status == 1
                    }
                }
                else -> {
                    ack.data
                }
            }
        )
        adapter = OrderAdapter(requireActivity())
        adapter.token = token
        adapter.setOrderList(orderList)
        rvDrugOrders.adapter = adapter
        rvDrugOrders.layoutManager = LinearLayoutManager(requireActivity())
        // Registered here, once the list and adapter exist, and unregistered in onDestroyView, so
        // the subscription lasts only as long as the view.
        EventBus.getDefault().register(this)
    }

    /**
     * Because the subscription is sticky, the last DrugOrderEvent posted before this fragment
     * registered is still delivered when register runs. The removal therefore also reaches tabs
     * whose views are created later. MAIN delivery keeps adapter updates on the UI thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onDrugOrderEvent(event: DrugOrderEvent) {
        val order = event.order
        try {
            // remove matches by DataBean equality. If no order is equal, the list stays the same
            // but the adapter is still refreshed. Any exception from these two calls is caught and
            // ignored.
            orderList!!.remove(order)
            adapter.setOrderList(orderList)
        } catch (e: Exception) {

        }
    }

    /**
     * This pairs with register in onViewCreated. Without it, EventBus would keep the fragment and
     * deliver events after its view is gone. Registering again when the view is recreated would
     * also fail if the old registration were still there.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

}
