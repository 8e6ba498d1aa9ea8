/*
 * Retitles the main activity from the pager's scroll callbacks, mapping positions 0 to 3 to the
 * section titles and any other position to the association title.
 */
package org.jaldatia.app;

import androidx.viewpager.widget.ViewPager;

/**
 * Changes the title of the main activity according to the current page.
 */
class PageChangeListener implements ViewPager.OnPageChangeListener {

    final MainActivity activity;

    PageChangeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int value) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // position is the leftmost page on screen, so during a drag the title shows that page
        // until the scroll moves past it.
        switch (position) {
            case 0:
                activity.setTitle(R.string.menu_events);
                break;
            case 1:
                activity.setTitle(R.string.menu_news);
                break;
            case 2:
                activity.setTitle(R.string.la_maison_d_adrien);
                break;
            case 3:
                activity.setTitle(R.string.menu_donations);
                break;

            default:
                activity.setTitle(R.string.association_adrien);
                break;
        }
    }

    @Override
    public void onPageSelected(int value) {
    }
}
