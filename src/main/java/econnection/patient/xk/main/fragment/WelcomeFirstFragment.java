/*
 * Shows the first welcome page: a fragment without state whose view is one fixed layout.
 */
package econnection.patient.xk.main.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import econnection.patient.xk.R;

/**
 * 引导页1
 */
public class WelcomeFirstFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // False because the fragment manager attaches the returned view to container itself.
        return inflater.inflate(R.layout.fragment_welcome_first, container, false);
    }
}
