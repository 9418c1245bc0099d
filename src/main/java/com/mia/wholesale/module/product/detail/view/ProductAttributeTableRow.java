/*
 * Shows one attribute as a key/value pair of text views in a table row, inflating its own row
 * layout in the constructor; setData stores the attribute and then paints text and colors from it.
 */
package com.mia.wholesale.module.product.detail.view;

import android.content.Context;
import android.widget.TableRow;
import android.widget.TextView;

import com.mia.wholesale.R;
import com.mia.wholesale.model.ProductAttributeInfo;

/**
 * 详情页 商品标签 表格内容
 */
public class ProductAttributeTableRow extends TableRow {
    private TextView keyView;
    private TextView valueView;
    private ProductAttributeInfo attribute;

    public ProductAttributeTableRow(Context context) {
        super(context);
        inflate(context, R.layout.product_detail_attribute_table_row, this);
        keyView = (TextView) findViewById(R.id.key);
        valueView = (TextView) findViewById(R.id.value);
    }

    public void setData(ProductAttributeInfo attrInfo) {
        this.attribute = attrInfo;
        bindText();
    }

    private void bindText() {
        // A null attribute returns early, so the row keeps whatever text and colors it showed
        // before.
        if (attribute == null) {
            return;
        }
        String key = attribute.key_name;
        String value = attribute.value_name;
        keyView.setText(key);
        valueView.setText(value);
        // With is_highlight equal to 1, key and value share one color; any other value gives key
        // and value separate colors.
        if (attribute.is_highlight == 1) {
            keyView.setTextColor(0xffd66868);
            valueView.setTextColor(0xffd66868);
        } else {
            keyView.setTextColor(0xff999999);
            valueView.setTextColor(0xff333333);
        }
    }
}
