/*
 * A user profile with avatar, names, phone, session and several type and status ints. getId
 * returns user_id instead of the inherited id, while equals and hashCode still use MYData.id.
 */
package com.mia.wholesale.model;

import android.text.TextUtils;

public class MYUser extends MYData {

    public String icon; // 用户头像
    public String nickname; // 昵称
    public String username; // 用户名
    public String cell_phone; // 手机号
    public String user_id; // 用户 id
    public String auth_session; // 用户登陆 id（唯一码）
    public int user_type; // 用户身份类型
    public int b2b_identity_type;
    public int wholesale_type;
    public int b2b_user_status;
    public String user_block_bank_cart;  // 用户银行卡
    public String user_block_name; // 专员或用户名字

    @Override
    public String getId() {
        return user_id;
    }

    /**
     * Falls back to username when nickname is null or empty.
     */
    public String getName() {
        return TextUtils.isEmpty(nickname) ? username : nickname;
    }


}
