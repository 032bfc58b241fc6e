// Stand-in for the citypicker library (com.lljjcoder), which no registry here serves.
// Written from the app's callers; only the members they use.
package com.lljjcoder.style.citypickerview;

import android.app.AlertDialog;
import android.content.Context;

import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Lets the user pick a province, then one of its cities, then one of its districts, in three
 * successive list dialogs. The regions come from regions.txt beside this class. Cancelling any of
 * the dialogs calls the listener's onCancel.
 */
public class CityPickerView {

    private Context context;
    private CityConfig config;
    private OnCityItemClickListener listener;
    /** province → city → districts, in file order. */
    private Map<String, Map<String, List<String>>> regions;

    public void init(Context context) {
        // Only the context is kept here, and the regions are read on the first showCityPicker; the
        // library's init loads all of its region data up front.
        this.context = context;
    }

    public void setConfig(CityConfig config) {
        this.config = config;
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        this.listener = listener;
    }

    public void showCityPicker() {
        if (regions == null) {
            regions = loadRegions();
        }
        final String[] provinces = regions.keySet().toArray(new String[0]);
        int start = config == null ? -1 : Arrays.asList(provinces).indexOf(config.getDefaultProvinceName());
        show("选择省份", provinces, start, which -> {
            final String province = provinces[which];
            final String[] cities = regions.get(province).keySet().toArray(new String[0]);
            show("选择城市", cities, -1, cityIndex -> {
                final String city = cities[cityIndex];
                final String[] districts = regions.get(province).get(city).toArray(new String[0]);
                show("选择区县", districts, -1, districtIndex -> {
                    if (listener != null) {
                        listener.onSelected(new ProvinceBean(province), new CityBean(city),
                                new DistrictBean(districts[districtIndex]));
                    }
                });
            });
        });
    }

    private interface OnPicked {
        void picked(int which);
    }

    /** One list dialog; a tap closes it and goes on, 取消 or back ends the whole pick. */
    private void show(String title, String[] items, int checked, OnPicked next) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setSingleChoiceItems(items, checked, (dialog, which) -> {
                    dialog.dismiss();
                    next.picked(which);
                })
                .setNegativeButton("取消", (dialog, which) -> cancelled())
                .setOnCancelListener(dialog -> cancelled())
                .show();
    }

    private void cancelled() {
        if (listener != null) {
            listener.onCancel();
        }
    }

    /** Reads lines of the form province|city|district,district,... ('#' starts a comment line). */
    private Map<String, Map<String, List<String>>> loadRegions() {
        Map<String, Map<String, List<String>>> result = new LinkedHashMap<>();
        try (InputStream in = getClass().getResourceAsStream("regions.txt")) {
            if (in == null) {
                throw new IllegalStateException("regions.txt is missing beside CityPickerView");
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                String[] parts = line.split("\\|");
                if (parts.length != 3) {
                    throw new IllegalStateException("Bad line in regions.txt: " + line);
                }
                Map<String, List<String>> cities = result.get(parts[0]);
                if (cities == null) {
                    cities = new LinkedHashMap<>();
                    result.put(parts[0], cities);
                }
                cities.put(parts[1], new ArrayList<>(Arrays.asList(parts[2].split(","))));
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read regions.txt", e);
        }
        return result;
    }
}
