// Stand-in for com.ms.banner: page change animations for Banner.setBannerAnimation.
package com.ms.banner;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public final class Transformer {
    /** Plain sliding pages. */
    public static final ViewPager.PageTransformer Default = (View page, float position) -> {
        page.setTranslationX(0);
        page.setAlpha(1f);
    };

    /** The incoming page stays in place under the outgoing one, which slides away. */
    public static final ViewPager.PageTransformer Stack = (View page, float position) -> {
        page.setTranslationX(position < 0 ? 0 : -page.getWidth() * position);
        page.setAlpha(position < -1 || position > 1 ? 0f : 1f);
    };
}
