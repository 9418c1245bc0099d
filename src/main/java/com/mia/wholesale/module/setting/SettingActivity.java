/*
 * Builds a settings list with one row per string in the setting title array plus a final exit row,
 * and opens a screen or flow when a row is tapped. onResume reloads the session user and stored
 * store info, then rebinds the rows to show them. Tapping the avatar row starts a chain: pick an
 * image, crop it, upload it, then send the uploaded URL to the account API and show the returned
 * user. A progress dialog field is shared across the upload and the API callback, so only one
 * dialog is tracked at a time.
 */
package com.mia.wholesale.module.setting;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.mia.commons.display.DisplayUtils;
import com.mia.commons.widget.CommonHeader;
import com.mia.commons.widget.ptr.PullToRefreshRecyclerView;
import com.mia.wholesale.R;
import com.mia.wholesale.api.AccountApi;
import com.mia.wholesale.api.UserSession;
import com.mia.wholesale.api.upload.ImageUploader;
import com.mia.wholesale.network.ResultCallback;
import com.mia.wholesale.prefs.StorePrefs;
import com.mia.wholesale.format.CommonUtils;
import com.mia.wholesale.format.ActivityNavigator;
import com.mia.wholesale.dto.BaseDTO;
import com.mia.wholesale.dto.UserInfoDTO;
import com.mia.wholesale.model.MYUser;
import com.mia.wholesale.model.StoreInfo;
import com.mia.wholesale.module.base.BaseActivity;
import com.mia.wholesale.module.setting.item.SettingExitView;
import com.mia.wholesale.module.setting.item.SettingItemView;
import com.mia.wholesale.uiwidget.MYProgressDialog;

