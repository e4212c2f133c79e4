/*
 * Shows a list of Comment objects as RecyclerView rows inflated from item_comment and wires each
 * row's buttons. The adapter owns the list, the lateinit reply listener and the delete token.
 * onBindViewHolder passes each comment to ViewHolder.invalidateComment, which fills the views and
 * sets what is visible. The ViewHolder's init block attaches listeners once, and those listeners
 * read whichever comment was bound last. Deleting replaces the whole list with the one the server
 * returns; reply goes out through the listener, and edit, report and replies open other
 * activities.
 */
package econnection.patient.bbs.ui.adapter

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import econnection.patient.bbs.api.delComment
import econnection.patient.bbs.api.likeComment
import econnection.patient.bbs.bean.Comment
import econnection.patient.bbs.common.l
import econnection.patient.bbs.ui.activity.EditCommentActivity
import econnection.patient.bbs.ui.activity.RepliesActivity
import econnection.patient.bbs.ui.activity.ReportActivity
import econnection.patient.xk.R
import econnection.patient.xk.utils.ACache
import econnection.patient.xk.utils.ToastUtil

import kotlinx.android.synthetic.main.item_comment.view.*


class CommentRecyclerAdapter(val context: Context, var comments: List<Comment>) : RecyclerView.Adapter<CommentRecyclerAdapter.ViewHolder>() {
    // Callers must assign this before any reply tap, or the lateinit access throws
    // UninitializedPropertyAccessException.
    lateinit var listener: OnCommentClickListener
    lateinit var mCache: ACache
    lateinit var token: String
    interface OnCommentClickListener {
        fun onLike(position: Int, comment: Comment)
        fun onReply(commentId: String, name: String)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        var view = LayoutInflater.from(context).inflate(R.layout.item_comment, parent, false)
        mCache = ACache.get(context)
        // Read from the cache under the "user" key each time a holder is created; only the delete
        // request uses it.
        token = mCache.getAsString("user")
        return ViewHolder(view)
    }

