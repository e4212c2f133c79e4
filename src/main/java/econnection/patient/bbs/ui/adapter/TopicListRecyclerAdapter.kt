/*
 * Binds Topic items into RecyclerView rows that show the title, category tag, author, avatar, view
 * and like counts, and an optional three-column image grid. Tapping a row bumps the topic's view
 * count, rebinds that row and opens TopicDetailActivity with the topic and its position. Tapping
 * the tag opens CategoryTopicsActivity for the topic's category. setTopics, clear and appendTopics
 * each replace the whole list and then call notifyDataSetChanged. appendTopics requires topicList
 * to be non-null, as it is after setTopics or clear.
 */
package econnection.patient.bbs.ui.adapter

import android.content.Context
import android.content.Intent
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import com.facebook.drawee.view.SimpleDraweeView

import econnection.patient.bbs.bean.Topic
import econnection.patient.bbs.common.lx
import econnection.patient.bbs.ui.activity.CategoryTopicsActivity
import econnection.patient.bbs.ui.activity.TopicDetailActivity
import econnection.patient.xk.R

/**
 * Topic list adapter
 */
class TopicListRecyclerAdapter(val context: Context) : RecyclerView.Adapter<TopicListRecyclerAdapter.ViewHolder>() {

    var topicList: List<Topic>? = null
    var showImage = true
    var page = 1


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TopicListRecyclerAdapter.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_image_topic, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return if (topicList == null) 0 else topicList!!.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val topic = topicList!![position]
        // The adapter-wide flag is copied into the holder before displayTopic reads it, so a
        // change to showImage takes effect as rows are bound.
        holder.showImage = this.showImage
        holder.displayTopic(topic)
        // Each bind installs a new listener, so a recycled row opens the topic it now shows. The
        // listener uses the position captured at bind time.
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // The shared Topic object is changed in place, and the row is rebound so its
                // counter shows the new value.
                topic.views = topic.views + 1
                notifyItemChanged(position)
                val intent = Intent(context, TopicDetailActivity::class.java)
                intent.putExtra("topic", topic)
                intent.putExtra("position", position)
                context.startActivity(intent)
            }
        })
    }

    /**
     * 添加一页数据
     */
    fun appendTopics(topics: List<Topic>, count: Int = 0) {
        // The old and new items are merged into a fresh list. For example, 20 loaded topics plus
        // 10 appended gives 30 rows.
        var newTopics = ArrayList<Topic>()
        newTopics.clear()
        newTopics.addAll(topicList!!)
        newTopics.addAll(topics)
        topicList = newTopics.toList()
        notifyDataSetChanged()

    }

    fun setTopics(topics: List<Topic>) {
        topicList = topics
        notifyDataSetChanged()
    }

    fun clear() {
        // An empty list, unlike null, still works with appendTopics.
        topicList = ArrayList()
        notifyDataSetChanged()
    }

    class ViewHolder : RecyclerView.ViewHolder {
        val imageContainer: RelativeLayout?
        val rvTopic: RelativeLayout
        val topicTitle: TextView
        val topicTag: TextView
        val topicAuthor: TextView
        val topicAvatar: SimpleDraweeView
        val topicViews: TextView
        val topicLike: TextView

        val lvImages: RecyclerView
        lateinit var topic: Topic

        var showImage = true

        constructor(itemView: View) : super(itemView) {
            imageContainer = itemView.findViewById(R.id.imageContainer)
            rvTopic = itemView.findViewById(R.id.rvTopic)
            topicTitle = itemView.findViewById(R.id.topicTitle)
            topicTag = itemView.findViewById(R.id.topicTag)
            topicAuthor = itemView.findViewById(R.id.tvTopicAuthor)
            topicAvatar = itemView.findViewById(R.id.topicAuthorAvatar)
            topicViews = itemView.findViewById(R.id.topicViews)
            topicLike = itemView.findViewById(R.id.topicLikes)
            lvImages = itemView.findViewById(R.id.topicImageListView)
        }

        fun displayTopic(topic: Topic) {
            this.topic = topic

            topicTitle.text = topic.title
            topicTag.text = topic.categoryName
            topicTag.setOnClickListener { viewTagTopics(topic) }

            topicAuthor.text = topic.author
            // avatar must not be null here. An empty one clears the picture a recycled row held.
            if (topic.avatar!!.length > 0)
                topicAvatar.setImageURI(topic.avatar)
            else
                topicAvatar.setImageURI(null as String?)
            topicViews.text = "阅读" + topic.views

            // The label is capped at two digits: 99 likes shows 点赞99, while 100 or more shows
            // 点赞99+.
            topicLike.text = if (topic.likes < 100) "点赞" + topic.likes else "点赞99+"

            // The grid shows only when images are enabled and the topic has at least one image.
            // Otherwise it is set to GONE and takes no space. Each bind sets a fresh adapter and
            // layout manager, replacing those of the row's previous topic.
            if (showImage && topic.images != null && topic.images!!.isNotEmpty()) {

                lvImages.visibility = View.VISIBLE
                val adapter = ImageRecyclerAdapter(itemView.context, topic.images!!, false)
                lvImages.layoutManager = GridLayoutManager(itemView.context, 3)
                lvImages.adapter = adapter
            } else {
                lvImages.visibility = View.GONE
            }

        }

        /**
         * Passes the topic's category name and id to the category screen under the extras
         * "category" and "categoryId".
         */
        private fun viewTagTopics(topic: Topic) {
            lx("Click tag: " + topic.categoryName + ", " + topic.category)

            val intent = Intent(itemView.context, CategoryTopicsActivity::class.java)
            intent.putExtra("category", topic.categoryName)
            intent.putExtra("categoryId", topic.category)
            itemView.context.startActivity(intent)
        }

        private fun viewDetail(itemView: View) {
            val intent = Intent(itemView.context, TopicDetailActivity::class.java)
            intent.putExtra("topic", topic)
            itemView.context.startActivity(intent)
        }
    }

}
