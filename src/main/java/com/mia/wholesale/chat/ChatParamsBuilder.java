/*
 * Collects the parameters a customer-service chat opens with as string key/value pairs under fixed
 * keys. Each setter stores one value and returns the same builder, and build() hands a copy of the
 * map to ChatManager.startChat, which passes it to the chat client.
 */
package com.mia.wholesale.chat;

import java.util.HashMap;
import java.util.Map;

/**
 * What a customer-service chat opens with: the start page, the user's head image and the goods
 * the chat is about. Setters chain.
 */
public class ChatParamsBuilder {
    private final Map<String, String> params = new HashMap<>();

    /**
     * Every value goes through String.valueOf, so an int type of 2 is stored as "2". A null value
     * is kept as a null entry rather than skipped, and setting a key again overwrites its earlier
     * value.
     */
    private ChatParamsBuilder put(String key, Object value) {
        params.put(key, value == null ? null : String.valueOf(value));
        return this;
    }

    public ChatParamsBuilder setStartPageTitle(String title) {
        return put("startPageTitle", title);
    }

    public ChatParamsBuilder setStartPageUrl(String url) {
        return put("startPageUrl", url);
    }

    public ChatParamsBuilder setHeadUrl(String headUrl) {
        return put("headUrl", headUrl);
    }

    public ChatParamsBuilder setGoodsId(String goodsId) {
        return put("goodsId", goodsId);
    }

    public ChatParamsBuilder setGoodsName(String goodsName) {
        return put("goodsName", goodsName);
    }

    public ChatParamsBuilder setGoodsPrice(String goodsPrice) {
        return put("goodsPrice", goodsPrice);
    }

    public ChatParamsBuilder setGoodsImage(String goodsImage) {
        return put("goodsImage", goodsImage);
    }

    public ChatParamsBuilder setGoodsUrl(String goodsUrl) {
        return put("goodsUrl", goodsUrl);
    }

    public ChatParamsBuilder setAppGoodsInfoType(int type) {
        return put("appGoodsInfoType", type);
    }

    public ChatParamsBuilder setClientGoodsInfoType(int type) {
        return put("clientGoodsInfoType", type);
    }

    public ChatParamsBuilder setClickToShowType(int type) {
        return put("clickToShowType", type);
    }

    public ChatParamsBuilder setClickUrlToShowType(int type) {
        return put("clickUrlToShowType", type);
    }

    /**
     * Returns a new HashMap copied from the entries, so setter calls made after build() do not
     * change a map already handed out.
     */
    Map<String, String> build() {
        return new HashMap<>(params);
    }
}
