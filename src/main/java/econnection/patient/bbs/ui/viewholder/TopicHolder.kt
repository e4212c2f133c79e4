/*
 * Binds a Topic to a list row. It caches the child views, then fills in the title, category,
 * author, avatar, view count, like count and up to three images. Tapping the row opens
 * TopicDetailActivity with the topic. invalidateTopic must run before any tap, because the click
 * handler reads the lateinit topic.
 */
package econnection.patient.bbs.ui.viewholder

import android.annotation.SuppressLint
import android.content.Intent
import android.view.View
import android.widget.GridView
import android.widget.TextView

import com.facebook.drawee.view.SimpleDraweeView

import econnection.patient.bbs.bean.Topic
import econnection.patient.bbs.ui.activity.TopicDetailActivity
import econnection.patient.bbs.ui.adapter.ImageAdapter
import econnection.patient.xk.R

class TopicHolder(val itemView: View) {
    lateinit var topic: Topic
    val topicTitle = itemView.findViewById<TextView>(R.id.topicTitle)
    val topicTag = itemView.findViewById<TextView>(R.id.topicTag)
    val topicAuthor = itemView.findViewById<TextView>(R.id.tvTopicAuthor)
    val topicAvatar = itemView.findViewById<SimpleDraweeView>(R.id.topicAuthorAvatar)
    val topicViews = itemView.findViewById<TextView>(R.id.topicViews)
    val topicLike = itemView.findViewById<TextView>(R.id.topicLikes)
    val lvImages = itemView.findViewById<GridView>(R.id.topicImageListView)

    init {
        // The listener is set once but reads topic when clicked, so a reused row opens whichever
        // topic was bound last.
        itemView.setOnClickListener {
            val intent = Intent(itemView.context, TopicDetailActivity::class.java)
            intent.putExtra("topic", topic)
            itemView.context.startActivity(intent)
        }
    }

    @SuppressLint("SetTextI18n")
    fun invalidateTopic(topic: Topic) {
        this.topic = topic
        topicTitle.text = topic.title
        topicTag.text = topic.categoryName
        topicAuthor.text = topic.author
        if(topic.avatar!!.isNotEmpty()) topicAvatar.setImageURI(topic.avatar)
        topicViews.text = "查看${topic.views}"
        // Counts of 100 or more are capped: 42 likes shows 点赞42, while 150 shows 点赞99+.
        topicLike.text = "点赞" + if (topic.likes < 100) topic.likes.toString() else "99+"
        if (topic.images.isNullOrEmpty()) lvImages.visibility = View.GONE
        else {
            lvImages.visibility = View.VISIBLE
            // At most three images are shown: a topic with five images passes subList(0, 3), the
            // first three, to the adapter.
            val images = if (topic.images!!.size > 3) topic.images!!.subList(0, 3) else topic.images
            val context = itemView.context
            lvImages.adapter = ImageAdapter(context, images!!)
        }
    }
}
