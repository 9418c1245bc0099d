/*
 * Lists the user's identity certification records with a footer for adding one and per-item
 * actions to use, edit, delete or make default. RequestAdapter drives loading: listCallback
 * requests the list, CertifyListRequest parses it and updates the static maxCount, and itemFactory
 * builds the rows. Edits and additions open the certify form with request code 1002, and an OK
 * result reloads the list. In pick mode the activity returns the chosen id under "output", or, on
 * leaving, the preselected id if it is still in the list, else null.
 */
package com.mia.wholesale.module.personal.certify;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.mia.commons.display.StringResources;
import com.mia.commons.widget.PageLoadingView;
import com.mia.wholesale.R;
import com.mia.wholesale.api.UserService;
import com.mia.wholesale.format.ActivityNavigator;
import com.mia.wholesale.format.CommonUtils;
import com.mia.wholesale.network.ResultCallback;
import com.mia.wholesale.dto.BaseDTO;
import com.mia.wholesale.dto.CertifyListDTO;
import com.mia.wholesale.model.CertifyInfo;
import com.mia.wholesale.model.MYData;
import com.mia.wholesale.module.base.BaseActivity;
import com.mia.wholesale.module.base.RequestAdapter;
import com.mia.wholesale.uiwidget.CommonEmptyView;
import com.mia.wholesale.uiwidget.MYAlertDialog;
import com.mia.wholesale.uiwidget.MYProgressDialog;

import java.util.ArrayList;

