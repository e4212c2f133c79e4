package econnection.patient.xk.receiver;

/**
 * The SMS observer type that LoginPhoneMsgActivity declares a field of; the screen never makes or
 * registers one.
 */
public class MessageContentObserver {
}
