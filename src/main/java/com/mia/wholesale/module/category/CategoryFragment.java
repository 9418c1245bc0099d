/*
 * Builds a two-pane category page: a list of top-level categories and a 3-column grid of
 * sub-categories for the selected one. loadData fetches the top list, and on success the first
 * entry becomes selected through onCategorySelected. That method marks the selection, records
 * selectedCategory, may scroll the top list, and calls loadSecondary. When the reply still matches
 * selectedCategory, loadSecondary flattens it with buildItems into typed MultipleItem rows for
 * secondAdapter. initViews must run before initListeners and loadData, because both use the
 * adapters, layout managers and views it creates.
 */
package com.mia.wholesale.module.category;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.mia.commons.display.DisplayUtils;
import com.mia.commons.widget.PageLoadingView;
import com.mia.wholesale.R;
import com.mia.wholesale.api.CategoryApi;
import com.mia.wholesale.dto.BaseDTO;
import com.mia.wholesale.dto.CategorySecondaryDTO;
import com.mia.wholesale.dto.CategoryTopDTO;
import com.mia.wholesale.format.ActivityNavigator;
import com.mia.wholesale.format.StatusBarUtil;
import com.mia.wholesale.model.MultipleItem;
import com.mia.wholesale.model.category.CategoryData;
import com.mia.wholesale.model.category.CategorySecondaryData;
import com.mia.wholesale.model.category.CategorySecondaryRowData;
import com.mia.wholesale.model.category.CategoryTopData;
import com.mia.wholesale.module.base.BaseFragment;
import com.mia.wholesale.module.category.view.CategoryTopView;
import com.mia.wholesale.module.search.view.SearchEntryView;
import com.mia.wholesale.network.ResultCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 分类页
 */
public class CategoryFragment extends BaseFragment implements CategoryTopView.OnTopCategorySelectedChangeListener {
    private LinearLayout navigationBar;
    private SearchEntryView searchEntryView;
    private RecyclerView topRecyclerView;
    private RecyclerView secondRecyclerView;
    private PageLoadingView pageLoadingView;
    private CategoryTopAdapter topAdapter;
    private CategorySecondAdapter secondAdapter;
    private GridLayoutManager topLayoutManager;
    private GridLayoutManager secondLayoutManager;
    private CategoryData selectedCategory; // 当前选中的一级分类
    /**
     * Half the spread between the first and last visible top positions, set once by the scroll
     * listener in initListeners. Until then it stays 0, which turns off the auto-scroll in
     * onCategorySelected.
     */
    private int topVisibleCount;
    /**
     * Vertical gaps for the item decoration: small above banners and below section heads, large
     * above section heads, medium below category rows.
     */
    private static final int SPACING_SMALL = DisplayUtils.dpToPx(12.0F);
    private static final int SPACING_LARGE = DisplayUtils.dpToPx(20.0F);
    private static final int SPACING_MEDIUM = DisplayUtils.dpToPx(14.0F);

    /**
     * Flattens son_category into adapter items whose type codes match CategorySecondAdapter: 1
     * category row, 2 banner, 3 section head, 4 divide line. Every item has span 3, so it fills a
     * whole row of the 3-column grid. Rows whose type is neither banner nor category are skipped,
     * and a null son_category gives an empty list.
     */
    private ArrayList<MultipleItem> buildItems(CategorySecondaryData dataContent) {
        ArrayList<MultipleItem> list = new ArrayList<>();
        if (dataContent.son_category != null) {
            for (int i = 0; i < dataContent.son_category.size(); i++) {
                CategorySecondaryRowData rowData = dataContent.son_category.get(i);
                String type = rowData.type;
                if (CategorySecondaryRowData.TYPE_BANNER.equals(type)) {
                    // A banner row shows only the first entry of its categorys list.
                    CategoryData category = rowData.categorys.get(0);
                    list.add(new MultipleItem(2, category, 3));
                } else if (CategorySecondaryRowData.TYPE_CATEGORY.equals(type)) {
                    // 设置标题
                    CategoryData sectionHead = new CategoryData();
                    sectionHead.name = rowData.title;
                    list.add(new MultipleItem(3, sectionHead, 3));
                    if (rowData.categorys != null) {
                        // 添加分类
                        for (int j = 0, size = rowData.categorys.size(); j < (size + 3 - 1) / 3; j++) {
                            CategorySecondaryRowData row = new CategorySecondaryRowData();
                            row.type = rowData.type;
                            row.title = rowData.title;
                            // subList shares the backing list of rowData.categorys rather than
                            // copying it. Math.min keeps the last chunk from running past the end.
                            row.categorys = rowData.categorys.subList(j * 3, Math.min(j * 3 + 3, rowData.categorys.size()));
                            list.add(new MultipleItem(1, row, 3));
                        }
                    }
                    // Each category section ends with a divider item, even when categorys is null
                    // and only the head was added.
                    CategorySecondAdapter.DivideLine divideLine = new CategorySecondAdapter.DivideLine();
                    list.add(new MultipleItem(4, divideLine, 3));
                }
            }
        }
        return list;
    }


