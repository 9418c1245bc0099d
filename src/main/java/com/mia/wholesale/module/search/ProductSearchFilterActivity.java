/*
 * Runs the search entry screen. Before typing it shows recent searches and hot words. While the
 * user types it shows suggested words. It ends by opening the result screen or returning the
 * chosen keyword to the caller. onCreate sets up the views, then the dimensions and extras, then
 * the word sections, then the listeners. Each text change goes through onQueryChanged, then
 * searchRelationWithThrottle, then requestRelationWords. The keyword field is shared by that path,
 * by the delayed runnable and by the network callback, so each of them acts on the latest text.
 */
package com.mia.wholesale.module.search;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mia.commons.display.DisplayUtils;
import com.mia.commons.widget.FlowLayout;
import com.mia.wholesale.R;
import com.mia.wholesale.api.SearchService;
import com.mia.wholesale.network.ResultCallback;
import com.mia.wholesale.prefs.SearchHistoryPrefs;
import com.mia.wholesale.dto.BaseDTO;
import com.mia.wholesale.dto.SearchProductHotWordDTO;
import com.mia.wholesale.dto.SearchProductRelationWordDTO;
import com.mia.wholesale.model.search.SearchProductHotWordData;
import com.mia.wholesale.module.base.BaseActivity;
import com.mia.wholesale.module.search.other.SearchtRelationAdapter;
import com.mia.wholesale.module.search.view.MYSearchView;

import java.util.ArrayList;

public class ProductSearchFilterActivity extends BaseActivity{

    private MYSearchView searchView;
    private RecyclerView remindRecyclerView;
    private SearchtRelationAdapter relationAdapter;
    private View historyLayout;
    private View recentlyWordsLayout;
    private FlowLayout hotWordsLayout;
    private LinearLayout hotMainLayout;
    private FlowLayout recentlyLayout;

    /**
     * Used as the prefilled text in preference to keyword when both extras are present.
     */
    private String title;
    /**
     * Holds the current query text. The delayed runnable and the suggestion callback read it when
     * they run, not when they were created.
     */
    private String keyword;
    //来自某个页面
    public String comeFrom;
    /**
     * Defaults to -1 when the extra is missing. Only 0 makes startSearch return the keyword to the
     * caller instead of opening a result screen.
     */
    private int from;
    /**
     * Hot words passed in by the caller. When this is non-empty, loadHotWords shows it and sends
     * no request.
     */
    private SearchProductHotWordData hotWordsInfo;

    // 查询联想词请求间隔时间
    private static final long THROTTLE_DELAY_TIME = 300L;
    /**
     * Set in initDimensions. createWordView reads these sizes, so they stay 0 until then.
     */
    private int itemPaddingPx;
    private int itemHeightPx;
    /**
     * Time of the last suggestion request actually sent. Because it starts at 0, the first call is
     * never delayed.
     */
    private long lastSearchTime;
    // 节流期间最后一次输入的延迟查询
    private final Runnable pendingRelationSearch = () -> {
        if (!TextUtils.isEmpty(keyword)) {
            searchRelationWithThrottle(keyword);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_product_filter_activity);
        initViews();
        //初始化页面数据
        initDimensions();
        loadRecentWords();
        loadHotWords();
        bindListeners();
    }

    // 热词为空则隐藏，反之显示
    private void showHotWords(SearchProductHotWordData hotWords) {
        if (hotWords != null && hotWords.hot_words != null && !hotWords.hot_words.isEmpty()) {
            // The first hot word becomes the search box hint only when has_hot is 1 and the screen
            // was opened from home or category.
            if (hotWords.has_hot == 1 && ("from_home".equals(comeFrom) || "from_category".equals(comeFrom))) {
                ArrayList<String> list = hotWords.hot_words;
                String hit = list.get(0);
                searchView.setEditTextHintWithDefaultKey(hit);
            }
        }
        // A null or empty list is still passed on so that fillHotWordViews hides the whole hot
        // section.
        fillHotWordViews(hotWords != null ? hotWords.hot_words : null);
    }

