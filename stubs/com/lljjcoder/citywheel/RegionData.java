// Stand-in for the region data file shipped with the city picker library (liji.library.dev:citypickerview): a few provinces.
package com.lljjcoder.citywheel;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lljjcoder.bean.ProvinceBean;

import java.util.List;

final class RegionData {
    /**
     * Only five provinces with a few districts each, while the library parses region data for all
     * of China from a file in its assets.
     */
    private static final String JSON = "["
            + "{\"name\":\"北京市\",\"cityList\":[{\"name\":\"北京市\",\"cityList\":["
            + "{\"name\":\"东城区\"},{\"name\":\"西城区\"},{\"name\":\"朝阳区\"},{\"name\":\"海淀区\"}]}]},"
            + "{\"name\":\"上海市\",\"cityList\":[{\"name\":\"上海市\",\"cityList\":["
            + "{\"name\":\"黄浦区\"},{\"name\":\"徐汇区\"},{\"name\":\"浦东新区\"}]}]},"
            + "{\"name\":\"广东省\",\"cityList\":["
            + "{\"name\":\"广州市\",\"cityList\":[{\"name\":\"天河区\"},{\"name\":\"越秀区\"},{\"name\":\"海珠区\"}]},"
            + "{\"name\":\"深圳市\",\"cityList\":[{\"name\":\"福田区\"},{\"name\":\"南山区\"},{\"name\":\"宝安区\"}]}]},"
            + "{\"name\":\"浙江省\",\"cityList\":["
            + "{\"name\":\"杭州市\",\"cityList\":[{\"name\":\"西湖区\"},{\"name\":\"上城区\"},{\"name\":\"滨江区\"}]},"
            + "{\"name\":\"宁波市\",\"cityList\":[{\"name\":\"海曙区\"},{\"name\":\"鄞州区\"}]}]},"
            + "{\"name\":\"四川省\",\"cityList\":["
            + "{\"name\":\"成都市\",\"cityList\":[{\"name\":\"锦江区\"},{\"name\":\"武侯区\"},{\"name\":\"青羊区\"}]}]}"
            + "]";

    private RegionData() {
    }

    static List<ProvinceBean> provinces() {
        return new Gson().fromJson(JSON, new TypeToken<List<ProvinceBean>>() {
        }.getType());
    }
}
