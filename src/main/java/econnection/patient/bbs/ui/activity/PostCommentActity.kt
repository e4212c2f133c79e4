/*
 * Only sets the activity_post_comment_actiity layout; it holds no state, listeners or requests of
 * its own.
 */
package econnection.patient.bbs.ui.activity

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import econnection.patient.xk.R

class PostCommentActity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_post_comment_actiity)
    }
}
