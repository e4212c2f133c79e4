/*
 * A full-screen popup lets the user pick categories into a favorites list. Construction inflates
 * the panel and wires the show/hide toggles for three category sections, the OK button and the
 * back key. The caller then sets listener and token and calls initCategories, which fetches the
 * categories and builds one adapter per section. All three section adapters are handed the one
 * favIds list. Tapping a section item adds its id there and the item to the favorites adapter,
 * while deleting a favorite removes the id and refreshes the section adapters, and each change is
 * reported to the listener.
 */
package econnection.patient.bbs.ui.popup

import android.annotation.SuppressLint
import android.content.Context
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.StaggeredGridLayoutManager
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import com.garnorel.cateselectpopup.FavCateAdapter

import econnection.patient.bbs.api.getPatientCategory
import econnection.patient.bbs.bean.Category
import econnection.patient.bbs.bean.PatientCategoryAck
import econnection.patient.bbs.ui.adapter.AddCategoryAdapter
import econnection.patient.xk.R

import io.reactivex.functions.Consumer

/**
 * Implements both adapter callback interfaces, so the section adapters report taps here through
 * onClick and the favorites adapter reports deletions through onItemDel.
 */
class CategorySelectPopup(val context: Context) : PopupWindow(context), AddCategoryAdapter.OnItemClickListener, FavCateAdapter.OnItemEditListener {


    private var favAdapter: FavCateAdapter? = null
    private var presAdapter: AddCategoryAdapter? = null
    private var sympAdapter: AddCategoryAdapter? = null
    private var synAdapter: AddCategoryAdapter? = null
    private val gridLayoutManager: GridLayoutManager = GridLayoutManager(context, 2)
    /**
     * Ids of the favorited categories. This same instance is passed to every section adapter. It
     * stays null until a successful load, so both item callbacks throw if they run before one.
     */
    private var favIds: ArrayList<String>? = null

    lateinit var rvFav: RecyclerView
    lateinit var rvPres: RecyclerView
    lateinit var rvSymp: RecyclerView
    lateinit var rvSyn: RecyclerView

    lateinit var tvPres: TextView
    lateinit var tvSymp: TextView
    lateinit var tvSyn: TextView

    lateinit var rlFav: RelativeLayout
    lateinit var rlPres: RelativeLayout
    lateinit var rlSymp: RelativeLayout
    lateinit var rlSynt: RelativeLayout

    lateinit var btnSave: TextView

    /**
     * Each method is called only after the popup's own state has been updated. onDismiss comes
     * only from the OK button, not from the back key.
     */
    interface OnCategorySelectedListener {

        fun onDelFav(category: Category)

        fun onAddFav(category: Category)


        fun onDismiss()
    }

    /**
     * Must be assigned before the OK button is tapped or any favorite changes, or the lateinit
     * access throws.
     */
    lateinit var listener: CategorySelectPopup.OnCategorySelectedListener
    lateinit var token: String

