/*
 * Feeds a nullable list of Topic items to a list view and binds each row through a TopicHolder
 * kept in the row's tag, so recycled rows skip inflation. Callers assign topicList directly, and a
 * null list reports zero rows.
 */
package econnection.patient.bbs.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter

import econnection.patient.bbs.bean.Topic
import econnection.patient.bbs.ui.viewholder.TopicHolder
import econnection.patient.xk.R

/**
 * Topic list adapter
 */

class TopicListAdapter(val context: Context) : BaseAdapter() {

    var topicList: List<Topic>? = null
    var showImage = true

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view: View
        val holder: TopicHolder
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_image_topic, parent, false)
            holder = TopicHolder(view)
            view.tag = holder
        } else {
            view = convertView
            holder = view.tag as TopicHolder
        }

        // With a null list nothing is bound, and the row is returned as it was.
        topicList?.let { holder.invalidateTopic(it.get(position)) }
        return view
    }

    override fun getItem(position: Int): Any {
        return topicList!!.get(position)
    }

    override fun getCount(): Int {
        return if (topicList == null) 0 else topicList!!.size
    }

    /**
     * Ids equal positions, so an item's id changes when the list is replaced or reordered.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }
}
