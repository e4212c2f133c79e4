/*
 * Lists replies, each row showing avatar, author, update time and content. A tap on a row is
 * reported to the listener with that reply's user name. The list may be null until updateReplies
 * supplies one, and the listener must be assigned before any row is tapped.
 */
package econnection.patient.bbs.ui.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.facebook.drawee.view.SimpleDraweeView

import econnection.patient.bbs.bean.Reply
import econnection.patient.xk.R

class ReplyAdapter(val context: Context, var replies: List<Reply>?): RecyclerView.Adapter<ReplyAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReplyAdapter.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_reply, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        // Null and empty lists both give zero rows, so onBindViewHolder never runs while replies
        // is null.
        return if (replies.isNullOrEmpty()) 0 else replies!!.size
    }

    override fun onBindViewHolder(holder: ReplyAdapter.ViewHolder, position: Int) {
        holder.setReply(replies!![position])
        holder.itemView.setOnClickListener {
            // Passes the reply's user field, the same text the row shows in its author view.
            listener.onReply(replies!![position].user)
        }
    }

    fun updateReplies(replies: List<Reply>) {
        this.replies = replies
        notifyDataSetChanged()
    }

    lateinit var listener: ReplyClickListener

    class ViewHolder(view: View): RecyclerView.ViewHolder(view) {
        val avatar: SimpleDraweeView = itemView.findViewById(R.id.ivAvatar)
        val author: TextView = itemView.findViewById(R.id.tvReplyName)
        val updated: TextView = itemView.findViewById(R.id.tvReplyUpdated)
        val content: TextView = itemView.findViewById(R.id.tvReplyContent)



        /**
         * Copies the four reply fields straight into the row views with no formatting.
         */
        fun setReply(reply: Reply) {
            avatar.setImageURI(reply.avatar)
            author.text = reply.user
            updated.text = reply.updated
            content.text = reply.content
        }
    }

    interface ReplyClickListener {
        fun onReply(name: String)
    }

}
