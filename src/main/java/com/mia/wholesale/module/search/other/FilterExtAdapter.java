/*
 * Shows a grid of filter options cut to a visible limit, and expand and collapse switch between
 * the first limit items and the full list. setData picks the starting state, while collapse and
 * expand remove or append the tail of displayedItems and allItems stays the full source. Tapping
 * an option flips its isSelected flag in the data object and posts a VisibilityHolder with the new
 * flag on the default EventBus.
 */
package com.mia.wholesale.module.search.other;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mia.wholesale.R;
import com.mia.wholesale.format.UiStateHolders;
import com.mia.wholesale.model.search.SearchFilterExtData;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

/**
 * 更多筛选adapter
 */
public class FilterExtAdapter extends RecyclerView.Adapter {

    /**
     * Rows shown now: a copy of the first visibleLimit items that expand grows to the whole list,
     * or allItems itself when the list is shorter than the limit.
     */
    private ArrayList<SearchFilterExtData.FilterData> displayedItems;
    private ArrayList<SearchFilterExtData.FilterData> allItems;

    /**
     * 显示限制数量
     */
    private int visibleLimit;
    //保存显示状态的变量
    private int state;
    /**
     * state starts at 0, which matches neither constant, so the first setData sees isExpanded() as
     * false.
     */
    public int STATE_EXPANDED = 2;
    public int STATE_COLLAPSED = 1;

    public FilterExtAdapter(ArrayList<SearchFilterExtData.FilterData> filterData, int limit) {
        setData(filterData, limit);
    }

    /**
     * 设置数据与最大显示数量
     */
    public void setData(ArrayList<SearchFilterExtData.FilterData> filterData, int limit) {
        allItems = filterData;
        visibleLimit = limit;
        // Example: 10 items with limit 6 show 6, and an adapter that was expanded before this call
        // re-expands to 10. With 4 items and limit 6 all 4 show and the state counts as expanded.
        if (allItems.size() >= limit) {
            displayedItems = new ArrayList<>(allItems.subList(0, limit));
            if (isExpanded()) {
                expand();
            } else {
                state = STATE_COLLAPSED;
            }
        } else {
            displayedItems = allItems;
            state = STATE_EXPANDED;
        }
    }

    public boolean isExpanded() {
        return state == STATE_EXPANDED;
    }

    public void collapse() {
        // This only acts when more than visibleLimit rows are shown, so an aliased short list is
        // never trimmed; rows are removed from the end back down to the limit.
        if (displayedItems.size() > visibleLimit) {
            if (state == STATE_COLLAPSED) return;
            int removedCount = displayedItems.size() - visibleLimit;
            for (int i = displayedItems.size() - 1; i >= visibleLimit; i--) {
                displayedItems.remove(i);
            }
            notifyItemRangeRemoved(visibleLimit, removedCount);
            notifyDataSetChanged();
            state = STATE_COLLAPSED;
        }
    }

    public void expand() {
        // Appends the items past the current shown count. Example: with 6 of 10 shown it adds
        // indices 6 to 9 and reports 4 insertions starting at visibleLimit.
        if (displayedItems.size() != allItems.size()) {
            int rangeSize = allItems.size() - displayedItems.size();
            for (int i = displayedItems.size(); i < allItems.size(); i++) {
                displayedItems.add(allItems.get(i));
            }
            notifyItemRangeInserted(visibleLimit, rangeSize);
            notifyDataSetChanged();
            state = STATE_EXPANDED;
        }
    }

    @Override
    public int getItemCount() {
        return displayedItems != null ? displayedItems.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        TextView textView = viewHolder.itemView.findViewById(R.id.extItem);
        // Reads allItems by position; the shown rows are always a prefix of allItems, so the
        // indices line up.
        textView.setText(allItems.get(position).name);
        textView.setTag(allItems.get(position));
        textView.setSelected(allItems.get(position).isSelected);
        // The item comes from the tag, so a recycled view acts on the item it was last bound to.
        textView.setOnClickListener(view -> {
            SearchFilterExtData.FilterData filterData = (SearchFilterExtData.FilterData) view.getTag();
            filterData.isSelected = !filterData.isSelected;
            view.setSelected(filterData.isSelected);
            UiStateHolders.VisibilityHolder visibilityHolder = new UiStateHolders.VisibilityHolder();
            visibilityHolder.flag = filterData.isSelected;
            EventBus.getDefault().post(visibilityHolder);
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        final FrameLayout layout = (FrameLayout) View.inflate(viewGroup.getContext(), R.layout.search_filter_ext_item, null);
        return new ExtItemViewHolder(layout);
    }
}
