/*
 * Builds a title bar from XML: it inflates the title bar layout, keeps its back, post and edit
 * buttons and its title text, and adds that layout as its child. The bar receives all three button
 * clicks itself and passes each one to a single PostBarClickListener set through setListener. The
 * other methods only restyle the title and buttons after construction.
 */
package econnection.patient.bbs.widget

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import econnection.patient.xk.R

class TitleBar : RelativeLayout , View.OnClickListener{

    lateinit var titleView: View
    lateinit var btnBack: ImageView
    lateinit var btnPost: TextView
    lateinit var tvTitle: TextView
    lateinit var btnEdit: TextView
    /**
     * This has no default value, so setListener must be called before any button can be tapped. A
     * click before that throws UninitializedPropertyAccessException in onClick.
     */
    private lateinit var listener: PostBarClickListener

    fun setListener(listener: PostBarClickListener) {
        this.listener = listener
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        titleView = LayoutInflater.from(context).inflate(R.layout.layout_title_bar, null)
        btnBack = titleView.findViewById<View>(R.id.btnBack) as ImageView
        btnPost = titleView.findViewById<View>(R.id.btnPost) as TextView
        tvTitle = titleView.findViewById(R.id.tvTitle) as TextView
        btnEdit = titleView.findViewById(R.id.btnEdit) as TextView
        btnPost.setOnClickListener(this)
        btnBack.setOnClickListener(this)
        btnEdit.setOnClickListener(this)
        addView(titleView)
    }

    /**
     * The clicked view is compared by reference against the three buttons. A null view or any
     * other view matches none of them and does nothing.
     */
    override fun onClick(v: View?) {
       if (v===btnPost){
           listener.onPost()
       }else if ( v===btnBack){
           listener.onBack()
       }else if (v===btnEdit){
           listener.onEdit()
       }
    }

    public fun setTitle(title: String,
                        color: Int = Color.BLACK) {
        tvTitle.text = title
        tvTitle.setTextColor(color)
    }

    public fun setTitleTextSize(sp: Int) {
        // The sp value is converted to pixels by hand and passed as COMPLEX_UNIT_PX. For example,
        // with scaledDensity 2.0, a size of 18 becomes 18 * 2.0 + 0.5 = 36.5 px.
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, sp * context.resources.displayMetrics.scaledDensity + 0.5f)
    }

    public fun setTitleBold(bold: Boolean) {
        if (bold) {
            tvTitle.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        } else {
            tvTitle.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        }
    }

    public fun setEditButton(title: String, color: Int = Color.parseColor("#59b4a3")) {
        btnEdit.text = title
        btnEdit.setTextColor(color)
    }

    public fun setPostButton(title: String, color: Int = Color.parseColor("#59b4a3")) {
        btnPost.text = title
        btnPost.setTextColor(color)
    }

    /**
     * Passing true sets GONE, so the buttons give up their space. Passing false sets INVISIBLE, so
     * they keep their space while hidden. Neither value makes them visible.
     */
    public fun hideButtons(invisible: Boolean) {
        btnPost.visibility = if (invisible) View.GONE else View.INVISIBLE
        btnEdit.visibility = if (invisible) View.GONE else View.INVISIBLE
    }

    interface PostBarClickListener {
        fun onPost()
        fun onBack()
        fun onEdit()
    }
}