    /**
     * A server error message and a network error both show the error view, whose retry click calls
     * this method again.
     */
    private void loadTopCategories() {
        CategoryApi.getTopCategories(new ResultCallback<CategoryTopDTO>() {
            @Override
            public void onSuccess(CategoryTopDTO result) {
                super.onSuccess(result);
                pageLoadingView.showContent();
                CategoryTopData categoryData = result.data;
                if (categoryData.fatherCategorys != null) {
                    List<MultipleItem> multipleItems = new ArrayList<>();
                    for (int i = 0; i < categoryData.fatherCategorys.size(); i++) {
                        // Span 2 fills both columns of the top grid, so there is one category per
                        // row. The span lookup in initListeners also always returns 2.
                        MultipleItem multipleItem = new MultipleItem(1, categoryData.fatherCategorys.get(i), 2);
                        // onCategorySelected runs before replaceData, so its loop still sees the
                        // previous adapter data. Setting the flag directly here keeps the first
                        // new entry highlighted. Position 0 never triggers a scroll.
                        if (i == 0) {
                            categoryData.fatherCategorys.get(i).setSelected(true);
                            onCategorySelected(categoryData.fatherCategorys.get(i), i);
                        }
                        multipleItems.add(multipleItem);
                    }
                    topAdapter.replaceData(multipleItems);
                }
            }

            @Override
            public void onError(Exception e) {
                super.onError(e);
                showLoadError();
            }

            @Override
            public void showServerMessage(BaseDTO result) {
                super.showServerMessage(result);
                showLoadError();
            }
        });
    }

    /**
     * Reuses the network-error state of the loading view for every failure of the top-level
     * request.
     */
    private void showLoadError() {
        pageLoadingView.showNetworkError();
    }

    @Override
    public int getLayoutId() {
        return R.layout.category_fragment;
    }

    @Override
    public void initViews(View rootView) {
        pageLoadingView = (PageLoadingView) rootView.findViewById(R.id.page_view);
        navigationBar = (LinearLayout) rootView.findViewById(R.id.category_navigation_bar);
        searchEntryView = (SearchEntryView) rootView.findViewById(R.id.searchEntryView);
        topRecyclerView = (RecyclerView) rootView.findViewById(R.id.topRV);
        topAdapter = new CategoryTopAdapter(new ArrayList<>());
        topAdapter.setSelectedListener(this);
        secondAdapter = new CategorySecondAdapter(new ArrayList<>());
        topLayoutManager = new GridLayoutManager(getActivity(), 2);
        topRecyclerView.setLayoutManager(topLayoutManager);
        topRecyclerView.setAdapter(topAdapter);

        secondRecyclerView = (RecyclerView) rootView.findViewById(R.id.secondRV);
        secondRecyclerView.setAdapter(secondAdapter);
        secondLayoutManager = new GridLayoutManager(getActivity(), 3);
        secondRecyclerView.setLayoutManager(secondLayoutManager);
        //Loading View 媒介
        pageLoadingView.setContentView(rootView.findViewById(R.id.content));
    }

