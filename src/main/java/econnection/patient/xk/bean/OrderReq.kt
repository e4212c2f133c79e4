/*
 * Bundles one goods order's delivery address, invoice details, quantity, prices, seller and token.
 * All 21 fields are non-null and lack defaults, so every one must be given.
 */
package econnection.patient.xk.bean

data class OrderReq(
    val address: String,
    val city: String,
    val consignee: String,
    val district: String,
    val goods_amount: Double,
    val goods_id: Int,
    val goods_name: String,
    val goods_number: Int,
    val inv_content: String,
    val inv_payee: String,
    val mobile: String,
    val province: String,
    val street: String,
    val tax_id: String,
    val todo_id: String,
    val token: String,
    val zipcode: String,
    val image: String,
    val goods_price: Double,
    val commercialId: String,
    val seller: String
)
