/*
 * Shows a filter rule's title and current value, and opens a three-level region picker built from
 * RegionMessage area data when the value is tapped. onBind installs the tap handler for the bound
 * bean. The handler builds aligned province, city and area lists. The picker's selection callback
 * joins the chosen names, stores them in the rule with the symbol "like", and updates the shown
 * text.
 */
package com.altano.coreflow.customfilter.adapter.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.altano.appresource.entity.Area;
import com.altano.appresource.util.RegionMessage;
import com.altano.coreflow.ColorIds;
import com.altano.coreflow.CoreFlowResourceIds;
import com.altano.coreflow.ViewIds;
import com.altano.coreflow.customfilter.model.FilterAdapterBean;
import com.altano.coreflow.entity.AreaModel;
import com.altano.coreflow.inter.filter.FilterMoreCallback;
import com.galveza.component.datepicker.pickerview.OptionsPickerView;
import com.evdetro.recyclebundle.BaseHolder;

import java.util.ArrayList;
import java.util.List;

public class ZoneHolder extends BaseHolder implements BaseHolderCall<FilterAdapterBean> {

  private TextView titleTv;
  private TextView inputTv;

  public ZoneHolder(View itemView) {
    super(itemView);
    titleTv = itemView.findViewById(ViewIds.filterTitle);
    inputTv = itemView.findViewById(ViewIds.filterValueText);
  }

  public TextView getTitleTv() {
    return titleTv;
  }

  public TextView getInputTv() {
    return inputTv;
  }

  public static int getItemType() {
    return 12;
  }

  public static int getLayoutId() {
    return CoreFlowResourceIds.filterZoneLayout;
  }

  @Override
  public void onBind(List<FilterAdapterBean> adapterBeans, FilterAdapterBean adapterBean,
      int position) {
    titleTv.setText(adapterBean.getFilterRule().getTitle());

    // setOnClickListener replaces the listener from a previous bind, so a reused row opens the
    // picker for its current bean only.
    inputTv.setOnClickListener((v -> {
      onInputClick(adapterBean, v);
    }));

    inputTv.setText(adapterBean.getFilterRule().
      getValue());
  }

  @Override
  public void bindFilterMore(FilterMoreCallback appointCallback) {

  }

  private void onInputClick(FilterAdapterBean adapterBean, View v) {
    showRegionDialog(v.getContext(), adapterBean.getFilterRule().getTitle(), adapterBean);

  }

  private void showRegionDialog(Context context, String title, FilterAdapterBean adapterBean) {
    // Area data is reloaded and the lists rebuilt on every tap; nothing is cached between dialogs.
    List<Area> areaList = RegionMessage.getAreaData(context);
    // options1Items[i] is province i, options2Items[i] holds its cities, and options3Items[i][j]
    // holds the areas of city j. Each loop pass adds exactly one entry to all three, which keeps
    // the picker's indexes aligned.
    List<AreaModel> options1Items = new ArrayList<>(areaList.size());
    List<List<AreaModel>> options2Items = new ArrayList<>();
    List<List<List<AreaModel>>> options3Items = new ArrayList<>();

    for (Area provinceItem : areaList) {
      List<AreaModel> options2Item = new ArrayList<>();
      List<List<AreaModel>> options3Item = new ArrayList<>();

      List<Area> areaCity = provinceItem.getSubArea();

      for (Area cityItem : areaCity) {
        options2Item.add(new AreaModel(cityItem));

        List<AreaModel> itemItems = new ArrayList<>();

        List<Area> areaArea = cityItem.getSubArea();

        for (Area areaItem : areaArea) {
          itemItems.add(new AreaModel(areaItem));

        }
        // Added even when empty, so a city without areas still keeps its slot in options3Item.
        options3Item.add(itemItems);
      }

      options3Items.add(options3Item);

      options2Items.add(options2Item);
      options1Items.add(new AreaModel(provinceItem));
    }

    // The callback captures these lists and the bean, so a selection resolves against the same
    // data the picker shows.
    OptionsPickerView pickerView = new OptionsPickerView.Builder(context,
      (options1, options2, options3) -> {
        onRegionSelected(options1Items, options2Items, options3Items,
          adapterBean, options1, options2, options3);
      })
      .setTitleText(title)
      .setTextColorCenter(context.getResources().getColor(ColorIds.pickerCenterText))
      .setContentTextSize(18)
      .setDividerColor(0xff77aaee)
      .build();

    pickerView.setPicker(options1Items, options2Items, options3Items);
    pickerView.show();
  }

  private void onRegionSelected(List<AreaModel> options1Items,
      List<List<AreaModel>> options2Items, List<List<List<AreaModel>>> options3Items,
      FilterAdapterBean adapterBean,
      int options1, int options2, int options3) {
    // Joins the picked names with single spaces, e.g. province "A", city "B", area "C" give
    // "A B C"; a level with no entries is left out. Relies on the aligned lists built in
    // showRegionDialog for these indexes.
    String regionValue = options1Items.get(options1).getPickerViewText();
    List<AreaModel> cityItems = options2Items.get(options1);
    // Handles an empty level. With 0 cities, options2 (0) is not below size 0, so the value stays
    // just the province name.
    if (options2 < cityItems.size()) {
      regionValue += " " + cityItems.get(options2).getPickerViewText();
      List<AreaModel> areaItems = options3Items.get(options1).get(options2);
      if (options3 < areaItems.size()) {
        regionValue += " " + areaItems.get(options3).getPickerViewText();
      }
    }


    adapterBean.getFilterRule().setValue(regionValue);
    adapterBean.getFilterRule().setSymbol("like");

    // Refreshes the label directly, and the value stored in the bean makes the next onBind show
    // the same text.
    inputTv.setText(adapterBean.getFilterRule().getValue());
  }
}
