/*
 * Lets the user pick a topic channel from two linked lists, then returns the choice. The left list
 * holds four fixed top categories; the right list shows the subcategories of whichever one is
 * selected. All four subcategory lists are fetched once in `onCreate` and stay null until that
 * response arrives. `onItemClick` serves both lists. Tapping a subcategory sends back its name and
 * id as `RESULT_OK`.
 */
package econnection.patient.bbs.ui.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.AdapterView

import econnection.patient.bbs.api.getPatientCategory
import econnection.patient.bbs.bean.Category
import econnection.patient.bbs.bean.PatientCategoryAck
import econnection.patient.bbs.ui.adapter.CategoryAdapter
import econnection.patient.bbs.ui.adapter.SubcateAdapter
import econnection.patient.bbs.widget.TitleBar
import econnection.patient.xk.R
import econnection.patient.xk.utils.ACache

import kotlinx.android.synthetic.main.activity_channel_selection.*

class ChannelSelectionActivity : AppCompatActivity(), TitleBar.PostBarClickListener, AdapterView.OnItemClickListener {
    override fun onEdit() {
        TODO("not implemented")
    }


    private var topCates: List<String>? = null
    // One list per top category, in the order of the left list: favs at 0, pres at 1, symp at 2,
    // syn at 3.
    private var favs: List<Category>? = null
    private var pres: List<Category>? = null
    private var symp: List<Category>? = null
    private var syn: List<Category>? = null
    // Subcategories currently shown on the right; positions tapped in `lvSubCates` index into this
    // list.
    private lateinit var subCates: List<Category>


    private lateinit var topCateAdapter: CategoryAdapter
    // Stays null until the first `updateSubCate` call creates it.
    private var subCateAdapter: SubcateAdapter?=null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_channel_selection)

        val token = ACache.get(this).getAsString("user")

        // The order of these labels must match the position mapping in `onItemClick`.
        val topCates = listOf("关注", "方案", "症状", "综合")
        topCateAdapter = CategoryAdapter(this, topCates)
        lvCates.onItemClickListener = this
        lvCates.adapter = topCateAdapter

        getPatientCategory(token).subscribe { ack: PatientCategoryAck ->
            if (ack.success == 1) {
                val data = ack.data
                favs = data.fav
                pres = data.prescription
                symp = data.symptom
                syn = data.synthesize

                // Show followed channels first, otherwise fall back to the prescription channels
                if (!favs!!.isEmpty()) {
                    subCates = favs!!
                    updateSubCate(favs!!)
                }else{
                    subCates = pres!!
                    updateSubCate(pres!!)
                    topCateAdapter.select(1)
                }


            }
        }

        initUi()


    }

    private fun initUi() {
        channelTitleBar.setTitle("选择话题频道")
        channelTitleBar.btnEdit.visibility = View.GONE
        channelTitleBar.hideButtons(true)
        channelTitleBar.setPostButton("确认", Color.parseColor("#59B4A3"))
        channelTitleBar.setListener(this)
    }

    override fun onBack() {
        onBackPressed()
    }

    override fun onPost() {
    }

    override fun onBackPressed() {

        super.onBackPressed()
        finish()
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // Both list views use this activity as their listener, so the parent's id decides which
        // branch runs.
        when (parent!!.id) {
            R.id.lvCates -> {
                // The lists stay null until the category response has arrived.
                val selectList = when (position) {
                    // Any position other than 0, 1 or 2 maps to syn.
                    0 -> favs
                    1 -> pres
                    2 -> symp
                    else -> syn
                } ?: return
                topCateAdapter.select(position)
                subCates = selectList
                updateSubCate(subCates)
            }
            R.id.lvSubCates -> {
                // The sub adapter exists only after some subcategory list has been shown.
                if (subCateAdapter != null){
                    subCateAdapter!!.select(position)
                    val intent = Intent()
                    // These extra keys are the ones `CategoryTopicsActivity` reads from its
                    // intent.
                    intent.putExtra("category",subCates[position].name)
                    intent.putExtra("categoryId",subCates[position].id)
                    setResult(Activity.RESULT_OK, intent)
                    Thread.sleep(500)
                    finish()

                }

            }
        }
    }

    private fun updateSubCate(cates: List<Category>) {
        // The first call creates the adapter and attaches the click listener; later calls only
        // swap its data.
        if (subCateAdapter == null) {
            subCateAdapter = SubcateAdapter(this, cates)
            lvSubCates.adapter = subCateAdapter
            lvSubCates.onItemClickListener = this
        } else subCateAdapter!!.setData(cates)

    }


}
