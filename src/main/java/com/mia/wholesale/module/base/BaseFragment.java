/*
 * Base fragment that builds its view once and waits to load data until the fragment is first
 * visible to the user. onCreateView creates the content view, runs initViews and then
 * initListeners, and calls loadData if the fragment is visible at that moment. If the view already
 * exists but data has not loaded, setUserVisibleHint calls loadData when the fragment becomes
 * visible. dataLoaded is set before each loadData call and never cleared, so loadData runs at most
 * once per instance.
 */
package com.mia.wholesale.module.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mia.wholesale.application.AppContext;

import java.util.UUID;

/**
 * {@link Fragment} 基类
 */
public abstract class BaseFragment extends Fragment {
    /**
     * A new random id is made in each onCreate, so every fragment instance gets its own value.
     */
    protected String uuid;

    @SuppressWarnings("UnusedDeclaration")
    protected String getArgument(String key) {
        Bundle args = getArguments();
        // Returns null when no arguments were set or the key is absent.
        return args != null ? args.getString(key) : null;
    }

    /**
     * 子类重写此方法设置视图相关属性
     */
    public abstract void initViews(View contentView);

    /**
     * 子类重写此方法加载数据，首次可见时调用一次
     */
    public abstract void loadData();

    /**
     * 子类重写此方法设置监听器
     */
    public abstract void initListeners();

    /**
     * 返回布局资源 id，为 0 时使用 getContentView() 返回的视图
     */
    public abstract int getLayoutId();

    /**
     * 布局资源 id 为 0 时提供内容视图，默认返回已创建的视图
     */
    protected View getContentView() {
        return contentView;
    }

    public void onVisible() {
    }

    public void onInvisible() {
    }

    /**
     * Kept across onCreateView calls; once it is non-null, initViews and initListeners have
     * already run and are not repeated.
     */
    private View contentView;

    /**
     * Set only after the first view build; setUserVisibleHint checks it so loadData never runs
     * before the views exist.
     */
    private boolean viewCreated;


    private boolean dataLoaded;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        uuid = UUID.randomUUID().toString();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (contentView == null) {
            int layoutResId = getLayoutId();
            // With a layout id of 0, getContentView supplies the view, but its default returns
            // contentView, which is still null here. A subclass using id 0 must override it, or
            // the next check throws.
            contentView = layoutResId == 0 ? getContentView() : inflater.inflate(layoutResId, container, false);
            if (contentView == null) {
                throw new RuntimeException("content view is null.");
            }
            initViews(contentView);
            if (getUserVisibleHint()) {
            }
            initListeners();
            if (getUserVisibleHint()) {
                dataLoaded = true;
                loadData();
            }
            viewCreated = true;
        }
        // A cached view still attached to an earlier container is detached first, because a view
        // can have only one parent.
        if (contentView.getParent() != null) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
        return contentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hands the destroyed fragment to the app's reference watcher.
        AppContext.getRefWatcher().watch(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getUserVisibleHint()) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) {
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Covers a fragment whose view was created while hidden and that becomes visible later;
        // the load happens then, and only once.
        if (isVisibleToUser && viewCreated && !dataLoaded) {
            dataLoaded = true;
            loadData();
        }
        if (isVisibleToUser) {
            onVisible();
        } else {
            if (isVisible()) {
            }
            onInvisible();
        }
    }

}
