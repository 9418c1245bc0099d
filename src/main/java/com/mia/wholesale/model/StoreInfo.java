package com.mia.wholesale.model;

import java.util.ArrayList;

/**
 * Store profile with cost totals and level details. The nested classes are non-static and need an
 * enclosing instance.
 */
public class StoreInfo extends MYData {

    public String store_id;
    public String store_name;
    public String owner_name;
    public String store_type_name;
    public int store_type;
    public float total_cost;
    public float month_cost;
    public String my_wholesale_url;
    public LevelDetail level_detail;
    
    /**
     * Amount for the current month plus the level list it is measured against.
     */
    public class LevelDetail extends MYData {
        public String current_month;
        public float current_amount;
        public ArrayList<LevelInfo> level_info;
    }

    /**
     * One level's label and the threshold amount tied to it.
     */
    public class LevelInfo extends MYData {
        public String level_label;
        public float threshold;
    }
}
