/*
 * Stand-in for cn.qqtheme.framework.picker.AddressPicker (not served here): AndroidPicker is in no
 * registry reachable from this build. Only what UserInfoActivity and UpdateInfoActivity use: the
 * (Activity, ArrayList<Province>) constructor, the look setters they call, the pick listener and
 * show().
 */
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;

import java.util.ArrayList;
import java.util.List;

/**
 * A bottom sheet with three columns (province, city, county) and a top bar holding cancel, the
 * title (or a custom title view) and submit. Choosing a province or city resets the columns to its
 * right to their first entry; submit reports the three chosen entries.
 */
public class AddressPicker {
    private final Activity activity;
    private final ArrayList<Province> provinces;

    private boolean hideProvince;
    private int lineColor = 0xFFD7D7D7;
    private int textSize = 16;
    private int textColor = 0xFF222222;
    private CharSequence titleText = "";
    private int titleTextSize = 16;
    private int titleTextColor = Color.BLACK;
    private CharSequence cancelText = "";
    private int cancelTextSize = 16;
    private int cancelTextColor = Color.BLACK;
    private CharSequence submitText = "";
    private int submitTextSize = 16;
    private int submitTextColor = Color.BLACK;
    private View titleView;
    private int topHeight = 40;
    private int animationStyle;
    private OnAddressPickListener onAddressPickListener;

    private int provinceIndex;
    private int cityIndex;
    private int countyIndex;

    public AddressPicker(Activity activity, ArrayList<Province> provinces) {
        this.activity = activity;
        this.provinces = provinces;
    }

    /** true shows only the city and county columns (the first province is used). */
    public void setHideProvince(boolean hideProvince) {
        this.hideProvince = hideProvince;
    }

