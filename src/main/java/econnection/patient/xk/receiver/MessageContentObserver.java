package econnection.patient.xk.receiver;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Watches the SMS inbox. When it changes, the newest message is read and the first run of six
 * digits in it, the login code, is sent to the handler as a MSG_RECEIVED_CODE message with the
 * code as obj. Reading the inbox needs the READ_SMS permission; without it nothing is sent.
 *
 * Register it with getContentResolver().registerContentObserver(Uri.parse("content://sms/"),
 * true, observer) and unregister it when the screen goes away.
 */
public class MessageContentObserver extends ContentObserver {

    public static final int MSG_RECEIVED_CODE = 1;

    private static final Uri SMS_INBOX = Uri.parse("content://sms/inbox");

    private Context mContext;
    private Handler mHandler;

    public MessageContentObserver(Context context, Handler handler) {
        super(handler);
        mContext = context;
        mHandler = handler;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        Cursor cursor = null;
        try {
            cursor = mContext.getContentResolver().query(SMS_INBOX, new String[]{"body"}, null, null,
                    "date desc");
            if (cursor != null && cursor.moveToFirst()) {
                String body = cursor.getString(cursor.getColumnIndex("body"));
                String code = getCode(body);
                if (code != null) {
                    mHandler.obtainMessage(MSG_RECEIVED_CODE, code).sendToTarget();
                }
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * The first six digits in a row that are not part of a longer number, or null.
     */
    private String getCode(String body) {
        if (body == null) {
            return null;
        }
        Matcher matcher = Pattern.compile("(?<!\\d)\\d{6}(?!\\d)").matcher(body);
        return matcher.find() ? matcher.group() : null;
    }
}
