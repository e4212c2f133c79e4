/*
 * Builds a booking filter bar with four category buttons and a toggle button that opens or closes
 * a drop-down. The layout is inflated once in the initializer, and each button routes its clicks
 * through the shared onClick. Category clicks recolor the buttons and forward to the listener. The
 * toggle flips isExpanded and swaps the arrow icon. The listener must be assigned before the first
 * click.
 */
package econnection.patient.bbs.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import econnection.patient.bbs.common.l
import econnection.patient.xk.R

class BookingTitle(context: Context,attributeSet: AttributeSet): LinearLayout(context,attributeSet),View.OnClickListener{

    /**
     * Assigned by the host; any click before assignment throws because the property is lateinit.
     */
    lateinit var listener: OnBookingClickListener

    var btnAll: LinearLayout
    var btnPres: LinearLayout
    var btnSym: LinearLayout
    var btnSyn: LinearLayout
    var btnDraw: RelativeLayout

    /**
     * Tracks the drop-down state; showCategoryPop flips it, and inDrawUp resets it to false.
     */
    var isExpanded: Boolean = false


    init {
        val inflater = LayoutInflater.from(getContext())
        // Inflated without a parent, so layout params on the layout's root are ignored; the view
        // then fills this bar through addView below.
        val view = inflater.inflate(R.layout.layout_booking_title,null)
        btnAll = view.findViewById(R.id.btnAll)
        btnPres = view.findViewById(R.id.btnPres)
        btnSym = view.findViewById(R.id.btnSym)
        btnSyn = view.findViewById(R.id.btnSyn)
        btnDraw = view.findViewById(R.id.btnDraw)

        btnAll.setOnClickListener(this)
        btnPres.setOnClickListener(this)
        btnSym.setOnClickListener(this)
        btnSyn.setOnClickListener(this)
        btnDraw.setOnClickListener(this)


        addView(view)
    }

    /**
     * Highlights a category without calling the listener; an index outside 0..3 leaves tar at
     * btnAll, so select(7) highlights the first button.
     */
    fun select(index: Int){
        var tar = btnAll
        when(index){
            0-> tar = btnAll
            1->tar = btnPres
            2->tar = btnSym
            3-> tar = btnSyn
        }
        highLight(tar)
    }

    /**
     * Recolors in two passes: it sets the backgrounds of all four buttons, then resets every label
     * and colors only the label that matches target, so exactly one category appears selected.
     */
    fun highLight(target: View){

        val arr = listOf<View>(btnAll,btnPres,btnSym,btnSyn)
        arr.forEach {
            if(target == it){
                it.setBackgroundColor(Color.parseColor("#E1F3F0"))
            }else{
                it.setBackgroundColor(Color.parseColor("#F3F3F3"))
            }
        }

        val selectC = Color.parseColor("#59B4A3")
        val unC = Color.parseColor("#888888")

        var values = listOf(R.id.tvALl,R.id.tvPres,R.id.tvSym,R.id.tvSyn)

        values.forEach {
            // Searches from this bar, which works because the inflated view was added as a child.
            val v:TextView = this.findViewById(it)
            v.setTextColor(unC)
        }
        when(target){
            btnAll->{
                val v:TextView = this.findViewById(R.id.tvALl)
                v.setTextColor(selectC)
            }
            btnPres->{
                val v:TextView = this.findViewById(R.id.tvPres)
                v.setTextColor(selectC)
            }
            btnSym->{
                val v:TextView = this.findViewById(R.id.tvSym)
                v.setTextColor(selectC)
            }
            btnSyn->{
                val v:TextView = this.findViewById(R.id.tvSyn)
                v.setTextColor(selectC)
            }
        }

    }


    override fun onClick(v: View?) {

        highLight(v!!)
        when(v){
            btnAll->listener.onALl()
            btnPres->listener.onPres()
            btnSym->listener.onSymp()
            btnSyn->listener.onSyn()
            btnDraw->showCategoryPop()
        }

    }

    fun showCategoryPop(){
        l("isExpaned:"+isExpanded)
        // The flip happens first, so the branch below acts on the new state, e.g. false becomes
        // true and the bar expands.
        this.isExpanded = !this.isExpanded

        if(isExpanded){
            l("应该下拉")
            // On expand the listener is notified before the icon changes; on collapse the icon
            // changes first.
            listener.drawDown()
            inDrawDown()
        }else{
            l("应该收起")
            inDrawUp()
            listener.drawUp()
        }


    }

    private fun inDrawDown(){
        l("inDrawDown")

        val iv = this.findViewById<ImageView>(R.id.ivDraw)
        iv.setImageResource(R.drawable.drawup)
    }

    /**
     * Collapses only visually; unlike showCategoryPop it never notifies the listener.
     */
    fun unDraw(){
        isExpanded = false
        inDrawUp()
    }

    private fun inDrawUp(){
        l("inDrawUp")
        isExpanded = false
        val iv = this.findViewById<ImageView>(R.id.ivDraw)
        iv.setImageResource(R.drawable.drawdown)
    }




    interface OnBookingClickListener{
        fun onALl()
        fun onPres()
        fun onSymp()
        fun onSyn()
        fun onDraw(expanded: Boolean)
        fun drawDown()
        fun drawUp()

    }

}
