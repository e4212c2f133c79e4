/*
 * Holds one drug's details, such as names, pricing, packaging, vendor and contact fields. Only
 * isFav can be reassigned, and only icon and url may be null.
 */
package econnection.patient.xk.bean

import java.io.Serializable

/**
 * The generated equals and hashCode include the mutable isFav, so changing it alters equality;
 * don't change it while an instance is a hash key. Java serialization also requires that the list
 * held in cancer is itself serializable.
 */
data class DrugDetail2(
    val IU: String,
    val approvalNumber: String,
    val bias: String,
    val cancer: List<String>,
    val category: String,
    val commonName: String,
    val component: Int,
    val componentUnit: String,
    val condition: String,
    val delivery_pack: String,
    val domesticListing: Int,
    val engName: String,
    val id: String,
    val image: String,
    val inCatalogue: Int,
    var isFav: Int,
    val keyword: String,
    val md5: String,
    val name: String,
    val nameEn: String,
    val packUnit: String,
    val retailPrice: Float,
    val shopPrice: Int,
    val spec: String,
    val tradeName: String,
    val usage: String,
    val vendor: String,
    val office_phone: String,
    val seller: String,
    val icon: String?,
    val url: String?
    ):Serializable
