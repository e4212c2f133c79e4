/*
 * Shows one prescription stage, passed whole as a Serializable "data" extra. Its tagName becomes
 * the title and its list fills a vertical RecyclerView through StagePresAdapter.
 */
package econnection.patient.xk.main.activity

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.ImageView
import android.widget.TextView
import econnection.patient.xk.R
import econnection.patient.xk.bean.PrescriptionBean
import econnection.patient.xk.main.adapter.StagePresAdapter

class StageActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_stage_presc);
        // The caller must put a ListBeanX under "data"; the unchecked cast fails on a missing
        // extra or one of another type.
        var stage = intent.getSerializableExtra("data") as PrescriptionBean.PrescriptionListBean.ListBeanX
        findViewById<TextView>(R.id.tvStage).text = stage.tagName
        var adapter = StagePresAdapter(this)
        // The list is handed over before the adapter is attached to the RecyclerView.
        adapter.setList(stage.list)
        findViewById<RecyclerView>(R.id.rvPres).adapter = adapter
        findViewById<RecyclerView>(R.id.rvPres).layoutManager = LinearLayoutManager(this)


        findViewById<ImageView>(R.id.btnBack).setOnClickListener {
            finish()
        }
    }
}
