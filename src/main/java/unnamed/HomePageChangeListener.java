/*
 * Page listener that keeps HomeActivity's bottom navigation in step with the ViewPager.
 */
package unnamed;

import androidx.viewpager.widget.ViewPager;

import com.bralanor.billingapp.activities.HomeActivity;

/**
 * Marks the bottom-navigation item of the selected home page and counts the change as a click.
 */
public class HomePageChangeListener extends ViewPager.SimpleOnPageChangeListener {

    public final HomeActivity activity;

    public HomePageChangeListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        // The bottom menu's items are exclusive-checkable, so checking one unchecks the others.
        activity.navItem = activity.bottomNavigation.getMenu().getItem(position);
        // The page index doubles as the menu index, so pages and menu items must share one order:
        // page 2 checks the third item.
        activity.navItem.setChecked(true);
        // Every selected page is counted through recordClick.
        activity.recordClick();
    }
}
