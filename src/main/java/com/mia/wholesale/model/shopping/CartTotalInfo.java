package com.mia.wholesale.model.shopping;

import com.mia.wholesale.model.MYData;

public class CartTotalInfo extends MYData {
    public int select_row_count;//	int	合计条数
    public int select_quantity;//	int	合计数量
    public float settle_amount;//	float	合计
    public float thrift_price;//	float	总省
    public String show_notice;//	返回二级结果页；1老版，返回三级版；2  返回二级结果页  2 是三级版; 3 是代采的到店自提补贴
    public int is_select_all;//	int	是否全选
    public int cart_nums;//	Int	购物车总数量

    /**
     * Only is_select_all equal to 1 counts as all checked, so 0 or any other value does not.
     */
    public boolean isAllChecked() {
        return is_select_all == 1;
    }
}
