/*
 * Shows an eight-slide intro with AppIntro, each slide a SimpleFragment that pairs a background
 * color with an image, in wizard mode with no skip button. Pressing Done saves introComplete as
 * true in preferences, opens ChooseAppLanguageActivity and finishes, so back does not return to
 * the slides.
 */
package com.bralanor.billingapp.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.bralanor.billingapp.R;
import com.bralanor.billingapp.fragments.SimpleFragment;
import com.bralanor.billingapp.utils.Preference;
import com.github.paolorotolo.appintro.AppIntro;

public class IntroActivity extends AppIntro {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setFlowAnimation();

        addSlide(SimpleFragment.newInstance(Color.parseColor("#00B1FB"), R.drawable.slide_1));
        addSlide(SimpleFragment.newInstance(Color.parseColor("#EA59C2"), R.drawable.slide_2));
        addSlide(SimpleFragment.newInstance(Color.parseColor("#F6F6F6"), R.drawable.slide_3));
        addSlide(SimpleFragment.newInstance(Color.parseColor("#FFFFFF"), R.drawable.slide_4));
        addSlide(SimpleFragment.newInstance(Color.parseColor("#FF6555"), R.drawable.slide_5));
        addSlide(SimpleFragment.newInstance(Color.parseColor("#1E2E45"), R.drawable.slide_6));
        addSlide(SimpleFragment.newInstance(Color.parseColor("#C4CFB4"), R.drawable.slide_7));
        addSlide(SimpleFragment.newInstance(Color.parseColor("#236092"), R.drawable.slide_8));

        showSkipButton(false);
        setProgressButtonEnabled(true);
        setBackButtonVisibilityWithDone(true);
        setImmersiveMode(true);
        // Wizard mode, together with the back button kept visible next to Done, lets the user step
        // back through earlier slides.
        setWizardMode(true);
    }

    @Override
    public void onDonePressed(Fragment lastFragment) {
        super.onDonePressed(lastFragment);
        Preference.getInstance().saveBoolean(this, "introComplete", true);
        startActivity(new Intent(this, ChooseAppLanguageActivity.class));
        finish();
    }
}
