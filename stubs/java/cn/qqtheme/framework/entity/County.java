/*
 * Stand-in for cn.qqtheme.framework.entity.County (not served here): AndroidPicker is in no
 * registry reachable from this build. A bean that fastjson fills from assets/city.json.
 */
package cn.qqtheme.framework.entity;

/** A county or district of a City. */
public class County {
    private String areaName;

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }
}
