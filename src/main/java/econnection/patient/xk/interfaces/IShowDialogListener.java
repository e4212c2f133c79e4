/*
 * Both callbacks return nothing, so the listener cannot learn from them what the user chose.
 */
package econnection.patient.xk.interfaces;

/**
 * Lets the chat send listener ask its screen for a dialog: a confirmation showing the given
 * message, or the prompt that leads to the pay page.
 */
public interface IShowDialogListener {
    void showDialog(String message);

    void goPayPage();
}
