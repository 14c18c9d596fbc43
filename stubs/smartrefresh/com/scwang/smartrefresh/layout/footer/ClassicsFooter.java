// Stand-in for SmartRefreshLayout 1.x: the classic load-more footer (a progress spinner and a title
// following the state, and the "no more data" state).
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.internal.InternalClassics;
import com.scwang.smartrefresh.layout.internal.ProgressDrawable;
import com.scwang.smartrefresh.layout.util.DensityUtil;

public class ClassicsFooter extends InternalClassics<ClassicsFooter> implements RefreshFooter {
    protected boolean mNoMoreData;

    public ClassicsFooter(Context context) {
        super(context, null, 0);
        setMinimumHeight(DensityUtil.dp2px(60));
        // Builds no arrow view, so mArrowView stays null and the arrow handling in the base class
        // does nothing, while the library's classic footer shows an arrow while pulling.
        LinearLayout row = new LinearLayout(context);
        mProgressDrawable = new ProgressDrawable();
        mProgressDrawable.setColor(0xff666666);
        mProgressView = new ImageView(context);
        mProgressView.setImageDrawable(mProgressDrawable);
        mProgressView.setVisibility(GONE);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DensityUtil.dp2px(20), DensityUtil.dp2px(20));
        lp.rightMargin = DensityUtil.dp2px(10);
        row.addView(mProgressView, lp);
        mTitleText = new TextView(context);
        mTitleText.setTextSize(16);
        mTitleText.setTextColor(0xff666666);
        mTitleText.setText("上拉加载更多");
        row.addView(mTitleText);
        LayoutParams rowLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rowLp.addRule(CENTER_IN_PARENT);
        addView(row, rowLp);
    }

    public boolean setNoMoreData(boolean noMoreData) {
        mNoMoreData = noMoreData;
        mTitleText.setText(noMoreData ? "没有更多数据了" : "上拉加载更多");
        return true;
    }

    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        if (!mNoMoreData) mTitleText.setText(success ? "加载完成" : "加载失败");
        return super.onFinish(layout, success);
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        if (mNoMoreData) return;
        if (newState == RefreshState.None || newState == RefreshState.PullUpToLoad) mTitleText.setText("上拉加载更多");
        else if (newState == RefreshState.ReleaseToLoad) mTitleText.setText("释放立即加载");
        else if (newState == RefreshState.Loading) mTitleText.setText("正在加载...");
    }
}
