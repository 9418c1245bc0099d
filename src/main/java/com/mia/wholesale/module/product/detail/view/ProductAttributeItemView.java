/*
 * Renders a product's attribute list as a table inside the shared detail card frame. The
 * constructor looks up the table only after the base constructor has inflated the layout named by
 * getContentViewResId. Each onDataBound rebuilds the table from the AttributeItem, with one
 * ProductAttributeTableRow per attribute and a thin line row between neighbours.
 */
package com.mia.wholesale.module.product.detail.view;

import android.content.Context;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.mia.commons.display.DisplayUtils;
import com.mia.wholesale.R;
import com.mia.wholesale.model.ProductAttributeInfo;
import com.mia.wholesale.module.product.detail.item.AttributeItem;

import java.util.ArrayList;

/**
 * 详情页 商品标签
 */
public class ProductAttributeItemView extends ProductBaseItemView {
    private TableLayout attributeTable;

    public ProductAttributeItemView(Context context) {
        super(context);
        attributeTable = (TableLayout) findViewById(R.id.table_layout);
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.product_detail_attribute_item_view;
    }

    @Override
    protected void onDataBound() {
        // Clearing first keeps a rebind from stacking new rows on the old ones; with no attributes
        // the table is simply left empty.
        attributeTable.removeAllViews();
        AttributeItem attributeItem = (AttributeItem) itemData;
        if (attributeItem.attributes == null || attributeItem.attributes.isEmpty()) {
            return;
        }
        ArrayList<ProductAttributeInfo> attributes = attributeItem.attributes;
        for (int i = 0; i < attributes.size(); i++) {
            ProductAttributeTableRow row = new ProductAttributeTableRow(getContext());
            row.setData(attributes.get(i));
            attributeTable.addView(row);
            // Lines go only between rows: three attributes give three data rows and two line rows,
            // five children in all.
            if (i != attributes.size() - 1) {
                TableRow lineRow = new TableRow(getContext());
                View line = new View(getContext());
                // Each line is 0.5dp high and fills the row width with weight 1.
                TableRow.LayoutParams params = new TableRow.LayoutParams(TableRow.LayoutParams
                        .MATCH_PARENT,
                        DisplayUtils.dpToPx(0.5f), 1f);
                line.setBackgroundColor(getContext().getResources().getColor(R.color.line_color));
                lineRow.addView(line, params);
                attributeTable.addView(lineRow);
            }
        }

    }
}
