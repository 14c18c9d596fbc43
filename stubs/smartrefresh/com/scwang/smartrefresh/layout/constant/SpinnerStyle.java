// Stand-in for SmartRefreshLayout 1.x: how a header/footer moves with the content (kept as a flag).
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    Translate, FixedBehind, Scale, FixedFront, MatchLayout
}
