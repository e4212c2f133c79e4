/*
 * Shows a list of image URLs as removable thumbnails, loading each into an inflated row with
 * Glide. The adapter never edits its own list: a tap on a row's delete button only reports that
 * row's position to the listener, so the owner must change images and refresh the adapter itself.
 */
package econnection.patient.bbs.ui.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.bumptech.glide.Glide

import econnection.patient.xk.R

class ExtendDraweeRecyclerAdapter(val context: Context, var images: List<String>?, val isDetail: Boolean): RecyclerView.Adapter<ExtendDraweeRecyclerAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_drawee_imageview, parent, false))
    }

    override fun getItemCount(): Int {
        return images?.size ?: 0
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // images is only read for positions below getItemCount, which is zero while images is
        // null.
        Glide.with(context).load(images!![position]).into(holder.image)
        holder.btnDelete.setOnClickListener {
            listener.delImage(position)
        }
    }


    class ViewHolder(view: View): RecyclerView.ViewHolder(view) {
        val image: ImageView = view.findViewById(R.id.image)
        val btnDelete: ImageView = view.findViewById(R.id.btn_delete)
    }

    /**
     * Must be assigned before any delete button is tapped, because the click handler calls it
     * unconditionally.
     */
    lateinit var listener: OnImageListEditListener

}
