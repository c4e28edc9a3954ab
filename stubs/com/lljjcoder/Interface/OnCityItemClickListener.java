// Stand-in for the city picker library's (liji.library.dev:citypickerview) OnCityItemClickListener.
package com.lljjcoder.Interface;

import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;

public interface OnCityItemClickListener {
    /** district is null when the city has no districts. */
    void onSelected(ProvinceBean province, CityBean city, DistrictBean district);

    void onCancel();
}