import java.io.File;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

    private SettingAdapter adapter;
    private PullToRefreshRecyclerView recyclerView;
    private MYUser user;
    private StoreInfo store;
    /**
     * Row titles from resources. The array length sets the row count, and one extra exit row
     * follows the last title.
     */
    private String[] titles;
    private MYProgressDialog progressDialog;

    /**
     * Uses the row position as the view id so onClick can switch on it. Rows 1, 2 and 4 show the
     * owner name, store name and user_block_name, or null before anything is loaded. Other rows
     * get an empty description. Rows 2 and 4 have the back hidden and have no case in onClick.
     */
    private void bindItemView(SettingItemView itemView, int position) {
        itemView.setId(position);
        itemView.setOnClickListener(this);
        itemView.setBackHidden(position == 2 || position == 4);
        switch (position) {
            case 0:
                // The avatar row sets its own title
                itemView.bindData(user == null ? null : user.icon, titles[position]);
                return;
            case 1:
                itemView.setDes(store != null ? store.owner_name : null);
                break;
            case 2:
                itemView.setDes(store != null ? store.store_name : null);
                break;
            case 4:
                itemView.setDes(user != null ? user.user_block_name : null);
                break;
            default:
                itemView.setDes("");
        }
        itemView.setTitle(titles[position]);
    }


    /**
     * Sends the uploaded icon URL to the account API. The returned user replaces both the session
     * user and the local copy, and the list is then rebound so the avatar row shows the new icon.
     */
    private void loadUserInfo(final String url) {
        AccountApi.updateUserIcon(url, new ResultCallback<UserInfoDTO>() {

            @Override
            public void onSuccess(UserInfoDTO dto) {
                super.onSuccess(dto);
                UserSession.setUser(dto.data.user_info);
                user = dto.data.user_info;
                refreshAdapter();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Runs before success or failure, closing the dialog opened before the upload.
                dismissProgress();
            }

            // Replaces the base callback's server-message handling with nothing.
            @Override
            public void showServerMessage(BaseDTO dto) {
                //do nothing
            }
        });
    }

    private void initRecyclerView() {
        this.adapter = new SettingAdapter();
        this.recyclerView = (PullToRefreshRecyclerView) findViewById(R.id.recycler_view);
        this.recyclerView.getRefreshableView().setLayoutManager(new LinearLayoutManager(this));
        this.recyclerView.setAdapter(this.adapter);
        this.recyclerView.getRefreshableView().addItemDecoration(new SettingItemDecoration());
    }

    private void refreshAdapter() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void initHeader() {
        super.initHeader();
        header.getTitleTextView().setText(R.string.setting_title);
    }

    /**
     * Dismisses any dialog still showing before creating a new one, so the replaced dialog is not
     * left on screen with no reference to close it.
     */
    public void showProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = new MYProgressDialog(this);
        progressDialog.show();
    }

    public void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    /**
     * Handles a two-step avatar flow. Request 1 returns the picked image path in an extra, which
     * goes to a crop activity as a file URI. Request 2 returns the cropped image's URI, whose path
     * is uploaded under the "user_icon" key. Both cases rely on a non-null result intent when the
     * result is OK.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    String srcPath = data.getStringExtra("com.mia.media.extra.output_single");
                    Intent i = new Intent("com.mia.media.action.CROP");
                    i.setDataAndType(Uri.fromFile(new File(srcPath)), "image/*");
                    startActivityForResult(i, 2);
                    break;
                case 2:
                    showProgress();
                    ImageUploader.upload("user_icon", data.getData().getPath(), new ImageUploader.UploadCallback() {
                        @Override
                        public void onUploaded(String imgUri, boolean success) {
                            // On success the dialog stays open until loadUserInfo's callback runs;
                            // on failure it is closed here with a network error message.
                            if (success) {
                                loadUserInfo(imgUri);
                            } else {
                                CommonUtils.showNetworkError();
                                dismissProgress();
                            }
                        }
                    });
                    break;
            }
        }
    }

    /**
     * Each case is a row position, because bindItemView sets the id. The about-us and service rows
     * open a page only when a non-empty URL is stored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case 0:
                startActivityForResult(new Intent("com.mia.media.action.PICK"), 1);
                break;
            case 1:
                ActivityNavigator.openModifyUserName(this);
                break;
            case 3:
                ActivityNavigator.openModifyPasswordStep1(SettingActivity.this);
                break;
            case 5:
                ActivityNavigator.openCertifyList(this);
                break;
            case 6:
                ActivityNavigator.openAddressSelection(SettingActivity.this, false, null, 0);
                break;
            case 7:
                String aboutUsUrl = StorePrefs.getAboutUsUrl();
                if (!TextUtils.isEmpty(aboutUsUrl)) {
                    ActivityNavigator.openUrl(this, aboutUsUrl);
                }
                break;
            case 8:
                String serviceUrl = StorePrefs.getServiceUrl();
                if (!TextUtils.isEmpty(serviceUrl)) {
                    ActivityNavigator.openUrl(this, serviceUrl);
                }
                break;
            case 9:
                ActivityNavigator.openVersionInfo(this);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_activity);
        initHeader();
        // Loaded before initRecyclerView, because the adapter's counts read titles.length.
        titles = getResources().getStringArray(R.array.setting_title);
        initRecyclerView();
    }

    /**
     * Reloads user and store every time the screen comes back to the front. Changes made in
     * screens opened from onClick, such as a new user name, therefore show once the rows rebind.
     */
    @Override
    protected void onResume() {
        super.onResume();
        user = UserSession.getUser();
        store = StorePrefs.getStoreInfo();
        refreshAdapter();
    }

    /**
     * Produces one row per title plus a trailing exit row. With 10 titles, positions 0–9 are
     * SettingItemView (type 0) and position 10 is SettingExitView (type 1).
     */
    class SettingAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == 0) {
                SettingItemView itemView = new SettingItemView(SettingActivity.this);
                return new RecyclerView.ViewHolder(itemView) {
                };
            } else {
                SettingExitView settingExitView = new SettingExitView(SettingActivity.this);
                return new RecyclerView.ViewHolder(settingExitView) {
                };
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The exit row has no data to bind, and casting its view to SettingItemView below
            // would fail.
            if (position == titles.length)
                return;
            SettingItemView itemView = (SettingItemView) holder.itemView;
            bindItemView(itemView, position);
        }

        @Override
        public int getItemCount() {
            return titles.length + 1;
        }

        @Override
        public int getItemViewType(int position) {
            return position == titles.length ? 1 : 0;
        }
    }

    /**
     * Gaps and dividers are tied to fixed positions, so they must change together with the order
     * of the title array.
     */
    public class SettingItemDecoration extends RecyclerView.ItemDecoration {

        private final Paint dividerPaint = new Paint();

        public SettingItemDecoration() {
            dividerPaint.setColor(Color.parseColor("#dddddd"));
            dividerPaint.setStrokeWidth(1);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            // Adds a 10dp gap above rows 0, 5 and 7, splitting the list into groups.
            if (position == 0 || position == 5 || position == 7) {
                outRect.top = DisplayUtils.dpToPx(10f);
            }

            // The tag marks rows that get no divider below them
            if (position == 6 || position == 9) {
                view.setTag(true);
            } else {
                view.setTag(false);
            }
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            super.onDraw(c, parent, state);
        }

        /**
         * Draws a line along each child's bottom edge, starting 15dp from the left, unless the
         * child's tag is true. The loop stops before the last attached child, so the bottom-most
         * visible view never gets a line. Every child must carry the Boolean tag that
         * getItemOffsets sets during layout.
         */
        @Override
        public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
            if (parent != null) {
                final float offset = DisplayUtils.dpToPx(15f);
                for (int i = 0; i < parent.getChildCount() - 1; i++) {
                    View view = parent.getChildAt(i);
                    if (!(Boolean) view.getTag()) {
                        c.drawLine(offset, view.getBottom(), view.getRight(), view.getBottom(), dividerPaint);
                    }
                }

            }

        }
    }
}
