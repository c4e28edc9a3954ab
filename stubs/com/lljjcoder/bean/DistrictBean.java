// Stand-in for the city picker library's (liji.library.dev:citypickerview) DistrictBean.
package com.lljjcoder.bean;

public class DistrictBean {
    private String name;

    public String getName() {
        return name;
    }
}
