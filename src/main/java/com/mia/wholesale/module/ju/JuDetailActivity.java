/*
 * Shows the products of one discount, lets the user pick quantities and sends the picks to
 * checkout. loadDetail fetches the discount by the intent's id and productId, fills the header
 * view and listItems, and the adapter renders product rows. Those rows report quantity changes
 * through onProductAmountChanged. selectedProducts is the shared state: row changes, bill-list
 * deletions and checkout errors all edit it, and each edit ends in refreshSummary, which
 * recomputes totals and gates the checkout button. A RESULT_OK return from checkout feeds stock
 * shortfalls back into that same list.
 */
package com.mia.wholesale.module.ju;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mia.commons.display.StringResources;
import com.mia.commons.widget.CommonHeader;
import com.mia.commons.widget.PageLoadingView;
import com.mia.commons.widget.ptr.PullToRefreshListView;
import com.mia.wholesale.R;
import com.mia.wholesale.api.JuApi;
import com.mia.wholesale.format.ActivityNavigator;
import com.mia.wholesale.format.CommonUtils;
import com.mia.wholesale.format.NumberFormatUtils;
import com.mia.wholesale.network.ResultCallback;
import com.mia.wholesale.dto.BaseDTO;
import com.mia.wholesale.dto.JuDetailDTO;
import com.mia.wholesale.model.JuProductInfo;
import com.mia.wholesale.model.JuSelectedProductInfo;
import com.mia.wholesale.model.MYData;
import com.mia.wholesale.model.checkout.CheckoutErrorProductInfo;
import com.mia.wholesale.module.base.BaseActivity;

import java.util.ArrayList;

