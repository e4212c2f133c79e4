/*
 * Posts a new topic using the shared edit form. initData supplies the token and an empty category,
 * and onPost validates the input and sends it. On success it notifies topic lists through EventBus
 * and then closes.
 */
package econnection.patient.bbs.ui.activity

import android.annotation.SuppressLint
import android.view.View

import econnection.patient.bbs.api.newTopic
import econnection.patient.bbs.common.ts
import econnection.patient.bbs.message.UpdateMyTopicsEvent
import econnection.patient.xk.utils.ACache

import kotlinx.android.synthetic.main.activity_post_topic.*

import org.greenrobot.eventbus.EventBus

const val TEMP = "temp.jpg"

/**
 * 发布话题: the form of EditTopicActivity, starting empty, with the channel row shown (request
 * code 5 returns the channel); the topic is sent by newTopic.
 */
class NewTopicActivity : EditTopicActivity() {

    override fun initData() {
        token = ACache.get(this).getAsString("user")
        // Stays empty until the channel row returns a choice.
        categoryId = ""
        restoreImages()
    }

    override fun initUi() {
        super.initUi()
        rlCategory.visibility = View.VISIBLE
    }

    @SuppressLint("CheckResult")
    override fun onPost() {
        // Nothing is sent when checkInput returns false.
        if (!checkInput()) {
            return
        }
        newTopic(token, etTitle.text.toString(), etContent.text.toString(), categoryId, images = images).subscribe {
            if (it.success == 1) {
                ts("发布话题成功")
                // MyTopicActivity reloads its first page on receiving this event.
                EventBus.getDefault().post(UpdateMyTopicsEvent.newMessage(""))
                finish()
            } else {
                ts("发布话题失败")
            }
        }
    }
}
