/*
 * Shows a paged list of discounts with a banner at the top. loadPage fetches one page: page 1
 * replaces the list, puts the first discount into a banner row when a banner image exists, and
 * adds a placeholder row when nothing came back. Later pages are appended. Each discount's
 * startTime is stamped with the response time so its countdown starts from it. The requesting
 * flag, page and noMoreData link pull-to-refresh, load-more and the loading view, and
 * MainListAdapter maps entries to banner, item or empty rows.
 */
package com.mia.wholesale.module.ju;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.mia.commons.widget.CommonHeader;
import com.mia.commons.widget.PageLoadingView;
import com.mia.commons.widget.ptr.OnLoadMoreListener;
import com.mia.commons.widget.ptr.PullToRefreshBase;
import com.mia.commons.widget.ptr.PullToRefreshListView;
import com.mia.wholesale.R;
import com.mia.wholesale.api.JuApi;
import com.mia.wholesale.format.CommonUtils;
import com.mia.wholesale.network.ResultCallback;
import com.mia.wholesale.dto.BaseDTO;
import com.mia.wholesale.dto.JuListDTO;
import com.mia.wholesale.model.JuInfo;
import com.mia.wholesale.model.MYData;
import com.mia.wholesale.model.MYImage;
import com.mia.wholesale.module.base.BaseActivity;

import java.util.ArrayList;

public class JuMainActivity extends BaseActivity {
	private PullToRefreshListView listView;
	private PageLoadingView loadingView;
	private MainListAdapter adapter;
	private boolean requesting;
	private ArrayList<MYData> items = new ArrayList<>();
	/**
	 * Next page to load; it advances only after a non-empty page arrives.
	 */
	private int page = 1;
	/**
	 * Set by an empty page so load-more stops asking; a non-empty page clears it.
	 */
	private boolean noMoreData;

	/**
	 * Only one request runs at a time: a refresh or load-more made while one is pending is
	 * dropped, not queued.
	 */
	private void loadPage(final int targetPage) {
		if (requesting) {
			return;
		}
		requesting = true;
		JuApi.getDiscountList(targetPage, new ResultCallback<JuListDTO>() {
			@Override public void onSuccess(JuListDTO juListDTO) {
				super.onSuccess(juListDTO);
				loadingView.showContent();
				if (juListDTO.data != null) {
					header.getTitleTextView().setText(juListDTO.data.title);
				}
				if (juListDTO.data == null || juListDTO.data.discount_list == null || juListDTO.data.discount_list
						.isEmpty()) {
					noMoreData = true;
					// An empty first page replaces the list with a single type-0 banner item,
					// which renders as the empty view. An empty later page leaves the rows as they
					// were.
					if (targetPage == 1) {
						items.clear();
						items.add(new BannerItem(0));
					}
					adapter.notifyDataSetChanged();
				} else {
					long loadTime = SystemClock.elapsedRealtime();
					// Page 1 clears old rows first. Without a banner image, no banner row is added
					// and every discount is listed as a normal item.
					if (targetPage == 1) {
						items.clear();
						// The first discount is shown together with the banner
						if (juListDTO.data.banner_img != null) {
							BannerItem bannerItem = new BannerItem(1);
							bannerItem.banner = juListDTO.data.banner_img;
							bannerItem.featuredInfo = juListDTO.data.discount_list.remove(0);
							// The featured discount gets the same start time as the rest, because
							// it was removed from the list stamped below.
							bannerItem.featuredInfo.startTime = loadTime;
							items.add(bannerItem);
						}
					}
					// For example, a successful load of page 2 sets page to 3 for the next
					// load-more.
					page = targetPage + 1;
					noMoreData = false;
					for (JuInfo info : juListDTO.data.discount_list) {
						info.startTime = loadTime;
					}
					items.addAll(juListDTO.data.discount_list);
					adapter.notifyDataSetChanged();
				}
			}

			@Override protected boolean shouldShowError() {
				return false;
			}

			@Override public void onFinish() {
				super.onFinish();
				listView.refreshComplete();
				requesting = false;
			}

			// items empties only on a first-page success, so once rows exist a failure shows a
			// toast instead of replacing the page.
			@Override public void onError(Exception e) {
				super.onError(e);
				if (items.isEmpty()) {
					loadingView.showNetworkError();
				} else {
					CommonUtils.showToastRes(R.string.network_error_tip);
				}
			}

			@Override public void showServerMessage(BaseDTO baseDTO) {
				super.showServerMessage(baseDTO);
				onError(null);
			}
		});
	}

