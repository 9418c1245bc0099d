/*
 * A key/value sale attribute with value equality. Two instances are equal only when their classes
 * match, MYData's equals agrees, and key and value are both equal.
 */
package com.mia.wholesale.model;

public class ProductSaleAttributeInfo extends MYData {

    public String key;
    public String value;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        ProductSaleAttributeInfo that = (ProductSaleAttributeInfo) o;

        // key and value must be non-null here, or equals and hashCode throw NullPointerException.
        if (!key.equals(that.key)) return false;
        return value.equals(that.value);
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // The hash combines the same fields equals compares, so equal attributes hash alike in
        // sets and maps.
        result = 31 * result + key.hashCode();
        result = 31 * result + value.hashCode();
        return result;
    }
}
