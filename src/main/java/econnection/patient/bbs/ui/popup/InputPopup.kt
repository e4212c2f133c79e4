/*
 * Shows a popup with a text field and a send button for commenting on a topic. The init block
 * builds the view, wires the listeners, makes the window focusable and queues the keyboard to
 * open. Callers must set token, topicId and listener before the user taps send. A reply with
 * success equal to 1 shows a toast, hides the keyboard, passes the reply to listener and closes
 * the popup; any other reply leaves it open.
 */
package econnection.patient.bbs.ui.popup

import android.content.Context
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.PopupWindow
import android.widget.TextView

import econnection.patient.bbs.api.addComment
import econnection.patient.bbs.bean.TopicAck
import econnection.patient.bbs.common.ts
import econnection.patient.xk.R

class InputPopup(val context: Context) : PopupWindow() {

    /**
     * 弹出输入框，获取焦点
     */
    private fun showKeyboard() {
        // Posting with zero delay runs the block on a later pass of the looper, after the
        // constructor has returned.
        Handler().postDelayed({
            var inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.showSoftInput(etInput, 0)
        }, 0)
    }

    val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

    var etInput: EditText
    var btnSend: TextView

    /**
     * 当前帖子评论回调
     */
    lateinit var listener: NewCommentListener
    /**
     * 当前帖子ID
     */
    lateinit var topicId: String
    lateinit var token: String

    init {
        val contentView = LayoutInflater.from(context).inflate(R.layout.popup_reply, null)
        etInput = contentView.findViewById(R.id.etInput)
        btnSend = contentView.findViewById(R.id.btnSend)

        setBackgroundDrawable(null)
        showKeyboard()
        btnSend.setOnClickListener {
            // Null, empty or whitespace-only text only shows a toast, and nothing is sent.
            if (etInput.text.isNullOrBlank()) {
                ts(context, "请输入评论")
                return@setOnClickListener
            }

            // token and topicId are lateinit, so reading either before it is set throws
            // UninitializedPropertyAccessException.
            addComment(token, topicId, etInput.text.toString()).subscribe {
                if (it.success == 1) {
                    ts(context, "评论成功")
                    inputMethodManager.hideSoftInputFromWindow(etInput.windowToken, 0)
                    listener.updateTopicsComment(it)
                    //隐藏popWindow
                    dismiss()

                }
            }
        }
        etInput.setOnFocusChangeListener { v: View, hasFocus: Boolean ->
            //当EditText获取到焦点时，打开软键盘
            if (hasFocus) {
                inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                inputMethodManager.showSoftInput(v, 0);
            }

        }
        // 设置弹窗外可点击
        setOutsideTouchable(true)
        setContentView(contentView)
        // The window must be focusable or the EditText cannot take keystrokes.
        isFocusable = true
        etInput.requestFocus()

        // ADJUST_RESIZE lets the window shrink so the input row stays above the soft keyboard.
        softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE

        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
    }

    interface NewCommentListener {
        fun updateTopicsComment(data: TopicAck)
    }
}
