/*
 * Models one province entry for a picker: getPickerViewText returns provinceName as the shown
 * text, and citys holds that province's cities as Citys objects.
 */
package com.miriro.fauten.http.model;

import com.contrarywind.interfaces.IPickerViewData;

import java.util.ArrayList;

public class JsonBean implements IPickerViewData {

    private String provinceName;
    private ArrayList<Citys> citys;

    public ArrayList<Citys> getCitys() {
        return citys;
    }

    @Override
    public String getPickerViewText() {
        return this.getProvinceName();
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setCitys(ArrayList<Citys> citys) {
        this.citys = citys;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    /**
     * Inner, non-static class, so every Citys instance is bound to an enclosing JsonBean and must
     * be created through one, as outer.new Citys().
     */
    public class Citys {

        private String citysName;

        public String getCitysName() {
            return citysName;
        }

        public void setCitysName(String citysName) {
            this.citysName = citysName;
        }
    }
}
