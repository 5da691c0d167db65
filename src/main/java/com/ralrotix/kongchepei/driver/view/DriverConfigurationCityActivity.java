/*
 * Lets the logged-in driver edit a list of favorite cities, where each row pairs a province
 * spinner with a city spinner. onCreate builds one row per saved city, or a single default row,
 * and addItem and deleteItem grow and shrink the list. onItemSelected reloads a row's city names
 * when its province changes. Three maps shared by these methods tie each row's views and adapters
 * together. okClick compares the chosen rows with the saved list, adds and removes cities on the
 * driver, and saves only if something changed.
 */
package com.ralrotix.kongchepei.driver.view;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.ralrotix.kongchepei.city.CityQueryBuilder;
import com.ralrotix.kongchepei.controller.JFUserFactory;
import com.ralrotix.kongchepei.driver.R;
import com.ralrotix.kongchepei.model.JFUserDriver;
import com.ralrotix.kongchepei.model.common.JFCityLocation;
import com.ralrotix.kongchepei.view.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DriverConfigurationCityActivity extends BaseActivity implements
    AdapterView.OnItemSelectedListener {

  /** 历史数据 **/
  JFCityLocation[] cities;

  /** 当前用户数据 **/
  JFUserDriver driver = null;

  /**
   * Supplies the city-name list for a province index; spinner positions are used directly as state
   * and city indexes.
   */
  private CityQueryBuilder cityManager;

  private ViewGroup cityContainer;

  /**
   * Shared by every row; the 20-pixel top margin spaces the rows apart.
   */
  private LinearLayout.LayoutParams itemLayoutParams;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.configuration_city);
    setMenuVisible(false);
    setTopTitle(R.string.label_driver_my_prefer_cities);

    // The cast assumes the logged-in user is a driver. cities keeps the saved list, and okClick
    // nulls entries in it while comparing.
    driver = (JFUserDriver) JFUserFactory.getInstance().getCurrentLoginUser();
    cities = driver.getFavoriteCities();
    cityManager = CityQueryBuilder.getInstance();

    itemLayoutParams = new LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    itemLayoutParams.topMargin = 20;

    cityContainer = (ViewGroup) findViewById(R.id.city_viewgroup);

    // 初始化第一行
    View firstItem = this.getLayoutInflater().inflate(
        R.layout.configuration_city_item, null);
    // The first row's button is never registered in deleteButtonToItem and never tagged, so
    // deleteItem cannot remove this row.
    Spinner firstItemProvince = (Spinner) firstItem.findViewById(R.id.province);
    Spinner firstItemCity = (Spinner) firstItem.findViewById(R.id.city);
    CityListAdapter firstItemProvinceAdapter = new CityListAdapter(this);

    firstItemProvince.setAdapter(firstItemProvinceAdapter);
    firstItemProvince.setOnItemSelectedListener(this);

    CityNameAdapter cityAdapter = null;
    // Preselects province and city from the first saved city. With no saved cities, or a null
    // first entry, the row shows province 0's cities.
    if (cities != null && cities.length > 0) {
      JFCityLocation city = cities[0];
      if (city != null) {
        cityAdapter = new CityNameAdapter(this, cityManager
            .getCityNames(city.getStateIdx()));
        firstItemCity.setAdapter(cityAdapter);
        firstItemProvince.setSelection(city.getStateIdx());
        firstItemCity.setSelection(city.getCityIdx());
      } else {
        cityAdapter = new CityNameAdapter(this, cityManager
            .getCityNames(0));
        firstItemCity.setAdapter(cityAdapter);
      }
    } else {
      cityAdapter = new CityNameAdapter(this, cityManager
          .getCityNames(0));
      firstItemCity.setAdapter(cityAdapter);
    }

    cityContainer.addView(firstItem, itemLayoutParams);
    provinceToCitySpinner.put(firstItemProvince, firstItemCity);
    provinceToCityAdapter.put(firstItemProvinceAdapter, cityAdapter);

    // 从第二行开始
    for (int i = 1; cities != null && i < cities.length; i++) {
      View configItem = this.getLayoutInflater().inflate(
          R.layout.configuration_city_item_minus, null);
      ImageButton deleteButton = (ImageButton) configItem
          .findViewById(R.id.delete_btn);
      deleteButtonToItem.put(deleteButton, configItem);
      deleteButton.setTag(configItem);

      Spinner province = (Spinner) configItem.findViewById(R.id.province);
      Spinner city = (Spinner) configItem.findViewById(R.id.city);

      CityListAdapter provinceAdapter = new CityListAdapter(this);
      province.setAdapter(provinceAdapter);
      province.setOnItemSelectedListener(this);

      JFCityLocation cityLocation = cities[i];
      int stateIdx = 0;
      if (cityLocation != null) {
        stateIdx = cityLocation.getStateIdx();
      }
      CityNameAdapter cityItemAdapter = new CityNameAdapter(this, cityManager
          .getCityNames(stateIdx));
      city.setAdapter(cityItemAdapter);

      if (cities != null && cities.length > 0 && cityLocation != null) {
        province.setSelection(cityLocation.getStateIdx());
        city.setSelection(cityLocation.getCityIdx());
      }

      cityContainer.addView(configItem, itemLayoutParams);
      provinceToCitySpinner.put(province, city);
      provinceToCityAdapter.put(provinceAdapter, cityItemAdapter);
    }
  }

  public void addItem(View v) {
    // The map holds one entry per row, so a size above 9 means 10 rows are already shown, the
    // limit named in the tip.
    if (provinceToCitySpinner.size() > 9) {
      Toast.makeText(
          this,
          getString(R.string.check_cities_tips,
              10), Toast.LENGTH_SHORT).show();
      return;
    }

    View configItem = this.getLayoutInflater().inflate(
        R.layout.configuration_city_item_minus, null);
    cityContainer.addView(configItem, itemLayoutParams);

    ImageButton deleteButton = (ImageButton) configItem
        .findViewById(R.id.delete_btn);
    deleteButtonToItem.put(deleteButton, configItem);
    deleteButton.setTag(configItem);

    Spinner province = (Spinner) configItem.findViewById(R.id.province);
    Spinner city = (Spinner) configItem.findViewById(R.id.city);

    CityListAdapter provinceAdapter = new CityListAdapter(this);
    province.setAdapter(provinceAdapter);
    
    CityNameAdapter cityAdapter = new CityNameAdapter(this, cityManager
        .getCityNames(0));
    city.setAdapter(cityAdapter);

    province.setOnItemSelectedListener(this);

    // Registering the row in both maps lets onItemSelected find its city spinner and adapter from
    // the province spinner alone.
    provinceToCitySpinner.put(province, city);
    provinceToCityAdapter.put(provinceAdapter, cityAdapter);
  }

  /**
   * 删除某一行城市选择
   */
  public void deleteItem(View view) {
    // The button's tag is its row, set when the row was built. The row's adapter pair stays in
    // provinceToCityAdapter; only the spinner entry decides what okClick saves.
    View target = (View) view.getTag();
    Spinner targetProv = (Spinner) target.findViewById(R.id.province);

    provinceToCitySpinner.remove(targetProv);

    cityContainer.removeView(target);

    deleteButtonToItem.remove(view);
  }

  @Override
  public void onNothingSelected(AdapterView<?> parent) {

  }

  /**
   * The first selection event on a province spinner, fired for its initial or preselected
   * position, only tags the spinner, so a preselected city is not reset. Later changes load the
   * new province's city names into the row's adapter and move the city spinner to its first entry.
   */
  @Override
  public void onItemSelected(AdapterView<?> parent, View view, int position,
      long id) {
    if (parent.getTag() == null) {
      parent.setTag(new Object());
    } else {
      CityNameAdapter cityAdapter = (CityNameAdapter) provinceToCityAdapter
          .get(parent.getAdapter());

      cityAdapter.setNames(cityManager.getCityNames(position));
      cityAdapter.notifyDataSetChanged();

      Spinner adjacentSpinner = (Spinner) provinceToCitySpinner.get(parent);
      adjacentSpinner.setSelection(0);
    }
  }

  /**
   * Compares the chosen rows with the saved list; rows come from a HashMap, so their order is not
   * screen order. Example: saved {(1,2),(3,4)} and rows (1,2),(5,0),(5,0) give current
   * {(1,2),(5,0)}. (1,2) matches, so cities becomes {null,(3,4)} and current {(5,0)}. Then (5,0)
   * is added, (3,4) is removed, and the driver is saved.
   */
  public void okClick(View v) {
    JFCityLocation[] location = new JFCityLocation[provinceToCitySpinner.size()];

    Iterator<Map.Entry<Spinner, Spinner>> iter = provinceToCitySpinner.entrySet()
        .iterator();
    boolean needSave = false;

    List<JFCityLocation> currentValues = new ArrayList<JFCityLocation>();
    while (iter.hasNext()) {
      Map.Entry<Spinner, Spinner> entry = iter.next();
      Spinner key = entry.getKey();
      Spinner value = entry.getValue();

      JFCityLocation selectedCity = new JFCityLocation(key.getSelectedItemPosition(), value
          .getSelectedItemPosition());

      // 重复城市的除去
      boolean equalFound = false;
      // This linear scan keeps only the first of any rows with the same province and city.
      for (int i = 0; i < currentValues.size(); i++) {
        JFCityLocation checkItem = currentValues.get(i);
        if (checkItem.getStateIdx() == selectedCity.getStateIdx()
            && checkItem.getCityIdx() == selectedCity.getCityIdx()) {
          equalFound = true;
          break;
        }
      }
      if (!equalFound)
        currentValues.add(selectedCity);
    }

    if (cities != null && cities.length > 0) {
      // 去掉重复城市
      for (int i = 0; i < currentValues.size(); i++) {
        for (int j = 0; j < cities.length; j++) {
          JFCityLocation currCity = cities[j];
          JFCityLocation current = currentValues.get(i);
          if (currCity != null) {
            if (current.getStateIdx() == currCity.getStateIdx()
                && current.getCityIdx() == currCity.getCityIdx()) {
              // A match nulls the saved entry and drops the current one; i-- makes the next pass
              // re-read the element that shifted into index i.
              cities[j] = null;
              currentValues.remove(i);
              i--;
              break;
            }
          }
        }
      }

      // 剩下的城市，判断是否加入的城市，如果是，则添加
      for (int i = 0; i < currentValues.size(); i++) {
        JFCityLocation added = currentValues.get(i);
        driver.addFavoriteCity(added);
        needSave = true;
      }

      // 剩下的城市，如果存在，改城市的也就被删除了
      for (int i = 0; i < cities.length; i++) {
        JFCityLocation deleteCity = cities[i];
        if (deleteCity != null) {
          driver.removeFavorityCity(deleteCity);
          needSave = true;
        }
      }
    } else {
      // With nothing saved before, every distinct row is added.
      for (int i = 0; i < currentValues.size(); i++) {
        JFCityLocation added = currentValues.get(i);
        driver.addFavoriteCity(added);
        needSave = true;
      }
    }

    if (needSave) {
      // Saved in the background with no callback, so the activity finishes without waiting for the
      // result.
      driver.saveInBackground(null);
    }
    this.finish();
  }

  /**
   * Maps each delete button to its row view; deleteItem removes the entry.
   */
  private Map deleteButtonToItem = new HashMap();

  /**
   * Maps each province spinner to the city spinner in the same row. Its size is the row count, and
   * its entries are what okClick saves.
   */
  private Map provinceToCitySpinner = new HashMap();

  /**
   * Maps each province adapter to that row's CityNameAdapter; onItemSelected looks it up through
   * the spinner's adapter.
   */
  private Map provinceToCityAdapter = new HashMap();
}
