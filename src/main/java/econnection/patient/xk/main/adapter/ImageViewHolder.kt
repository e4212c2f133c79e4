/*
 * Holds one item_image2 row and finds its ImageView once, at creation, for the adapter to bind.
 */
package econnection.patient.xk.main.adapter

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView

import econnection.patient.xk.R

class ImageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val imageView = itemView.findViewById<ImageView>(R.id.imageView)
}
