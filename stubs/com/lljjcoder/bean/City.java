// Stand-in for the city picker library's (liji.library.dev:citypickerview) City bean, in the shape of the app server's region answer.
package com.lljjcoder.bean;

import java.util.List;

/** The region tree: code 200 on success, data.version names the data set. */
public class City {
    public int code;
    public Data data;

    public static class Data {
        public String version;
        public List<Region> region;

        public static class Region {
            public String provinceName;
            public List<CityList> cityList;

            public static class CityList {
                public String cityName;
                public List<AreaDtoList> areaDtoList;

                public static class AreaDtoList {
                    public String areaName;
                }
            }
        }
    }
}
