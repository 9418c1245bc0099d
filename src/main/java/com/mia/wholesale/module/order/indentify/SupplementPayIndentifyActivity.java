/*
 * Activity listing orders that still need real-name authentication for payment, shown in a
 * pull-to-refresh list wrapped by a PageLoadingView. loadOrders is the single fetch path. It is
 * reached from onCreate, from pull-to-refresh, from the error-page retry, and from onIdentified
 * after a successful submission in an item's dialog. Each item view receives this activity as its
 * IdentifyCallback, so a completed authentication posts an EventBus signal and reloads the list.
 */
package com.mia.wholesale.module.order.indentify;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.mia.commons.widget.PageLoadingView;
import com.mia.commons.widget.ptr.PullToRefreshBase;
import com.mia.commons.widget.ptr.PullToRefreshListView;
import com.mia.wholesale.R;
import com.mia.wholesale.api.OrderApi;
import com.mia.wholesale.format.UiStateHolders;
import com.mia.wholesale.dto.NeedPayRealNameAuthOrderListDTO;
import com.mia.wholesale.model.OrderTNeedPayRealNameAuthOrderInfo;
import com.mia.wholesale.module.base.BaseActivity;
import com.mia.wholesale.module.order.indentify.view.IdentifyEmptyView;
import com.mia.wholesale.module.order.indentify.view.IdentifyHeaderView;
import com.mia.wholesale.module.order.indentify.view.IdentifyOrderItemView;
import com.mia.wholesale.network.ResultCallback;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

public class SupplementPayIndentifyActivity extends BaseActivity
        implements PullToRefreshBase.OnRefreshListener, IdentifyCallback {

  private PullToRefreshListView listView;
  private PageLoadingView pageLoadingView;
  private ArrayList<OrderTNeedPayRealNameAuthOrderInfo> orders =
          new ArrayList<OrderTNeedPayRealNameAuthOrderInfo>();
  private OrderAdapter adapter;
  /**
   * Guards loadOrders so only one request runs at a time; it is set before the request and cleared
   * in onFinish.
   */
  private boolean loading;

  private void initListView() {
    listView = (PullToRefreshListView) findViewById(R.id.indentify_order_listview);
    pageLoadingView = (PageLoadingView) findViewById(R.id.page_view);
    pageLoadingView.setContentView(listView);
    adapter = new OrderAdapter(this);
    listView.setAdapter(adapter);
    listView.addHeaderView(new IdentifyHeaderView(this));
    listView.setEmptyView(new IdentifyEmptyView(this));
  }

  private void initListeners() {
    listView.setPtrEnabled(true);
    listView.setOnRefreshListener(this);
    // The loading page is shown before the first fetch in onCreate; onSuccess switches to the
    // content and onError to the network-error page.
    pageLoadingView.showLoading();
    pageLoadingView.setOnErrorRefreshClickListener(new PageLoadingView.OnErrorRefreshClickListener() {
      @Override
      public void onErrorRefreshClick() {
        loadOrders();
      }
    });
  }

  private void loadOrders() {
    // When a request is already running, the call does nothing; a pull-to-refresh started
    // meanwhile is ended by the running request's onFinish.
    if (loading == false) {
      loading = true;
      OrderApi.getNeedPayRealNameAuthOrders(new ResultCallback<NeedPayRealNameAuthOrderListDTO>() {
        @Override
        public void onSuccess(NeedPayRealNameAuthOrderListDTO response) {
          super.onSuccess(response);
          pageLoadingView.showContent();
          // The list is replaced, not appended to: old orders are cleared first, and a null or
          // empty orderList leaves it empty.
          if (orders.isEmpty() == false) {
            orders.clear();
          }
          if (response.data.orderList != null && response.data.orderList.isEmpty() == false) {
            orders.addAll(response.data.orderList);
          }
          adapter.notifyDataSetChanged();
        }

        @Override
        public void onError(Exception e) {
          super.onError(e);
          pageLoadingView.showNetworkError();
        }

        @Override
        public void onFinish() {
          super.onFinish();
          // Cleared in onFinish together with the refresh indicator, so neither is reset in
          // onSuccess or onError.
          loading = false;
          listView.onRefreshComplete();
        }
      });
    }
  }

  @Override
  public void initHeader() {
    super.initHeader();
    header.getTitleTextView().setText(R.string.order_supplement_indentify_title);
  }

  class OrderAdapter extends BaseAdapter {

    public OrderAdapter(Context context) {
    }

    @Override
    public int getCount() {
      return orders.size();
    }

    @Override
    public Object getItem(int position) {
      // Returns the position rather than the order; getView reads from orders directly.
      return position;
    }

    @Override
    public long getItemId(int position) {
      return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      IdentifyOrderItemView identifyOrderItemView;
      if (convertView == null) {
        identifyOrderItemView = new IdentifyOrderItemView(SupplementPayIndentifyActivity.this);
      } else {
        // Recycled rows are reused as they are; setdata rewrites the description and number text,
        // so no old order shows through.
        identifyOrderItemView = (IdentifyOrderItemView) convertView;
      }
      identifyOrderItemView.setdata(orders.get(position));
      identifyOrderItemView.setListener(SupplementPayIndentifyActivity.this);
      return identifyOrderItemView;
    }
  }

  @Override
  public void onIdentified() {
    // The SignalNone event is posted before the reload so that EventBus subscribers hear of the
    // completed authentication.
    UiStateHolders.SignalNone signalNone = new UiStateHolders.SignalNone();
    EventBus.getDefault().post(signalNone);
    loadOrders();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The content view must be set before initListView looks up its views.
    setContentView(R.layout.order_supplement_indentify_activity_layout);
    initListView();
    initListeners();
    initHeader();
    loadOrders();
  }

  @Override
  public void onRefresh(PullToRefreshBase refreshView) {
    loadOrders();
  }
}
