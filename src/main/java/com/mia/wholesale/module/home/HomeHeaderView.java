/*
 * A list header holding an auto-playing, looping banner carousel. reload fetches the banners. On
 * success, setData hides the carousel when there are none; otherwise it gives the carousel one
 * image URL per banner and sizes it by the first banner's picture ratio. Tapping a banner opens
 * that banner's url.
 */
package com.mia.wholesale.module.home;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.mia.commons.display.DisplayUtils;
import com.mia.commons.widget.BannerView;
import com.mia.wholesale.R;
import com.mia.wholesale.api.HomeApi;
import com.mia.wholesale.format.ActivityNavigator;
import com.mia.wholesale.dto.HomeBannerDTO;
import com.mia.wholesale.model.HomeBannerList;
import com.mia.wholesale.network.ResultCallback;

import java.util.ArrayList;

public class HomeHeaderView extends FrameLayout implements BannerView.OnItemClickListener {
    private BannerView bannerView;

    /**
     * Set only by a non-empty setData, so clicks can map a position back to a banner. An empty
     * result hides the carousel but keeps the previous list.
     */
    private ArrayList<HomeBannerList.HomeBannerInfo> bannerList;

    public HomeHeaderView(@NonNull Context context) {
        this(context, null);
    }

    public HomeHeaderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeHeaderView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(getContext(), R.layout.home_header_view, this);

        bannerView = (BannerView)findViewById(R.id.banner_view);
        bannerView.setAutoPlay(true);
        bannerView.setLoopSlide(true);
        bannerView.setIndicatorGravity(Gravity.RIGHT | Gravity.BOTTOM);
        bannerView.setIndicatorMargin(0, 0, DisplayUtils.dpToPx(10), DisplayUtils.dpToPx(5));
        bannerView.setIndicatorMode(1);
        bannerView.setIndicatorTextStyle(28, Color.WHITE);
        bannerView.setIndicatorBackground(R.drawable.home_header_banner_indicator_bg);
        bannerView.setOnItemClickListener(this);
    }

    private void loadBanners() {
        HomeApi.getBanners(new ResultCallback<HomeBannerDTO>() {
            @Override
            protected boolean shouldShowError() {
                return false;
            }

            @Override
            public void onSuccess(HomeBannerDTO result) {
                if (result != null) {
                    HomeBannerList bannerInfo = result.data;
                    setData(bannerInfo);
                }
            }
        });
    }

    private void setData(HomeBannerList list) {
        if (list == null || list.list == null || list.list.isEmpty()) {
            bannerView.setContentVisible(false);
            return;
        }
        bannerView.setContentVisible(true);

        bannerList = list.list;
        ArrayList<String> urls = new ArrayList<>();
        for (HomeBannerList.HomeBannerInfo b : bannerList) {
            // A banner without a picture adds a null URL. This keeps positions in line with
            // bannerList, so click indices still match.
            urls.add(b.pic == null ? null : b.pic.getUrl());
        }
        bannerView.setData(urls);

        // Only the first banner's ratio sets the aspect ratio of the whole carousel.
        if (bannerList.get(0).pic != null) {
            bannerView.setContentAspectRatio(bannerList.get(0).pic.getAspectRatio());
        }
    }

    public void reload() {
        loadBanners();
    }

    @Override
    public void onItemClick(int index) {
        // index is used as a position in bannerList, which has the same order as the URLs given to
        // the carousel.
        if (bannerList != null && !bannerList.isEmpty()) {
            ActivityNavigator.openUrl(getContext(), bannerList.get(index).url);
        }
    }
}