public class CertifyListActivity extends BaseActivity implements PageLoadingView.OnErrorRefreshClickListener,
        CertifyListItemView.CertifyActionListener, CertifyAddItemView.OnAddClickListener,
        CommonEmptyView.OnActionClickListener {

    private CertifyAddItemView footerView;
    private ListView listView;
    private RequestAdapter adapter;
    private PageLoadingView pageLoader;
    private String selectedId;
    private boolean pickMode;
    /**
     * Static, so the limit persists across instances. It defaults to 10 and is replaced by the
     * server value each time a list page is parsed.
     */
    private static int maxCount = 10;

    private RequestAdapter.ListCallback listCallback = new RequestAdapter.ListCallback() {
        @Override
        protected void onStart() {
            // The full-page loader shows only on the first load; later reloads keep the current
            // rows visible.
            if (isEmptyList()) {
                pageLoader.showLoading();
            }
        }

        @Override
        public void request(RequestAdapter.RequestParams params) {
            UserService.getCertifyList(new CertifyListRequest(params));
        }

        @Override
        protected void onLoaded(ArrayList<? extends MYData> items) {
            adapter.notifyDataSetChanged();
            pageLoader.showEmpty(isEmptyList());
            pageLoader.showContent(!isEmptyList());
            refreshList();
        }

        @Override
        protected void onError(Throwable error) {
            // A load error replaces the page only when there is nothing to show; otherwise a toast
            // reports it over the existing list.
            if (isEmptyList()) {
                pageLoader.showNetworkError();
            } else {
                CommonUtils.showNetworkError();
            }
        }
    };

    private RequestAdapter.ItemFactory itemFactory = new RequestAdapter.ItemFactory() {
        @Override
        public View createView(MYData itemData, int position, boolean isScrolling, boolean lastPage, View convertView, ViewGroup parent) {
            // Rows are reused through convertView, and pickMode and the listener are set only when
            // a row is first created. pickMode must therefore be read before the first rows are
            // built.
            CertifyListItemView itemView = (CertifyListItemView) convertView;
            if (itemView == null) {
                itemView = new CertifyListItemView(parent.getContext());
                itemView.setPickMode(pickMode);
                itemView.setActionListener(CertifyListActivity.this);
            }
            itemView.setCertifyInfo((CertifyInfo) itemData);
            return itemView;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_certify_list_main);
        pageLoader = (PageLoadingView) findViewById(R.id.page_loading);
        listView = (ListView) findViewById(android.R.id.list);
        CommonEmptyView emptyView = (CommonEmptyView) findViewById(R.id.empty_view);

        pageLoader.setContentView(listView);

        emptyView.setEmptyIcon(R.drawable.personal_certify_list_empty_icon);
        emptyView.setEmptyText(R.string.personal_certify_list_empty_text);
        emptyView.setActionText(R.string.personal_certify_list_empty_action);
        pageLoader.setEmptyView(emptyView);
        pageLoader.setOnErrorRefreshClickListener(this);
        emptyView.setOnActionClickListener(this);

        footerView = new CertifyAddItemView(this);
        footerView.setActionListener(this);
        listView.addFooterView(footerView);
        adapter = new RequestAdapter(listCallback, itemFactory);
        listView.setAdapter(adapter);
        // pickMode and selectedId are read before reload starts the first request, so the first
        // rows are built with the right mode.
        pickMode = getIntent().getBooleanExtra("pick", false);
        selectedId = getIntent().getStringExtra("selected_id");
        adapter.reload();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            // 1002 is the code used by onAddClick and onEdit to open the certify form, so a saved
            // record triggers a full reload.
            if (requestCode == 1002) {
                adapter.reload();
            }
        }
    }

    @Override
    public void onUse(CertifyInfo info) {
        setResultId(info.id);
        // Calls super.finish directly, skipping this class's finish override so that the chosen id
        // is not replaced by selectedId.
        super.finish();
    }

    @Override
    public void onEmptyActionClick() {
        onAddClick();
    }

    @Override
    public void onAddClick() {
        // Adding stops at maxCount; for example, with the default 10, an eleventh entry shows the
        // limit toast instead of opening the form.
        if (listCallback.getCount() >= maxCount) {
            CommonUtils.showToast(StringResources.getString(R.string.personal_certify_list_max_count_tip, maxCount));
        } else {
            ActivityNavigator.openCertify(this, (CertifyInfo) null, 1002);
        }
    }

    @Override
    public void onEdit(CertifyInfo info) {
        ActivityNavigator.openCertify(this, info, 1002);
    }

    @Override
    public void onDelete(final CertifyInfo info) {
        final MYAlertDialog dialog = new MYAlertDialog(this, "删除实名认证");
        dialog.setMessage("确定要删除实名认证吗？");
        dialog.setNegativeButton(R.string.cancel, null);
        dialog.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteCertify(info);
            }
        });
        dialog.show();
    }

    @Override
    public void onSetDefault(final CertifyInfo info) {
        setDefaultCertify(info);
    }


    @Override
    public void onErrorRefreshClick() {
        adapter.reload();
    }

    private void deleteCertify(final CertifyInfo certify) {
        final MYProgressDialog progressDialog = new MYProgressDialog(this);
        progressDialog.show();
        UserService.deleteCertify(certify.id, new ResultCallback<BaseDTO>() {
            @Override
            public void onFinish() {
                progressDialog.dismiss();
            }

            @Override
            public void onSuccess(BaseDTO baseDTO) {
                // The list is updated locally rather than reloaded, and refreshList switches to
                // the empty view if this was the last entry.
                listCallback.getList().remove(certify);
                adapter.notifyDataSetChanged();
                refreshList();
            }
        });
    }

    private void setDefaultCertify(final CertifyInfo certify) {
        final MYProgressDialog progressDialog = new MYProgressDialog(this);
        progressDialog.show();
        UserService.setDefaultCertify(certify.id, new ResultCallback<BaseDTO>() {
            @Override
            public void onFinish() {
                progressDialog.dismiss();
            }

            @Override
            public void onSuccess(BaseDTO baseDTO) {
                // Mirrors the server change locally: every entry's default flag is cleared before
                // the chosen one is set, so at most one row shows as default.
                for (MYData data : listCallback.getList()) {
                    ((CertifyInfo) data).setDefault(false);
                }
                certify.setDefault(true);
                adapter.notifyDataSetChanged();
            }
        });
    }


    @Override
    public void finish() {
        // In pick mode with a preselected id, leaving by back or any plain finish returns that
        // selection, checked against the current list.
        if (pickMode && selectedId != null) {
            finishWithSelection();
        } else {
            super.finish();
        }
    }

    private void finishWithSelection() {
        // If the preselected record is no longer in the list, for example after being deleted
        // here, null is returned as the result.
        boolean isDeleted = true;
        ArrayList<MYData> itemData = listCallback.getList();
        if (itemData != null) {
            for (MYData data : itemData) {
                CertifyInfo info = (CertifyInfo) data;
                if (selectedId.equals(info.id)) {
                    isDeleted = false;
                    break;
                }
            }
        }
        setResultId(isDeleted ? null : selectedId);
        super.finish();
    }

    private void setResultId(String id) {
        Intent intent = new Intent();
        intent.putExtra("output", id);
        setResult(RESULT_OK, intent);
    }

    private void refreshList() {
        // The empty page replaces the list once the last entry is gone.
        boolean empty = listCallback.getCount() == 0;
        pageLoader.showEmpty(empty);
        pageLoader.showContent(!empty);
    }


    private static class CertifyListRequest extends RequestAdapter.BaseRequest {

        CertifyListRequest(RequestAdapter.RequestParams params) {
            super(params);
        }

        @Override
        protected ArrayList parse(BaseDTO baseDTO) {
            return parseList((CertifyListDTO) baseDTO);
        }

        protected ArrayList<? extends MYData> parseList(CertifyListDTO dto) {
            // Stores the server limit in the static field before the parsed rows reach the
            // adapter.
            maxCount = dto.maxCount();
            return dto.list();
        }
    }

}
