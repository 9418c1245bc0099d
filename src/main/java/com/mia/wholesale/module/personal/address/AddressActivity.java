/*
 * Shows the user's saved delivery addresses in a pull-to-refresh list and lets them add, edit,
 * delete or mark one as default, either through a server call or through the add-address screen.
 * When started with the "isForAddress" extra it also works as a picker: tapping a row, or adding
 * the first address, sends that address back as the result and closes the screen. The list, the
 * adapter and every callback share the items list, which holds AddressInfo rows plus a
 * PlaceholderItem row for either the empty page or the add button. A single requesting flag lets
 * only one server call run at a time.
 */
package com.mia.wholesale.module.personal.address;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.mia.commons.widget.CommonHeader;
import com.mia.commons.widget.PageLoadingView;
import com.mia.commons.widget.ptr.PullToRefreshListView;
import com.mia.wholesale.R;
import com.mia.wholesale.api.UserService;
import com.mia.wholesale.format.ActivityNavigator;
import com.mia.wholesale.format.CommonUtils;
import com.mia.wholesale.dto.AddressListDTO;
import com.mia.wholesale.dto.BaseDTO;
import com.mia.wholesale.model.AddressInfo;
import com.mia.wholesale.model.MYData;
import com.mia.wholesale.module.base.BaseActivity;
import com.mia.wholesale.network.ResultCallback;
import com.mia.wholesale.uiwidget.CommonEmptyView;
import com.mia.wholesale.uiwidget.MYAlertDialog;
import com.mia.wholesale.uiwidget.MYProgressDialog;

import java.util.ArrayList;

public class AddressActivity extends BaseActivity implements AddressListItemView.AddressEditListener {
    private LayoutInflater inflater;
    private PageLoadingView loadingView;
    private PullToRefreshListView listView;
    private AddressAdapter adapter;
    /**
     * Adapter data source: address rows followed by a placeholder. After a load with no addresses,
     * or after the last one is deleted, it holds only a HINT placeholder.
     */
    private ArrayList<MYData> items = new ArrayList<>();
    /**
     * True in picker mode, read from the intent; it decides whether taps and finish() send an
     * address back to the caller.
     */
    private boolean isForAddress;
    /**
     * Each of the three server calls sets this and clears it in its onFinish. While it is true,
     * new list, delete and default requests return at once without being queued.
     */
    private boolean requesting;
    /**
     * Id of the address the caller had selected; finish() returns the matching row, or null if
     * that row is gone.
     */
    private String selectedAddressId;
    private MYProgressDialog progressDialog;

    /**
     * Linear search by id over address rows only. Returns null when nothing matches, including
     * when addressId is null, since equals(null) is false.
     */
    private AddressInfo findAddress(String addressId) {
        for (MYData item : items) {
            if (item instanceof AddressInfo && item.id.equals(addressId)) {
                return (AddressInfo) item;
            }
        }
        return null;
    }

    /**
     * 更新原来列表里的地址或者新增地址到列表里
     * @param addressInfo 更新后的地址
     * @param addToList   是否是新增到列表
     */
    private void updateAddressList(AddressInfo addressInfo, boolean addToList) {
        // Read before the loop: if the incoming address is default, every other address row is set
        // to non-default so only one stays marked.
        boolean oldIsDefault = addressInfo.isDefault();
        for (MYData item : items) {
            if (item instanceof AddressInfo) {
                if (addressInfo.id.equals(item.id)) {
                    addressInfo.copy((AddressInfo) item);
                } else if (oldIsDefault) {
                    ((AddressInfo) item).is_default = 0;
                }
            }
        }
        if (addToList) {
            // The first address added to an empty list is marked default locally; for example,
            // adding to a list that holds only the HINT placeholder sets is_default to 1.
            if (hasNoAddress()) {
                addressInfo.is_default = 1;
            }
            items.add(0, addressInfo);
        }
        // findPlaceholder only finds the HINT placeholder, so this swap turns the empty page into
        // the add button once an address exists; an existing ADD row is left in place.
        MYData placeholder = findPlaceholder();
        if (placeholder != null) {
            items.remove(placeholder);
            items.add(new PlaceholderItem(PlaceholderItem.ADD));
        }
        adapter.notifyDataSetChanged();
    }

