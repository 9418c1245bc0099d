/*
 * Full-screen pager that previews the image or video sources passed in the launching Intent, with
 * a "current/total" title and an optional delete button. onCreate must find the views and read the
 * Intent before it sets up the header and pager, because both read those fields. The source list
 * is shared by reference with PreviewAdapter, so a deletion here changes what the pager shows.
 * Every exit goes through finishWithResult, which returns the shortened list only when items were
 * removed.
 */
package com.mia.media.preview;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;

import com.mia.commons.widget.CommonHeader;
import com.mia.media.R;

import java.util.ArrayList;
import java.util.Locale;

/**
 * 图片视频预览
 */
public class PreviewActivity extends AppCompatActivity implements PreviewAdapter.TapListener {

    private CommonHeader header;
    private ViewPager viewPager;
    private View deleteButton;

    private PreviewAdapter adapter;

    /**
     * This is the same list object handed to the adapter; removing an entry here is what drops a
     * page.
     */
    private ArrayList<String> sources;
    private int selectedIndex;
    private int backgroundColor;
    private boolean previewVideo;
    private boolean showDelete;
    private boolean showIndicator;

    private void updateTitle(final int position) {
        if(showIndicator) {
            int count = sources == null ? 0 : sources.size();
            // position is zero-based, so the first of five pages shows "1/5".
            String title = String.format(Locale.CHINA,"%d/%d", (position + 1), count);
            header.getTitleTextView().setText(title);
        }
    }

    private void setupViewPager() {
        viewPager.setBackgroundColor(backgroundColor);
        adapter = new PreviewAdapter();
        adapter.setTapListener(this);
        adapter.setSources(sources);
        adapter.setVideo(previewVideo);
        viewPager.setAdapter(adapter);
        // The current item is set before the listener is added, so this first jump does not fire
        // onPageSelected; onCreate calls updateTitle(selectedIndex) itself for that reason.
        viewPager.setCurrentItem(selectedIndex);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(final int position) {
                updateTitle(position);
            }
        });
    }

    private void readIntent() {
        Intent intent = getIntent();
        sources = intent.getStringArrayListExtra("com.mia.media.extra.source_array");
        selectedIndex = intent.getIntExtra("com.mia.media.extra.selected_index", 0);
        // Defaults to 0 when the extra is absent, and is applied as the pager background.
        backgroundColor = intent.getIntExtra("com.mia.media.extra.background_color", 0);
        previewVideo = intent.getBooleanExtra("com.mia.media.extra.preview_video", false);
        showDelete = intent.getBooleanExtra("com.mia.media.extra.show_delete", false);
        // Unlike the other flags, the indicator is shown unless the caller turns it off.
        showIndicator = intent.getBooleanExtra("com.mia.media.extra.show_indicator", true);
    }

    private void findViews() {
        header = (CommonHeader) findViewById(R.id.commonHeader);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
    }

    private void setupHeader() {
        header.setBackgroundResource(android.R.color.transparent);
        header.setBottomLineVisible(false);
        header.getTitleTextView().setTextColor(Color.WHITE);
        header.getRightImageButton().setImageResource(R.drawable.mia_media_preview_delete_btn);
        // The header's right image button serves as the delete button, and its visibility follows
        // the show_delete extra.
        deleteButton = header.getRightImageButton();
        deleteButton.setVisibility(showDelete ? View.VISIBLE : View.GONE);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                deleteCurrent();
            }
        });
    }

    private void deleteCurrent() {
        int position = viewPager.getCurrentItem();
        // Removes the current source. notifyDataSetChanged then rebuilds every page, because the
        // adapter reports POSITION_NONE for all items.
        sources.remove(position);
        adapter.notifyDataSetChanged();
        // Deleting the last item closes the screen at once. Otherwise the title is refreshed
        // against the smaller count; for example, removing one of 5 items changes the total to 4.
        if(sources.isEmpty()) {
            finishWithResult();
        } else {
            updateTitle(viewPager.getCurrentItem());
        }
    }

    /**
     * Size of the source list at launch, compared on exit to tell whether anything was deleted.
     */
    private int initialCount;

    private void finishWithResult() {
        int count = sources == null ? 0 : sources.size();
        // Only deletions change the size, so an unchanged count means nothing was removed and no
        // result is set.
        if(count != initialCount) {
            Intent data = new Intent();
            data.putStringArrayListExtra("com.mia.media.extra.output", sources);
            setResult(Activity.RESULT_OK, data);
        }
        // Calls super.finish directly, because this.finish is overridden to come back here.
        super.finish();
    }

    @Override
    public void onTap() {
        // A tap on an image page closes the preview through the same result path.
        finish();
    }

    @Override
    public void finish() {
        finishWithResult();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mia_media_preview);
        findViews();
        readIntent();
        // Captured right after the Intent is read, before any deletion can happen.
        initialCount = sources == null ? 0 : sources.size();
        setupHeader();
        setupViewPager();
        updateTitle(selectedIndex);
    }

    @Override
    protected void onPostCreate(@Nullable final Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // setStatusBarColor exists only from Lollipop on, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            if (window != null) {
                window.setStatusBarColor(Color.BLACK);
            }
        }
    }
}
