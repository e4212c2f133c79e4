/*
 * Shows topic image URLs in SimpleDraweeViews. In list mode (isDetail false) only the first three
 * images appear, while detail mode shows all of them. updateImages swaps the list and redraws.
 */
package econnection.patient.bbs.ui.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.facebook.drawee.view.SimpleDraweeView

import econnection.patient.xk.R

class ImageRecyclerAdapter(val context: Context, var images: List<String>, val isDetail: Boolean): RecyclerView.Adapter<ImageRecyclerAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_topic_image, parent, false))
    }

    override fun getItemCount(): Int {
        // With five URLs, detail mode reports 5 rows and list mode reports 3. With two URLs, both
        // modes report 2.
        return if (isDetail){
            images.size
        } else {
            if (images.size > 3) 3 else images.size
        }

    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.image.setImageURI(images[position])
    }

    fun updateImages(images: List<String>) {
        this.images = images
        notifyDataSetChanged()
    }


    class ViewHolder(view: View): RecyclerView.ViewHolder(view) {
        val image: SimpleDraweeView = itemView.findViewById(R.id.image)
    }


}
