// Stand-in for the city picker library's (liji.library.dev:citypickerview) CityPicker, of which the app uses the shared region tree.
package com.lljjcoder.citypickerview.widget;

import com.lljjcoder.bean.City;

public class CityPicker {
    /** The region tree last fetched from the server or read from the cache. */
    public static City citys;
}
