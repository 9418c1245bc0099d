package com.mia.wholesale.model.shopping;

import com.google.gson.annotations.SerializedName;
import com.mia.wholesale.model.MYData;

import java.util.ArrayList;

public class CartPromotionInfo extends MYData {
    /**
     * Gson maps the strings in SerializedName to these constants, and a string not listed here
     * leaves type null.
     */
    public enum PromotionType {
        @SerializedName("normal_gift")
        Normal_Gift,
        @SerializedName("full_gift")
        Full_Gift,
        @SerializedName("full_reduce")
        Full_Reduce,
        @SerializedName("bargain_price")
        Bargain_Price,

        @SerializedName("ladder_full_reduce")
        Ladder_Full_Reduce,
        @SerializedName("ladder_full_gift")
        Ladder_Full_Gift
    }

    public PromotionType type;//	string	促销类型  normal_gift普通赠品 full_reduce 满减  full_gift满赠,
    public String promotion_id;//	string	促销id
    public String title;//	string	促销标题
    public String label_name;//	string	标签名称
    public int is_select;//	int	活动是否勾选 
    public int is_award_end;//	int	是否封顶 0未封顶 1封顶  封顶:1       未封顶:0
    public String exten;//	string	扩展  必选参数
    /**
     * gift_info holds one gift object, while gift_list holds several.
     */
    public CartGiftInfo gift_info;//	Object[]	赠品to
    public ArrayList<CartGiftInfo> gift_list;//	Object[]	赠品列表
    public String h5_url;//	string	促销H5活动链接


    public boolean isEmpty;//用于表示空促销
}
