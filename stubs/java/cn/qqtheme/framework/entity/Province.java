/*
 * Stand-in for cn.qqtheme.framework.entity.Province (not served here): AndroidPicker is in no
 * registry reachable from this build. A bean that fastjson fills from assets/city.json
 * (JSON.parseArray(json, Province.class) in UserInfoActivity and UpdateInfoActivity).
 */
package cn.qqtheme.framework.entity;

import java.util.ArrayList;
import java.util.List;

/** A province with its cities ("cities" in city.json). */
public class Province {
    private String areaName;
    private List<City> cities = new ArrayList<>();

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public List<City> getCities() {
        return cities;
    }

    public void setCities(List<City> cities) {
        this.cities = cities;
    }
}
