/*
 * Shows one location on an AMap map view with a marker and an address line, and lets the user pass
 * that location to an installed external map app. onCreate reads coordinates, address, jump source
 * and entity id from the launching intent and picks a day or night map type from the cached theme
 * setting. init then builds the header button and address text, and register centres the camera
 * and adds the marker. When no address is passed, reverse geocoding fills it in asynchronously.
 * The header button opens a bottom sheet of map apps whose links are built from the shared
 * coordinates and address.
 */
package com.galveza.component_map;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.altano.appresource.BaseActivity;
import com.altano.appresource.color.BaseColorManager;
import com.altano.appresource.util.AppResourceUtils;
import com.altano.appresource.util.ToastUtil;
import com.altano.appresource.util.Utils;
import com.altano.base.cache.Cache;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.galveza.flowbase.api.IDataSourceService;
import com.galveza.flowbase.api.util.CoreFlowServiceUtil;

import com.blankj.utilcode.util.AppUtils;

@Route(path = "/map/MapViewActivity")
public class MapViewActivity extends BaseActivity {
    /**
     * Obtained once in onCreate from mMapView and used afterwards to set the map type and add the
     * marker.
     */
    private AMap aMap;
    private TextView contentText;
    private MapView mMapView;
    /**
     * Coordinates come from the intent extras and are used unchanged for the camera, marker,
     * geocoding and the AMap and Tencent links; only the Baidu link converts them.
     */
    private double latitude;
    private double longitude;
    /**
     * Starts as the intent's "address" extra and may be replaced by the reverse-geocoded address;
     * the navigation links send an empty name when it is null.
     */
    private String infoWindowContent;
    /**
     * A value containing "#@" makes the address line a link that sends this value to the data
     * source service.
     */
    private String jumpSource;
    private String entId;
    private LatLng latLng;