    private void fillHotWordViews(ArrayList<String> arrayList) {
        if (arrayList == null || arrayList.size() == 0){
            hotMainLayout.setVisibility(View.GONE);
            return;
        }

        // The layout is emptied first, so getChildAt returns null in the loop below and every word
        // gets a freshly created view with its own click listener.
        hotWordsLayout.removeAllViews();
        for (int i = 0; i < arrayList.size(); i++){
            TextView historyView = (TextView) hotWordsLayout.getChildAt(i);
            if (historyView == null){
                historyView = createWordView();
                hotWordsLayout.addView(historyView);
                // The listener reads the view's text at click time, so it searches whatever word
                // the view currently shows.
                historyView.setOnClickListener(v -> startSearch(((TextView)v).getText().toString()));
            }

            historyView.setText(arrayList.get(i));
            historyView.setVisibility(View.VISIBLE);
        }

        for (int i = arrayList.size(); i < hotWordsLayout.getChildCount(); i++){
            hotWordsLayout.getChildAt(i).setVisibility(View.GONE);
        }
        hotMainLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Shows exactly one of the history panel and the suggestion list.
     */
    private void setHistoryVisible(boolean visible){
        if (visible){
            remindRecyclerView.setVisibility(View.GONE);
            historyLayout.setVisibility(View.VISIBLE);
        }else {
            remindRecyclerView.setVisibility(View.VISIBLE);
            historyLayout.setVisibility(View.GONE);
        }
    }

    private void readExtras() {

        Intent intent = getIntent();
        if (intent != null){
            title = intent.getStringExtra("title");
            keyword = intent.getStringExtra("keyword");
            from = intent.getIntExtra("from", -1);
            comeFrom = intent.getStringExtra("comeFrom");
            hotWordsInfo = (SearchProductHotWordData) intent.getSerializableExtra("hotWordsInfo");
        }
        // Example: title "A" with keyword "B" fills the box with "A". With neither present, the
        // history panel is shown instead.
        String value = TextUtils.isEmpty(title) ? keyword : title;
        if (!TextUtils.isEmpty(value)){
            setHistoryVisible(false);
            searchView.setEditTextValue(value);
            // Requests suggestions for the prefilled text at once, so the list appears without any
            // typing.
            onQueryChanged(value);
        }else {
            setHistoryVisible(true);
        }
        searchView.enableInput();
    }

    private  void startSearch(String keyword){
        this.keyword = keyword;
        searchView.setKeyboardVisible(false);
        // 保存搜索历史
        SearchHistoryPrefs.addHistory(keyword, 0);
        // 关键词搜索
        Intent intent = new Intent(this, HomeSearchProductActivity.class);
        intent.putExtra("keyword",keyword);
        if (from == 0) {
            // When from is 0 the caller receives the keyword with RESULT_OK instead of a new result
            // screen being opened.
            setResult(RESULT_OK, intent);
        } else{
            startActivity(intent);
        }
        // Both branches close this screen, so it does not stay in the back stack behind the
        // results.
        finish();
    }

    private void requestRelationWords(String keyword) {
        SearchService.getRelationWords(keyword, new ResultCallback<SearchProductRelationWordDTO>() {
            @Override
            public void onSuccess(SearchProductRelationWordDTO result) {
                super.onSuccess(result);
                // If the user cleared the box while the request was in flight, the late result is
                // dropped so the history panel is not replaced.
                if (TextUtils.isEmpty(ProductSearchFilterActivity.this.keyword)) {
                    return;
                }
                // An empty or missing result leaves whatever is on screen unchanged.
                if (result == null || result.data == null ||
                        result.data.relation_words == null || result.data.relation_words.isEmpty()) {
                    return;
                }
                showRemindList();
                // The adapter and its click listener are created on the first non-empty result
                // only. Later results just replace the data and the highlight keyword.
                if (relationAdapter == null) {
                    relationAdapter = new SearchtRelationAdapter(result.data.relation_words);
                    relationAdapter.setKeyword(keyword);
                    remindRecyclerView.setAdapter(relationAdapter);
                    relationAdapter.setOnItemClickListener((adapter, view, position) -> {
                        // Writes the chosen suggestion into the box before searching, so the box
                        // matches the searched word.
                        searchView.setEditTextValue((String) adapter.getItem(position));
                        startSearch((String) adapter.getItem(position));
                    });
                } else {
                    relationAdapter.setKeyword(keyword);
                    relationAdapter.replaceData(result.data.relation_words);
                }
            }

            @Override
            protected boolean shouldShowError() {
                return false;
            }

            @Override
            public void showServerMessage(BaseDTO result) {
                super.showServerMessage(result);
            }
        });
    }

    private void bindListeners() {
        // Scrolling the suggestions hides the keyboard. Returning false lets the touch still
        // scroll the list and reach item clicks.
        remindRecyclerView.setOnTouchListener((v, event) -> {
            searchView.setKeyboardVisible(false);
            return false;
        });

        findViewById(R.id.searchHistoryClean).setOnClickListener(v -> {
            // Clears the type-0 history and hides the recent section. Its chips are left in place
            // but are not visible.
            SearchHistoryPrefs.clearHistory(0);
            recentlyWordsLayout.setVisibility(View.GONE);
        });

        searchView.setActionListener(new MYSearchView.SearchActionListener() {
            @Override
            public void onInputClick() {
            }
            @Override
            public void onTextChanged(String newText) {
                // Every edit goes through onQueryChanged: empty text brings back history, and
                // other text is throttled into a suggestion request.
                onQueryChanged(newText);
            }
            @Override
            public void onCancel() {
                searchView.setKeyboardVisible(false);
                finish();
            }
            @Override
            public void onSearch(String keyword) {
                startSearch(keyword);
            }
            @Override
            public void onClear() {
            }
        });
    }

    private void initDimensions(){
        itemPaddingPx = DisplayUtils.dpToPx(12.0F);
        itemHeightPx = DisplayUtils.dpToPx(28.0F);
        // readExtras runs here, after the pixel sizes are set, so any view created while handling
        // the extras already has its size.
        readExtras();
    }

    private void initViews(){
        searchView = (MYSearchView) findViewById(R.id.searchView);
        remindRecyclerView = (RecyclerView) findViewById(R.id.searchRemindRV);
        historyLayout = findViewById(R.id.searchHistoryLayout);
        recentlyWordsLayout = findViewById(R.id.searchRecentlyWordsLayout);
        hotWordsLayout = (FlowLayout) findViewById(R.id.searchHotLayout);
        hotMainLayout = (LinearLayout) findViewById(R.id.search_hot_main_layout);
        recentlyLayout = (FlowLayout) findViewById(R.id.searchRecentlyLayout);
        remindRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    private void loadRecentWords(){
        showRecentSearch();
    }

    // 先从已经获取的热词 hotWordsInfo 里面拿热词，如果没有，再去请求服务器
    private void loadHotWords() {
        // Uses the cached words only when they are non-empty. Otherwise it falls back to the
        // network request.
        if (hotWordsInfo != null && hotWordsInfo.hot_words != null && !hotWordsInfo.hot_words.isEmpty()) {
            showHotWords(hotWordsInfo);
            return;
        }
        requestHotWords();
    }

    /**
     * Same visibility result as setHistoryVisible(false). It is used when suggestions arrive.
     */
    private void showRemindList(){
        remindRecyclerView.setVisibility(View.VISIBLE);
        historyLayout.setVisibility(View.GONE);
    }

    //搜索页热词的查询
    private void requestHotWords() {
        SearchService.getHotWords(new ResultCallback<SearchProductHotWordDTO>() {
            @Override
            public void onSuccess(SearchProductHotWordDTO result) {
                super.onSuccess(result);
                // Only a successful response updates the hot section. A failure leaves the section
                // as it is.
                if (result != null && result.isSucceeded()){
                    showHotWords(result.data);
                }
            }

            @Override
            protected boolean shouldShowError() {
                return false;
            }

            @Override
            public void showServerMessage(BaseDTO result) {
                super.showServerMessage(result);
            }
        });
    }

    // 展示最近搜索过的词汇
    private void showRecentSearch() {
        ArrayList<String> arrayList = SearchHistoryPrefs.getHistory(0);
        if (arrayList == null || arrayList.size() == 0){
            recentlyWordsLayout.setVisibility(View.GONE);
            return;
        }

        // At most 15 words are shown. Example: 20 stored words show the first 15.
        if (arrayList.size() > 15) {
            arrayList = new ArrayList<>(arrayList.subList(0, 15));
        }
        for (int i = 0; i < arrayList.size(); i++){
            // Reuses an existing chip at index i and creates one only when missing. This keeps
            // chips from piling up when the section is rebuilt.
            TextView historyView = (TextView) recentlyLayout.getChildAt(i);
            if (historyView == null){
                historyView = createWordView();
                recentlyLayout.addView(historyView);
                historyView.setOnClickListener(v -> startSearch(((TextView)v).getText().toString()));
            }
            historyView.setText(arrayList.get(i));
            historyView.setVisibility(View.VISIBLE);
        }

        // Hides chips left over from a longer earlier list. Example: 10 old chips and 6 words hide
        // chips 6 to 9.
        for (int i = arrayList.size(); i < recentlyLayout.getChildCount(); i++){
            recentlyLayout.getChildAt(i).setVisibility(View.GONE);
        }
        recentlyLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Builds one single-line chip that ends with an ellipsis. It uses the pixel sizes from
     * initDimensions, so it gives zero padding and height if called earlier.
     */
    private TextView createWordView() {
        TextView historyView = new TextView(this);
        historyView.setBackgroundResource(R.drawable.search_history_item);
        historyView.setPadding(itemPaddingPx, 0, itemPaddingPx, 0);
        historyView.setGravity(Gravity.CENTER);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, itemHeightPx);
        historyView.setLayoutParams(layoutParams);
        historyView.setSingleLine();
        historyView.setEllipsize(TextUtils.TruncateAt.END);
        historyView.setTextColor(0xFF333333);
        return historyView;
    }

    public  void onQueryChanged(String query) {
        // Stored before branching, so a pending deferred request sees cleared text and skips
        // itself.
        keyword = query;
        if (TextUtils.isEmpty(query)) {
            setHistoryVisible(true);
        } else {
            searchRelationWithThrottle(query);
        }
    }

    /**
     * Calls within 300 ms of the last sent request are deferred until the interval ends, and only
     * the latest pending query is sent. lastSearchTime starts at 0, so the first call always goes
     * out.
     */
    public void searchRelationWithThrottle(String keyword) {
        long now = System.currentTimeMillis();
        // Any earlier deferred request is cancelled, so at most one waits at a time and only the
        // newest query is sent.
        searchView.removeCallbacks(pendingRelationSearch);
        if (now - lastSearchTime >= THROTTLE_DELAY_TIME) {
            requestRelationWords(keyword);
            lastSearchTime = now;
        } else {
            // Example: last send at 1000 ms and a call at 1120 ms gives a delay of 300 − 120 = 180
            // ms. The runnable then re-enters here at about 1300 ms, passes the check and sends.
            searchView.postDelayed(pendingRelationSearch, THROTTLE_DELAY_TIME - (now - lastSearchTime));
        }
    }
}
