/*
 * Adds nothing to the platform timer: subclasses still supply onTick and onFinish, and start()
 * begins counting.
 */
package econnection.patient.xk.utils;

/**
 * Counts down on the main thread, calling onTick at each interval and onFinish at the end.
 */
public abstract class CountDownTimer extends android.os.CountDownTimer {

    public CountDownTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }
}
