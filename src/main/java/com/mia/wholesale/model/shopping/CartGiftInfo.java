package com.mia.wholesale.model.shopping;

import com.mia.wholesale.model.MYData;

/**
 * A gift line, held either singly in CartPromotionInfo.gift_info or as an entry in its gift_list.
 */
public class CartGiftInfo extends MYData {
    public String item_sale_info_id;//	string	sku编码
    public String item_id;//	string	spu编码
    public String item_name;//	string	商品名称
    public String item_spec_amount;//	string	规格-份包装
    public int status;//	int	商品状态 状态status 1：有货 2：无货 3：已下架  4 不可用
    public String gift_num;//	string	赠品数量
    public String list_image_url;//	string	图片链接
    public String brand_name;//	string	品牌名
    public int is_select;//	int	是否勾选  勾选： 1 2  不勾选
    public String expire_month;//	string	1-2个月 第二份之内
    public float price;//	float	门市价
}
