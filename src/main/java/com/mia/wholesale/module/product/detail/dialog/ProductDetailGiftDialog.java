/*
 * Loads a product's promotional gifts, flattens them into one list of section titles and gift
 * rows, and shows them in a full-width bottom dialog. loadGifts shows a progress dialog and
 * requests the gifts. A non-null result is appended through addGiftItems, the adapter is refreshed
 * and the dialog is shown. GiftAdapter chooses each row's type by checking whether the entry is a
 * GiftSectionTitle. The buttons either open the promotion product list for the stored product id
 * or close the dialog.
 */
package com.mia.wholesale.module.product.detail.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mia.commons.display.DisplayUtils;
import com.mia.wholesale.R;
import com.mia.wholesale.api.ProductService;
import com.mia.wholesale.format.ActivityNavigator;
import com.mia.wholesale.dto.ProductDetailGiftDTO;
import com.mia.wholesale.model.MYData;
import com.mia.wholesale.model.ProductDetailGiftInfo;
import com.mia.wholesale.model.ProductDetailGiftItemInfo;
import com.mia.wholesale.network.ResultCallback;
import com.mia.wholesale.uiwidget.MYProgressDialog;

import java.util.ArrayList;

public class ProductDetailGiftDialog extends Dialog implements View.OnClickListener {

    private View promotionListButton;
    private View okButton;
    private String productId;
    /**
     * Holds mixed entries, GiftSectionTitle headers followed by their gift items. addGiftItems
     * only appends to it and nothing here clears it.
     */
    private ArrayList<MYData> giftItems = new ArrayList<>();
    private RecyclerView giftRecyclerView;
    private GiftAdapter adapter;

    public ProductDetailGiftDialog(@NonNull Context context) {
        super(context, R.style.ProductDetailGiftDialog);
        getWindow().setGravity(Gravity.BOTTOM);
        setContentView(R.layout.product_detail_gift_list_dialog);
        getWindow().getAttributes().width = DisplayUtils.getScreenWidth(context);

        promotionListButton = findViewById(R.id.go_to_promotion_list);
        promotionListButton.setOnClickListener(this);
        giftRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        okButton = findViewById(R.id.gift_ok_button);
        okButton.setOnClickListener(this);
        adapter = new GiftAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        giftRecyclerView.setLayoutManager(layoutManager);
        giftRecyclerView.setAdapter(adapter);
    }

    /**
     * infoDatas must be non-null. Groups with a null or empty gift list are skipped, so no title
     * appears without items. The last gift of each group is flagged: with 3 gifts, indices 0 and 1
     * get false and index 2 gets true.
     */
    private void addGiftItems(ArrayList<ProductDetailGiftInfo.ProductDetailGiftInfoData> infoDatas) {
        for (ProductDetailGiftInfo.ProductDetailGiftInfoData infoData : infoDatas) {
            if (infoData.gift_list == null || infoData.gift_list.isEmpty())
                continue;

            GiftSectionTitle title = new GiftSectionTitle();
            title.title = infoData.title;
            giftItems.add(title);

            for (int i = 0; i < infoData.gift_list.size(); i++) {
                infoData.gift_list.get(i).isLastItem = i == infoData.gift_list.size() - 1;
                giftItems.add(infoData.gift_list.get(i));
            }
        }
    }

    /**
     * An empty id does nothing and the dialog is never shown. The progress dialog is dismissed in
     * onFinish. The dialog shows itself only when the response data is non-null.
     */
    public void loadGifts(String productId) {
        if (!TextUtils.isEmpty(productId)) {
            this.productId = productId;
            final MYProgressDialog progressDialog = new MYProgressDialog(getContext());
            progressDialog.show();
            ProductService.getPromotionGifts(productId, new ResultCallback<ProductDetailGiftDTO>() {
                @Override
                public void onSuccess(ProductDetailGiftDTO data) {
                    ProductDetailGiftInfo infoList = data.data;
                    if (infoList != null) {
                        addGiftItems(infoList.giftInfoList);
                        adapter.notifyDataSetChanged();
                        show();
                    }
                }

                @Override
                public void onFinish() {
                    progressDialog.dismiss();
                }
            });
        }
    }

    /**
     * Marker entry that getItemViewType tells apart from gift items by its type.
     */
    private class GiftSectionTitle extends MYData {
        public String title;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.go_to_promotion_list:
                ActivityNavigator.openPromotionProductList(getContext(), productId);
                break;
            case R.id.gift_ok_button:
                dismiss();
                break;
        }
    }

    class GiftAdapter extends RecyclerView.Adapter {

        private final int viewTypeTitle = 0;
        private final int viewTypeItem = 1;

        @Override
        public int getItemCount() {
            return giftItems.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Entries that are not titles are assumed to be gift items and are cast as such in
            // onBindViewHolder.
            return giftItems.get(position) instanceof GiftSectionTitle ? viewTypeTitle : viewTypeItem;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            MYData data = giftItems.get(position);
            if (getItemViewType(position) == viewTypeTitle) {
                ((TextView) holder.itemView).setText(((GiftSectionTitle) data).title);
            } else {
                ((ProductDetailGiftItemView) holder.itemView).setData((ProductDetailGiftItemInfo) data);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            if (viewType == viewTypeTitle) {
                view = View.inflate(getContext(), R.layout.product_detail_gift_title_view, null);
            } else {
                view = new ProductDetailGiftItemView(getContext());
            }
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so rows fill the width and wrap their
            // height.
            view.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));

            // ViewHolder is abstract, so an empty anonymous subclass just wraps the view.
            return new RecyclerView.ViewHolder(view) {
            };

        }
    }
}
