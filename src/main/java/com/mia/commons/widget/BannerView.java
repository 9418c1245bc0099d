/*
 * Shows a list of image URLs as a horizontally paged carousel on a ViewPager, with an overlay
 * indicator that is either a row of dots or an "n/total" text. setData stores the list, rebinds
 * the inner adapter, picks a starting page and rebuilds the dots, and a page-change listener then
 * keeps the indicator in step with the pager. With looping on and more than one item, the adapter
 * reports Integer.MAX_VALUE pages and maps each page to a data index by modulo, so paging can go
 * on in both directions from a start near page 100. Auto-play uses a Handler that reposts one
 * delayed message per tick; touches pause it, and detaching from the window stops it.
 */
package com.mia.commons.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.DrawableRes;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.mia.commons.R;
import com.mia.commons.display.DisplayUtils;
import com.mia.commons.image.ImageLoader;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * 轮播控件
 */
public class BannerView extends FrameLayout implements View.OnClickListener {
    public static final int INDICATOR_MODE_NORMAL = 0;// 正常模式
    public static final int INDICATOR_MODE_TEXT = 1;// 文字模式

    private SlideImageAdapter mAdapter;
    private SlideHandler mHandler;
    private List<String> mData;
    private ViewPager mViewPager;
    private FrameLayout mIndicator;
    private LinearLayout mIndicatorNormal;
    private TextView mIndicatorText;

    private boolean mAutoPlay;// 是否自动播放
    private boolean mLoopSlide;// 是否循环滑动
    private ItemAdapter mItemAdapter;
    private OnItemClickListener mOnItemClickListener;
    private long mPlayInterval;// 轮播间隔时间，单位毫秒

    /**
     * Cached size of mData, 0 when it is null; the adapter's page count and the position modulo
     * steps read this value rather than mData itself.
     */
    private int mDataCount;// 数据数量
    private float mContentCornersRadius;// 图片圆角半径
    private boolean mIndicatorVisible;
    private float mIndicatorInnerSpace;// 指示器内部间隔
    private float mIndicatorDotSize;// 指示器小圆点大小
    private int mIndicatorDotColorNormal;// 指示器小圆点正常颜色
    private int mIndicatorDotColorSelected;// 指示器小圆点选中颜色
    private Drawable mIndicatorDrawable;// 指示器自定义图
    /**
     * Selected and default dot shapes, rebuilt whenever the dot colours or size change; used for
     * each dot only while mIndicatorDrawable is null.
     */
    private Drawable mIndicatorDrawableDot;// 指示器小圆点

    /**
     * The only message the handler posts, so start and stop can find and remove pending ticks by
     * this code alone.
     */
    private static final int MESSAGE_WHAT = 234;

    private static final float DEFAULT_CONTENT_RATIO = 1.0f;// 默认内容宽高比

    private static final int INDICATOR_TEXT_COLOR = 0xFFFFFFFF;
    private static final int INDICATOR_TEXT_SIZE = DisplayUtils.spToPx(14);
    private static final int INDICATOR_DOT_SIZE = DisplayUtils.dpToPx(6);
    private static final int INDICATOR_DOT_COLOR_NORMAL = 0x80D6D6D6;
    private static final int INDICATOR_DOT_COLOR_SELECTED = 0xFFFF89AD;
    private static final int INDICATOR_INNER_SPACE = DisplayUtils.dpToPx(6);
    private static final int INDICATOR_GRAVITY = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
    private static final int INDICATOR_MARGIN_BOTTOM = DisplayUtils.dpToPx(10);

