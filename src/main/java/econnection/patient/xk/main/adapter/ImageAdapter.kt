/*
 * Shows images from a list of strings in a RecyclerView and loads each one with Glide. setImages
 * replaces the whole list and redraws every row.
 */
package econnection.patient.xk.main.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup

import com.bumptech.glide.Glide

import econnection.patient.xk.R

class ImageAdapter(val context: Context) : RecyclerView.Adapter<ImageViewHolder>() {
    private val images = ArrayList<String>()
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_image2, parent, false)
        return ImageViewHolder(view)
    }

    override fun getItemCount(): Int {
        return images.size
    }

    override fun onBindViewHolder(holder: ImageViewHolder, position: Int) {
        // Glide replaces any earlier request on this ImageView, so a recycled row does not end up
        // showing the image it loaded before.
        Glide.with(holder.itemView).load(images[position]).into(holder.imageView)
    }

    fun setImages(images:List<String>) {
        this.images.clear()
        this.images.addAll(images)
        notifyDataSetChanged()
    }
}