    /**
     * 导航高德地图
     */
    private void navigateGaodeMap(String referer, BottomSheetDialog mDialog, View v) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.addCategory("android.intent.category.DEFAULT");
        // Builds the AMap app link from the app name, the encoded address as place name and the
        // raw coordinates, then closes the sheet.
        intent.setData(Uri.parse("androidamap://viewMap?sourceApplication=" + Uri.encode(referer) + "&poiname=" + Uri.encode(infoWindowContent != null ? infoWindowContent : "") + "&lat=" + latitude + "&lon=" + longitude + "&dev=0"));
        startActivity(intent);
        mDialog.dismiss();
    }

    /**
     * 导航百度地图
     */
    private void navigateBaiduMap(BottomSheetDialog mDialog, View v) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.addCategory("android.intent.category.DEFAULT");
        // 将高德地图坐标转换为百度地图坐标
        double[] baidu = gd2bd(latitude, longitude);
        intent.setData(Uri.parse("baidumap://map/marker?location=" + baidu[0] + "," + baidu[1] + "&title=" + Uri.encode(infoWindowContent != null ? infoWindowContent : "") + "&traffic=on"));
        startActivity(intent);
        mDialog.dismiss();
    }

    /**
     * 导航腾讯地图
     */
    private void navigateTencentMap(String referer, BottomSheetDialog mDialog, View v) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.addCategory("android.intent.category.DEFAULT");
        // The Tencent link uses the same unconverted coordinates as the map view, followed by the
        // encoded title and referer.
        intent.setData(Uri.parse("qqmap://map/marker?marker=coord:" + latitude + "," + longitude + ";title:" + Uri.encode(infoWindowContent != null ? infoWindowContent : "") + "&referer=" + Uri.encode(referer)));
        startActivity(intent);
        mDialog.dismiss();
    }


    /**
     * 高德转百度
     */
    private double[] gd2bd(double lat, double lon) {
        // Applies the well-known GCJ-02 to BD-09 formula. It treats longitude and latitude as a
        // point in polar form, nudges the radius by a sine term and the angle by a cosine term,
        // and then adds fixed offsets. At (0, 0) the radius is 0, so the result is just the
        // offsets, [0.006, 0.0065]. The result is ordered latitude, longitude.
        double bdLat;
        double bdLon;
        double x = lon, y = lat;
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * Math.PI * 3000.0 / 180.0);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * Math.PI * 3000.0 / 180.0);
        bdLon = z * Math.cos(theta);
        bdLat = z * Math.sin(theta);
        return new double[]{bdLat + 0.006, bdLon + 0.0065};
    }


    private void getAddressFromLatLng() {
        GeocodeSearch geocodeSearch = null;
        // If the search object cannot be created, the method returns and the address line stays
        // empty.
        try {
            geocodeSearch = new GeocodeSearch(this);
        } catch (AMapException e) {
            e.printStackTrace();
            return;
        }
        geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
                // Only result code 1000 with a non-empty formatted address updates the field and
                // the text; any other outcome leaves both as they were.
                if (rCode == 1000) {
                    if (!TextUtils.isEmpty(result.getRegeocodeAddress().getFormatAddress())) {
                        infoWindowContent = result.getRegeocodeAddress().getFormatAddress();
                        contentText.setText(infoWindowContent);
                    }
                }
            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {

            }
        });
        LatLonPoint latLonPoint = new LatLonPoint(latitude, longitude);

        // Looks up addresses within a radius of 200 around the point in AMap coordinates; the
        // answer arrives later in the listener above.
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200F, GeocodeSearch.AMAP);
        geocodeSearch.getFromLocationAsyn(query);

    }

    private void init() {
        // The header right view becomes a text button that opens the navigation sheet through
        // doing(); the voice icon in the same layout is hidden.
        View rightView = View.inflate(this, R.layout.head_right_text_ui, null);
        TextView speech = rightView.findViewById(R.id.head_right_doing);
        View voice = rightView.findViewById(R.id.head_right_voice);
        voice.setVisibility(View.GONE);
        speech.setText(AppResourceUtils.getResourceString(R.string.qy_map_navigation));
        speech.setTextColor(BaseColorManager.getIconTextColor());
        speech.setOnClickListener(v -> doing());
        setHeadRightView(rightView);
        // contentText must be assigned before the geocoding request starts, because its callback
        // writes into this view.
        contentText = findViewById(R.id.content_text);
        latLng = new LatLng(latitude, longitude);
        if (!TextUtils.isEmpty(infoWindowContent)) {

            // Only the text after the first '·' is displayed, so "A·B" shows "B"; the full value
            // stays in infoWindowContent for the navigation links.
            if (infoWindowContent.contains("·")) {
                contentText.setText(infoWindowContent.substring(infoWindowContent.indexOf('·') + 1));
            } else {
                contentText.setText(infoWindowContent);
            }
        } else {
            getAddressFromLatLng();
        }
        if (!TextUtils.isEmpty(jumpSource)) {
            if (jumpSource.contains("#@")) {
                contentText.setTextColor(getResources().getColor(R.color.qy_mapx_theme_value));
                contentText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                contentText.getPaint().setAntiAlias(true);
                contentText.setOnClickListener(v -> traceDataSource());
            }
        }

    }

    /**
     * 调用数据源接口
     */
    private void traceDataSource() {
        // Nothing happens when the service is unavailable; only failures are reported, as a toast,
        // and a successful result is ignored.
        IDataSourceService service = CoreFlowServiceUtil.getDataSourceService();
        if (service != null) {
            service.datasourceTrace(entId, jumpSource)
                    .subscribe(new AyResponseCallback<Boolean>() {
                        @Override
                        public void onFail(ApiException e) {
                            ToastUtil.getInstance().showShortToast(e.message);
                        }
                    });
        }
    }

    @Override
    public void doing() {
        super.doing();
        // The app name is sent as the source or referer in the AMap and Tencent links.
        String referer = AppUtils.getAppName(getPackageName());
        BottomSheetDialog mDialog = new BottomSheetDialog(MapViewActivity.this);
        mDialog.setContentView(R.layout.qy_map_bottom_sheet_map_selector);
        // Starts at the three supported apps and drops one for each package that is not installed,
        // hiding that app's row in the sheet.
        int installCount = 3;
        if (!Utils.isAvailable(this, "com.baidu.BaiduMap")) {
            mDialog.findViewById(R.id.baidu_jump).setVisibility(View.GONE);
            installCount -= 1;
        }
        if (!Utils.isAvailable(this, "com.tencent.map")) {
            mDialog.findViewById(R.id.tencent_jump).setVisibility(View.GONE);
            installCount -= 1;
        }
        if (!Utils.isAvailable(this, "com.autonavi.minimap")) {
            mDialog.findViewById(R.id.gaode_jump).setVisibility(View.GONE);
            installCount -= 1;
        }
        // With no app installed, a toast is shown and the sheet is never displayed.
        if (installCount == 0) {
            showToast(AppResourceUtils.getResourceString(R.string.qy_map_map_not_install));
            return;
        }
        mDialog.show();
        // Listeners are attached to all three rows, but hidden rows cannot be tapped.
        mDialog.findViewById(R.id.baidu_jump).setOnClickListener(v1 -> {
            navigateBaiduMap(mDialog, v1);
        });
        mDialog.findViewById(R.id.tencent_jump).setOnClickListener(v12 -> {
            navigateTencentMap(referer, mDialog, v12);
        });
        mDialog.findViewById(R.id.gaode_jump).setOnClickListener(v13 -> {
            navigateGaodeMap(referer, mDialog, v13);
        });
        mDialog.findViewById(R.id.cancel).setOnClickListener(v14 -> {
            mDialog.dismiss();
        });

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.qy_map_activity_mapview, AppResourceUtils.getResourceString(R.string.qy_map_map_preview));
        getBodyParent().setBackgroundColor(Color.WHITE);
        // When the intent carries no coordinates, these fixed default coordinates are used.
        latitude = getIntent().getDoubleExtra("latitude", 39.912791);
        longitude = getIntent().getDoubleExtra("longitude", 116.403986);
        infoWindowContent = getIntent().getStringExtra("address");
        jumpSource = getIntent().getStringExtra("jumpSource");
        entId = getIntent().getStringExtra("entId");
        mMapView = findViewById(R.id.baidumap_mapview);
        // The map view receives the saved state before getMap is called, as the AMap MapView
        // lifecycle requires.
        mMapView.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = mMapView.getMap();

            UiSettings uiSettings = aMap.getUiSettings();
            uiSettings.setZoomControlsEnabled(false);

            // A stored theme value other than 0, 1 or 2 matches no case and leaves the map type
            // unchanged.
            int appMode = Cache.getAppConfig().decodeInt("app_theme", 0);

            // 0: light, 1: dark, 2: follow system
            switch (appMode) {
                case 2:
                    // Checks the night bit of the application's current UI mode, so the map
                    // follows the system's dark setting.
                    boolean isNight = (this.getApplicationContext().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_YES) != 0;
                    if (!isNight) {
                        aMap.setMapType(AMap.MAP_TYPE_NORMAL);
                    } else {
                        aMap.setMapType(AMap.MAP_TYPE_NIGHT);
                    }
                    break;
                case 1:
                    aMap.setMapType(AMap.MAP_TYPE_NIGHT);
                    break;
                case 0:
                    aMap.setMapType(AMap.MAP_TYPE_NORMAL);
                    break;
            }
        }
        // init and register depend on the coordinates and address read above, so they run last.
        init();
        register();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The lifecycle callbacks below forward to mMapView so the map pauses, resumes, saves and
        // releases itself together with the activity.
        mMapView.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    public void register() {
        // Centres the camera on the location at zoom level 15, using the fixed angles 0 and 30.
        mMapView.getMap().moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(latitude, longitude), 15, 0, 30)));

        // The red marker can be dragged, but dragging does not change latitude or longitude, so
        // navigation still uses the original point.
        MarkerOptions markerOption = new MarkerOptions().position(new LatLng(latitude, longitude))
                .icon(BitmapDescriptorFactory
                        .defaultMarker(BitmapDescriptorFactory.HUE_RED)).draggable(true);
        aMap.addMarker(markerOption);
    }
}
