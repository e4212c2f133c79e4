/*
 * Loads each URL with Glide into an AppCompatImageView row. The list is fixed at construction and
 * taps are not handled.
 */
package econnection.patient.bbs.ui.adapter

import android.content.Context
import android.support.v7.widget.AppCompatImageView
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.bumptech.glide.Glide

import econnection.patient.xk.R

class ImageRecyvlerAdapter(val context: Context, val images: List<String>): RecyclerView.Adapter<ImageRecyvlerAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageRecyvlerAdapter.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_image_view, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return images.size
    }

    override fun onBindViewHolder(holder: ImageRecyvlerAdapter.ViewHolder, position: Int) {
        // Glide.with(itemView) ties the request to the lifecycle of the view's host. Calling
        // into() on a reused holder replaces any load still pending for that view.
        Glide.with(holder.itemView).load(images[position]).into(holder.imageView)
    }

    class ViewHolder(view: View): RecyclerView.ViewHolder(view) {
        val imageView: AppCompatImageView = itemView.findViewById(R.id.imageView)
    }

}
