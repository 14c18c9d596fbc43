/*
 * SmartRefreshLayout subclass that installs a LoadMoreHeader and a scaling ClassicsFooter in its
 * constructor, and wraps finishRefresh so an exception from the base call is swallowed.
 */
package com.qj.wangeqiu.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;

public class LoadMorePullLayout extends SmartRefreshLayout {

    public LoadMorePullLayout(Context context) {
        this(context, null);
    }

    public LoadMorePullLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadMorePullLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The header is built from the context only, so XML attributes on this layout are not
        // passed to it and it uses its defaults.
        setRefreshHeader(new LoadMoreHeader(context));

        setRefreshFooter(new ClassicsFooter(context).setSpinnerStyle(SpinnerStyle.Scale));

    }

    @Override
    public LoadMorePullLayout finishRefresh() {
        //防止crash
        try {
            return (LoadMorePullLayout) super.finishRefresh();
        } catch (Exception e) {
            // Callers that chain on the returned layout get null when the base call threw.
            return null;
        }
    }
}
