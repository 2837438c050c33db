/*
 * Shows one image on a solid background colour, with both supplied through newInstance. They
 * travel as fragment arguments under "bgcolor" and "imgResource" and are applied when the view is
 * created.
 */
package com.bralanor.billingapp.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bralanor.billingapp.R;

public class SimpleFragment extends Fragment {

    public ImageView contentImage;
    public RelativeLayout background;

    public static SimpleFragment newInstance(@ColorInt int color, @DrawableRes int drawableResId) {

        SimpleFragment fragment = new SimpleFragment();

        Bundle b = new Bundle();
        // Kept in the arguments Bundle, so the values are restored when the framework recreates
        // the fragment.
        b.putInt("bgcolor", color);
        b.putInt("imgResource", drawableResId);
        fragment.setArguments(b);

        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_simple, null);

        background = rootView.findViewById(R.id.rlMain);
        contentImage = rootView.findViewById(R.id.ivContent);

        // With no arguments, the background and image keep whatever the layout defines. A missing
        // key would read back as 0.
        if (getArguments() != null) {
            int bg = getArguments().getInt("bgcolor");
            int resource = getArguments().getInt("imgResource");

            background.setBackgroundColor(bg);
            contentImage.setImageResource(resource);
        }

        return rootView;
    }
}
