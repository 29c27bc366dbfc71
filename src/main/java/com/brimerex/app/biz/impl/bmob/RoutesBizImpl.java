/*
 * Saves and queries Routes records in Bmob, defaulting a route's owner to the logged-in user.
 * requsetGetDatas lists one user's routes and picks between the local query cache and the network
 * from the isUpdate flag. requestFindNewRoutes turns a map of search conditions into one AND
 * query, with truck conditions matched through a nested Truck query. Both read methods resolve the
 * truck, its user and the route owner's driver name in the same request. Results or error messages
 * go to the listener under the caller's request id.
 */
package com.brimerex.app.biz.impl.bmob;

import android.content.Context;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

import com.brimerex.app.BrimeRexApp;
import com.brimerex.app.bean.bmob.Routes;
import com.brimerex.app.bean.bmob.Truck;
import com.brimerex.app.biz.OnDoneListener;
import com.brimerex.app.biz.RoutesBiz;
import com.brimerex.app.util.LogUtils;
import com.brimerex.app.util.SpUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class RoutesBizImpl extends RoutesBiz {
    public RoutesBizImpl(Context context, OnDoneListener listener) {
        super(context, listener);
    }

    @Override
    public void addData(Routes data, int reqcode) {
        // A route added without an owner is attached to the current user before the base class
        // saves it.
        if (data.getUser() == null)
            data.setUser(BrimeRexApp.getCurrentUser());
        super.addData(data, reqcode);
    }

    @Override
    public void requsetGetDatas(Routes data, boolean isUpdate, final int id) {
        //查询该手机用户的常跑路线
        BmobQuery<Routes> query = new BmobQuery<Routes>();
        // Passing null data lists the current user's routes; otherwise the routes of data's user
        // are listed.
        query.addWhereEqualTo("user", data == null ? BrimeRexApp.getCurrentUser() : data.getUser());
        //缓存问题
        boolean isCache = query.hasCachedResult(Routes.class);
        // The cache is used first only when no refresh was asked for and a cached result already
        // exists. In every other case the network is tried first, falling back to cache, and the
        // flag stored under updateKey is reset to false so the next call can use the cache again.
        if (!isUpdate && isCache) {
            query.setCachePolicy(BmobQuery.CachePolicy.CACHE_ELSE_NETWORK);
        } else {
            query.setCachePolicy(BmobQuery.CachePolicy.NETWORK_ELSE_CACHE);
            SpUtils.save(updateKey, false);
        }
        query.include("truck.user,user.driverInfo.userName");
        // Cached results older than one day are not used.
        query.setMaxCacheAge(TimeUnit.DAYS.toMillis(1));
        query.findObjects(new FindListener<Routes>() {
            @Override
            public void done(List<Routes> arg0, BmobException e) {
                if (e == null) {
                    listener.onSuccess(id, arg0);
                } else {
                    listener.onFailure(id, e.getMessage());
                }
            }
        });
    }

    /**
     * Each map entry becomes its own sub-query, and all of them are ANDed, so a route must meet
     * every condition. The key "truck" is special and must map to a Map of truck fields; any other
     * key is an exact equality test on the Routes column of that name.
     */
    @Override
    public void requestFindNewRoutes(final int id, Map<String, Object> conditionMap) {
        List<BmobQuery<Routes>> andQueryList = new ArrayList<>();
        //查询line的条件参数
        for (Map.Entry<String, Object> entry : conditionMap.entrySet()) {

            BmobQuery<Routes> conditionQuery = new BmobQuery<Routes>();
            String key = entry.getKey();
            // The truck map may hold "model", "length" and "load", all as strings; a missing key
            // adds no condition.
            if (key.equals("truck")) {
                BmobQuery<Truck> innerQuery = new BmobQuery<Truck>();
                Map<String, Object> truckMap = (Map<String, Object>) entry.getValue();

                List<BmobQuery<Truck>> andTruckQueryList = new ArrayList<>();
                //车类型
                key = "model";
                String value = (String) truckMap.get(key);
                if (value != null) {
                    BmobQuery<Truck> modelQuery = new BmobQuery<Truck>();
                    modelQuery.addWhereEqualTo(key, value);
                    andTruckQueryList.add(modelQuery);
                }
                //车长
                key = "length";
                value = (String) truckMap.get(key);
                LogUtils.i("value=" + value);
                // Length comes as "min/max" and becomes an inclusive range, e.g. "4.2/6.8" splits
                // into "4.2" and "6.8", giving length >= 4.2 AND length <= 6.8. The value "不限"
                // skips the filter.
                if (value != null && !value.equals("不限")) {
                    String[] split = value.split("/");
                    BmobQuery<Truck> minQuery = new BmobQuery<>();
                    minQuery.addWhereGreaterThanOrEqualTo(key, split[0]);
                    BmobQuery<Truck> maxQuery = new BmobQuery<>();
                    maxQuery.addWhereLessThanOrEqualTo(key, split[1]);
                    andTruckQueryList.add(minQuery);
                    andTruckQueryList.add(maxQuery);
                }
                //载重
                key = "load";
                value = (String) truckMap.get(key);
                // Load uses the same "min/max" format and "不限" rule as length.
                if (value != null && !value.equals("不限")) {
                    String[] split = value.split("/");
                    BmobQuery<Truck> minQuery = new BmobQuery<>();
                    minQuery.addWhereGreaterThanOrEqualTo(key, split[0]);
                    BmobQuery<Truck> maxQuery = new BmobQuery<>();
                    maxQuery.addWhereLessThanOrEqualTo(key, split[1]);
                    andTruckQueryList.add(minQuery);
                    andTruckQueryList.add(maxQuery);
                }
                innerQuery.and(andTruckQueryList);
                // Routes are kept only when their truck pointer matches every truck condition
                // built above.
                conditionQuery.addWhereMatchesQuery("truck", "Truck", innerQuery);
            } else {
                conditionQuery.addWhereEqualTo(key, entry.getValue());
            }
            LogUtils.i("key:" + entry.getKey() + " value:" + entry.getValue());
            andQueryList.add(conditionQuery);
        }

        BmobQuery<Routes> query = new BmobQuery<Routes>();

        query.and(andQueryList);
        query.include("truck.user,user.driverInfo.userName");
        query.findObjects(new FindListener<Routes>() {
            @Override
            public void done(List<Routes> arg0, BmobException e) {
                if (e == null) {
                    listener.onSuccess(id, arg0);
                } else {
                    listener.onFailure(id, e.getMessage());
                }
            }
        });
    }

}