    private static final int DEFAULT_INTERVAL = 5000;// 默认轮播间隔时间，单位毫秒

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public interface ItemAdapter {
        View getItem(Context context, String url, int position);
    }

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BannerView);
        mAutoPlay = typedArray.getBoolean(R.styleable.BannerView_bannerAutoPlay, false);// 默认不自动播放
        mLoopSlide = typedArray.getBoolean(R.styleable.BannerView_bannerLoopSlide, false);// 默认不循环滑动
        // getInteger yields an int, which is widened to the long millisecond interval.
        mPlayInterval = typedArray.getInteger(R.styleable.BannerView_bannerPlayInterval, DEFAULT_INTERVAL);// 滑动间隔时间
        mContentCornersRadius = typedArray.getDimension(R.styleable.BannerView_bannerContentCornersRadius, 0);// 内容圆角，默认0
        float contentRatio = typedArray.getFloat(R.styleable.BannerView_bannerContentAspectRatio, DEFAULT_CONTENT_RATIO);// 内容宽高比
        float contentPageSpace = typedArray.getDimension(R.styleable.BannerView_bannerContentPageSpace, 0);// 内容页面间隔，默认0
        int indicatorMode = typedArray.getInteger(R.styleable.BannerView_bannerIndicatorMode, INDICATOR_MODE_NORMAL);
        mIndicatorVisible = typedArray.getBoolean(R.styleable.BannerView_bannerIndicatorVisible, true);
        mIndicatorInnerSpace = typedArray.getDimension(R.styleable.BannerView_bannerIndicatorInnerSpace, INDICATOR_INNER_SPACE);
        mIndicatorDotSize = typedArray.getDimension(R.styleable.BannerView_bannerIndicatorDotSize, INDICATOR_DOT_SIZE);
        mIndicatorDotColorNormal = typedArray.getColor(R.styleable.BannerView_bannerIndicatorDotColorNormal, INDICATOR_DOT_COLOR_NORMAL);
        mIndicatorDotColorSelected = typedArray.getColor(R.styleable.BannerView_bannerIndicatorDotColorSelected, INDICATOR_DOT_COLOR_SELECTED);
        float indicatorTextSize = typedArray.getDimension(R.styleable.BannerView_bannerIndicatorTextSize, INDICATOR_TEXT_SIZE);
        int indicatorTextColor = typedArray.getColor(R.styleable.BannerView_bannerIndicatorTextColor, INDICATOR_TEXT_COLOR);
        mIndicatorDrawable = typedArray.getDrawable(R.styleable.BannerView_bannerIndicatorDrawable);
        Drawable indicatorBackground = typedArray.getDrawable(R.styleable.BannerView_bannerIndicatorBackground);
        typedArray.recycle();

        // Built after the attributes are read because it needs the dot colours and size taken from
        // them.
        mIndicatorDrawableDot = makeIndicatorDrawableDot(mIndicatorDotColorNormal, mIndicatorDotColorSelected, mIndicatorDotSize);

        mViewPager = new ViewPager(context);
        addView(mViewPager);

        mAdapter = new SlideImageAdapter();
        // At this point mDataCount is 0, so the pager shows no pages until setData supplies data.
        mViewPager.setAdapter(mAdapter);

        mIndicator = new FrameLayout(context);
        mIndicator.setBackgroundDrawable(indicatorBackground);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = INDICATOR_GRAVITY;
        layoutParams.bottomMargin = INDICATOR_MARGIN_BOTTOM;
        // Added after the pager so it draws on top of the pages, anchored bottom-centre with a
        // bottom margin.
        addView(mIndicator, layoutParams);

        mIndicatorNormal = new LinearLayout(context);
        mIndicatorNormal.setOrientation(LinearLayout.HORIZONTAL);
        mIndicator.addView(mIndicatorNormal, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        mIndicatorText = new TextView(context);
        setIndicatorTextStyle(indicatorTextSize, indicatorTextColor);
        mIndicator.addView(mIndicatorText, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        // Both indicator children always exist; the mode only toggles which one is visible, and a
        // value other than 0 or 1 hides both.
        setIndicatorMode(indicatorMode);

        mHandler = new BannerView.SlideHandler(this);

        // The pager already has default FrameLayout params from addView above, which
        // setContentAspectRatio casts and edits.
        setContentAspectRatio(contentRatio);
        setContentPageSpace((int) contentPageSpace);
        setIndicatorVisible(mIndicatorVisible);

        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Passes the raw pager page; selectIndicatorWithPosition reduces it modulo the
                // data count.
                selectIndicatorWithPosition(position);
            }
        });
    }

    /**
     * Each dot needs its own drawable instance, because a shared instance would carry one selected
     * state for all dots. When there is no constant state, the same object is returned and is
     * shared.
     */
    private static Drawable copyDrawable(Drawable drawable) {
        Drawable.ConstantState constantState = drawable.getConstantState();
        return constantState != null ? constantState.newDrawable() : drawable;
    }

    /**
     * A corner radius equal to the side length is at least half the side, so the square is drawn
     * as a circle; with a 6 px size the result is a 6x6 round dot.
     */
    private static GradientDrawable makeDotShape(int color, float dotSize) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(color);
        gradientDrawable.setCornerRadius(dotSize);
        gradientDrawable.setSize((int) dotSize, (int) dotSize);
        return gradientDrawable;
    }

    /**
     * StateListDrawable uses the first state set that matches, and the empty set matches
     * everything, so the selected entry must be added first.
     */
    private static StateListDrawable makeIndicatorDrawableDot(int color, int colorSelected, float dotSize) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{android.R.attr.state_selected}, makeDotShape(colorSelected, dotSize));
        stateListDrawable.addState(new int[]{}, makeDotShape(color, dotSize));
        return stateListDrawable;
    }

    /**
     * Holds the view weakly so that a pending delayed message does not keep a detached banner
     * alive; once the view is gone, ticks stop being reposted.
     */
    private static class SlideHandler extends Handler {
        WeakReference<BannerView> mWeakView;

        SlideHandler(BannerView view) {
            mWeakView = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            BannerView view = mWeakView.get();
            if (view != null) {
                // Advances one page and wraps by the adapter count. For example, with 3 items and
                // no looping, page 2 gives (2+1)%3 = 0 and returns to the first page; with looping
                // the count is Integer.MAX_VALUE, so it simply moves forward. The interval is read
                // on every tick, so setPlayInterval applies from the next repost.
                int currentItem = (view.mViewPager.getCurrentItem() + 1) % view.mAdapter.getCount();
                view.mViewPager.setCurrentItem(currentItem);
                sendEmptyMessageDelayed(MESSAGE_WHAT, view.mPlayInterval); // 递归轮播
            }
        }
    }

    private class SlideImageAdapter extends PagerAdapter {
        private Drawable placeHolder;

        SlideImageAdapter() {
            // One grey placeholder shared by every default image page.
            placeHolder = new ColorDrawable(0xFFF0F0F0);
        }

        private int getRealCount() {
            return mDataCount;
        }

        private int getRealPosition(int position) {
            // Maps a pager page to a data index; for example, with 3 items page 100 gives 1. It
            // relies on the count being above 0, which holds because the pager creates no pages
            // when getCount is 0.
            return position % getRealCount();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            int count = getRealCount();
            // Zero or one item, or looping off, gives the real count, so a single item never
            // loops.
            if (count <= 1 || !mLoopSlide) {
                return count;
            } else {
                return Integer.MAX_VALUE;
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            int realPosition = getRealPosition(position);

            View itemView;
            if (mItemAdapter == null) {
                SimpleDraweeView simpleDraweeView = new SimpleDraweeView(container.getContext());
                simpleDraweeView.getHierarchy().setPlaceholderImage(placeHolder);
                if (mContentCornersRadius > 0) {
                    simpleDraweeView.getHierarchy().setRoundingParams(RoundingParams.fromCornersRadius(mContentCornersRadius));
                }

                // With no data list, a null URL is passed for each page.
                ImageLoader.load(mData != null ? mData.get(realPosition) : null, simpleDraweeView);

                itemView = simpleDraweeView;
            } else {
                // The adapter gets the data entry for this page, or null when no data is set.
                itemView = mItemAdapter.getItem(container.getContext(), mData != null ? mData.get(realPosition) : null, realPosition);

                // A null view would break the pager's add and remove steps, so it fails at once.
                if (itemView == null) {
                    throw new RuntimeException("mItemAdapter.getItem() obtain a null view.");
                }
            }

            // The tag holds the data index, not the pager page, and onClick reads it back, so
            // listeners always get an index into the data list.
            itemView.setTag(realPosition);
            itemView.setOnClickListener(BannerView.this);

            container.addView(itemView);
            return itemView;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself, so an identity check suffices.
            return view == object;
        }
    }

    private void populateIndicatorFromPagerAdapter() {
        mIndicatorNormal.removeAllViews();
        // Clears old dots first so repeated setData calls do not stack them; the mDataCount > 1
        // condition means a single item gets no dots.
        for (int i = 0; i < mDataCount && mDataCount > 1; i++) {
            FrameLayout imageView = new FrameLayout(getContext());
            imageView.setBackgroundDrawable(copyDrawable(mIndicatorDrawable != null ? mIndicatorDrawable : mIndicatorDrawableDot));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.leftMargin = i != 0 ? (int) mIndicatorInnerSpace : 0;
            mIndicatorNormal.addView(imageView, params);
        }

        // Skips selection for empty data, since selectIndicatorWithPosition divides by mDataCount.
        if (mDataCount > 0) {
            selectIndicatorWithPosition(mViewPager.getCurrentItem());
        }
    }

    private void selectIndicatorWithPosition(int position) {
        // For example, with looping and 3 items, page 100 becomes 1: the second dot is selected
        // and the text reads "2/3". The text is updated even when the dot row is hidden or empty.
        position = position % mDataCount;

        // 逐个遍历选中
        for (int i = 0; i < mIndicatorNormal.getChildCount(); i++) {
            View child = mIndicatorNormal.getChildAt(i);
            boolean selected = i == position;
            child.setSelected(selected);
            child.requestLayout();// 可更换Drawable导致尺寸改变
        }

        // A fixed locale keeps the digits formatted the same regardless of the device locale.
        mIndicatorText.setText(String.format(Locale.CHINA, "%d/%d", position + 1, mDataCount));
    }

    /**
     * Re-applies the current drawable and spacing to the existing dots without changing their
     * number; each dot keeps its own selected flag.
     */
    private void updateIndicators() {
        for (int i = 0; i < mIndicatorNormal.getChildCount(); i++) {
            View imageView = mIndicatorNormal.getChildAt(i);
            imageView.setBackgroundDrawable(copyDrawable(mIndicatorDrawable != null ? mIndicatorDrawable : mIndicatorDrawableDot));

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
            layoutParams.leftMargin = i != 0 ? (int) mIndicatorInnerSpace : 0;
            imageView.requestLayout();// 可更换Drawable导致尺寸改变
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Pausing on down and move stops auto-play from moving the page under the finger; up and
        // cancel call start, which reposts only when auto-play is on.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                stop();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                start();
                break;
            default:
                break;
        }
        // The event is still passed on so the pager can scroll and pages can receive clicks.
        return super.dispatchTouchEvent(ev);
    }

    public int getCurrentPosition() {
        // Converts the pager page into a data index the same way the adapter does.
        return mViewPager.getCurrentItem() % mDataCount;
    }

    public int getDataCount() {
        return mDataCount;
    }

    @Override
    public void onClick(View view) {
        // The tag is the data index set in instantiateItem.
        int position = (Integer) view.getTag();
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(position);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops the pending tick so nothing keeps paging while the view is off screen.
        stop();
        super.onDetachedFromWindow();
    }

    public void setAutoPlay(boolean autoPlay) {
        // Stored only; it takes effect at the next start(), which runs on setData and on each
        // touch release.
        mAutoPlay = autoPlay;
    }

    public void setContentAspectRatio(float contentRatio) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mViewPager.getLayoutParams();
        // Height is derived from the screen width minus the pager's side margins, not from this
        // view's width. For example, a 1080 px screen with no margins and ratio 2.0 gives a height
        // of 540 px. Call setContentOffset first if its margins should count.
        int cropWidth = DisplayUtils.getScreenWidth() - layoutParams.leftMargin - layoutParams.rightMargin;
        layoutParams.height = (int) (1d * cropWidth / contentRatio);

        mViewPager.requestLayout();
    }

    public void setContentCornersRadius(float cornersRadius) {
        mContentCornersRadius = cornersRadius;
    }

    /**
     * Changes margins only; the height is not recomputed until setContentAspectRatio runs again.
     */
    public void setContentOffset(int left, int top, int right, int bottom) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mViewPager.getLayoutParams();
        layoutParams.leftMargin = left;
        layoutParams.topMargin = top;
        layoutParams.rightMargin = right;
        layoutParams.bottomMargin = bottom;
        mViewPager.requestLayout();
    }

    public void setContentPagePadding(int left, int top, int right, int bottom) {
        mViewPager.setPadding(left, top, right, bottom);
        // Turning off clipping lets the neighbouring pages draw inside the padding.
        mViewPager.setClipToPadding(false);
    }

    public void setContentPageSpace(int contentPageSpace) {
        // The value is in pixels and sets the gap between adjacent pages.
        mViewPager.setPageMargin(contentPageSpace);
    }

    public void setContentVisible(boolean visible) {
        // Hides the pager and the indicator together.
        mViewPager.setVisibility(visible ? VISIBLE : GONE);
        mIndicator.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setData(List<String> data) {
        mData = data;
        // mLoopSlide must already be set, because it decides both the page count and the start
        // item below.
        mDataCount = mData != null ? mData.size() : 0;
        // Setting the adapter again makes the pager drop its old pages and rebuild with the new
        // count.
        mViewPager.setAdapter(mAdapter);// 刷新ViewPager
        if (mDataCount > 0) {
            if (mLoopSlide) {
                // Starts on a multiple of the count near 100, so the real index is 0 and there is
                // room to swipe backwards. For example, 3 items give 99, 7 give 98, and more than
                // 100 items give 0.
                int item = 100 - 100 % mDataCount;
                mViewPager.setCurrentItem(item);
            } else {
                mViewPager.setCurrentItem(0);
            }

        }

        populateIndicatorFromPagerAdapter();
        if (mIndicatorVisible) {
            // Applied only while indicators are enabled, hiding the overlay for zero or one item.
            mIndicator.setVisibility(mDataCount <= 1 ? GONE : VISIBLE);
        }
        // Restarts the timer so a new data set gets a full interval before the first automatic
        // move.
        start();
    }

    /**
     * 设置初始化时要显示占位图的数量
     *
     * @param dataCount 要显示的数量
     */
    public void setDataCountOnly(int dataCount) {
        // The new array holds only nulls, so every page receives a null entry and shows the
        // placeholder.
        String[] strArray = new String[dataCount];
        setData(Arrays.asList(strArray));
    }

    public void setIndicatorBackground(@DrawableRes int resID) {
        mIndicator.setBackgroundResource(resID);
    }

    public void setIndicatorDotColor(int color, int colorSelected) {
        mIndicatorDotColorNormal = color;
        mIndicatorDotColorSelected = colorSelected;
        // Rebuilds the dot drawable, then pushes copies of it to the existing dots.
        mIndicatorDrawableDot = makeIndicatorDrawableDot(mIndicatorDotColorNormal, mIndicatorDotColorSelected, mIndicatorDotSize);
        updateIndicators();
    }

    public void setIndicatorDotSize(int size) {
        mIndicatorDotSize = size;
        mIndicatorDrawableDot = makeIndicatorDrawableDot(mIndicatorDotColorNormal, mIndicatorDotColorSelected, mIndicatorDotSize);
        updateIndicators();
    }

    public void setIndicatorDrawable(Drawable indicatorDrawable) {
        mIndicatorDrawable = indicatorDrawable;
        // Passing null returns the indicator to the generated dots.
        updateIndicators();
    }

    public void setIndicatorGravity(int gravity) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mIndicator.getLayoutParams();
        layoutParams.gravity = gravity;
        // Gravity is applied within this FrameLayout.
        mIndicator.requestLayout();
    }

    public void setIndicatorInnerSpace(float indicatorInnerSpace) {
        mIndicatorInnerSpace = indicatorInnerSpace;
        updateIndicators();
    }

    public void setIndicatorMargin(int left, int top, int right, int bottom) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mIndicator.getLayoutParams();
        layoutParams.leftMargin = left;
        layoutParams.topMargin = top;
        layoutParams.rightMargin = right;
        layoutParams.bottomMargin = bottom;
        mIndicator.requestLayout();
    }

    public void setIndicatorMode(int indicatorMode) {
        // Compared separately, so any other mode value hides both indicator styles.
        mIndicatorNormal.setVisibility(indicatorMode == INDICATOR_MODE_NORMAL ? VISIBLE : GONE);
        mIndicatorText.setVisibility(indicatorMode == INDICATOR_MODE_TEXT ? VISIBLE : GONE);
    }

    public void setIndicatorTextStyle(float textSize, int textColor) {
        // Pixel units match the getDimension value read from attributes.
        mIndicatorText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        mIndicatorText.setTextColor(textColor);
    }

    public void setIndicatorVisible(boolean indicatorVisible) {
        mIndicatorVisible = indicatorVisible;
        // A later setData with one item or fewer can still hide the overlay while this flag stays
        // true.
        mIndicator.setVisibility(indicatorVisible ? VISIBLE : GONE);
    }

    public void setItemAdapter(ItemAdapter itemAdapter) {
        // Used only for pages instantiated afterwards, so set it before setData.
        mItemAdapter = itemAdapter;
    }

    public void setLoopSlide(boolean loopSlide) {
        // It decides getCount and the start page inside setData, so set it before calling setData.
        mLoopSlide = loopSlide;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public void setPlayInterval(long playInterval) {
        // Read when the next message is posted.
        mPlayInterval = playInterval;
    }

    /**
     * 开始自动轮播
     */
    public void start() {
        // Clearing first prevents two pending messages, which would page twice per interval.
        stop();
        // A count above 1 means either looping or at least two items.
        if (mAutoPlay && mAdapter.getCount() > 1) { // 即使设置了轮播此处也要判断一遍
            mHandler.sendEmptyMessageDelayed(MESSAGE_WHAT, mPlayInterval);// 开始轮播
        }
    }

    /**
     * 停止自动轮播
     */
    public void stop() {
        // Removes only queued ticks; the current page stays where it is.
        mHandler.removeMessages(MESSAGE_WHAT);
    }
}
