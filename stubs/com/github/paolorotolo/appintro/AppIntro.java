// Stand-in for AppIntro's com.github.paolorotolo.appintro.AppIntro (no AndroidX build is served):
// an activity paging through the added slides with Back, Next and Done buttons built in code.
package com.github.paolorotolo.appintro;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public abstract class AppIntro extends AppCompatActivity {

    private final List<Fragment> slides = new ArrayList<>();
    private ViewPager pager;
    private Button backButton;
    private Button nextButton;
    private Button doneButton;
    private boolean progressButtonEnabled = true;
    private boolean wizardMode;
    private boolean backButtonWithDone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        pager = new ViewPager(this);
        pager.setId(View.generateViewId());
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                return slides.get(position);
            }

            @Override
            public int getCount() {
                return slides.size();
            }
        });
        // Only the buttons react to a page change; the library also calls onSlideChanged with the
        // old and new slides, which this stub neither declares nor calls.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateButtons();
            }
        });
        root.addView(pager, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));

        LinearLayout bar = new LinearLayout(this);
        backButton = new Button(this);
        backButton.setText("Back");
        backButton.setOnClickListener(v -> pager.setCurrentItem(pager.getCurrentItem() - 1));
        nextButton = new Button(this);
        nextButton.setText("Next");
        nextButton.setOnClickListener(v -> pager.setCurrentItem(pager.getCurrentItem() + 1));
        doneButton = new Button(this);
        doneButton.setText("Done");
        doneButton.setOnClickListener(v -> onDonePressed(slides.get(pager.getCurrentItem())));
        bar.addView(backButton);
        // An empty spacer sits where the library draws its page indicator dots.
        bar.addView(new View(this), new LinearLayout.LayoutParams(0, 1, 1f));
        bar.addView(nextButton);
        bar.addView(doneButton);
        root.addView(bar);
        setContentView(root);
        updateButtons();
    }

    public void addSlide(Fragment fragment) {
        slides.add(fragment);
        pager.getAdapter().notifyDataSetChanged();
        updateButtons();
    }

    public void onDonePressed(Fragment currentFragment) {
    }

    /** The stand-in pages without a transition animation. */
    public void setFlowAnimation() {
    }

    /** The stand-in has no skip button. */
    public void showSkipButton(boolean show) {
    }

    public void setProgressButtonEnabled(boolean enabled) {
        progressButtonEnabled = enabled;
        updateButtons();
    }

    public void setBackButtonVisibilityWithDone(boolean visible) {
        backButtonWithDone = visible;
        updateButtons();
    }

    public void setWizardMode(boolean wizardMode) {
        this.wizardMode = wizardMode;
        updateButtons();
    }

    public void setImmersiveMode(boolean immersive) {
        if (immersive) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }

    private void updateButtons() {
        int position = pager.getCurrentItem();
        boolean last = position >= slides.size() - 1;
        nextButton.setVisibility(progressButtonEnabled && !last ? View.VISIBLE : View.GONE);
        doneButton.setVisibility(progressButtonEnabled && last ? View.VISIBLE : View.GONE);
        boolean back = wizardMode && position > 0 && (!last || backButtonWithDone);
        backButton.setVisibility(back ? View.VISIBLE : View.INVISIBLE);
    }
}
