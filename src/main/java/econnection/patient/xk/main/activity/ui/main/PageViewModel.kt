/*
 * Maps a section index to greeting text, which observers of text receive after each setIndex call.
 */
package econnection.patient.xk.main.activity.ui.main

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.Transformations
import android.arch.lifecycle.ViewModel

class PageViewModel : ViewModel() {

    private val _index = MutableLiveData<Int>()
    val text: LiveData<String> = Transformations.map(_index, { "Hello world from section: $it" })

    fun setIndex(index: Int) {
        // Uses setValue, so call it on the main thread.
        _index.value = index
    }

}
