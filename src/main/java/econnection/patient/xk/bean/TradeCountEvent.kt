/*
 * newInstance lazily creates one shared TradeCountEvent, then overwrites its count on every call
 * and returns that same object.
 */
package econnection.patient.xk.bean

/**
 * 更新交易数量
 */
class TradeCountEvent {
    var count: Int = 0
    companion object {
        var event : TradeCountEvent? = null
        fun newInstance(count: Int): TradeCountEvent?{
            if(event == null){
                event = TradeCountEvent()
            }
            event!!.count = count
            return event
        }
    }
}
