// Stand-in for com.ms.banner: a tap on a page, with the page list and the page's position.
package com.ms.banner.listener;

import java.util.List;

public interface OnBannerClickListener {
    void onBannerClick(List<?> datas, int position);
}
