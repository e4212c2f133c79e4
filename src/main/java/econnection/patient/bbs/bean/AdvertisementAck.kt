/*
 * Reply to the advert request; without data, an instance carries an advert of empty strings.
 */
package econnection.patient.bbs.bean

/**
 * 广告: data.top is the home screen's advert (HomeFragment reads its url, image and title)
 */
data class AdvertisementAck(val success: Int, val data: Data = Data()) {
    data class Data(val top: Top = Top())
    data class Top(val url: String = "", val image: String = "", val title: String = "")
}