    init {
        contentView = LayoutInflater.from(context).inflate(R.layout.panel_popup_booking, null)
        rvFav = contentView.findViewById(R.id.rvFav)
        rvPres = contentView.findViewById(R.id.rvPres)
        rvSymp = contentView.findViewById(R.id.rvSymp)
        rvSyn = contentView.findViewById(R.id.rvSynt)
        tvPres = contentView.findViewById(R.id.tvPres)
        tvSymp = contentView.findViewById(R.id.tvSymp)
        tvSyn = contentView.findViewById(R.id.tvSyn)
        rlFav = contentView.findViewById(R.id.rlFav)
        rlPres = contentView.findViewById(R.id.rlPres)
        rlSymp = contentView.findViewById(R.id.rlSymp)
        rlSynt = contentView.findViewById(R.id.rlSynt)
        btnSave = contentView.findViewById(R.id.btnOK)


        //初始化按钮事件
        rlPres.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // Each header row switches its list between VISIBLE and GONE, and the label names
                // the action the next tap will perform. The handlers for the other two sections
                // repeat this pattern.
                if (rvPres.visibility == View.VISIBLE) {
                    rvPres.visibility = View.GONE
                    tvPres.text = "显示"
                } else {
                    rvPres.visibility = View.VISIBLE
                    tvPres.text = "隐藏"
                }
            }

        })
        rlSymp.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                if (rvSymp.visibility == View.VISIBLE) {
                    rvSymp.visibility = View.GONE
                    tvSymp.text = "显示"
                } else {
                    rvSymp.visibility = View.VISIBLE
                    tvSymp.text = "隐藏"
                }
            }

        })
        rlSynt.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                if (rvSyn.visibility == View.VISIBLE) {
                    rvSyn.visibility = View.GONE
                    tvSyn.text = "显示"
                } else {
                    rvSyn.visibility = View.VISIBLE
                    tvSyn.text = "隐藏"
                }
            }

        })

        btnSave.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // The listener is told before the popup closes. The back-key path below closes it
                // without this call.
                listener.onDismiss()
                dismiss()
            }

        })




        contentView.setOnKeyListener(object : View.OnKeyListener {
            override fun onKey(p0: View?, keyCode: Int, event: KeyEvent?): Boolean {
                // Consumes the back key only while the popup is showing. Otherwise it returns
                // false so the key event goes on to other handlers.
                if (isShowing and (keyCode == KeyEvent.KEYCODE_BACK)) {
                    dismiss()
                    return true
                }
                return false
            }

        })
        // The popup fills its parent in both directions, and touches outside it are delivered to
        // it.
        isOutsideTouchable = true
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT
    }

    @SuppressLint("CheckResult")
    fun initCategories(ack: PatientCategoryAck?) {
        // Loads with the token, so it must be assigned before this call or the lateinit access
        // throws; ack is not read, so it may still be null. Nothing happens unless success is 1
        // and data is present.
        getPatientCategory(token).subscribe(object : Consumer<PatientCategoryAck> {
            override fun accept(data: PatientCategoryAck?) {
                data?.let {
                    if (it.success == 1 && it.data != null) {
                        // A fresh list replaces favIds on each successful load. It is filled
                        // before the setters run because each section adapter receives it at
                        // construction.
                        favIds = ArrayList<String>()
                        if (it.data!!.favIds != null)
                            favIds!!.addAll(it.data!!.favIds!!)
                        if (it.data!!.fav != null) setFavoriteCategories(it.data!!.fav!!)
                        if (it.data!!.prescription != null) setPresCategories(it.data!!.prescription!!)
                        if (it.data!!.symptom != null) setSympCaetgories(it.data!!.symptom)
                        if (it.data!!.synthesize != null) setSynCaetgories(it.data!!.synthesize!!)

                    }
                }

            }

        })
    }

    private fun setSynCaetgories(synthesize: List<Category>) {
        synAdapter = AddCategoryAdapter(context, synthesize, favIds!!)
        synAdapter!!.listener = this
        // Three rows, scrolling sideways. The same layout is used for every section and for the
        // favorites list.
        val gridLayoutManager = StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.HORIZONTAL)
        rvSyn.layoutManager = gridLayoutManager
        rvSyn.adapter = synAdapter
    }

    private fun setSympCaetgories(symptom: List<Category>) {
        sympAdapter = AddCategoryAdapter(context, symptom, favIds!!)
        sympAdapter!!.listener = this
        val gridLayoutManager = StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.HORIZONTAL)
        rvSymp.layoutManager = gridLayoutManager
        rvSymp.adapter = sympAdapter
    }

    private fun setPresCategories(prescription: List<Category>) {
        presAdapter = AddCategoryAdapter(context, prescription, favIds!!)
        presAdapter!!.listener = this
        val gridLayoutManager = StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.HORIZONTAL)
        rvPres.layoutManager = gridLayoutManager
        rvPres.adapter = presAdapter
    }

    private fun setFavoriteCategories(fav: List<Category>) {
        // The favorites adapter gets its items through initCategoris, not through its constructor.
        favAdapter = FavCateAdapter(context)
        favAdapter!!.initCategoris(fav)
        favAdapter!!.listener = this
        val fgridLayoutManager = StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.HORIZONTAL)
        rvFav.layoutManager = fgridLayoutManager
        rvFav.adapter = favAdapter

    }


    override fun onClick(category: Category) {
        // Requires the tapped category to have an id and the response to have included fav, since
        // favAdapter exists only then. Nothing here checks whether the id is already in favIds.
        favIds!!.add(category.id!!)
        favAdapter!!.addCategoty(category)
        listener.onAddFav(category)
    }

    override fun onItemDel(category: Category) {
        // remove drops only the first matching id. All three section adapters are then refreshed
        // so they rebind against the updated list, which requires that all three sections were
        // loaded.
        favIds!!.remove(category.id)
        presAdapter!!.notifyDataSetChanged()
        sympAdapter!!.notifyDataSetChanged()
        synAdapter!!.notifyDataSetChanged()
        listener.onDelFav(category)
    }


}