public class JuDetailActivity extends BaseActivity
		implements View.OnClickListener, JuBillListView.CloseClickListener, BillItemView.BillItemListener {
	private PullToRefreshListView listView;
	private PageLoadingView loadingView;
	private ProductListAdapter adapter;
	/**
	 * Holds the discount's products or, when none came back, a single plain MYData placeholder
	 * that the adapter renders as the empty view.
	 */
	private ArrayList<MYData> listItems = new ArrayList<MYData>();
	private JuDetailHeaderView headerView;
	private String juId;
	private String productId;
	/**
	 * Set while a detail request is in flight so a second loadDetail call is ignored; the
	 * callback's onFinish clears it.
	 */
	private boolean requesting;
	private JuBillListView billList;
	private View bottomBar;
	private View billButtonContainer;
	private TextView totalPriceView;
	private TextView totalAmountView;
	private TextView checkoutButton;
	/**
	 * Products with a positive quantity. onProductAmountChanged adds each only once, and deletions
	 * and checkout errors shrink the list.
	 */
	private ArrayList<JuProductInfo> selectedProducts = new ArrayList<>();
	/**
	 * Minimum total quantity from the server, needed before checkout is enabled; it stays 0 until
	 * a detail with data arrives.
	 */
	private int limitQuantity;

	/**
	 * Applies per-product stock limits from a failed checkout: each matching selected product is
	 * cut to the remaining stock, and dropped if none remains. For example, a selected product
	 * with quantity 5 and remainStockQty 3 ends at quantity 3, while remainStockQty 0 removes it.
	 */
	private void applyCheckoutErrors(ArrayList<CheckoutErrorProductInfo> productInfos) {
		if (productInfos == null || productInfos.isEmpty()) {
			return;
		}
		for (CheckoutErrorProductInfo errorInfo : productInfos) {
			// Iterates backwards so that removing the current product does not shift an unvisited
			// one into the index just passed.
			for (int i = selectedProducts.size() - 1; i >= 0; i--) {
				JuProductInfo product = selectedProducts.get(i);
				if (product.id.equals(errorInfo.discountItemId)) {
					product.item_quantity = errorInfo.remainStockQty;
					product.stock_quantity = errorInfo.remainStockQty;
					if (product.item_quantity == 0) {
						selectedProducts.remove(product);
					}
				}
			}
		}
		// Totals and the bill list are redrawn once, after every error is applied.
		refreshSummary();
		billList.refreshList();
	}

	private void readIntentExtras() {
		juId = getIntent().getStringExtra("id");
		productId = getIntent().getStringExtra("productId");
	}

	private void initViews() {
		initHeader();
		headerView = new JuDetailHeaderView(this);
		listView = (PullToRefreshListView) findViewById(R.id.list);
		listView.addHeaderView(headerView);
		adapter = new ProductListAdapter();
		listView.setAdapter(adapter);
		loadingView = (PageLoadingView) findViewById(R.id.page_view);
		loadingView.setContentView(listView);
		loadingView.showLoading();
		loadingView.setOnErrorRefreshClickListener(new PageLoadingView.OnErrorRefreshClickListener() {
			@Override public void onErrorRefreshClick() {
				reload();
			}
		});
		billList = (JuBillListView) findViewById(R.id.bill_list);
		billList.setOnAmountActionListener(this);
		billList.setOnCloseClickListener(this);
		bottomBar = findViewById(R.id.bottom_bar);
		totalPriceView = (TextView) findViewById(R.id.total_price);
		checkoutButton = (TextView) findViewById(R.id.checkout);
		checkoutButton.setOnClickListener(this);
		billButtonContainer = findViewById(R.id.bill_btn_container);
		billButtonContainer.setOnClickListener(this);
		totalAmountView = (TextView) findViewById(R.id.total_amount);
	}

	@Override
	public void initHeader() {
		super.initHeader();
		header.setBottomLineVisible(true);
	}

	private void reload() {
		loadDetail();
	}

	/**
	 * Data flows from here into listItems and the header. The loading view switches to content on
	 * success or to a full-page error when nothing has ever been shown.
	 */
	private void loadDetail() {
		if (requesting) {
			return;
		}
		requesting = true;
		JuApi.getDiscountDetail(juId, productId, new ResultCallback<JuDetailDTO>() {
			@Override public void onSuccess(JuDetailDTO juDetailDTO) {
				super.onSuccess(juDetailDTO);
				loadingView.showContent();
				listItems.clear();
				// The response arrival time in the elapsedRealtime clock, used by the header view
				// as the start point for remaining_time.
				long loadTime = SystemClock.elapsedRealtime();
				if (juDetailDTO.data != null) {
					limitQuantity = juDetailDTO.data.quantity;
					header.getTitleTextView().setText(juDetailDTO.data.title);
					headerView.bind(juDetailDTO.data.name, juDetailDTO.data.describe, loadTime,
							juDetailDTO.data.remaining_time);
				}
				// The bottom bar and bill button are shown only once a detail has loaded, even an
				// empty one.
				bottomBar.setVisibility(View.VISIBLE);
				billButtonContainer.setVisibility(View.VISIBLE);
				refreshSummary();
				// A missing or empty item list still leaves one entry, so the list shows the empty
				// view instead of nothing.
				if (juDetailDTO.data == null || juDetailDTO.data.items == null || juDetailDTO.data.items.isEmpty()) {
					listItems.add(new MYData());
				} else {
					listItems.addAll(juDetailDTO.data.items);
				}
				adapter.notifyDataSetChanged();
			}

			@Override protected boolean shouldShowError() {
				return false;
			}

			@Override public void onFinish() {
				super.onFinish();
				listView.refreshComplete();
				requesting = false;
			}

			@Override public void onError(Exception e) {
				super.onError(e);
				// listItems is only cleared on success, so a failure after an earlier load keeps
				// the old rows and only shows a toast.
				if (listItems.isEmpty()) {
					loadingView.showNetworkError();
				} else {
					CommonUtils.showToastRes(R.string.network_error_tip);
				}
			}

			// A server-side message is routed through onError(null), so it gets the same
			// page-error or toast handling as a network failure.
			@Override public void showServerMessage(BaseDTO baseDTO) {
				super.showServerMessage(baseDTO);
				onError(null);
			}
		});
	}

	/**
	 * Recomputes totals from selectedProducts. For example, with limitQuantity 10 and picks of 3
	 * at 2.5 and 4 at 4.0, the total amount is 7 and the price 23.5. The button is then disabled
	 * and its text asks for 3 more.
	 */
	private void refreshSummary() {
		int totalAmount = 0;
		float totalPrice = 0;
		for (JuProductInfo info : selectedProducts) {
			totalAmount += info.item_quantity;
			totalPrice += info.sale_price * info.item_quantity;
		}
		if (limitQuantity > totalAmount) {
			checkoutButton.setEnabled(false);
			checkoutButton.setText(StringResources.getString(R.string.ju_detail_less_num, limitQuantity - totalAmount));
		} else {
			checkoutButton.setEnabled(true);
			checkoutButton.setText(R.string.ju_checkout_btn_text);
		}
		totalAmountView.setText("" + totalAmount);
		totalPriceView.setText("¥" + NumberFormatUtils.formatNumber(totalPrice));
		// Rebinds the product rows so they reflect quantities changed elsewhere, such as in the
		// bill list or by checkout errors.
		adapter.notifyDataSetChanged();
	}

	/**
	 * Reduces each selected product to its id and quantity, the form passed to checkout together
	 * with juId.
	 */
	private ArrayList<JuSelectedProductInfo> buildSelectedProducts() {
		ArrayList<JuSelectedProductInfo> selectedProductInfos = new ArrayList<>();
		for (JuProductInfo info : selectedProducts) {
			JuSelectedProductInfo selectedProductInfo = new JuSelectedProductInfo();
			selectedProductInfo.discountItemId = info.id;
			selectedProductInfo.qty = info.item_quantity;
			selectedProductInfos.add(selectedProductInfo);
		}
		return selectedProductInfos;
	}

	@Override public void onDeleteProduct(JuProductInfo info) {
		selectedProducts.remove(info);
		refreshSummary();
	}

	@Override public void onCloseClick() {
		billList.setVisibility(View.GONE);
	}

	/**
	 * Keeps selectedProducts in step with quantities: a drop to zero removes the product and a
	 * rise from zero adds it. The contains checks stop duplicates when the quantity moves between
	 * positive values.
	 */
	@Override public void onProductAmountChanged(JuProductInfo juProductInfo) {
		if (juProductInfo.item_quantity == 0 && selectedProducts.contains(juProductInfo)) {
			selectedProducts.remove(juProductInfo);
		} else if (juProductInfo.item_quantity > 0 && !selectedProducts.contains(juProductInfo)) {
			selectedProducts.add(juProductInfo);
		}
		refreshSummary();
	}

	@Override public void onSummaryChanged() {
		refreshSummary();
	}

	@Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// On RESULT_OK the intent's "errorProductList" extra is read as the list of products whose
		// stock fell short.
		if (resultCode == Activity.RESULT_OK) {
			applyCheckoutErrors((ArrayList<CheckoutErrorProductInfo>) data.getSerializableExtra("errorProductList"));
		}
	}

	@Override public void onClick(View v) {
		if (v == billButtonContainer) {
			if (billList.isShown()) {
				billList.setVisibility(View.GONE);
			} else {
				billList.setVisibility(View.VISIBLE);
				// The bill list is given the current selections each time it opens, so it always
				// starts from the latest state.
				billList.setProducts(selectedProducts);
			}
		} else if (v == checkoutButton) {
			ActivityNavigator.openJuCheckout(this, buildSelectedProducts(), juId);
		}
	}

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ju_detail_activity);
		readIntentExtras();
		initViews();
		reload();
	}

	/**
	 * Two row types: JuDetailProductItemView for JuProductInfo entries and JuEmptyView for
	 * anything else.
	 */
	class ProductListAdapter extends BaseAdapter {
		private final int TYPE_PRODUCT = 0;
		private final int TYPE_OTHER = 1;
		private final int TYPE_UNUSED = 2;

		@Override public int getCount() {
			return listItems.size();
		}

		@Override public Object getItem(int position) {
			// Returns the position rather than the data; callers read listItems directly.
			return position;
		}

		@Override public long getItemId(int position) {
			return position;
		}

		@Override public int getViewTypeCount() {
			// TYPE_UNUSED equals 2, the number of row types above.
			return TYPE_UNUSED;
		}

		@Override public int getItemViewType(int position) {
			MYData listItem = listItems.get(position);
			if (listItem instanceof JuProductInfo) {
				return TYPE_PRODUCT;
			}
			return TYPE_OTHER;
		}

		@Override public View getView(int position, View convertView, ViewGroup parent) {
			View itemView = convertView;
			int itemType = getItemViewType(position);
			// A new view is built only when there is none to recycle. A recycled view always
			// matches the type, because getItemViewType keeps the pools apart.
			if (convertView == null) {
				switch (itemType) {
					case TYPE_PRODUCT:
						itemView = new JuDetailProductItemView(JuDetailActivity.this);
						((JuDetailProductItemView) itemView).setOnAmountActionListener(JuDetailActivity.this);
						break;
					case TYPE_OTHER:
						itemView = new JuEmptyView(JuDetailActivity.this);
						break;
				}
			}
			// Only product rows need data; the empty view is shown as is.
			switch (itemType) {
				case TYPE_PRODUCT:
					((JuDetailProductItemView) itemView).bind((JuProductInfo) listItems.get(position));
					break;
			}
			return itemView;
		}
	}
}
