/*
 * Runs paged keyword POI searches through AMap and returns the hits as PositionEntity lists.
 * StartsearchPoi builds a query over a fixed set of twenty category types in area code 430100, at
 * 20 items per page. It stores the query in a field and sends it asynchronously with this object
 * as listener. onPoiSearched accepts only results whose query equals the stored one, so once a
 * newer search starts, older responses are dropped. The search listener must be set before any
 * result arrives, because both the success and failure paths call it.
 */
package com.qj.wangeqiu.common.location;

import android.content.Context;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;

import java.util.ArrayList;
import java.util.List;

public class Poihelper implements PoiSearch.OnPoiSearchListener {
    /**
     * The most recent query sent; incoming results are matched against it.
     */
    PoiSearch.Query query;
    Context mcontext;

    public Poihelper(Context context){
        this.mcontext = context;
    }

    public void StartsearchPoi(String keyword,int pageNum) {
        // Categories are separated by "|" and passed as the type argument, so hits are limited to
        // these types.
        String type = "汽车服务|汽车销售|汽车维修|摩托车服务|餐饮服务|购物服务|生活服务|体育休闲服务|医疗保健服务|住宿服务|风景名胜|商务住宅|政府机构及社会团体|科教文化服务|交通设施服务|金融保险服务|公司企业|道路附属设施|地名地址信息|公共设施";
        //keyword表示搜索字符串，
        //第二个参数表示POI搜索类型，二者选填其一，
        //POI搜索类型共分为以下20种：汽车服务|汽车销售|
        //汽车维修|摩托车服务|餐饮服务|购物服务|生活服务|体育休闲服务|医疗保健服务|
        //住宿服务|风景名胜|商务住宅|政府机构及社会团体|科教文化服务|交通设施服务|
        //金融保险服务|公司企业|道路附属设施|地名地址信息|公共设施
        //cityCode表示POI搜索区域，（这里可以传空字符串，空字符串代表全国在全国范围内进行搜索）
        query = new PoiSearch.Query(keyword, type, "430100");// 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）
        query.setPageSize(20);// 设置每页最多返回多少条poiitem
        // The page number is forwarded as the caller gives it, with no range check.
        query.setPageNum(pageNum);// 设置查询页码
        PoiSearch poiSearch = new PoiSearch(mcontext, query);
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int resultCode) {
        if (resultCode == 1000) {
            // A null result, or a successful result for a different query, triggers no callback at
            // all.
            if (poiResult != null && poiResult.getQuery().equals(query)) {// 搜索poi的结果
                List<PoiItem> poiItems = poiResult.getPois();// 取得当前页的poiitem数据

                // An empty or null page reaches the listener as an empty list.
                List<PositionEntity> entities = new ArrayList<>();
                if (poiItems != null && poiItems.size() > 0) {
                    for (PoiItem item : poiItems) {
                        // The title becomes address, and the area name plus snippet becomes snip,
                        // e.g. "X区" and "Y路1号" give "X区Y路1号".
                        PositionEntity entity = new PositionEntity(
                                item.getLatLonPoint().getLatitude(),
                                item.getLatLonPoint().getLongitude(),
                                item.getTitle(),
                                item.getCityName(),
                                item.getAdName()+item.getSnippet());
                        // headAdd keeps the area name alone, without the snippet.
                        entity.headAdd = item.getAdName();
                        entities.add(entity);
                    }
                }
                mSearchelistner.onSearcherListner(entities);
            }
        } else {
            // A failed search ends as an empty page.
            mSearchelistner.onSearcherListner(new ArrayList<PositionEntity>());
        }
    }

    /**
     * Only one search listener is held; setSearchListner replaces it.
     */
    private SearchListner mSearchelistner;
    public interface SearchListner{
        public void onSearcherListner(List<PositionEntity> poiItems);
    }

    public void setSearchListner(SearchListner searchelistner){
        this.mSearchelistner = searchelistner;
    }
}
