package com.mia.wholesale.model.shopping;

import com.mia.wholesale.model.MYData;

/**
 * A cart tab with its id, display name and position index.
 */
public class CartTabInfo extends MYData {
    public int tab_id;//	int	选项卡id
    public String tab_name;//	string	选项卡名称
    public int index;//	int	下标
}
