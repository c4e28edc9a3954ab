// Stand-in for the city picker library's (liji.library.dev:citypickerview) CityBean.
package com.lljjcoder.bean;

import java.util.Collections;
import java.util.List;

public class CityBean {
    private String name;

    private List<DistrictBean> cityList;

    public List<DistrictBean> getCityList() {
        return cityList == null ? Collections.<DistrictBean>emptyList() : cityList;
    }

    public String getName() {
        return name;
    }
}
