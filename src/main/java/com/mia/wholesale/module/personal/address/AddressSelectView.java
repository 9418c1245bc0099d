/*
 * Lets the user pick a province, city, area and town in turn, with one tab per level and one
 * region list shared by all levels. setAddress must run first: it sets the working AddressInfo,
 * builds the four tabs and opens the first level that has no name. Tapping a row stores that
 * region's name and id, relabels the tab, hides deeper tabs and loads the next level's regions
 * from AddressDaos, using the picked id as parent. A tap on the town level hands the working
 * address to the finish listener instead.
 */
package com.mia.wholesale.module.personal.address;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.mia.commons.display.StringResources;
import com.mia.wholesale.R;
import com.mia.wholesale.address.db.AddressDaos;
import com.mia.wholesale.address.db.Region;
import com.mia.wholesale.application.AppContext;
import com.mia.wholesale.model.AddressInfo;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class AddressSelectView extends LinearLayout {
    private TabLayout tabLayout;
    private ListView listView;
    private AddressDaos regionRepository;
    /**
     * Tab positions, which double as the level codes every switch in this class branches on: 0
     * province, 1 city, 2 area, 3 town.
     */
    private final int provinceIndex = 0;
    private final int cityIndex = 1;
    private final int areaIndex = 2;
    private final int townIndex = 3;
    /**
     * Regions of the level being shown; the adapter draws rows from it and the click handler
     * indexes it by row position.
     */
    private ArrayList<Region> regionItems = new ArrayList<>();

    private AddressAdapter adapter;
    private AddressSelectFinishListener finishListener;
    /**
     * Working address changed by each pick; null until setAddress, which must therefore come
     * before any tab or row event.
     */
    private AddressInfo addressInfo;

    public AddressSelectView(Context context) {
        super(context);
        initViews();
    }

    public AddressSelectView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public AddressSelectView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Linear scan for the row whose id equals regionId; an id not in the list falls back to row 0.
     * For example, id 7 in rows with ids 3, 7, 9 gives 1.
     */
    private int findPosition(int regionId, ArrayList<Region> regionItems) {
        for (int i = 0; i < regionItems.size(); i++) {
            if (regionId == regionItems.get(i).id)
                return i;
        }
        return 0;
    }

    private void initViews() {
        inflate(getContext(), R.layout.personal_address_select, this);
        tabLayout = (TabLayout) findViewById(R.id.tab);
        listView = (ListView) findViewById(R.id.list);

        regionRepository = AddressDaos.getInstance(AppContext.getApplication());

        adapter = new AddressAdapter();
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                final Region region = regionItems.get(position);
                // The tab is relabelled before the switch, so the label changes even on the town
                // level, where nothing is reloaded.
                tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).setText(region.name);
                switch (tabLayout.getSelectedTabPosition()) {
                    case provinceIndex:
                        addressInfo.prov = region.name;
                        addressInfo.prov_id = region.id;
                        // resetCity runs before resetTabsFrom, which labels the city tab from
                        // addressInfo.city, and the new prov_id is set before it becomes the
                        // parent id for the city query.
                        addressInfo.resetCity();
                        resetTabsFrom(cityIndex);
                        loadRegions(cityIndex, "" + addressInfo.prov_id);
                        break;
                    case cityIndex:
                        addressInfo.city = region.name;
                        addressInfo.city_id = region.id;

                        addressInfo.resetArea();
                        resetTabsFrom(areaIndex);
                        loadRegions(areaIndex, "" + addressInfo.city_id);
                        break;
                    case areaIndex:
                        addressInfo.area = region.name;
                        addressInfo.area_id = region.id;

                        addressInfo.resetStreet();

                        resetTabsFrom(townIndex);
                        loadRegions(townIndex, "" + addressInfo.area_id);
                        break;
                    // Town is the deepest level, so the finished address goes to the listener
                    // rather than loading more; with no listener the pick is only stored.
                    case townIndex:
                        addressInfo.town = region.name;
                        addressInfo.town_id = region.id;

                        if (finishListener != null) {
                            finishListener.onAddressSelected(addressInfo);
                        }
                        break;
                    default:
                }
            }
        });

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                // Each level is loaded by its parent's stored id; the province case passes
                // prov_id, but loadRegions ignores it there.
                switch (tab.getPosition()) {
                    case provinceIndex:
                        loadRegions(provinceIndex, "" + addressInfo.prov_id);
                        break;
                    case cityIndex:
                        loadRegions(cityIndex, "" + addressInfo.prov_id);
                        break;
                    case areaIndex:
                        loadRegions(areaIndex, "" + addressInfo.city_id);
                        break;
                    case townIndex:
                        loadRegions(townIndex, "" + addressInfo.area_id);
                        break;
                    default:
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Refills regionItems with the children of prentId for one level, using queryAll for
     * provinces. It notifies the adapter, selects that level's tab and scrolls to the stored id's
     * row. For example, city_id 12 among rows with ids 10, 12, 15 scrolls to row 1.
     */
    private void loadRegions(int tabIndex, String prentId) {
        regionItems.clear();

        int selectedId = -1;
        switch (tabIndex) {
            case provinceIndex:
                regionItems.addAll(regionRepository.provinceDao.queryAll());
                selectedId = addressInfo.prov_id;
                break;
            case cityIndex:
                regionItems.addAll(regionRepository.cityDao.queryByProvince(prentId));
                selectedId = addressInfo.city_id;
                break;
            case areaIndex:
                regionItems.addAll(regionRepository.areaDao.queryByCity(prentId));
                selectedId = addressInfo.area_id;
                break;
            case townIndex:
                regionItems.addAll(regionRepository.townDao.queryByArea(prentId));
                selectedId = addressInfo.town_id;
                break;
            default:
        }
        adapter.notifyDataSetChanged();
        tabLayout.getTabAt(tabIndex).select();
        int position = findPosition(selectedId, regionItems);
        listView.setSelection(position);
    }

    /**
     * Adds four prompt-labelled tabs, marking the first selected for a new address and the last
     * otherwise. It then walks the levels in order: each stored name labels its tab. The first
     * empty level has its tab and the deeper ones reset, its regions are loaded, and the walk
     * ends.
     */
    private void setupTabs(boolean empty) {
        tabLayout.addTab(tabLayout.newTab().setText(R.string.personal_address_select_tip), empty);
        tabLayout.addTab(tabLayout.newTab().setText(R.string.personal_address_select_tip), false);
        tabLayout.addTab(tabLayout.newTab().setText(R.string.personal_address_select_tip), false);
        tabLayout.addTab(tabLayout.newTab().setText(R.string.personal_address_select_tip), !empty);

        if (!TextUtils.isEmpty(addressInfo.prov)) {
            tabLayout.getTabAt(0).setText(addressInfo.prov);
        } else {
            resetTabsFrom(provinceIndex);
            loadRegions(provinceIndex, "" + addressInfo.prov_id);
            return;
        }
        if (!TextUtils.isEmpty(addressInfo.city)) {
            tabLayout.getTabAt(1).setText(addressInfo.city);
        } else {
            resetTabsFrom(cityIndex);
            loadRegions(cityIndex, "" + addressInfo.city_id);
            return;
        }
        if (!TextUtils.isEmpty(addressInfo.area)) {
            tabLayout.getTabAt(2).setText(addressInfo.area);
        } else {
            resetTabsFrom(areaIndex);
            loadRegions(areaIndex, "" + addressInfo.area_id);
            return;
        }
        if (!TextUtils.isEmpty(addressInfo.town)) {
            tabLayout.getTabAt(3).setText(addressInfo.town);
        } else {
            // A missing town lists the towns under the stored area_id without resetting any tab,
            // since no deeper tab follows it.
            loadRegions(townIndex, "" + addressInfo.area_id);
            return;
        }
    }

    /**
     * Compares against the stored id for whichever tab is selected, so the adapter highlights the
     * current pick of the level on screen.
     */
    private boolean isSelectedRegion(int regionId) {
        switch (tabLayout.getSelectedTabPosition()) {
            case provinceIndex:
                return regionId == addressInfo.prov_id;
            case cityIndex:
                return regionId == addressInfo.city_id;
            case areaIndex:
                return regionId == addressInfo.area_id;
            case townIndex:
                return regionId == addressInfo.town_id;
            default:
                return false;
        }
    }

    /**
     * Tabs before tabIndex are left alone. The tab at tabIndex stays visible, showing its stored
     * name, or the prompt when the name is empty. Each deeper tab gets the prompt and is hidden.
     * For example, resetTabsFrom(1) leaves the province tab, labels the city tab and hides the
     * area and town tabs.
     */
    private void resetTabsFrom(int tabIndex) {
        for (int i = tabIndex; i < 4; i++) {
            final View view = getTabView(i);
            if (i > tabIndex) {
                tabLayout.getTabAt(i).setText(R.string.personal_address_select_tip);
                view.setVisibility(View.GONE);
            } else {
                switch (tabIndex) {
                    case provinceIndex:
                        tabLayout.getTabAt(tabIndex).setText(TextUtils.isEmpty(addressInfo.prov) ? StringResources.getString(R.string.personal_address_select_tip) : addressInfo.prov);
                        break;
                    case cityIndex:
                        tabLayout.getTabAt(tabIndex).setText(TextUtils.isEmpty(addressInfo.city) ? StringResources.getString(R.string.personal_address_select_tip) : addressInfo.city);
                        break;
                    case areaIndex:
                        tabLayout.getTabAt(tabIndex).setText(TextUtils.isEmpty(addressInfo.area) ? StringResources.getString(R.string.personal_address_select_tip) : addressInfo.area);
                        break;
                    case townIndex:
                        tabLayout.getTabAt(tabIndex).setText(TextUtils.isEmpty(addressInfo.town) ? StringResources.getString(R.string.personal_address_select_tip) : addressInfo.town);
                        break;
                    default:
                }
                view.setVisibility(View.VISIBLE);
            }
        }
    }

    // TabLayout.Tab keeps its view in a private field, so it is read via reflection.
    public View getTabView(int index) {
        TabLayout.Tab tab = tabLayout.getTabAt(index);
        Field mView = null;
        try {
            mView = TabLayout.Tab.class.getDeclaredField("view");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        mView.setAccessible(true);
        View view = null;
        try {
            view = (View) mView.get(tab);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * Picks change the object returned by copy(), and that same object is what the finish listener
     * receives. A null address starts from a new AddressInfo with the first tab selected.
     */
    public void setAddress(AddressInfo address) {
        addressInfo = address == null ? new AddressInfo() : address.copy();

        setupTabs(address == null);
    }

    public void setOnAddressSelectFinish(AddressSelectFinishListener listener) {
        this.finishListener = listener;
    }

    class AddressAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return regionItems.size();
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Reuses the recycled row when ListView offers one, else creates an
            // AddressSelectItemView. Each row is rebound, so its highlight follows the current
            // pick.
            View child = view;
            if (child == null) {
                child = new AddressSelectItemView(getContext());
            }

            Region region = regionItems.get(i);
            ((AddressSelectItemView) child).bind(region, isSelectedRegion(region.id));
            return child;
        }
    }

    public interface AddressSelectFinishListener {
        void onAddressSelected(AddressInfo addressInfo);
    }
}
