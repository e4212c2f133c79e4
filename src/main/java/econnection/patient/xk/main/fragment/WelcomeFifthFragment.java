/*
 * Inflates the last guide page and wires its start button: a tap stores "true" under the cache key
 * "welcome" through ACache, then opens SplashActivity through ActivityUtil.
 */
package econnection.patient.xk.main.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import econnection.patient.xk.R;
import econnection.patient.xk.main.activity.SplashActivity;
import econnection.patient.xk.utils.ACache;
import econnection.patient.xk.utils.ActivityUtil;

/**
 * 最后一页引导页: its button marks the guide as seen (cache key "welcome") and goes on.
 */
public class WelcomeFifthFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_welcome_fifth, container, false);
        view.findViewById(R.id.welcome_start_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is written before the next screen is started, so the stored value is in
                // place when that screen is created.
                ACache.get(getActivity()).put("welcome", "true");
                ActivityUtil.startActivity(getActivity(), SplashActivity.class, true);
            }
        });
        return view;
    }
}
