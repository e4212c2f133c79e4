/*
 * Loads clinical trials for the cancer type cached under "cancerSon" and shows them in a
 * RecyclerView. onCreate sets up the adapter and then calls getData. getData sends the cached user
 * token with a fixed source over LeanCloudService81. On the main thread, a response with success
 * == 1 replaces the adapter's trials, and any other response shows a failure toast.
 */
package econnection.patient.xk.main.activity

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.util.Log
import android.widget.Toast

import econnection.patient.bbs.common.requestBody
import econnection.patient.xk.R
import econnection.patient.xk.bean.TokenBean
import econnection.patient.xk.bean.TrialAck
import econnection.patient.xk.main.adapter.TrialAdapter
import econnection.patient.xk.network.LeanCloudService81
import econnection.patient.xk.utils.ACache

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_clinic.*

class ClinicActivity : AppCompatActivity(){

    lateinit var token:String
    lateinit var mCache:ACache
    lateinit var adapter:TrialAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_clinic)
        adapter = TrialAdapter(this)
        rvTrial.layoutManager = LinearLayoutManager(this)
        rvTrial.adapter = adapter
        btnBack.setOnClickListener { finish() }
        getData()
    }

    private fun getData(){
        // mCache and token are assigned only here, so they are uninitialised until onCreate has
        // called getData.
        mCache = ACache.get(this)
        val cancerType = mCache.getAsString("cancerSon")
        token = mCache.getAsString("user")
        val tokenBean = TokenBean(token)
        // The cancer type and a fixed source string travel in the same TokenBean as the token.
        tokenBean.cancer = cancerType
        tokenBean.source = "药监局"
        // the request carries the user token, so only the non-secret fields are logged
        Log.i("hz","getTrials: cancer=$cancerType source=${tokenBean.source}")
        LeanCloudService81.service.getTrial(requestBody(tokenBean))
                .subscribeOn(Schedulers.newThread())
                .onErrorReturnItem(TrialAck())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer { trialAck ->
                    if(trialAck.success == 1) {
                        updateTrials(trialAck.list)
                    } else {
                        Toast.makeText(this@ClinicActivity,"获取临床研究失败",Toast.LENGTH_SHORT).show()
                    }
                })
    }

    // Passes the list straight to the adapter.
    private fun updateTrials(list:List<TrialAck.Trial>) {
        adapter.setTrials(list)
    }
}
