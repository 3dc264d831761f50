/*
 * Stand-in for the image slider library's SliderLayout, which no registry serves. It holds one
 * child per slide, shows one at a time and moves on to the next every setDuration milliseconds,
 * telling its page listeners. Transformer, indicator and description animation are kept but not
 * drawn. Only the members that the app calls are here.
 */
package com.daimajia.slider.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;

import java.util.ArrayList;
import java.util.List;

public class SliderLayout extends FrameLayout {

    public enum Transformer {
        Default, Accordion
    }

    public enum PresetIndicators {
        Center_Bottom
    }

    private final List<ViewPagerEx.OnPageChangeListener> pageListeners = new ArrayList<>();
    private Transformer transformer = Transformer.Default;
    private PresetIndicators indicator;
    private DescriptionAnimation animation;
    private int current;
    private long duration;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (getChildCount() > 1) {
                getChildAt(current).setVisibility(View.GONE);
                current = (current + 1) % getChildCount();
                getChildAt(current).setVisibility(View.VISIBLE);
                for (ViewPagerEx.OnPageChangeListener listener : pageListeners) {
                    listener.onPageSelected(current);
                }
            }
            postDelayed(this, duration);
        }
    };

    public SliderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Adds the slide after the others; only the current one shows. */
    public void addSlider(BaseSliderView slider) {
        View view = slider.getView();
        view.setVisibility(getChildCount() == current ? View.VISIBLE : View.GONE);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setPresetTransformer(Transformer transformer) {
        this.transformer = transformer;
    }

    /** Takes a transformer by its name, such as "Default". */
    public void setPresetTransformer(String name) {
        setPresetTransformer(Transformer.valueOf(name));
    }

    public void setPresetIndicator(PresetIndicators indicator) {
        this.indicator = indicator;
    }

    public void setCustomAnimation(DescriptionAnimation animation) {
        this.animation = animation;
    }

    /** Sets the time each slide shows, in milliseconds, and starts the cycle anew. */
    public void setDuration(long duration) {
        this.duration = duration;
        removeCallbacks(next);
        postDelayed(next, duration);
    }

    public void addOnPageChangeListener(ViewPagerEx.OnPageChangeListener listener) {
        pageListeners.add(listener);
    }
}
