/*
 * Runs a three-level province, city and area picker driven by a TV remote and returns the chosen
 * address to the caller. getContentView seeds titles, one entry per level, from any address in the
 * launch intent, and initData parses the cached region JSON into the three name lists. Each
 * ViewPager page is a SelectAddressFragment over one list. A click or right-key choice goes
 * through refreshTitleData, which stores it, resets lower levels, refills the next list and, on
 * the last level, finishes with the result. titles, homePageTitleArrary and fragmentList share
 * page indexes 0 to 2.
 */
package com.talrera.module.dolls.dollsorder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.lljjcoder.bean.City;
import com.talrera.module.app.App;
import com.talrera.module.base.BaseActivity;
import com.talrera.module.main.MainPosBean;
import com.talrera.util.ACache;
import com.talrera.view.FocusableTitleView;
import com.talrera.view.SelectableTitleView;
import com.talrera.wawaji.mitv.R;
import com.open.androidtvwidget.bridge.OpenEffectBridge;
import com.open.androidtvwidget.bridge.d;
import com.open.androidtvwidget.view.MainUpView;
import com.open.androidtvwidget.view.ViewPagerTV;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class SelectAddressActivity extends BaseActivity {

    @BindView(R.id.vp)
    ViewPagerTV mVp;
    @BindView(R.id.category_indy)
    MagicIndicator categoryIndy;


    @BindView(R.id.mainUpView)
    MainUpView mainUpView;
    /**
     * Taken from mainUpView after a d bridge is installed in initData; it moves the focus
     * highlight between views.
     */
    private OpenEffectBridge openEffectBridge;
    /**
     * One fragment per level, created lazily by the pager adapter's getItem and indexed like
     * titles.
     */
    private SelectAddressFragment[] fragmentList;
    private List<TextView> addrTitle = new ArrayList<>();
    private MyAddressPagerAdapter mVpAdapter;
    /**
     * Indicator title views keyed by page index, filled as the navigator builds them;
     * refreshTitleData and setHomePageTitleFocus read from it.
     */
    public SparseArray<SelectableTitleView> homePageTitleArrary = new SparseArray<>();
    /**
     * Current choice per level (0 province, 1 city, 2 area), holding the placeholder text while a
     * level is unchosen; the right-key guard and the initData check compare against that
     * placeholder.
     */
    private String[] titles = new String[3];
    private TextView tvTab;
    /**
     * The three name lists are handed to the fragments by reference, so getCity and getArea
     * clearing and refilling them also change the list a fragment already holds.
     */
    private List<String> addressDataProvince = new ArrayList<>();
    private List<String> addressDataCity = new ArrayList<>();
    private List<String> addressDataArea = new ArrayList<>();
    /**
     * Scratch reference reassigned by getItem just before a fragment is created.
     */
    private List<String> addressList = new ArrayList<>();
    private City citys;
    /**
     * Last view to lose focus, kept by the global focus listener so a page change can clear its
     * highlight.
     */
    public View oldView;
    View mOldFocus;
    private int focusId;

    public String[] getTitles() {
        return titles;
    }

    private BaseQuickAdapter addressAdapter;
    /**
     * Set by the right key just before refreshTitleData so that call skips its own page advance;
     * refreshTitleData clears it again.
     */
    private boolean isRightKey;
    /**
     * Address passed in through start, or null for a new address; it decides the initial titles
     * and whether the picker opens on the area page.
     */
    private AddressEntity.DataBean.AddrsBean addrsBean;

    public AddressEntity.DataBean.AddrsBean getAddrsBean() {
        return addrsBean;
    }

    @Override
    protected int getContentView() {
        addrsBean = (AddressEntity.DataBean.AddrsBean) getIntent().getSerializableExtra("addrsBean");
        if (addrsBean == null) {
            titles[0] = "请选择";
            titles[1] = "请选择";
            titles[2] = "请选择";
        } else {
            titles[0] = TextUtils.isEmpty(addrsBean.getProvince()) ? "请选择" : addrsBean.getProvince();
            titles[1] = TextUtils.isEmpty(addrsBean.getCity()) ? "请选择" : addrsBean.getCity();
            titles[2] = TextUtils.isEmpty(addrsBean.getArea()) ? "请选择" : addrsBean.getArea();
        }

        fragmentList = new SelectAddressFragment[titles.length];

        return R.layout.activity_select_address;
    }

    @Override
    protected void initData() {
        // The region tree comes from a JSON string cached under "citys" and parsed with Gson;
        // every lookup below walks citys.data.region.
        String jsonData = ACache.get(App.mContext).getAsString("citys");
        citys = new Gson().fromJson(jsonData, City.class);

        getProvinces();
        mainUpView.setEffectBridge(new d());
        openEffectBridge = (OpenEffectBridge) mainUpView.getEffectBridge();
        // Tracks focus across the whole window: a newly focused view gets the highlight, and when
        // focus leaves everything the old view loses it.
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalFocusChangeListener(new ViewTreeObserver.OnGlobalFocusChangeListener() {
            @Override
            public void onGlobalFocusChanged(View oldView, View newView) {
                if (newView != null) {
                    SelectAddressActivity.this.oldView = oldView;
                    openEffectBridge.setFocusView(newView, oldView, 1.0f);
                } else {
                    openEffectBridge.setUnFocusView(oldView);
                }
            }
        });

        // By Java precedence this reads (province and city set) or (area set); in either case the
        // city and area lists are filled from the existing titles before the pages are created.
        if (!TextUtils.equals(titles[0], "请选择") && !TextUtils.equals(titles[1], "请选择")
                || !TextUtils.equals(titles[2], "请选择")) {
            getCity(titles[0]);
            getArea(titles[0], titles[1]);
        }
        mVpAdapter = new MyAddressPagerAdapter(getSupportFragmentManager());
        mVp.setAdapter(mVpAdapter);
        // A limit of 2 keeps both neighbours of any page alive, so with three pages all of them
        // stay attached and refreshTitleData can push data to the next level's fragment.
        mVp.setOffscreenPageLimit(2);
        setUpIndicator();
        // When editing an existing address the picker opens on the area page with its title
        // focused.
        if (addrsBean != null) {
            mVp.setCurrentItem(2);
            setHomePageTitleFocus();
        }
    }


    private void setUpIndicator() {

        final CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdjustMode(true);


        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {

                // Built once per index by the navigator; the tag on its text view records the page
                // index.
                final SelectableTitleView commonPagerTitleView = new SelectableTitleView(context);

                TextView textView = commonPagerTitleView.getTextView();
                textView.setTag(index);
                textView.setText(titles[index]);

                int padding = context.getResources().getDimensionPixelSize(R.dimen.s12);
                if (index == 0) {
                    padding = context.getResources().getDimensionPixelSize(R.dimen.s11);
                }
                if (index == titles.length - 1) {
                    padding = context.getResources().getDimensionPixelSize(R.dimen.s11);
                }


                // The normal and selected sizes are 18 and 21 dp, and 18f / 21, about 0.857,
                // passes their ratio to setManScale.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 24);
                commonPagerTitleView.setNormalSize(App.dip2px(18));
                commonPagerTitleView.setSelectedSize(App.dip2px(21));
                commonPagerTitleView.setNormalColor(Color.parseColor("#CAADB6"));
                commonPagerTitleView.setSelectedColor(Color.parseColor("#FFFFFF"));
                commonPagerTitleView.setManScale(18f / 21);

                // Moving focus onto a title switches the pager to that level, so D-pad movement
                // along the titles changes pages.
                commonPagerTitleView.setOnAfterFocusListener(new SelectableTitleView.OnAfterFocusListener() {
                    @Override
                    public void onAfterFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            mVp.setCurrentItem(index);
                        }

                    }
                });
                // Registered here so refreshTitleData can rewrite title text and
                // setHomePageTitleFocus can focus a title by page index.
                homePageTitleArrary.put(index, commonPagerTitleView);


                return commonPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // No indicator is drawn under the titles.
                return null;
            }
        });

        categoryIndy.setNavigator(commonNavigator);

        // Keeps the indicator's selected title in step with the pager's current page.
        ViewPagerHelper.bind(categoryIndy, mVp);

        mVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Clears the highlight left on the last unfocused view whenever the page changes.
                if (oldView != null) {
                    mainUpView.setUnFocusView(oldView);
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Moves focus to the current page's title; does nothing until the navigator has built that
     * title.
     */
    private void setHomePageTitleFocus() {
        SelectableTitleView commonPagerTitleView = homePageTitleArrary.get(mVp.getCurrentItem());
        if (commonPagerTitleView != null) {
            commonPagerTitleView.requestFocus();
        }
    }

    /**
     * Remote keys drive the picker; only key-down events of the four handled keys get special
     * treatment, everything else goes straight to super.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        View currectFocus = getCurrentFocus();

        // Up from a list row whose tag reports position 0 jumps to the page title and consumes the
        // event; other rows use normal focus search.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
            if (currectFocus != null) {
                MainPosBean mainPosBean = (MainPosBean) currectFocus.getTag(R.integer.tag_view_top);
                if (mainPosBean != null && mainPosBean.position == 0) {
                    setHomePageTitleFocus();
                    return true;
                }
            }

        } else if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
            // Left on the city or area page asks the previous page's fragment to scroll to and
            // focus its chosen entry; the event is not consumed, so normal dispatch still runs.
            if (mVp.getCurrentItem() == 2 || mVp.getCurrentItem() == 1) {
                fragmentList[mVp.getCurrentItem() - 1].positionAddress(titles[mVp.getCurrentItem() - 1]);
            }
        } else if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
            //当前一级尚未选择时不能右移
            if ("请选择".equals(titles[mVp.getCurrentItem()])) {
                return true;
            }
            // Marks this as a key choice so refreshTitleData leaves the page change to the normal
            // dispatch that follows.
            isRightKey = true;
            CharSequence text = "";

            // The chosen text is read from the focused view: the first child of a row's
            // ConstraintLayout, or a FocusableTitleView's text; if focus is on neither, an empty
            // string is passed on.
            if (currectFocus instanceof ConstraintLayout) {
                text = ((TextView) ((ConstraintLayout) currectFocus).getChildAt(0)).getText();
                Log.i("TAG_KEYCODE_DPAD_RIGHT", " ConstraintLayout text = " + text + "_");
            } else if (currectFocus instanceof FocusableTitleView) {
                text = ((FocusableTitleView) currectFocus).getTextView().getText();
                Log.i("TAG_KEYCODE_DPAD_RIGHT", " HomePagerTitleView text = " + text + "_");
            }
            // Example: on the area page with an area already chosen, the right key on a row stores
            // its text as titles[2] and selectAddrComplete finishes the activity.
            refreshTitleData(text.toString());
        } else if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // On the city or area page, Back refocuses the previous level's choice and goes back
            // one page; returning without calling super skips the default Back handling, so the
            // activity stays open. On page 0 Back falls through to super.
            if (mVp.getCurrentItem() != 0) {
                fragmentList[mVp.getCurrentItem() - 1].positionAddress(titles[mVp.getCurrentItem() - 1]);
                mVp.setCurrentItem(mVp.getCurrentItem() - 1);
                return false;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Launches the picker for a result; the chosen address comes back under the same "addrsBean"
     * extra with RESULT_OK.
     */
    public static void start(Activity activity, AddressEntity.DataBean.AddrsBean addrsBean, int requestCode) {

        Intent data = new Intent(activity, SelectAddressActivity.class);
        data.putExtra("addrsBean", addrsBean);

        activity.startActivityForResult(data, requestCode);
    }

    /**
     * Records a choice for the current page, called from row clicks and the right key. A province
     * or city choice resets every lower level to the placeholder in both titles and title views,
     * refills the next list and gives it to that page's fragment; an area choice completes the
     * selection. Unless the right key triggered it, the pager then advances one page.
     */
    public void refreshTitleData(String data) {

        int currentPos = mVp.getCurrentItem();
        if (currentPos == 0) {
            homePageTitleArrary.get(currentPos).getTextView().setText(data);
            homePageTitleArrary.get(currentPos + 1).getTextView().setText("请选择");
            homePageTitleArrary.get(currentPos + 2).getTextView().setText("请选择");
            titles[0] = data;
            titles[1] = "请选择";
            titles[2] = "请选择";
            getCity(data);
            // setNewData rebuilds the next page's adapter over the refilled list.
            fragmentList[currentPos + 1].setNewData(addressDataCity);
        } else if (currentPos == 1) {
            homePageTitleArrary.get(currentPos).getTextView().setText(data);
            homePageTitleArrary.get(currentPos + 1).getTextView().setText("请选择");
            titles[1] = data;
            titles[2] = "请选择";
            getArea(titles[0], titles[1]);
            fragmentList[mVp.getCurrentItem() + 1].setNewData(addressDataArea);
        } else {
            titles[2] = data;
            selectAddrComplete();
        }

        if (!isRightKey) {
            mVp.setCurrentItem(currentPos + 1);
        }
        isRightKey = false;
    }


    /**
     * 地址三级联动选择完成
     */
    public void selectAddrComplete() {
        // A fresh bean is filled with only province, city and area from titles and returned to the
        // caller.
        AddressEntity.DataBean.AddrsBean addrsBean = new AddressEntity.DataBean.AddrsBean();
        addrsBean.setProvince(titles[0]);
        addrsBean.setCity(titles[1]);
        addrsBean.setArea(titles[2]);
        Intent intent = new Intent();
        intent.putExtra("addrsBean", addrsBean);
        setResult(RESULT_OK, intent);
        finish();
    }

    public void getProvinces() {
        addressDataProvince.clear();
        // Province names in the order of the cached region list; called once from initData.
        for (City.Data.Region region : citys.data.region) {
            addressDataProvince.add(region.provinceName);
        }
    }

    /**
     * Matching is by substring, so the first region whose name contains provinceName supplies all
     * its city names and the search stops there; no match leaves the list empty.
     */
    public void getCity(String provinceName) {
        addressDataCity.clear();
        for (City.Data.Region region : citys.data.region) {
            if (!region.provinceName.contains(provinceName))
                continue;
            for (City.Data.Region.CityList cityList : region.cityList) {
                addressDataCity.add(cityList.cityName);
            }
            break;
        }
    }

    /**
     * The outer loop has no break, so every region whose name contains the province is searched;
     * within each, the first city whose name contains cityname adds all its area names. No match
     * leaves the list empty.
     */
    public void getArea(String privinceName, String cityname) {
        addressDataArea.clear();
        for (City.Data.Region region : citys.data.region) {
            if (!region.provinceName.contains(privinceName))
                continue;
            for (City.Data.Region.CityList cityList : region.cityList) {
                if (!cityList.cityName.contains(cityname)) {
                    continue;
                }
                for (City.Data.Region.CityList.AreaDtoList areaDtoList : cityList.areaDtoList) {
                    addressDataArea.add(areaDtoList.areaName);
                }
                break;
            }
        }
    }

    /**
     * Serves one fragment per level and receives their row clicks, which it routes to
     * refreshTitleData.
     */
    private class MyAddressPagerAdapter extends FragmentPagerAdapter implements SelectAddressFragment.OnItemClickListener {


        public MyAddressPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public Fragment getItem(int position) {
            // Picks the name list for the level: 0 provinces, 1 cities, any other position areas.
            if (position == 0) {
                addressList = addressDataProvince;
            } else if (position == 1) {
                addressList = addressDataCity;
            } else {
                addressList = addressDataArea;
            }

            // Each level's fragment is created once and reused, so later list changes reach it
            // through setNewData or the shared list rather than through a new instance.
            if (fragmentList[position] == null) {
                fragmentList[position] = SelectAddressFragment.newInstance(position, addressList);
                fragmentList[position].setOnItemClickListener(this);
            }

            return fragmentList[position];
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public void onClick(View view, BaseViewHolder helper, String item) {
            // Clicks from adapters built by setNewData arrive here.
            refreshTitleData(item);
        }
    }

}
