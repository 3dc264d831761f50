/*
 * Stand-in for the image slider library's pager (no registry serves the library): only its page
 * listener, which the stand-in SliderLayout tells of each new slide.
 */
package com.daimajia.slider.library.Tricks;

public class ViewPagerEx {

    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }
}
