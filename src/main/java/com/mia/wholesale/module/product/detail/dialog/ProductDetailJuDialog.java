/*
 * Lists the supplied ProductJuInfo entries in a vertical RecyclerView inside a full-width bottom
 * dialog with a close button. setJuItems supplies the list and the page source, and each
 * ProductDetailJuItemView row is bound with both.
 */
package com.mia.wholesale.module.product.detail.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.mia.commons.display.DisplayUtils;
import com.mia.wholesale.R;
import com.mia.wholesale.model.ProductJuInfo;

import java.util.ArrayList;

public class ProductDetailJuDialog extends Dialog {

    private RecyclerView juRecyclerView;
    private JuAdapter adapter;
    private ArrayList<ProductJuInfo> juList;
    private String pageSource;

    public ProductDetailJuDialog(@NonNull Context context) {
        super(context, R.style.ProductDetailGiftDialog);
        getWindow().setGravity(Gravity.BOTTOM);
        setContentView(R.layout.product_detail_ju_list_dialog);
        getWindow().getAttributes().width = DisplayUtils.getScreenWidth(context);

        juRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        juRecyclerView.setLayoutManager(layoutManager);
        adapter = new JuAdapter();
        juRecyclerView.setAdapter(adapter);
        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }


    class JuAdapter extends RecyclerView.Adapter {

        @Override
        public int getItemCount() {
            // Reports zero rows until setJuItems supplies a list.
            return juList == null ? 0 : juList.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((ProductDetailJuItemView) holder.itemView).bindData(juList.get(position), pageSource);

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            return new RecyclerView.ViewHolder(new ProductDetailJuItemView(getContext())) {
            };

        }
    }

    /**
     * A null or empty list is ignored and the previous list is kept. Showing the dialog is left to
     * the caller.
     */
    public void setJuItems(ArrayList<ProductJuInfo> juList, String pageSource) {
        if (juList == null || juList.isEmpty())
            return;
        this.juList = juList;
        this.pageSource = pageSource;
        adapter.notifyDataSetChanged();
    }
}
