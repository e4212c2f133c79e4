package econnection.patient.bbs.ui.activity

import android.os.Bundle
import android.support.v7.app.AppCompatActivity

import econnection.patient.bbs.widget.TitleBar
import econnection.patient.xk.R

import kotlinx.android.synthetic.main.activity_copyright.*

class CopyrightActivity : AppCompatActivity(), TitleBar.PostBarClickListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_copyright)
        titlebar.setListener(this)
        titlebar.setTitle("版权声明")
        titlebar.hideButtons(true)
        // Closes the screen the same way as the title bar's back action.
        btnIKnow.setOnClickListener {
            onBackPressed()
        }
    }

    override fun onBack() {
        onBackPressed()
    }

    override fun onPost() {
        TODO("not implemented")
    }

    override fun onEdit() {
    }
}
