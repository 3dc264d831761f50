/*
 * Stand-in for the image slider library's text slide (no registry serves the library): the
 * app sets no description, so it is the plain image slide.
 */
package com.daimajia.slider.library.SliderTypes;

import android.content.Context;

public class TextSliderView extends BaseSliderView {

    public TextSliderView(Context context) {
        super(context);
    }
}
