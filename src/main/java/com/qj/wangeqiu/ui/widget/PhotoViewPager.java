/*
 * ViewPager that catches IllegalArgumentException and ArrayIndexOutOfBoundsException thrown while
 * the base class decides whether to intercept a touch, logs them, and reports no interception.
 */
package com.qj.wangeqiu.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

//修复 PhotoView放大或缩小之后 ViewPager左右滑动冲突问题
public class PhotoViewPager extends ViewPager {
    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            Log.e("TAG", "hacky viewpager error1");
            // Returning false leaves the event with the child view, so the gesture continues there
            // instead of the pager taking it over.
            return false;
        } catch (ArrayIndexOutOfBoundsException e) {
            Log.e("TAG", "hacky viewpager error2");
            return false;
        }
    }
}
