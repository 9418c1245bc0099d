package com.mia.wholesale.model.pay;

import com.mia.wholesale.model.MYData;

/**
 * @Description 支付成功中复制的收货地址信息Model
 */
public class PayAddressInfo extends MYData {

    /**
     * 完整地址
     */
    public String fullAdress;

    /**
     * 收货人姓名
     */
    public String dstName;

    /**
     * 收货人手机
     */
    public String dstMobile;

    /**
     * 收货人电话
     */
    public String dstTel;

    /**
     * 详细地址
     */
    public String dstAddress;

    /**
     * 配送省市区所组成的Name,形如 北京 北京市 昌平区
     */
    public String dstArea;

    /**
     * 收货地址 国家级 一级地址code
     */
    public String dstProvince;

    /**
     * 收货地址 国家级 二级地址code
     */
    public String dstCity;

    /**
     * 收货地址 国家级 三级地址code
     */
    public String dstStreet;

}
