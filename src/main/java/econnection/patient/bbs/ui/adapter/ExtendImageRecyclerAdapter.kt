/*
 * Shows in-memory bitmaps as removable thumbnails. A delete tap removes the bitmap from the
 * backing list, redraws every row, and only then tells the listener which position was removed.
 * updateImages swaps in a whole new list and redraws.
 */
package econnection.patient.bbs.ui.adapter

import android.content.Context
import android.graphics.Bitmap
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import econnection.patient.xk.R

class ExtendImageRecyclerAdapter(val context: Context, var images: List<Bitmap>?, val isDetail: Boolean): RecyclerView.Adapter<ExtendImageRecyclerAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ExtendImageRecyclerAdapter.ViewHolder {
        return ExtendImageRecyclerAdapter.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_delete_image, parent, false))
    }

    override fun getItemCount(): Int {
        return images?.size?: 0
    }

    override fun onBindViewHolder(holder: ExtendImageRecyclerAdapter.ViewHolder, position: Int) {
        holder.image.setImageBitmap(images!![position])
        holder.btnDelete.setOnClickListener {
            (images as ArrayList<Bitmap>).removeAt(position)
            notifyDataSetChanged()
            listener.delImage(position)
        }
    }

    /**
     * Keeps the given list reference, so later delete taps remove items from the caller's own
     * list.
     */
    fun updateImages(images: List<Bitmap>) {
        this.images = images
        notifyDataSetChanged()
    }

    class ViewHolder(view: View): RecyclerView.ViewHolder(view) {
        val image: ImageView = view.findViewById(R.id.image)
        val btnDelete: ImageView = view.findViewById(R.id.btn_delete)
    }

    /**
     * Must be set before a delete tap, since the click handler calls it without a check.
     */
    lateinit var listener: OnImageListEditListener

}
