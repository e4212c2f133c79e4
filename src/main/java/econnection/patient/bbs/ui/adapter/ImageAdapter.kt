/*
 * Adapter for AdapterView-style lists that shows each URL string in a SimpleDraweeView. The list
 * index serves as both the item id and the position.
 */
package econnection.patient.bbs.ui.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter

import com.facebook.drawee.view.SimpleDraweeView

import econnection.patient.xk.R

class ImageAdapter(val context: Context, val images: List<String>): BaseAdapter() {

    var screenWidth: Int = 0

    @SuppressLint("ViewHolder")
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view: View = LayoutInflater.from(context).inflate(R.layout.item_image, parent, false)
        val image = view.findViewById<SimpleDraweeView>(R.id.image)
        image.setImageURI(images[position])
        return view
    }

    override fun getItem(position: Int): Any {
        return images[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getCount(): Int {
        return images.size
    }

}
