/*
 * Shows topics matching the keyword passed in the "keyword" extra. onCreate sets the title bar
 * and, for a non-empty keyword, calls search with the token stored in the "xk_bbs" preferences.
 * When the response carries topics, a TopicListRecyclerAdapter is filled and attached to the list
 * with a linear layout; otherwise a toast reports no match.
 */
package econnection.patient.bbs.ui.activity

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import econnection.patient.bbs.api.search
import econnection.patient.bbs.common.lx
import econnection.patient.bbs.ui.adapter.TopicListRecyclerAdapter
import econnection.patient.bbs.widget.TitleBar
import econnection.patient.xk.R
import econnection.patient.xk.utils.ToastUtil

class SearchResultActivity : AppCompatActivity(), TitleBar.PostBarClickListener {
    override fun onBack() {
        onBackPressed()
    }

    override fun onPost() {
        TODO("not implemented")
    }

    override fun onEdit() {
        TODO("not implemented")
    }

    @SuppressLint("CheckResult")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search_result)
        findViewById<TitleBar>(R.id.searchTitleBar).setListener(this)
        findViewById<TitleBar>(R.id.searchTitleBar).hideButtons(true)

        // The extra is read as a platform type, and isNotEmpty below requires it to be present.
        var keyword = intent.getStringExtra("keyword")
        findViewById<TitleBar>(R.id.searchTitleBar).setTitle("搜索结果-" + keyword)

        lx(keyword)

        if (keyword.isNotEmpty()) {
            // Falls back to an empty token when none is stored.
            val token = getSharedPreferences("xk_bbs", Context.MODE_PRIVATE).getString("token", "")!!
            search(token, keyword)
                    .subscribe {
                        // All three checks must pass. A response with success 1 but null data or
                        // null topics still ends in the toast.
                        if (it.success == 1 && it.data != null && it.data.topics != null) {
                            var adapter = TopicListRecyclerAdapter(this)
                            adapter.setTopics(it.data.topics)
                            // The layout manager and adapter are attached only once the response
                            // arrives, so the list shows nothing before then.
                            findViewById<RecyclerView>(R.id.rvTopics).let {
                                it.layoutManager = LinearLayoutManager(this)
                                findViewById<RecyclerView>(R.id.rvTopics).adapter = adapter
                            }
                        } else
                            ToastUtil.showToast("没有搜索到${keyword}相关的话题")
                    }
        }
    }
}