    private void deleteAddress(final AddressInfo addressInfo) {
        // Dropped silently while any other request is running.
        if (requesting) {
            return;
        }
        showProgress();
        requesting = true;
        UserService.deleteAddress(addressInfo.id, new ResultCallback<BaseDTO>() {
            @Override
            public void onSuccess(BaseDTO baseDTO) {
                super.onSuccess(baseDTO);
                items.remove(addressInfo);
                // Deleting the last address also drops the ADD row via clear(), leaving only the
                // HINT placeholder, so the empty page shows instead of a lone add button.
                if (hasNoAddress()) {
                    // 删除全部地址之后显示空页面
                    items.clear();
                    items.add(new PlaceholderItem(PlaceholderItem.HINT));
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Exception e) {
                super.onError(e);
                // Errors reuse the server-message path so both show the same network-error toast.
                showServerMessage(null);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // onFinish runs after both success and failure here, releasing the request lock
                // and the blocking progress dialog.
                requesting = false;
                dismissProgress();
            }

            @Override
            public void showServerMessage(BaseDTO baseDTO) {
                super.showServerMessage(baseDTO);
                CommonUtils.showToastRes(R.string.network_error_tip);
            }
        });
    }

    /**
     * Asks for confirmation; only the positive button goes on to deleteAddress, and the negative
     * one just closes the dialog.
     */
    private void showDeleteDialog(final AddressInfo addressInfo) {
        MYAlertDialog dialog = new MYAlertDialog(this, R.string.personal_address_delete_dialog_title);
        dialog.setMessage(R.string.personal_address_delete_dialog_tip);
        dialog.setPositiveButton(R.string.personal_address_delete_dialog_confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                deleteAddress(addressInfo);
            }
        });
        dialog.setNegativeButton(R.string.personal_address_delete_dialog_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 从意图中读取是否是选择地址，和默认选中的地址id
     */
    private void readIntentExtras() {
        isForAddress = getIntent().getBooleanExtra("isForAddress", false);
        selectedAddressId = getIntent().getStringExtra("addressId");
    }

    /**
     * 返回时把地址传回前一个页面
     */
    private void returnSelectedAddress(AddressInfo addressInfo) {
        // The result reuses the activity's own launch intent, so the caller receives its original
        // extras along with "address".
        Intent intent = getIntent();
        intent.putExtra("address", addressInfo);
        setResult(RESULT_OK, intent);
    }

    private void initViews() {
        inflater = LayoutInflater.from(this);
        initHeader();
        listView = (PullToRefreshListView) findViewById(R.id.list);
        adapter = new AddressAdapter();
        listView.setAdapter(adapter);
        loadingView = (PageLoadingView) findViewById(R.id.page_view);
        // PageLoadingView switches between loading, error and this list; it starts in the loading
        // state until the first request answers.
        loadingView.setContentView(listView);
        loadingView.showLoading();
        loadingView.setOnErrorRefreshClickListener(new PageLoadingView.OnErrorRefreshClickListener() {
            @Override
            public void onErrorRefreshClick() {
                // Tapping refresh on the error page re-runs the list request.
                retryLoad();
            }
        });
    }

    @Override
    public void initHeader() {
        super.initHeader();
        header = (CommonHeader) findViewById(R.id.commonHeader);
        header.getTitleTextView().setText(R.string.personal_address_list_title);
        header.setBottomLineVisible(true);
    }

    private void retryLoad() {
        requestAddressList();
    }

    private void requestAddressList() {
        if (requesting) {
            return;
        }
        requesting = true;
        UserService.getAddressList(new ResultCallback<AddressListDTO>() {
            @Override
            public void onSuccess(AddressListDTO addressListDTO) {
                super.onSuccess(addressListDTO);
                loadingView.showContent();
                if (addressListDTO != null && addressListDTO.data != null
                    && addressListDTO.data.address_list != null && !addressListDTO.data.address_list.isEmpty()) {
                    // Addresses are appended to whatever items already holds; null or empty data
                    // adds nothing.
                    items.addAll(addressListDTO.data.address_list);
                }
                // In picker mode with no saved addresses, the add screen opens straight away with
                // request code 3, and onActivityResult returns its result to the caller.
                if (isForAddress && items.size() == 0) {
                    // 如果没有保存的地址，直接跳到新增地址
                    // 返回地址的，直接跳转新增地址页面
                    ActivityNavigator.openAddAddress(AddressActivity.this, null, 3);
                }
                // Ends the list with a placeholder: HINT when it has nothing in it, otherwise ADD
                // after the addresses.
                if (items.isEmpty()) {
                    // 没有地址时添加空页面，否则添加新增按钮
                    items.add(new PlaceholderItem(PlaceholderItem.HINT));
                } else {
                    items.add(new PlaceholderItem(PlaceholderItem.ADD));
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Exception e) {
                super.onError(e);
                // With nothing shown yet, the whole page becomes the network error view with a
                // retry action; when rows are already present, only a toast appears.
                if (items.isEmpty()) {
                    loadingView.showNetworkError();
                } else {
                    CommonUtils.showToastRes(R.string.network_error_tip);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                requesting = false;
            }

            @Override
            public void showServerMessage(BaseDTO baseDTO) {
                super.showServerMessage(baseDTO);
                // A server failure message is handled like a network error, passing null as the
                // exception.
                onError(null);
            }
        });
    }

    /**
     * 当前list里是否还有保存的地址，没有地址需要显示空页面
     */
    private boolean hasNoAddress() {
        // Placeholders do not count, so a list holding only a HINT or ADD row, or nothing at all,
        // returns true.
        for (MYData item : items) {
            if (item instanceof AddressInfo) {
                return false;
            }
        }
        return true;
    }

    /**
     * 之前选择的地址是否已经从列表中删除
     */
    private boolean isSelectedAddressMissing() {
        // With no preselected id nothing can be missing, so false is returned and finish() then
        // looks up null, which finds nothing.
        if (selectedAddressId != null) {
            for (MYData item : items) {
                if (item instanceof AddressInfo && item.id.equals(selectedAddressId)) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    private View createAddFooter() {
        View view = inflater.inflate(R.layout.personal_address_add, null);
        view.findViewById(R.id.add_address).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 列表里包括新增按钮这一项
                if (items.size() >= 11) {
                    CommonUtils.showToastRes(R.string.personal_address_add_max_tip);
                } else {
                    ActivityNavigator.openAddAddress(AddressActivity.this, null, 1);
                }
            }
        });
        return view;
    }

    /**
     * Only the HINT placeholder is looked for, so a list whose placeholder is ADD returns null.
     */
    private MYData findPlaceholder() {
        for (MYData item : items) {
            if (item instanceof PlaceholderItem && ((PlaceholderItem) item).type == PlaceholderItem.HINT) {
                return item;
            }
        }
        return null;
    }

    /**
     * Unlike delete, this shows no progress dialog, and a failure shows nothing beyond what the
     * callback's base methods do.
     */
    public void setDefaultAddress(final AddressInfo addressInfo) {
        if (requesting) {
            return;
        }
        requesting = true;
        UserService.setDefaultAddress(addressInfo.id, new ResultCallback<BaseDTO>() {
            @Override
            public void onSuccess(BaseDTO baseDTO) {
                super.onSuccess(baseDTO);
                // 修改旧的默认地址为非默认
                addressInfo.is_default = 1;
                for (MYData item : items) {
                    if (item instanceof AddressInfo) {
                        if (!addressInfo.id.equals(((AddressInfo) item).id)) {
                            ((AddressInfo) item).is_default = 0;
                        }
                    }
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Exception e) {
                super.onError(e);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                requesting = false;
            }

            @Override
            public void showServerMessage(BaseDTO baseDTO) {
                super.showServerMessage(baseDTO);
            }
        });
    }

    public void showProgress() {
        // Any dialog still showing is dismissed before the reference is replaced, so no earlier
        // dialog stays on screen without a handle.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = new MYProgressDialog(this);
        // Not cancelable, so the user cannot close it while the delete request is running.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    public void onDelete(AddressInfo addressInfo) {
        showDeleteDialog(addressInfo);
    }

    @Override
    public void onModify(AddressInfo addressInfo) {
        // Request code 2 routes the edited address back through updateAddressList without adding a
        // row.
        ActivityNavigator.openAddAddress(this, addressInfo, 2);
    }

    @Override
    public void onSetDefault(AddressInfo addressInfo) {
        setDefaultAddress(addressInfo);
    }

    @Override
    public void onItemClick(AddressInfo addressInfo) {
        // Outside picker mode, taps on a row do nothing here.
        if (isForAddress) {
            returnSelectedAddress(addressInfo);
            // super.finish() bypasses the override below, which would otherwise overwrite this
            // result with the previously selected address.
            super.finish();
        }
    }

    @Override
    public void finish() {
        if (isForAddress) {
            // Leaving picker mode by back or finish returns the preselected address if it is still
            // listed, or null if it was deleted here or never set.
            returnSelectedAddress(isSelectedAddressMissing() ? null : findAddress(selectedAddressId));
        }
        super.finish();
    }

    public void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results without data are ignored.
        if (resultCode == RESULT_OK && data != null) {
            AddressInfo addressInfo = (AddressInfo) data.getSerializableExtra("address");
            switch (requestCode) {
                // Code 1 comes from the add button or the empty page and inserts the new address
                // at the top.
                case 1:
                    // 直接刷新列表
                    updateAddressList(addressInfo, true);
                    break;
                case 2:
                    updateAddressList(addressInfo, false);
                    break;
                // Code 3 is opened only by the picker flow when there are no addresses; the new
                // address is returned at once, and super.finish() keeps it from being overwritten.
                case 3:
                    returnSelectedAddress(addressInfo);
                    super.finish();
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_address_activity);
        readIntentExtras();
        initViews();
        // The first load goes through the same path as the error-page retry.
        retryLoad();
    }

    /**
     * A non-address row kept in items, so the adapter can draw the empty page (HINT) or the add
     * button (ADD) from the same list as the addresses.
     */
    class PlaceholderItem extends MYData {
        public static final int HINT = 1;
        public static final int ADD = 2;
        public int type;

        public PlaceholderItem(int type) {
            this.type = type;
        }
    }

    class AddressAdapter extends BaseAdapter {
        private final int TYPE_ADDRESS = 0;
        private final int TYPE_ADD = 1;
        private final int TYPE_EMPTY = 2;
        private final int TYPE_EXTRA = 3;

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // TYPE_EXTRA equals 3, the number of view types 0 to 2 in use.
            return TYPE_EXTRA;
        }

        @Override
        public int getItemViewType(int position) {
            MYData data = items.get(position);
            if (data instanceof AddressInfo) {
                return TYPE_ADDRESS;
            } else {
                if (data instanceof PlaceholderItem) {
                    switch (((PlaceholderItem) data).type) {
                        case PlaceholderItem.HINT:
                            return TYPE_EMPTY;
                        case PlaceholderItem.ADD:
                            return TYPE_ADD;
                    }
                }
            }
            // Fallback: any other non-address item is drawn as the add button.
            return TYPE_ADD;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int itemViewType = getItemViewType(position);
            View view = convertView;
            // Views are created once per type and then reused; only address rows are rebound,
            // since the add button and empty page carry no per-row data.
            if (view == null) {
                switch (itemViewType) {
                    case TYPE_ADDRESS:
                        AddressListItemView itemView = new AddressListItemView(AddressActivity.this);
                        itemView.setOnAddressEditClickListener(AddressActivity.this);
                        view = itemView; // 地址视图
                        break;
                    case TYPE_ADD:
                        view = createAddFooter(); // 包括加号的视图
                        break;
                    case TYPE_EMPTY:
                        CommonEmptyView emptyView = new CommonEmptyView(AddressActivity.this);
                        emptyView.setActionText(R.string.personal_address_add);
                        emptyView.setEmptyText(R.string.personal_address_empty_tip);
                        emptyView.setEmptyIcon(R.drawable.personal_address_list_empty_icon);
                        emptyView.setOnActionClickListener(new CommonEmptyView.OnActionClickListener() {
                            @Override
                            public void onEmptyActionClick() {
                                // The empty page's action uses request code 1, the same as the add
                                // button.
                                ActivityNavigator.openAddAddress(AddressActivity.this, null, 1);
                            }
                        });
                        view = emptyView; // 空页面
                        break;
                }
            }
            switch (itemViewType) {
                case TYPE_ADDRESS:
                    ((AddressListItemView) view).bind((AddressInfo) items.get(position));
                    break;
            }
            return view;
        }
    }
}
