/*
 * Lets the user drill down from province to city, district and street, then returns the four
 * chosen Region objects as the activity result. Each pick in RegionAdapter calls onRegionSelected,
 * which records the region, shows its label, advances nextSelection and requests that region's
 * children. The children then replace the adapter's list, tagged with their level. Tapping a
 * visible label rewinds to that level by hiding it and every deeper label and reloading its list.
 * The token read from ACache goes with every sub-area request.
 */
package econnection.patient.xk.main.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import econnection.patient.bbs.common.requestBody
import econnection.patient.xk.R
import econnection.patient.xk.bean.AddrSelectAck
import econnection.patient.xk.bean.Region
import econnection.patient.xk.bean.TokenBean
import econnection.patient.xk.constant.TOKEN
import econnection.patient.xk.main.adapter.RegionAdapter
import econnection.patient.xk.network.LeanMall
import econnection.patient.xk.utils.ACache

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_address_select.*

class AddrSelectActivity : AppCompatActivity(), RegionAdapter.OnRegionSelectListener {
    // Level of the list currently requested or shown: "province", "city", "district" or "street".
    var nextSelection = "province"
    lateinit var token : String
    // Picks so far. The city and district label handlers dereference province and city with !!.
    // They rely on those labels becoming visible only after the matching pick.
    private var province: Region? = null
    private var city: Region? = null
    private var district: Region? = null
    private var street: Region? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_address_select)
        // Views must exist before initProcess, because getProvince feeds the adapter. initData
        // must set token before any sub-area request.
        initViews()
        initData()
        initProcess()
    }
    lateinit var mCache : ACache
    private fun initData(){
        mCache = ACache.get(this)
        token = mCache.getAsString(TOKEN)
    }

    private fun initProcess(){
        btnClose.setOnClickListener { finish() }
        tvProvince.setOnClickListener {
            tvProvince.visibility = View.GONE
            tvCity.visibility = View.GONE
            tvDistrict.visibility = View.GONE
            tvStreet.visibility = View.GONE
            nextSelection = "province"
            getProvince()
        }
        tvCity.setOnClickListener {
            tvCity.visibility = View.GONE
            tvDistrict.visibility = View.GONE
            tvStreet.visibility = View.GONE
            nextSelection = "city"
            getNextRegions(token, province!!, nextSelection)
        }
        tvDistrict.setOnClickListener {
            tvDistrict.visibility = View.GONE
            tvStreet.visibility = View.GONE
            nextSelection = "district"
            getNextRegions(token, city!!, nextSelection)
        }
        getProvince() // 初始请求省的列表

    }

    lateinit var adapter : RegionAdapter
    private fun initViews() {
        adapter = RegionAdapter(this)
        // Set only here, to "province". Later levels reach the adapter through updateRegions
        // instead.
        adapter.currentSelection = nextSelection
        adapter.mListener = this
        rvAddrList.layoutManager = LinearLayoutManager(this)
        rvAddrList.adapter = adapter
    }

    // Loads the top-level list without a token. On failure, onErrorReturnItem emits an
    // empty-constructed AddrSelectAck instead of an error. The list then changes only when success
    // is 1 and regions is non-null.
    private fun getProvince(){
        LeanMall.service.getProvince()
            .subscribeOn(Schedulers.newThread())
            .onErrorReturnItem(AddrSelectAck())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {
                if(it.success == 1 && it.data != null){
                    if (it.data!!.regions!=null) adapter.updateRegions(it.data!!.regions!!, "province")
                }
            })
    }

    // selection is the level the tapped region came from. Each branch hides the deeper labels,
    // because those earlier picks no longer apply. For example, choosing a new province while a
    // district shows hides the city, district and street labels.
    override fun onRegionSelected(region: Region, selection: String) {
        when(selection){
            "province" -> { // 当前选择了省，紧跟着就是选择市
                tvProvince.text = region.region
                tvProvince.visibility = View.VISIBLE
                province = region
                nextSelection = "city"
                getNextRegions(token, region, nextSelection)

                tvCity.visibility = View.GONE
                tvDistrict.visibility = View.GONE
                tvStreet.visibility = View.GONE
            }
            "city" -> {
                tvCity.text = region.region
                tvCity.visibility = View.VISIBLE
                city = region
                nextSelection = "district"
                getNextRegions(token, region, nextSelection)

                tvDistrict.visibility = View.GONE
                tvStreet.visibility = View.GONE
            }
            "district" -> {
                tvDistrict.text = region.region
                tvDistrict.visibility = View.VISIBLE
                district = region
                nextSelection = "street"
                getNextRegions(token, region, nextSelection)

                tvStreet.visibility = View.GONE
            }
            "street" -> {
                // Street is the last level, so no request follows. The four regions go back as
                // extras, which requires Region to be Serializable or Parcelable.
                tvStreet.visibility = View.VISIBLE
                street = region
                val intent = Intent()
                intent.putExtra("province", province)
                intent.putExtra("city", city)
                intent.putExtra("district", district)
                intent.putExtra("street", street)
                // RESULT_OK is set only here. Closing via btnClose finishes without a result.
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }
    }

    // Sends the token plus the parent's regionId as the request body. The children replace the
    // adapter's list under the nextSelection parameter, which shadows the field of that name.
    // Errors fall back to an empty AddrSelectAck, as in getProvince.
    private fun getNextRegions(token : String, region: Region, nextSelection: String){
        val bean = TokenBean(token)
        bean.region = region.regionId
        LeanMall.service.getSubAreas(requestBody(bean))
            .subscribeOn(Schedulers.newThread())
            .onErrorReturnItem(AddrSelectAck())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {
                if(it.success == 1 && it.data != null){
                    if (it.data!!.regions!=null) adapter.updateRegions(it.data!!.regions!!, nextSelection)
                }
            })
    }

}
