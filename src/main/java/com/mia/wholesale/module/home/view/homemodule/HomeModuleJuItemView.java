/*
 * Displays one Ju entry of a home module. bindModule reads the module's juInfoData and sets the
 * background, the title and description visibility, the more button, and the embedded JuItemView.
 * This view is its own click listener, and onClick opens either the Ju detail page or the Ju main
 * page depending on the clicked view's id.
 */
package com.mia.wholesale.module.home.view.homemodule;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mia.wholesale.R;
import com.mia.wholesale.format.ActivityNavigator;
import com.mia.wholesale.model.HomeModuleJuInfo;
import com.mia.wholesale.model.HomeSubModule;
import com.mia.wholesale.model.JuInfo;
import com.mia.wholesale.module.ju.JuItemView;

public class HomeModuleJuItemView extends LinearLayout implements View.OnClickListener {
    private View titleImageView;
    private TextView descText;

    private JuItemView itemView;
    private View moreButton;
    private HomeModuleJuInfo juInfo;

    public HomeModuleJuItemView(Context context) {
        super(context);
        inflate(context, R.layout.home_module_ju_item_view, this);
        titleImageView = findViewById(R.id.ju_title_image);
        descText = (TextView) findViewById(R.id.ju_title_desc);
        itemView = (JuItemView) findViewById(R.id.ju_item_view);
        moreButton = findViewById(R.id.look_more_button);
        setOnClickListener(this);
    }

    public void bindModule(HomeSubModule module) {
        // juInfo is kept for onClick; when it is null, the previous display stays as it was and
        // clicks do nothing.
        juInfo = module.juInfoData;
        if (juInfo != null) {
            setBackgroundColor(juInfo.bgColor);
            // The title image and description show only for the entry marked isFirst.
            titleImageView.setVisibility(juInfo.isFirst ? View.VISIBLE : View.GONE);
            descText.setVisibility(juInfo.isFirst ? View.VISIBLE : View.GONE);
            descText.setText(juInfo.secondary_title);
            moreButton.setVisibility(juInfo.isShowMore ? View.VISIBLE : View.GONE);
            itemView.setInfo(juInfo.juInfoCell);
            itemView.setHomeConfig(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ju_item_view:
                if (juInfo != null) {
                    // The cast requires juInfoCell to be a JuInfo, or a ClassCastException is
                    // thrown.
                    ActivityNavigator.openJuDetailById(getContext(), ((JuInfo) juInfo.juInfoCell).id);
                }
                break;
            default:
                // The main page opens only when the more button is shown.
                if (juInfo != null && juInfo.isShowMore) {
                    ActivityNavigator.openJuMain(getContext());
                }
                break;
        }
    }
}