    /** Colour of the line under the top bar and of the chosen rows' highlight. */
    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
    }

    /** Column text size in sp. */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setTitleText(CharSequence titleText) {
        this.titleText = titleText;
    }

    public void setTitleTextSize(int titleTextSize) {
        this.titleTextSize = titleTextSize;
    }

    public void setTitleTextColor(int titleTextColor) {
        this.titleTextColor = titleTextColor;
    }

    public void setCancelText(CharSequence cancelText) {
        this.cancelText = cancelText;
    }

    public void setCancelTextSize(int cancelTextSize) {
        this.cancelTextSize = cancelTextSize;
    }

    public void setCancelTextColor(int cancelTextColor) {
        this.cancelTextColor = cancelTextColor;
    }

    public void setSubmitText(CharSequence submitText) {
        this.submitText = submitText;
    }

    public void setSubmitTextSize(int submitTextSize) {
        this.submitTextSize = submitTextSize;
    }

    public void setSubmitTextColor(int submitTextColor) {
        this.submitTextColor = submitTextColor;
    }

    /** A view shown in the middle of the top bar instead of the title text. */
    public void setTitleView(View titleView) {
        this.titleView = titleView;
    }

    /** Height of the top bar in dp. */
    public void setTopHeight(int topHeight) {
        this.topHeight = topHeight;
    }

    /** Window animations (a style with windowEnterAnimation / windowExitAnimation). */
    public void setAnimationStyle(int animationStyle) {
        this.animationStyle = animationStyle;
    }

    public void setOnAddressPickListener(OnAddressPickListener onAddressPickListener) {
        this.onAddressPickListener = onAddressPickListener;
    }

    /**
     * Unlike AndroidPicker's AddressPicker, this stub has no way to preselect an address: every
     * show() starts at the first province, city and county.
     */
    public void show() {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        // Top bar: cancel | title | submit.
        LinearLayout topBar = new LinearLayout(activity);
        topBar.setOrientation(LinearLayout.HORIZONTAL);
        topBar.setGravity(Gravity.CENTER_VERTICAL);
        // An empty button text (both callers pass "") would leave an invisible button, so the
        // usual label is shown instead; the callers' colours without an alpha byte count as opaque.
        TextView cancel = button(TextUtils.isEmpty(cancelText) ? "取消" : cancelText, cancelTextSize, cancelTextColor);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        TextView submit = button(TextUtils.isEmpty(submitText) ? "确定" : submitText, submitTextSize, submitTextColor);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (onAddressPickListener != null) {
                    Province province = provinces.get(provinceIndex);
                    City city = province.getCities().get(cityIndex);
                    County county = city.getCounties().isEmpty() ? null : city.getCounties().get(countyIndex);
                    onAddressPickListener.onAddressPicked(province, city, county);
                }
            }
        });
        View center;
        if (titleView != null) {
            if (titleView.getParent() != null) {
                ((ViewGroup) titleView.getParent()).removeView(titleView);
            }
            center = titleView;
        } else {
            TextView title = new TextView(activity);
            title.setText(titleText);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleTextSize);
            title.setTextColor(titleTextColor);
            title.setGravity(Gravity.CENTER);
            center = title;
        }
        topBar.addView(cancel, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        topBar.addView(center, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        topBar.addView(submit, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        root.addView(topBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(topHeight)));

        View line = new View(activity);
        line.setBackgroundColor(lineColor);
        root.addView(line, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Math.max(1, dp(1) / 2)));

        // Columns.
        LinearLayout columns = new LinearLayout(activity);
        columns.setOrientation(LinearLayout.HORIZONTAL);
        // Each column here is a plain ListView in which a tap chooses the row. AndroidPicker
        // instead scrolls wheel views, where the entry under the centre line is the choice, so
        // scroll-driven selection is not reproduced.
        final Column provinceColumn = new Column();
        final Column cityColumn = new Column();
        final Column countyColumn = new Column();
        provinceColumn.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                provinceIndex = position;
                cityIndex = 0;
                countyIndex = 0;
                refresh(provinceColumn, cityColumn, countyColumn);
            }
        });
        cityColumn.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                cityIndex = position;
                countyIndex = 0;
                refresh(provinceColumn, cityColumn, countyColumn);
            }
        });
        countyColumn.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                countyIndex = position;
                refresh(provinceColumn, cityColumn, countyColumn);
            }
        });
        if (!hideProvince) {
            columns.addView(provinceColumn.listView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
        }
        columns.addView(cityColumn.listView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
        columns.addView(countyColumn.listView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
        root.addView(columns, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(ROW_HEIGHT * 5)));

        provinceIndex = 0;
        cityIndex = 0;
        countyIndex = 0;
        refresh(provinceColumn, cityColumn, countyColumn);

        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            if (animationStyle != 0) {
                window.setWindowAnimations(animationStyle);
            }
        }
        dialog.show();
    }

    private void refresh(Column provinceColumn, Column cityColumn, Column countyColumn) {
        List<String> provinceNames = new ArrayList<>();
        for (Province p : provinces) {
            provinceNames.add(p.getAreaName());
        }
        List<String> cityNames = new ArrayList<>();
        List<String> countyNames = new ArrayList<>();
        if (!provinces.isEmpty()) {
            List<City> cities = provinces.get(provinceIndex).getCities();
            for (City c : cities) {
                cityNames.add(c.getAreaName());
            }
            if (!cities.isEmpty()) {
                for (County c : cities.get(cityIndex).getCounties()) {
                    countyNames.add(c.getAreaName());
                }
            }
        }
        provinceColumn.setItems(provinceNames, provinceIndex);
        cityColumn.setItems(cityNames, cityIndex);
        countyColumn.setItems(countyNames, countyIndex);
    }

    private TextView button(CharSequence text, int size, int color) {
        TextView button = new TextView(activity);
        button.setText(text);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        button.setTextColor((color >>> 24) == 0 ? color | 0xFF000000 : color);
        button.setGravity(Gravity.CENTER);
        button.setPadding(dp(15), 0, dp(15), 0);
        return button;
    }

    private int dp(int value) {
        return Math.round(value * activity.getResources().getDisplayMetrics().density);
    }

    private static final int ROW_HEIGHT = 40;

    /** One column: a list of names with the chosen one highlighted. */
    private class Column extends BaseAdapter {
        final ListView listView = new ListView(activity);
        private List<String> items = new ArrayList<>();
        private int selected;

        Column() {
            listView.setDivider(null);
            listView.setVerticalScrollBarEnabled(false);
            listView.setAdapter(this);
        }

        void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
            listView.setOnItemClickListener(listener);
        }

        void setItems(List<String> items, int selected) {
            boolean changed = !items.equals(this.items);
            this.items = items;
            this.selected = selected;
            notifyDataSetChanged();
            if (changed) {
                listView.setSelection(selected);
            }
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView row = (TextView) convertView;
            if (row == null) {
                row = new TextView(activity);
                row.setGravity(Gravity.CENTER);
                row.setSingleLine(true);
                row.setEllipsize(TextUtils.TruncateAt.END);
                row.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                row.setLayoutParams(new ListView.LayoutParams(ListView.LayoutParams.MATCH_PARENT, dp(ROW_HEIGHT)));
            }
            row.setText(items.get(position));
            boolean isSelected = position == selected;
            // The chosen row: full text colour, bold, on a light band of the line colour; the
            // others fade to 60%.
            row.setTextColor(isSelected ? textColor : (textColor & 0x00FFFFFF) | 0x99000000);
            row.setTypeface(isSelected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            row.setBackgroundColor(isSelected ? (lineColor & 0x00FFFFFF) | 0x40000000 : Color.TRANSPARENT);
            return row;
        }
    }

    public interface OnAddressPickListener {
        void onAddressPicked(Province province, City city, County county);
    }
}
