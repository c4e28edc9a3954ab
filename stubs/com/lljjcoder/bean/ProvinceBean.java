// Stand-in for the city picker library's (liji.library.dev:citypickerview) ProvinceBean.
package com.lljjcoder.bean;

import java.util.Collections;
import java.util.List;

public class ProvinceBean {
    private String name;

    private List<CityBean> cityList;

    public List<CityBean> getCityList() {
        return cityList == null ? Collections.<CityBean>emptyList() : cityList;
    }

    public String getName() {
        return name;
    }
}
