/*
 * One method; the receiver picks obj's cast according to tag.
 */
package econnection.patient.xk.interfaces;

/**
 * Models hand their results to the screen; the tag tells the replies apart.
 */
public interface IInternetDataListener {
    void onDataSuccess(Object obj, int tag);
}
