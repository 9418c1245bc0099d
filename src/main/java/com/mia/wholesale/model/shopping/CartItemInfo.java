package com.mia.wholesale.model.shopping;

import com.mia.wholesale.model.MYData;

import java.util.ArrayList;

public class CartItemInfo extends MYData {
    public String row_id;//	string	购物车唯一标示id
    public String item_sale_info_id;//	string	spu商品id 
    public String item_id;//	string	sku商品id 
    public int item_stock;//	int	库存
    public String item_name;//	string	商品名称
    public String list_image_url;//	string	列表缩图
    public String expire_month;//	string 有效期
    public String expire_month_desc;//	string 有效期描述{大于3个月显示：2-3个月；小于3个月显示：3个月以下}
    public String item_spec_amount;//	 string 规格
    public String brand_name;//	string	品牌名称
    public String freight_type_desc;//	string	物流方式(中文) 到店自提、冷链、普发
    public int is_select;//	int	是否勾选
    public float ship_price;//	float	运费 默认是0
    public float unit_price;//	float	总价汇总 (进货单价*数量)
    public int item_quantity;//	int	购买数量
    public int limit_stock;//	int	限量库存
    public float price;//	float	进货单价
    public String stock_prompt;//	string	库存提示
    public ArrayList<CartPromotionInfo> promotin_list;//	object	可选促销
    public CartPromotionInfo belong_promotion;//	object	所属促销
    public ArrayList<CartDiscountInfo> discount_list;//	Object[]	折扣券数据
    public ArrayList<String> tags;//	[string]	商品的标记，满　、券
    /**
     * Stored as an int, so a code written as 002 holds the value 2.
     */
    public int saleMode;//	int	001、易捷通，002 代采 ，004 寄售
    public String address_id;
    public String sale_mode;//023 B类
    public String soldout_note;

    /**
     * position, isOnlyOne, isLastInvalid and isInvalid are list-layout markers, separate from the
     * response fields above.
     */
    public int position;//记录itemInfo在列表中的位置

    public boolean isOnlyOne;// 标记是否是一组里面的唯一一个  用于组Header和Footer的处理

    public boolean isLastInvalid;// 标记是否是失效商品里面的最后一个

    public boolean isInvalid;// 标记是否是失效商品

    /**
     * Only 1 counts as selected, so 0 or any other value reads as unselected.
     */
    public boolean isSelected() {
        return is_select == 1;
    }
}
