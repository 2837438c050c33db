/*
 * A text view that always shows the bundled Roboto Slab Light font. It has only the constructor
 * with attributes, as used when inflating from layout XML.
 */
package com.bralanor.billingapp.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.res.ResourcesCompat;

import com.bralanor.billingapp.R;

/**
 * A TextView in Roboto Slab Light.
 */
public class LightTextView extends AppCompatTextView {

    public LightTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Runs after super has applied the XML attributes, so this typeface replaces any font
        // given in the layout.
        setTypeface(ResourcesCompat.getFont(context, R.font.roboto_slab_light));
    }
}
