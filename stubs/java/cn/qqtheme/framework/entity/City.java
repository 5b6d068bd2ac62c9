/*
 * Stand-in for cn.qqtheme.framework.entity.City (not served here): AndroidPicker is in no
 * registry reachable from this build. A bean that fastjson fills from assets/city.json.
 */
package cn.qqtheme.framework.entity;

import java.util.ArrayList;
import java.util.List;

/** A city of a Province, with its counties ("counties" in city.json). */
public class City {
    private String areaName;
    private List<County> counties = new ArrayList<>();

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public List<County> getCounties() {
        return counties;
    }

    public void setCounties(List<County> counties) {
        this.counties = counties;
    }
}
