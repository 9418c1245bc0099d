/*
 * Holds one real-name record: name, ID-card number, card photos and a default flag stored as 1 or
 * 0. Its own id is read from my_verify_id and hides MYData.id; equals and hashCode both use this
 * id.
 */
package com.mia.wholesale.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CertifyInfo extends MYData {

    public String truename;
    public String id_card;
    public int is_default;
    public ArrayList<String> id_card_pic;

    @SerializedName("my_verify_id")
    public String id;
    /**
     * Keeps the first four digits and the last three word characters and puts asterisks in
     * between, so 12345678901234567X becomes 1234***********67X; null or empty id_card gives null.
     */
    public String getIdNOWithMask() {
        return TextUtils.isEmpty(id_card) ? null : id_card.replaceAll("(\\d{4})\\d+(\\w{3})", "$1***********$2");
    }

    /**
     * Compares this class's own id (my_verify_id), which hides MYData.id.
     */
    @Override
    public boolean equals(Object o) {
        return this == o || (o instanceof CertifyInfo && TextUtils.equals(id, ((CertifyInfo) o).id));
    }

    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }

    public boolean isDefault() {
        return is_default == 1;
    }

    public void setDefault(boolean state) {
        this.is_default = state ? 1 : 0;
    }
}
