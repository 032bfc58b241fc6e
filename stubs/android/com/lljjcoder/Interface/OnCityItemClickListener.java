// Stand-in for the citypicker library (com.lljjcoder), which no registry here serves.
// Written from the app's callers; only the members they use.
package com.lljjcoder.Interface;

import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;

/** Told the province, city and district the user picked, or that the picker was cancelled. */
public interface OnCityItemClickListener {

    void onSelected(ProvinceBean province, CityBean city, DistrictBean district);

    void onCancel();
}
