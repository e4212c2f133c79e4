/*
 * Shows a list of alerts in a RecyclerView and turns a tap on a row into navigation. Assigning
 * alerts redraws the list, and each bound row is filled by invalidateAlert, which also stores the
 * entry for the click handler that is set up once when the holder is created. On a tap, the
 * entry's type picks a lookup. Types 0 and 2 fetch a topic brief, and types 1 and 3 fetch a
 * comment, each using the cached user token. Only a response with success equal to 1 and non-null
 * data opens the matching detail screen.
 */
package econnection.patient.bbs.ui.adapter

import android.content.Context
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.facebook.drawee.view.SimpleDraweeView

import econnection.patient.bbs.api.getComment
import econnection.patient.bbs.api.getTopicBrief
import econnection.patient.bbs.bean.AlertListAck
import econnection.patient.bbs.common.l
import econnection.patient.bbs.common.lx
import econnection.patient.bbs.ui.activity.RepliesActivity
import econnection.patient.bbs.ui.activity.TopicDetailActivity
import econnection.patient.xk.R
import econnection.patient.xk.utils.ACache

class AlertAdapter(val context: Context) : RecyclerView.Adapter<AlertAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(context).inflate(R.layout.item_alert, parent, false)
        return ViewHolder(v)
    }

    /**
     * A null list counts as empty, so onBindViewHolder is never reached while alerts is null, and
     * that is why the !! there holds.
     */
    override fun getItemCount(): Int {
        if (alerts == null) return 0
        return alerts!!.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.invalidateAlert(alerts!![position])
    }

    /**
     * Only assignment redraws the rows, and assigning null also counts; edits made inside the same
     * list object go unnoticed until the list is set again.
     */
    var alerts: List<AlertListAck.DataBean.AlertBean>? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvCreated = itemView.findViewById(R.id.tvCreated) as TextView
        val tvName = itemView.findViewById(R.id.alertName) as TextView
        val ivAvatar = itemView.findViewById(R.id.alertAvatar) as SimpleDraweeView
        val tvContent = itemView.findViewById(R.id.alertContent) as TextView
        val ivLike = itemView.findViewById(R.id.ivDianzhan) as ImageView
        lateinit var token: String
        /**
         * Each bind sets this, so the click listener made once in init acts on whatever entry the
         * recycled holder shows now.
         */
        private lateinit var alert: AlertListAck.DataBean.AlertBean

        fun invalidateAlert(alert: AlertListAck.DataBean.AlertBean) {
            this.alert = alert
            tvName.text = alert.name
            // Types 1 and 2 show the like icon instead of the content text
            if (alert.type == 1 || alert.type == 2) {
                tvContent.visibility = View.GONE
                ivLike.visibility = View.VISIBLE
            } else {
                tvContent.text = alert.content
                tvContent.visibility = View.VISIBLE
                ivLike.visibility = View.GONE

            }
            ivAvatar.setImageURI(alert.avatar)
            tvCreated.text = alert.createdAt


        }

        init {
            // The token is read once per holder from the cache entry under the key user, and every
            // later tap on that row reuses it.
            val token = ACache.get(itemView.context).getAsString("user")
            itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    // For example, a type 2 alert shows the like icon and opens its topic. A type
                    // 3 alert shows its content and opens its comment. Any other type does
                    // nothing.
                    when (alert.type) {
                        0, 2 -> {
                            var topicId = alert.topicId
                            lx("topicID:" + topicId)
                            // If success is not 1 or data is null, the tap has no visible effect.
                            getTopicBrief(token, topicId).subscribe {
                                l(it, "GetTopic")
                                if (it.success == 1 && it.data != null) {
                                    val data = it.data
                                    val topic = data.topic
                                    val intent = Intent(itemView.context, TopicDetailActivity::class.java)
                                    intent.putExtra("topic", topic)

                                    itemView.context.startActivity(intent)
                                }
                            }
                        }
                        1, 3 -> {
                            var commentId = alert.commentId
                            lx("commentID: " + commentId)
                            // This follows the topic path's rule, but it is keyed by commentId and
                            // opens the replies screen with a comment extra.
                            getComment(token, commentId).subscribe {
                                l(it, "GetComment")
                                if (it.success == 1 && it.data != null) {
                                    var data = it.data
                                    val comment = data.comment
                                    val intent = Intent(itemView.context, RepliesActivity::class.java)
                                    intent.putExtra("comment", comment)

                                    itemView.context.startActivity(intent)
                                }
                            }
                        }
                        else -> {
                        }
                    }
                }
            })
        }
    }
}
