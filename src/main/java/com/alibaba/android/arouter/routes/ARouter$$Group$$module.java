/*
 * Registers six route paths in the "module" group into the map passed in, each path leading to an
 * activity class. Every entry is built with RouteType.ACTIVITY.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.qj.wangeqiu.ui.main.activity.ImglookActivity;
import com.qj.wangeqiu.ui.main.activity.MatchDetailsActivity;
import com.qj.wangeqiu.ui.main.activity.TopicDetailsActivity;
import com.qj.wangeqiu.ui.news.activity.PlanDetailsActivity;
import com.qj.wangeqiu.ui.user.activity.LoginPasswordActivity;
import com.qj.wangeqiu.ui.user.activity.PersonalActivity;

import java.util.Map;

/**
 * Holds no state, so each call to loadInto writes the same six entries.
 */
public class ARouter$$Group$$module implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Each key repeats the path argument, and that path starts with the group name passed next.
    // Map.put replaces any entry already stored under the same path. All entries share the
    // trailing null, -1 and Integer.MIN_VALUE arguments.
    atlas.put("/module/imagedetails", RouteMeta.build(RouteType.ACTIVITY, ImglookActivity.class, "/module/imagedetails", "module", null, -1, Integer.MIN_VALUE));
    atlas.put("/module/loginactivity", RouteMeta.build(RouteType.ACTIVITY, LoginPasswordActivity.class, "/module/loginactivity", "module", null, -1, Integer.MIN_VALUE));
    atlas.put("/module/personaluser", RouteMeta.build(RouteType.ACTIVITY, PersonalActivity.class, "/module/personaluser", "module", null, -1, Integer.MIN_VALUE));
    atlas.put("/module/plandetails", RouteMeta.build(RouteType.ACTIVITY, PlanDetailsActivity.class, "/module/plandetails", "module", null, -1, Integer.MIN_VALUE));
    // Path and class names differ here: /module/playdetails leads to MatchDetailsActivity.
    atlas.put("/module/playdetails", RouteMeta.build(RouteType.ACTIVITY, MatchDetailsActivity.class, "/module/playdetails", "module", null, -1, Integer.MIN_VALUE));
    atlas.put("/module/topicdetails", RouteMeta.build(RouteType.ACTIVITY, TopicDetailsActivity.class, "/module/topicdetails", "module", null, -1, Integer.MIN_VALUE));
  }
}
