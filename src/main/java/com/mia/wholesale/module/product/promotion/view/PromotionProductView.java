/*
 * Renders one promotion product as a white row with image, name, tag line, total and per-unit
 * price, sale mode and a sold-out badge. Construction inflates the row layout into this
 * RelativeLayout and caches its child views. setData then fills them from a
 * SearchPromotionItem.PromotionShowData, collecting the expiry and spec fields into a list that
 * setTags turns into text views. Each call with usable data rewrites every cached view, so one
 * instance can be reused for different items.
 */
package com.mia.wholesale.module.product.promotion.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mia.commons.display.DisplayUtils;
import com.mia.commons.image.ImageLoader;
import com.mia.commons.widget.FlowLayout;
import com.mia.wholesale.R;
import com.mia.wholesale.format.NumberFormatUtils;
import com.mia.wholesale.format.TextViewUtils;
import com.mia.wholesale.model.search.SearchPromotionItem;

import java.util.ArrayList;
import java.util.List;

public class PromotionProductView extends RelativeLayout {

	private SimpleDraweeView productImage;
	private TextView productNameView;
	private FlowLayout businessModeLayout;
	private TextView salePriceView;
	private TextView salePerPriceView;
	private TextView saleModeView;
	private ImageView soldOutView;
	
	/**
	 * Converted once for the whole class and used only as the row's left inset.
	 */
	private static int leftPadding = DisplayUtils.dpToPx(12f);

	public PromotionProductView(Context context) {
		this(context, null);
	}

	public PromotionProductView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PromotionProductView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	private void initViews() {
		setGravity(Gravity.CENTER_VERTICAL);
		setBackgroundColor(Color.WHITE);
		setPadding(leftPadding, 0, 0, 0);

		// Inflating must come first, since every findViewById below looks up children that this
		// layout adds.
		View.inflate(getContext(), R.layout.promotion_product_view, this);

		productImage = (SimpleDraweeView) findViewById(R.id.product_image);

		productNameView = (TextView) findViewById(R.id.product_name);

		businessModeLayout = (FlowLayout) findViewById(R.id.business_mode_promotion_layout);

		salePriceView = (TextView) findViewById(R.id.product_sale_price_value);

		salePerPriceView = (TextView) findViewById(R.id.product_sale_per_price_value);

		saleModeView = (TextView) findViewById(R.id.product_sale_mode);

		soldOutView = (ImageView) findViewById(R.id.product_sold_out);

	}

	// Shows each tag as its own text view, separated by " |"
	private void setTags(List<String> tags) {
		businessModeLayout.setHorizontalSpacing(DisplayUtils.dpToPx(2f));
		// Clearing first keeps tags from a previous item from piling up when the view is reused.
		businessModeLayout.removeAllViews();
		if (tags != null) {
			for (int i = 0; i < tags.size(); i++) {
				ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				TextView textView = new TextView(getContext());
				textView.setTextColor(0xFF999999);
				textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
				StringBuilder stringBuilder = new StringBuilder();
				stringBuilder.append(tags.get(i));
				// The last tag gets no separator, so ["A", "B"] shows "A |" then "B".
				if (i != tags.size() - 1) {
					stringBuilder.append(" |");
				}

				textView.setText(stringBuilder.toString());
				textView.setGravity(Gravity.CENTER);
				businessModeLayout.addView(textView, params);
			}

		}
	}
	
	public void setData(SearchPromotionItem.PromotionShowData data) {
		// Returning here leaves whatever the view showed before untouched.
		if (data == null || data.item_info == null) {
			return;
		}
		TextViewUtils.setTextOrDefault(productNameView, data.item_info.item_name, "");

		List<String> tagList = new ArrayList<String>();

		// Null or empty fields are skipped, so the tag row can end up empty.
		if (!TextUtils.isEmpty(data.expire_month)) {
			tagList.add(data.expire_month);
		}
		if (!TextUtils.isEmpty(data.spec)) {
			tagList.add(data.spec);
		}
		setTags(tagList);
		TextViewUtils.setTextOrDefault(salePriceView, "¥" + NumberFormatUtils.formatNumber(data.price), "");
		// With unit_price 2.5 and unit "kg" this reads like "(2.5元/kg)", depending on
		// formatNumber.
		TextViewUtils.setTextOrDefault(salePerPriceView, "(" + NumberFormatUtils.formatNumber(data.unit_price) + "元/" + data.item_info.unit + ")", "");
		TextViewUtils.setTextOrDefault(saleModeView, data.item_info.sale_mode_desc, "");

		// Only status "1" hides the badge; any other value, null included, shows the item as sold
		// out.
		soldOutView.setVisibility("1".equals(data.status) ? View.GONE : View.VISIBLE);

		ImageLoader.load(data.item_info.getFirstPic(), productImage);

	}

}
