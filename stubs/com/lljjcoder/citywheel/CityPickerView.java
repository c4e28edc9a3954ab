// Stand-in for the city picker library's (liji.library.dev:citypickerview) CityPickerView.
package com.lljjcoder.citywheel;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;

import java.util.ArrayList;
import java.util.List;

/**
 * A dialog with province, city and district columns moved with the D-pad; choosing a province
 * refills the cities, choosing a city refills the districts. Confirm reports the three choices.
 */
public class CityPickerView {
    private final CityConfig config;
    /**
     * Only the few provinces in RegionData are offered, where the library offers region data for
     * the whole of China from a file shipped in its assets.
     */
    private final List<ProvinceBean> provinces = RegionData.provinces();
    private OnCityItemClickListener listener;
    private Dialog dialog;

    private int provinceIndex;
    private int cityIndex;
    private int districtIndex;
    private ArrayAdapter<String> cityAdapter;
    private ArrayAdapter<String> districtAdapter;
    private ListView cityColumn;
    private ListView districtColumn;

    public CityPickerView(CityConfig config) {
        this.config = config;
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        this.listener = listener;
    }

    public boolean isShow() {
        return dialog != null && dialog.isShowing();
    }

    public void show() {
        if (dialog == null) dialog = createDialog();
        dialog.show();
    }

    /**
     * Builds a plain Dialog of three focusable ListView columns under a cancel, title and confirm
     * bar, where the library shows three scrolling wheel views.
     */
    private Dialog createDialog() {
        Context context = config.context;
        final Dialog picker = new Dialog(context);
        picker.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        int pad = dp(12);
        root.setPadding(pad, pad, pad, pad);

        LinearLayout bar = new LinearLayout(context);
        TextView cancel = button(context, "取消", config.cancelTextColor);
        TextView title = new TextView(context);
        title.setText(config.title);
        title.setTextColor(Color.parseColor(config.textColor));
        title.setGravity(Gravity.CENTER);
        TextView confirm = button(context, "确定", config.confirmTextColor);
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        bar.addView(confirm);
        root.addView(bar);

        List<String> provinceNames = new ArrayList<>();
        for (ProvinceBean province : provinces) provinceNames.add(province.getName());
        cityAdapter = adapter(context, new ArrayList<String>());
        districtAdapter = adapter(context, new ArrayList<String>());

        LinearLayout columns = new LinearLayout(context);
        int height = config.visibleItemsCount * rowHeight();
        ListView provinceColumn = column(context, adapter(context, provinceNames), config.provinceCyclic, new Choice() {
            @Override
            public void choose(int position) {
                provinceIndex = position;
                fillCities();
            }
        });
        cityColumn = column(context, cityAdapter, config.cityCyclic, new Choice() {
            @Override
            public void choose(int position) {
                cityIndex = position;
                fillDistricts();
            }
        });
        districtColumn = column(context, districtAdapter, config.districtCyclic, new Choice() {
            @Override
            public void choose(int position) {
                districtIndex = position;
            }
        });
        columns.addView(provinceColumn, new LinearLayout.LayoutParams(0, height, 1f));
        columns.addView(cityColumn, new LinearLayout.LayoutParams(0, height, 1f));
        columns.addView(districtColumn, new LinearLayout.LayoutParams(0, height, 1f));
        root.addView(columns);
        // The picker always opens at the first province, city and district, while the library can
        // open at a default province, city and district named in its config.
        fillCities();
        provinceColumn.setItemChecked(0, true);

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                picker.dismiss();
                if (listener == null || provinces.isEmpty()) return;
                ProvinceBean province = provinces.get(provinceIndex);
                CityBean city = province.getCityList().isEmpty() ? null : province.getCityList().get(cityIndex);
                DistrictBean district = city == null || city.getCityList().isEmpty() ? null : city.getCityList().get(districtIndex);
                listener.onSelected(province, city, district);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                picker.cancel();
            }
        });
        picker.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                if (listener != null) listener.onCancel();
            }
        });
        picker.setContentView(root);
        return picker;
    }

    private void fillCities() {
        cityAdapter.clear();
        for (CityBean city : provinces.get(provinceIndex).getCityList()) cityAdapter.add(city.getName());
        cityIndex = 0;
        cityColumn.setSelection(0);
        cityColumn.setItemChecked(0, true);
        fillDistricts();
    }

    private void fillDistricts() {
        districtAdapter.clear();
        List<CityBean> cities = provinces.get(provinceIndex).getCityList();
        if (!cities.isEmpty()) {
            for (DistrictBean district : cities.get(cityIndex).getCityList()) districtAdapter.add(district.getName());
        }
        districtIndex = 0;
        districtColumn.setSelection(0);
        districtColumn.setItemChecked(0, true);
    }

    private interface Choice {
        void choose(int position);
    }

    /** A column: D-pad selection or a click chooses a row; a cyclic column wraps at its ends. */
    private ListView column(Context context, final ArrayAdapter<String> adapter, final boolean cyclic, final Choice choice) {
        final ListView list = new ListView(context);
        list.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        list.setAdapter(adapter);
        list.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                list.setItemChecked(position, true);
                choice.choose(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                list.setItemChecked(position, true);
                choice.choose(position);
            }
        });
        list.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                int last = adapter.getCount() - 1;
                // Cyclic here only makes the D-pad wrap from the last row to the first and back,
                // where the library's cyclic wheels scroll round endlessly.
                if (!cyclic || last < 0 || event.getAction() != KeyEvent.ACTION_DOWN) return false;
                int selected = list.getSelectedItemPosition();
                if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && selected == last) {
                    list.setSelection(0);
                    return true;
                }
                if (keyCode == KeyEvent.KEYCODE_DPAD_UP && selected == 0) {
                    list.setSelection(last);
                    return true;
                }
                return false;
            }
        });
        return list;
    }

    private ArrayAdapter<String> adapter(Context context, List<String> names) {
        final int textColor = Color.parseColor(config.textColor);
        final int checkedColor = Color.parseColor(config.confirmTextColor) & 0x00FFFFFF | 0x33000000;
        return new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, names) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView row = (TextView) super.getView(position, convertView, parent);
                row.setTextColor(textColor);
                row.setGravity(Gravity.CENTER);
                row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight()));
                StateListDrawable background = new StateListDrawable();
                background.addState(new int[]{android.R.attr.state_activated}, new ColorDrawable(checkedColor));
                row.setBackground(background);
                return row;
            }
        };
    }

    private TextView button(Context context, String text, String color) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextColor(Color.parseColor(color));
        button.setFocusable(true);
        button.setClickable(true);
        button.setPadding(dp(16), dp(8), dp(16), dp(8));
        return button;
    }

    private int rowHeight() {
        return dp(20 + 2 * config.itemPadding);
    }

    private int dp(int value) {
        return (int) (value * config.context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
