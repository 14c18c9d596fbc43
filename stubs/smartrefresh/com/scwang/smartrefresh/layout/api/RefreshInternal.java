// Stand-in for SmartRefreshLayout 1.x: what the layout asks of its header and footer.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;

public interface RefreshInternal {
    View getView();

    void onStartAnimator(RefreshLayout layout, int height, int maxDragHeight);

    /** Returns how long (ms) to keep showing the result. */
    int onFinish(RefreshLayout layout, boolean success);

    void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState);
}
