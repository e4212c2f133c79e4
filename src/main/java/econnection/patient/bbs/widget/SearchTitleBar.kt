/*
 * Builds a search title bar with back, more and clear buttons around a text field. Pressing Enter
 * or the IME done action starts a results screen with the typed keyword. A text watcher shows the
 * clear button only while the field holds text. Button clicks are forwarded to the listener, which
 * must be assigned before any click.
 */
package econnection.patient.bbs.widget

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import econnection.patient.bbs.common.lx
import econnection.patient.bbs.ui.activity.SearchResultActivity
import econnection.patient.xk.R

class SearchTitleBar(context: Context,attrs: AttributeSet): RelativeLayout(context,attrs),View.OnClickListener{



    /**
     * Filled in by the initializer, and the code dereferences them with !! from then on.
     */
    private var btnBack: ImageView? = null
    private var btnMore: ImageView? = null
    private var etSearch: EditText? = null
    private var btnCancel: ImageView? = null

    lateinit var listener:TitleClickListern

    init {
        val inflater = LayoutInflater.from(getContext())
        val view = inflater.inflate(R.layout.layout_search_title,null)


        btnBack = view.findViewById(R.id.btnBack)
        btnMore = view.findViewById(R.id.btnMore)
        etSearch = view.findViewById(R.id.etSearch)
        btnCancel = view.findViewById(R.id.btnCancel)

        btnBack!!.setOnClickListener(this)
        btnMore!!.setOnClickListener(this)
        btnCancel!!.setOnClickListener(this)

        // Acts only on ACTION_DOWN, so one Enter press searches once instead of on both down and
        // up; returning true consumes the key.
        etSearch!!.setOnKeyListener(object :View.OnKeyListener {
            override fun onKey(v: View?, keyCode: Int, event: KeyEvent): Boolean {
                var isConsumed = false
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    if (event.action == KeyEvent.ACTION_DOWN) {
                        lx("检查到ENTER")
                        searchKeyword()
                        isConsumed = true
                    }
                }
                return isConsumed
            }
        })

        etSearch!!.setOnEditorActionListener(object :TextView.OnEditorActionListener {
            override fun onEditorAction(
                v: TextView?,
                actionId: Int,
                event: KeyEvent?
            ): Boolean {
                var isConsumed = false
                // Keyboards that send a done action instead of an Enter key event also reach
                // searchKeyword this way.
                if(actionId == EditorInfo.IME_ACTION_DONE){
                    searchKeyword()
                    isConsumed = true
                }
                return isConsumed
            }
        })

        etSearch!!.addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                // Keeps the clear button in step with the content: empty text hides it (GONE), any
                // character shows it.
                if(s.toString().isEmpty()){
                    btnCancel!!.visibility = View.GONE
                }else{
                    btnCancel!!.visibility = View.VISIBLE
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })



        addView(view)
    }


    /**
     * An empty field starts nothing; otherwise the text is passed under the "keyword" extra to
     * SearchResultActivity through this view's context.
     */
    private fun searchKeyword(){
        if(etSearch!!.text == null || etSearch!!.text.length == 0){
            return
        }
        lx("""${etSearch!!.text}""".trimIndent())
        var intent = Intent(context,SearchResultActivity::class.java)
        intent.putExtra("keyword",etSearch!!.text.toString())
        context.startActivity(intent)
        lx("start")
    }

    override fun onClick(v: View?) {
        if(v == btnBack){
            listener.onBack()
        }else if(v == btnMore){
            listener.onMore()
        }else if(v == btnCancel){
            // Clearing the text fires the watcher above, which hides the clear button before the
            // listener runs.
            etSearch!!.setText("")
            listener.onCancel()
        }
    }
}