    override fun getItemCount(): Int = this.comments.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The reply listener below uses this captured comment.
        var comment = comments[position]
        holder.invalidateComment(comments[position])
        holder.btnReply.setOnClickListener {
            // The non-null assertions throw if the comment has no id or userName.
            listener.onReply(comment.id!!, comment.userName!!)
        }
        holder.btnDelete.setOnClickListener {
            // Only the positive button of this confirmation dialog sends the delete request; the
            // negative button just closes it.
            AlertDialog.Builder(context).setTitle("确定要删除此评论吗")
                .setPositiveButton("确定",
                    DialogInterface.OnClickListener { dialog, which ->
                        delComment(token, this.comments[position].id!!).subscribe { ack ->
                            if (ack.success == 1) {
                                // On success the server's returned comment list replaces the
                                // adapter's list instead of removing one row. Every link of the
                                // ack.data.topic.comment chain is asserted non-null.
                                this.comments = ack.data.topic.comment!!.comments!!
                                ToastUtil.showToast("删除成功")
                                notifyDataSetChanged()
                            }else{
                                // Any success value other than 1 ends up here.
                                ToastUtil.showToast("删除失败")
                            }
                        }
                    }).setNegativeButton("取消", null).show()
        }
        holder.btnEdit.setOnClickListener {
            var intent = Intent(context, EditCommentActivity::class.java)
            // The id and current content are passed as extras so the edit screen starts prefilled.
            intent.putExtra("commentId",this.comments[position].id!!)
            intent.putExtra("content",this.comments[position].content)
            context.startActivity(intent)
        }
    }


    /**
     *  更新评论
     *  */
    fun updateComments(comments: List<Comment>?) {
        // A null argument throws NullPointerException here; otherwise every row is redrawn.
        this.comments = comments!!
        this.notifyDataSetChanged()
    }

    // Looks up the synthetic view references once, at construction, and keeps them for reuse
    // across binds.
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val context = itemView.context
        val ivAvatar = itemView.topicAvatar
        val tvAuthor = itemView.topicAuthor
        val tvUpdated = itemView.topicUpdated
        val tvContent = itemView.topicContent
        val tvReply = itemView.tvReplyContent
        val replyContainer = itemView.rlReplyContainer
        val tvTotalReply = itemView.tvTotalReply
        val tvCommentLike = itemView.commentLike
        val btnLike = itemView.llAddCommentLike
        val btnReport = itemView.llAddJubao
        val btnReply = itemView.llAddReply
        val btnConsult = itemView.addLianzhen
        val rvImages = itemView.rvCommentImages
        val contentContainer = itemView.contentContainer
        val btnEdit = itemView.llEdit
        val btnDelete = itemView.llDelete
        val rvCOmment = itemView.rvComment
        private var isLike = false
        /**
         * Set by invalidateComment; the click listeners read it only when tapped, so they always
         * act on the comment bound most recently.
         */
        lateinit var comment: Comment
        fun invalidateComment(comment: Comment) {
            this.comment = comment
            ivAvatar.setImageURI(comment.userAvatar)
            tvAuthor.text = comment.userName
            tvUpdated.text = comment.updated
            tvContent.text = comment.content
            tvCommentLike.text = "点赞" + comment.likes
            // Only isMine == 1 counts as the user's own comment; any other value shows the
            // controls for others' comments.
            val mine = if (comment.isMine == 1) {
                true
            } else {
                false
            }
            setIsMine(mine)
            l(comment, "Comment")

            // The reply preview is shown only when replies > 0, and then reply is asserted
            // non-null.
            if (comment.replies > 0) {
                replyContainer.visibility = View.VISIBLE
                tvReply.text = "${comment.replyUser}:${comment.reply!!}"
                tvTotalReply.text = "查看全部${comment.replies}条回复"
            } else {
                replyContainer.visibility = View.GONE
            }
            if (comment.isDoctor==1) {
                btnConsult.visibility = View.VISIBLE
            }else{
                btnConsult.visibility = View.GONE
            }
            // isLike == 1 picks the hdianzan icon; any other value picks edianzan.
            if (comment.isLike==1){
                itemView.btnLike.setImageResource(R.drawable.hdianzan)
            }else{
                itemView.btnLike.setImageResource(R.drawable.edianzan)
            }
            val images = comment.images
            if (images == null || images.isEmpty()) {
                rvImages.visibility = View.GONE
            } else {
                rvImages.visibility = View.VISIBLE
                // A fresh 3-column grid and adapter are set on each bind, so a recycled row never
                // keeps the previous comment's images.
                rvImages.layoutManager = GridLayoutManager(itemView.context, 3)
                val adapter = ImageRecyclerAdapter(itemView.context, images, false)
                rvImages.adapter = adapter
            }
        }

        init {

            contentContainer.setOnClickListener {
                val intent = Intent(context, RepliesActivity::class.java)
                intent.putExtra("comment", comment)
                context.startActivity(intent)
            }
            replyContainer.setOnClickListener {
                val intent = Intent(context, RepliesActivity::class.java)
                intent.putExtra("comment", comment)
                context.startActivity(intent)
            }
            // The like request takes its token from the "xk_bbs" preferences, read once when the
            // holder is created, not from the adapter's cached token.
            val sp = context.getSharedPreferences("xk_bbs", Context.MODE_PRIVATE)
            val token = sp.getString("token", "")
            btnReport.setOnClickListener {
                var intent = Intent(context, ReportActivity::class.java)
                intent.putExtra("comment", comment)
                context.startActivity(intent)
            }
            btnLike.setOnClickListener {
                if(isLike){
                    ToastUtil.showToast("不能再赞了，承受不起了")
                }else{
                    // On success only the row is updated: the icon switches and the count shows
                    // likes + 1, so 4 becomes 5. comment.likes itself is unchanged, so a later
                    // rebind shows the stored value again.
                    likeComment(token!!, comment.id!!).subscribe { ack ->
                        if (ack.success == 1) {
                            itemView.btnLike.setImageResource(R.drawable.hdianzan)
                            tvCommentLike.text = "点赞" + (comment.likes + 1)
                        }
                    }
                }
            }
        }

        /**
         * Own comments show edit and delete and hide like and report; others' comments get the
         * reverse. Reply and consult visibility are not changed here.
         */
        private fun setIsMine(isMine: Boolean) {
            val editDisplay = if (isMine) {
                View.VISIBLE
            } else {
                View.GONE
            }
            val othersDisplay = if (isMine) {
                View.GONE
            } else {
                View.VISIBLE
            }
            btnEdit.visibility = editDisplay
            btnDelete.visibility = editDisplay
            btnLike.visibility = othersDisplay
            btnReport.visibility = othersDisplay
        }


    }
}
