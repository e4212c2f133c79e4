// Stand-in for the SeparatedEditText verification-code input; the library is not served by any registry.
package com.kenny.separatededittext;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * A numeric EditText limited to 6 characters. Each text change is reported to
 * {@link TextChangedListener#textChanged}; when the text reaches 6 characters it is also reported
 * to {@link TextChangedListener#textCompleted}.
 */
public class SeparatedEditText extends EditText {

    private static final int MAX_LENGTH = 6;

    private TextChangedListener textChangedListener;

    public SeparatedEditText(Context context) {
        this(context, null);
    }

    public SeparatedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_LENGTH)});
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setSingleLine(true);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                TextChangedListener listener = textChangedListener;
                if (listener == null) {
                    return;
                }
                listener.textChanged(s);
                if (s.length() == MAX_LENGTH) {
                    listener.textCompleted(s);
                }
            }
        });
    }

    public void setTextChangedListener(TextChangedListener listener) {
        this.textChangedListener = listener;
    }

    public interface TextChangedListener {

        void textChanged(CharSequence text);

        void textCompleted(CharSequence text);
    }
}
