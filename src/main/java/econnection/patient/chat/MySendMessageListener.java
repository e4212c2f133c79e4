/*
 * Send hook for RongIM that decides, per outgoing message, whether it is passed on, using state
 * set beforehand through the setters.
 */
package econnection.patient.chat;

import econnection.patient.xk.interfaces.IShowDialogListener;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Message;

public class MySendMessageListener implements RongIM.OnSendMessageListener {
    private int talk;
    private String msg;
    private boolean result;
    private IShowDialogListener listener;

    @Override
    public Message onSend(Message message) {
        // Talk 1 with a non-empty msg shows msg in a dialog and passes the message on only if
        // result is already true, else returns null; talk 1 with a null or empty msg passes it on
        // directly; any other talk value opens the pay page and returns null. The listener must be
        // set unless only the second branch can occur.
        if (talk == 1 && msg != null && !msg.equals("")) {

            listener.showDialog(msg);
            return !result ? null : message;
        } else if (talk == 1 && (msg == null || msg.equals(""))) {
            return message;
        } else {
            listener.goPayPage();

            return null;
        }
    }

    public void setTalk(int talk) {
        this.talk = talk;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public void setListener(IShowDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onSent(Message message, RongIM.SentMessageErrorCode sentMessageErrorCode) {
        // Returns false for every sent message, whatever the error code.
        return false;
    }
}
