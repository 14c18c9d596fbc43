// Stand-in for AMap search's PoiSearch: keyword search over the POI data file, paged by the query's page size and number
// (first page 1); the page reaches the listener on the main thread with code 1000.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.PoiStore;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final Query query;
    private OnPoiSearchListener listener;

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int code);

        void onPoiItemSearched(PoiItem item, int code);
    }

    public static class Query {
        private final String keyword, type, city;
        private int pageSize = 20, pageNum = 1;

        public Query(String keyword, String type, String city) {
            this.keyword = keyword;
            this.type = type;
            this.city = city;
        }

        public void setPageSize(int size) { pageSize = Math.max(1, size); }

        public void setPageNum(int num) { pageNum = num; }
    }

    public PoiSearch(Context context, Query query) { this.query = query; }

    public void setOnPoiSearchListener(OnPoiSearchListener l) { listener = l; }

    public void searchPOIAsyn() {
        // query.type is never read, so unlike AMap, which narrows results to the POI category
        // given, every type yields the same matches.
        List<PoiItem> all = PoiStore.search(query.keyword, query.city);
        int from = (Math.max(1, query.pageNum) - 1) * query.pageSize;
        ArrayList<PoiItem> page = new ArrayList<>(all.subList(Math.min(from, all.size()), Math.min(from + query.pageSize, all.size())));
        final PoiResult result = new PoiResult(query, page);
        MAIN.post(() -> { if (listener != null) listener.onPoiSearched(result, 1000); });
    }
}
