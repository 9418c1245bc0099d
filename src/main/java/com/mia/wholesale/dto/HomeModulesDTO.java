/*
 * Reply listing home-page modules; getModules returns null when data is absent.
 */
package com.mia.wholesale.dto;

import com.mia.wholesale.model.HomeModule;

import java.util.ArrayList;

public class HomeModulesDTO extends BaseDTO {
    public class Content {
        public ArrayList<HomeModule> module_list;
        public int close_module_gap; // 1: no gap between modules
    }

    public Content data;

    public ArrayList<HomeModule> getModules() {
        return (null == data) ? null : data.module_list;
    }

    /**
     * Returns true only when data exists and close_module_gap is exactly 1; a value of 0, any
     * other number or missing data keeps the gaps.
     */
    public boolean isCloseModuleGap() {
        return null != data && data.close_module_gap == 1;
    }
}
