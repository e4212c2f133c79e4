/*
 * Builds a four-tab title bar, with each tab made of a label and an indicator bar. hightLigt
 * colors the chosen label and shows only the chosen bar. It is called on creation for the book
 * tab, on each click, and from setSelect. Clicks also notify the listener, but setSelect does not.
 * setAlert drives a count badge on the "my topics" tab.
 */
package econnection.patient.bbs.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import econnection.patient.xk.R

class TabTitle(context: Context,attrs: AttributeSet) : LinearLayout(context,attrs),View.OnClickListener{

    /**
     * Lateinit, so it must be set before any tab is clicked.
     */
    lateinit var listener: TabTitleSelectListener
    private var titleView:View
    private var btnBook: RelativeLayout
    private var btnHot: RelativeLayout
    private var btnFavor: RelativeLayout
    private var btnMy: RelativeLayout
    private lateinit var alertMy: TextView


    init {
        val inflater = LayoutInflater.from(getContext())
        titleView = inflater.inflate(R.layout.layout_tab_bar,null)
        btnBook = titleView.findViewById(R.id.tabBook)
        btnHot = titleView.findViewById(R.id.tabHot)
        btnFavor = titleView.findViewById(R.id.tabFavororite)
        btnMy = titleView.findViewById(R.id.tabMyTopics)
        alertMy = titleView.findViewById(R.id.alertMy)

        btnBook.setOnClickListener(this)
        btnHot.setOnClickListener(this)
        btnFavor.setOnClickListener(this)
        btnMy.setOnClickListener(this)

        // The book tab starts selected, so a bar is never shown without a chosen tab.
        hightLigt(R.id.tvBook,R.id.barBook)

        addView(titleView)
    }


    override fun onClick(v: View?) {
        when(v){
            btnBook->{
                hightLigt(R.id.tvBook,R.id.barBook)
                listener.onTabBook()
            }
            btnFavor->{
                hightLigt(R.id.tvFav,R.id.barFav)
                listener.onTabFavor()
            }
            btnHot->{
                hightLigt(R.id.tvHot,R.id.barHot)
                listener.onTabHot()
            }
            btnMy->{
                hightLigt(R.id.tvMyTopic,R.id.barMy)
                listener.onTabMy()
            }
        }
    }

    /**
     * Takes a label id and an indicator id, which are matched against their lists separately; a
     * mismatched pair would color one tab's label and show another tab's bar.
     */
    fun hightLigt(tv: Int,bar:Int){
        val values = listOf(R.id.tvBook,R.id.tvHot,R.id.tvFav,R.id.tvMyTopic)
        values.forEach {
            if(it != tv){
                val tvi:TextView = titleView.findViewById(it)
                tvi.setTextColor(Color.parseColor("#FF888888"))
            }else{
                val tvi:TextView = titleView.findViewById(it)
                tvi.setTextColor(Color.parseColor("#FF59B4A3"))

            }
        }

        val barValues = listOf(R.id.barBook,R.id.barFav,R.id.barHot,R.id.barMy)
        barValues.forEach {
            val barView = titleView.findViewById<View>(it)
            if(it!=bar){
                barView.visibility = View.GONE
            }else{
                barView.visibility = View.VISIBLE
            }
        }

    }

    /**
     * The index order here is book, hot, my topics, favorite, which differs from the listener's
     * method order. setSelect(2) selects my topics, and an index outside 0..3 changes nothing.
     */
    fun setSelect(i: Int){
        when(i){
            0->{
                hightLigt(R.id.tvBook,R.id.barBook)
            }
            1->{
                hightLigt(R.id.tvHot,R.id.barHot)
            }
            2->{
                hightLigt(R.id.tvMyTopic,R.id.barMy)
            }
            3->{
                hightLigt(R.id.tvFav,R.id.barFav)
            }
        }
    }

    /**
     * A positive count shows the badge with its number, e.g. 3 shows "3"; zero or a negative count
     * hides it.
     */
    fun setAlert(alerts: Int){
        if(alerts > 0){
            alertMy.text = alerts.toString()
            alertMy.visibility = View.VISIBLE
        }else{
            alertMy.visibility = View.GONE
        }
    }




    interface TabTitleSelectListener{
        fun onTabBook()
        fun onTabFavor()
        fun onTabHot()
        fun onTabMy()
    }
}
