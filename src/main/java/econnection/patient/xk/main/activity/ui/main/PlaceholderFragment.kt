package econnection.patient.xk.main.activity.ui.main

import android.support.v4.app.Fragment

/**
 * An empty placeholder fragment.
 */
class PlaceholderFragment : Fragment() {
}
