/*
 * Reuses SideEffectTreatAdapter unchanged, so prevention texts get the same row layout and binding
 * as treatments.
 */
package econnection.patient.xk.main.adapter;

import android.content.Context;

import java.util.List;

/**
 * The prevention measures of the selected side effect, one text per row, shown like the treatments.
 */
public class SideEffectPreventAdapter extends SideEffectTreatAdapter {

    public SideEffectPreventAdapter(Context context, List<String> data) {
        super(context, data);
    }
}
