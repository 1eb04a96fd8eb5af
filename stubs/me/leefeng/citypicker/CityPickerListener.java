// Stand-in for CityPicker's CityPickerListener (me.leefeng.citypicker), which is not served here: only the member
// the app implements.
package me.leefeng.citypicker;

public interface CityPickerListener {

    /** @param city the choice as "province city", e.g. "广东省 深圳市" */
    void getCity(String city);
}
