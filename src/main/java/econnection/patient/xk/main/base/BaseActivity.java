/*
 * Sets the subclass's layout and makes its toolbar the action bar in onCreate, and closes the
 * screen when the up arrow is pressed. Subclasses call super.onCreate first; only after that do
 * the content view and the action bar exist.
 */
package econnection.patient.xk.main.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import econnection.patient.xk.R;

/**
 * Base of the xk screens: the subclass names its layout, whose main_toolBar becomes the action bar.
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected abstract int getContentView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentView());
        // Every subclass layout needs a main_toolBar; without one this is null and setTitle
        // throws.
        Toolbar toolbar = findViewById(R.id.main_toolBar);
        // Titled before it becomes the action bar, so that AppCompat leaves a title the screen sets on it
        toolbar.setTitle(getTitle());
        setSupportActionBar(toolbar);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Finishing returns to whichever screen lies below, not to a declared parent; returning
        // true marks the event as handled. The up arrow itself is not turned on here.
        finish();
        return true;
    }
}
