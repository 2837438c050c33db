/*
 * A text field that builds its own TextInputEditText child in the constructor, instead of
 * expecting one in the layout. It takes android:inputType from the XML attributes and hands the
 * edit text to TextInputLayout, which handles the hint as its floating label. getText and setText
 * work on that child as plain strings.
 */
package com.bralanor.billingapp.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * A text field with a floating label: a TextInputLayout holding its own TextInputEditText. The
 * label comes from android:hint and the keyboard from android:inputType in the layout XML.
 */
public class FloatingEditText extends TextInputLayout {

    public FloatingEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        TextInputEditText editText = new TextInputEditText(getContext());
        // Requests only android:inputType, so index 0 in the TypedArray refers to that attribute.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.inputType});
        // If the layout sets no inputType, the edit text keeps its default.
        if (a.hasValue(0)) {
            editText.setInputType(a.getInt(0, 0));
        }
        // The TypedArray must be recycled once read.
        a.recycle();
        // TextInputLayout takes an added EditText as its edit text, which is what getEditText
        // returns below.
        addView(editText, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public String getText() {
        // getEditText is never null here, because the constructor always adds the child.
        return getEditText().getText().toString();
    }

    public void setText(String text) {
        getEditText().setText(text);
    }
}