    /**
     * 请求次级分类数据
     */
    public void loadSecondary(CategoryData dataContent) {
        CategoryApi.getSecondaryCategories(dataContent.id, new ResultCallback<CategorySecondaryDTO>() {
            @Override
            public void onSuccess(CategorySecondaryDTO result) {
                super.onSuccess(result);
                // Identity check that drops a late response when the user picked another top
                // category before this one returned.
                if (dataContent != selectedCategory) {
                    return;
                }
                CategorySecondaryData categorySecondaryData = result.data;
                // Clearing before adding replaces the grid instead of appending to the previous
                // category's items.
                secondAdapter.clearData();
                secondAdapter.addData(buildItems(categorySecondaryData));
                secondRecyclerView.scrollToPosition(0);
            }

            // A server message for the sub-category request only goes to the base callback; no
            // error view is shown.
            @Override
            public void showServerMessage(BaseDTO result) {
                super.showServerMessage(result);
            }
        });
    }

    /**
     * Called by CategoryTopView clicks and by loadTopCategories. It rewrites the selected flag on
     * every item in topAdapter, so exactly that one is highlighted, and redraws the whole list.
     */
    @Override
    public void onCategorySelected(CategoryData category, int position) {
        List<MultipleItem> categories = topAdapter.getData();
        for (MultipleItem data : categories) {
            CategoryData dataContent = (CategoryData) data.getDataContent();
            dataContent.setSelected(dataContent == category);
        }
        selectedCategory = category;
        topAdapter.notifyDataSetChanged();
        // 保证当第一个分类点亮时，不会移动RecyclerView
        if (topVisibleCount > 0 && position > topVisibleCount) {
            topLayoutManager.scrollToPositionWithOffset(position - topVisibleCount, 0);
        }
        // 请求次级页面数据
        loadSecondary(selectedCategory);
    }

    @Override
    public void loadData() {
        // 底部导航栏和顶部状态栏兼容
        StatusBarUtil.adjustStatusBarPaddingDefault(getActivity(), navigationBar, true);
        loadTopCategories();
        searchEntryView.loadHotWords();
    }

    @Override
    public void initListeners() {
        // 无网 点击
        pageLoadingView.setOnErrorRefreshClickListener(() -> loadTopCategories());
        // top
        topLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 2;
            }
        });
        // second
        secondLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Each grid item takes the span stored in its MultipleItem, which buildItems sets
                // to 3. The lookup indexes secondAdapter's data by position.
                return ((MultipleItem) secondAdapter.getData().get(position)).getSpanSize();
            }
        });
        // 设置间隔
        secondRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int position = parent.getChildLayoutPosition(view);
                // Offsets depend on view type. Divide lines (type 4) and any other type keep the
                // zero offsets left by super.
                switch (secondRecyclerView.getAdapter().getItemViewType(position)) {
                    case 2: // banner
                        outRect.set(0, SPACING_SMALL, 0, 0);
                        break;
                    case 3: // section head
                        outRect.set(0, SPACING_LARGE, 0, SPACING_SMALL);
                        break;
                    case 1: // category row
                        outRect.set(0, 0, 0, SPACING_MEDIUM);
                        break;
                }
            }
        });
        // search
        searchEntryView.setOnClickListener((v) -> ActivityNavigator.openProductSearchFilter(getActivity(),
                searchEntryView.getHotWordData(),
                "from_category"));
        // Measures how many top items fit once a layout or scroll reports a visible last item. The
        // listener then removes itself, so topVisibleCount is computed only once.
        topRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // recyclerView滚动时不一定会保证最后一个是全可见状态，如果未找到则返回-1
                int lastVisibleItemPosition = topLayoutManager.findLastVisibleItemPosition();
                int firstVisibleItemPosition = topLayoutManager.findFirstVisibleItemPosition();
                if (lastVisibleItemPosition != RecyclerView.NO_POSITION) {
                    // Example: first visible 0 and last visible 11 give (11-0)/2 = 5. Integer
                    // division drops the remainder.
                    topVisibleCount = (lastVisibleItemPosition - firstVisibleItemPosition) / 2;
                    // 值被计算一次后可以解绑监听器了
                    topRecyclerView.removeOnScrollListener(this);
                }
            }
        });
    }
}