	private void initViews() {
		initHeader();
		listView = (PullToRefreshListView) findViewById(R.id.list);
		adapter = new MainListAdapter();
		listView.setAdapter(adapter);
		loadingView = (PageLoadingView) findViewById(R.id.page_view);
		loadingView.setContentView(listView);
		loadingView.showLoading();
		loadingView.setOnErrorRefreshClickListener(new PageLoadingView.OnErrorRefreshClickListener() {
			@Override public void onErrorRefreshClick() {
				refresh();
			}
		});
		listView.setPtrEnabled(true);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			@Override public void onRefresh(PullToRefreshBase refreshView) {
				refresh();
			}
		});
		listView.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override public void onLoadMore() {
				// Page 1 is loaded by refresh; load-more asks for the stored next page until an
				// empty one arrives.
				if (!noMoreData) {
					loadPage(page);
				}
			}
		});
	}

	@Override
	public void initHeader() {
		super.initHeader();
		header.setBottomLineVisible(true);
	}

	private void refresh() {
		loadPage(1);
	}

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ju_main_activity);
		initViews();
		refresh();
	}

	class MainListAdapter extends BaseAdapter {
		private final int TYPE_BANNER = 0;
		private final int TYPE_ITEM = 1;
		private final int TYPE_EMPTY = 2;
		private final int TYPE_UNUSED = 3;

		@Override public int getCount() {
			return items.size();
		}

		@Override public Object getItem(int position) {
			return position;
		}

		@Override public long getItemId(int position) {
			return position;
		}

		@Override public int getViewTypeCount() {
			// TYPE_UNUSED equals 3, the number of row types above.
			return TYPE_UNUSED;
		}


		/**
		 * JuInfo entries are normal items. A BannerItem is a banner when its type is 1 and the
		 * empty view otherwise, as is any other entry.
		 */
		@Override public int getItemViewType(int position) {
			MYData listItem = items.get(position);
			if (listItem instanceof JuInfo) {
				return TYPE_ITEM;
			}
			if (listItem instanceof BannerItem) {
				switch (((BannerItem) listItem).type) {
					case 1:
						return TYPE_BANNER;
					case 0:
						return TYPE_EMPTY;
				}
			}
			return TYPE_EMPTY;
		}

		@Override public View getView(int position, View convertView, ViewGroup parent) {
			View itemView = convertView;
			int itemType = getItemViewType(position);
			if (convertView == null) {
				switch (itemType) {
					case TYPE_BANNER:
						itemView = new JuFirstItemView(JuMainActivity.this);
						break;
					case TYPE_ITEM:
						JuItemView juItemView = new JuItemView(JuMainActivity.this);
						itemView = juItemView;
						break;
					case TYPE_EMPTY:
						itemView = new JuEmptyView(JuMainActivity.this);
						break;
				}
			}
			// Only banner and item rows need binding; the empty view needs no data.
			switch (itemType) {
				case TYPE_BANNER:
					BannerItem bannerItem = (BannerItem) items.get(position);
					((JuFirstItemView) itemView).bind(bannerItem.banner, bannerItem.featuredInfo);
					break;
				case TYPE_ITEM:
					JuInfo info = (JuInfo) items.get(position);
					((JuItemView) itemView).setInfo(info);
					break;
			}
			return itemView;
		}
	}

	/**
	 * A banner row holds its image and the first discount of page 1; type 1 shows them, type 0 is
	 * the empty placeholder.
	 */
	private class BannerItem extends MYData {
		public int type;
		private MYImage banner;
		private JuInfo featuredInfo;

		public BannerItem(int type) {
			this.type = type;
		}
	}
}
