/*
 * Lets the user pick a place on a map and returns it to the calling screen as an activity result.
 * onCreate reads the intent extras, sets up the map and requests fine-location permission. Once
 * permission is granted and GPS is on, initView wires the UI and either asks for a single location
 * fix or moves the camera to the point that was passed in. Each time the camera stops, a reverse
 * geocode runs, and its callback rebuilds the nearby list and sets selectPoi. Typing in the search
 * box runs a keyword POI search instead. The done button returns selectPoi's fields, first saving
 * a cropped map screenshot when the action label matches the send string.
 */
package com.galveza.component_map;

import android.Manifest;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.altano.appresource.BaseActivity;
import com.altano.appresource.color.BaseColorManager;
import com.altano.appresource.util.AppResourceUtils;
import com.altano.appresource.util.ToastUtil;
import com.altano.base.cache.Cache;
import com.altano.base.utils.FileUtil;
import com.altano.base.utils.ScreenUtils;
import com.altano.base.utils.ThemeUtil;
import com.altano.permission.PermissionXUtil;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.gyf.immersionbar.ImmersionBar;
import com.galveza.component_map.adapter.PlaceListAdapter;
import com.galveza.fontlib.IconTextView;

import com.blankj.utilcode.util.CloseUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@Route(path = "/map/MapLocationActivity")
public class MapLocationActivity extends BaseActivity implements GeocodeSearch.OnGeocodeSearchListener, PoiSearch.OnPoiSearchListener, AMap.OnMapScreenShotListener {

    /**
     * When false, initView hides the search bar, installs no touch listener and shows a covering
     * view, so the map only displays the point.
     */
    private boolean canMoveMap = true;
    private String locType = "bd09ll";
    public MapView mMapView = null;
    public AMap aMap;
    private AMapLocationClientOption mLocationOption = null;
    public AMapLocationClient locationClient = null;
    /**
     * True means the next successful fix moves the camera. Reset-location sets it back to true so
     * the camera returns to the device position.
     */
    public boolean isFirstLoc = true;
    /**
     * A non-null value means the single marker already exists, so addMark moves locationMarker
     * instead of adding another.
     */
    public MarkerOptions markerOptions;
    public Marker locationMarker;
    public static final float ZOOM_LEVEL = 17;
    private static final int LOCATION_CODE = 102;

    public RelativeLayout layoutTop;
    public RecyclerView listView;
    /**
     * Both query fields hold the latest request of each kind. onPoiSearched compares each result's
     * query against them with equals to decide which list the results go into.
     */
    private PoiSearch.Query geocodeQuery;
    public String currentCity = "";
    private PoiSearch.Query query;
    /**
     * Holds the nearby list built by onRegeocodeSearched, with the address entry first; keyword
     * search results live in mSearchInfoList.
     */
    public ArrayList<PoiItem> mInfoList;
    public ArrayList<PoiItem> mSearchInfoList;
    /**
     * Set from the first fix, then overwritten with the camera target each time a camera move
     * finishes.
     */
    public LatLng mLocationLatLng;
    public GeocodeSearch mGeoCoder;
    private PoiResult poiResult;
    public PoiSearch poiSearch;
    private FrameLayout mapFrameLayout;
    public PlaceListAdapter customListAdpter;
    /**
     * Taken from the intent only when both extras exist. initView treats a zero in either
     * coordinate as no point given and starts a location fix.
     */
    public double latitude;
    public double longitude;
    public ImageView resetLocation;
    /**
     * Keeps the first address entry after start or reset, which gets the current-place label.
     * Later reverse geocodes create fresh items with the locate-place label.
     */
    public PoiItem currentPoi;
    /**
     * Built from the "extraPoi" bundle. When present, the first fix centres the map on this point
     * instead of the device position.
     */
    public PoiItem extraPoi;
    /**
     * The place returned by done. While it is null, done only shows a toast.
     */
    public PoiItem selectPoi;
    public boolean isSearchMode = false;
    public EditText edit;
    /**
     * Set just before a camera move caused by picking a list item. onCameraChangeFinish clears it
     * and skips the reverse geocode, so the list and the chosen item are not replaced.
     */
    public boolean isSelectLocationClick = false;
    private String actionName;
    public View cancel;
    public IconTextView clear;
    private BottomSheetBehavior behavior;
    public ImageView locIcon;
    /**
     * Request code for the system location settings screen; onActivityResult rechecks GPS when it
     * comes back.
     */
    private int REQ_LOCATION = 290;
    /**
     * district, province, street and streetNumber come from the latest reverse geocode. They are
     * returned whichever list item is selected.
     */
    public String district;
    public String province;
    public String street;
    public String streetNumber;
    public View overTouchView;

    /**
     * On each successful fix, currentCity is updated. Only the first fix stops the client and
     * moves the camera, to extraPoi when it is set, otherwise to the device position. A reverse
     * geocode of mLocationLatLng then fills the list. The animated camera move also triggers
     * onCameraChangeFinish, which geocodes the camera target again.
     */
    private AMapLocationListener myListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation location) {
            if (location != null && location.getErrorCode() == 0 && mMapView != null) {
                currentCity = location.getCity();
                if (isFirstLoc) {
                    isFirstLoc = false;
                    mLocationLatLng = new LatLng(location.getLatitude(), location.getLongitude());
                    locationClient.stopLocation();
                    if (extraPoi != null) {
                        cameraMove(extraPoi.getLatLonPoint().getLatitude(), extraPoi.getLatLonPoint().getLongitude());
                        regeocodeQuery(extraPoi.getLatLonPoint().getLatitude(), extraPoi.getLatLonPoint().getLongitude());
                        return;
                    }
                    cameraMove(location.getLatitude(), location.getLongitude());
                }
                regeocodeQuery(mLocationLatLng.latitude, mLocationLatLng.longitude);
            }
        }
    };

    public AMap.OnMapTouchListener touchListener = new AMap.OnMapTouchListener() {
        // Cleared on ACTION_DOWN and set on ACTION_MOVE, so a plain tap (down then up with no
        // move) does nothing on ACTION_UP. Only a drag shows the reset button, bounces the pin and
        // restores its full opacity.
        public boolean isReverseGeoCode = true;

        @Override
        public void onTouch(MotionEvent motionEvent) {
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                if (!isReverseGeoCode) {
                    return;
                }
                resetLocation.setVisibility(View.VISIBLE);
                jumpAnimation();
                locIcon.setAlpha(1);
            } else if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                isReverseGeoCode = false;
            } else if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                // The pin is dimmed to 0.6 while the map is being dragged.
                locIcon.setAlpha(0.6f);
                isReverseGeoCode = true;
            }
        }
    };

    private void onDoneClicked(View view) {
        doing();
    }

    private void onSearchClicked(View view) {
        inSearchMode();
    }

    /**
     * Highlights row i and makes its item the selection, then hides the keyboard. The camera is
     * moved with isSelectLocationClick set, so the move does not trigger a reverse geocode that
     * would rebuild the list and replace selectPoi.
     */
    private void onPlaceItemClicked(View view, int i, RecyclerView.ViewHolder viewHolder) {
        isSelectLocationClick = true;
        customListAdpter.clearSelection(i);
        PoiItem item = customListAdpter.getItem(i);
        LatLng latLng = new LatLng(item.getLatLonPoint().getLatitude(), item.getLatLonPoint().getLongitude());
        selectPoi = item;
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
        cameraMove(latLng.latitude, latLng.longitude);
    }

    /**
     * Restarts a fix with isFirstLoc true, so myListener recentres the camera on the device.
     * currentPoi is cleared so the next address entry gets the current-place label again. Nothing
     * happens if no client was created.
     */
    private void onResetLocationClicked(View view) {
        if (locationClient != null) {
            isFirstLoc = true;
            currentPoi = null;
            locationClient.startLocation();
            resetLocation.setVisibility(View.INVISIBLE);
        }
    }

    private void onCancelSearchClicked(View view) {
        outSearchMode();
    }

    private void onClearTextClicked(View view) {
        edit.setText("");
    }

    /**
     * Granted with GPS on builds the UI. Granted with GPS off shows the settings dialog. A denial
     * closes the screen.
     */
    private void onPermissionResult(boolean grant, List<String> strings, List<String> strings1) {
        if (grant) {
            if (checkGpsIsOpen()) {
                initView();
            } else {
                toOpenGps();
            }
        } else {
            finish();
        }
    }

    /**
     * Latitude and longitude are read only when both extras are present; otherwise they stay 0. In
     * the extraPoi bundle, "y" becomes the latitude and "x" the longitude of the LatLonPoint. An
     * empty or missing locType falls back to the default string.
     */
    private void readIntent() {
        Intent intent = getIntent();
        canMoveMap = intent.getBooleanExtra("canMoveMap", true);
        locType = intent.getStringExtra("locType");
        if (intent.hasExtra("latitude") && intent.hasExtra("longitude")) {
            latitude = intent.getDoubleExtra("latitude", 39.912791);
            longitude = intent.getDoubleExtra("longitude", 116.403986);
        }
        actionName = intent.getStringExtra("actionName");
        Bundle extra = (Bundle) getIntent().getParcelableExtra("extraPoi");
        if (extra != null) {
            extraPoi = new PoiItem("", new LatLonPoint(extra.getDouble("y"), extra.getDouble("x")), "", "");
            extraPoi.setDirection(extra.getString("address"));
            extraPoi.setAdName(extra.getString("name"));
            extraPoi.setCityName(extra.getString("city"));
        }
        if (TextUtils.isEmpty(locType)) {
            locType = "bd09ll";
        }
    }

    /**
     * Depends on aMap and mMapView, which onCreate sets up before requesting permission. It adds
     * the header action button, links the bottom sheet to the top area and map, installs the map
     * and camera listeners, creates the geocoder and list adapter, starts or prepares the location
     * client, and hooks up the search box.
     */
    private void initView() {
        View rightViews = View.inflate(this, R.layout.head_right_text_ui, null);
        TextView doIng = (TextView) rightViews.findViewById(R.id.head_right_doing);
        rightViews.findViewById(R.id.head_right_voice).setVisibility(View.GONE);
        doIng.setText(TextUtils.isEmpty(actionName) ? AppResourceUtils.getResourceString(R.string.qy_resource_sure) : actionName);
        doIng.setTextColor(BaseColorManager.getIconTextColor());
        doIng.setOnClickListener(view -> onDoneClicked(view));
        setHeadRightView(rightViews);

        layoutTop = findViewById(R.id.layout_top);
        listView = (RecyclerView) findViewById(R.id.poi_list);
        mapFrameLayout = findViewById(R.id.map_framlayout);
        locIcon = findViewById(R.id.loc_icon);
        resetLocation = findViewById(R.id.reset_location);
        overTouchView = findViewById(R.id.overTouchView);
        View viewWithTag = findViewById(R.id.layout_bottom); //把这个控件转换为BottomSheetBehavior
        behavior = BottomSheetBehavior.from(viewWithTag);
        behavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            public int fixHeight = 0;
            public int ogHeight = 0;

            @Override
            public void onStateChanged(@NonNull View view, int i) {

            }

            @Override
            public void onSlide(@NonNull View view, float v) {
                // As the sheet slides, the top area shrinks by up to 250dp and the map shifts up
                // by half that. Both sizes are cached on the first slide, so later slides measure
                // against the original height rather than the already shrunk one. For example,
                // with ogHeight 1000px, fixHeight 750px and v 0.5, the height becomes 625 and the
                // map moves to -187.
                ViewGroup.LayoutParams params = layoutTop.getLayoutParams();
                if (fixHeight == 0) {
                    fixHeight = ScreenUtils.dp2px(getApplicationContext(), 250);
                }
                if (ogHeight == 0) {
                    ogHeight = layoutTop.getMeasuredHeight();
                }
                params.height = (int) (ogHeight - fixHeight * v);
                layoutTop.setLayoutParams(params);
                mMapView.setTranslationY(-(int) (fixHeight / 2 * v));
            }
        });
        if (canMoveMap) {
            findViewById(R.id.search_layout).setVisibility(View.VISIBLE);
            aMap.setOnMapTouchListener(touchListener);
        } else {
            // In view-only mode the list gets a fixed 500dp height, and the visible overlay sits
            // over the map.
            listView.getLayoutParams().height = ScreenUtils.dp2px(this, 500);
            findViewById(R.id.search_layout).setVisibility(View.GONE);
            overTouchView.setVisibility(View.VISIBLE);
        }
        // The marker follows the target while the camera moves. When a move finishes, the target
        // is stored in mLocationLatLng and reverse geocoded, unless the move came from a list
        // pick, in which case the flag is cleared once instead.
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                addMark(cameraPosition.target);
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                addMark(mLocationLatLng = cameraPosition.target);
                if (isSelectLocationClick) {
                    isSelectLocationClick = false;
                    return;
                }
                regeocodeQuery(cameraPosition.target.latitude, cameraPosition.target.longitude);
            }
        });
        findViewById(R.id.in_search).setOnClickListener(v -> onSearchClicked(v));
        mInfoList = new ArrayList<>();
        mSearchInfoList = new ArrayList<>();
        try {
            // If the constructor throws, the exception is only printed and mGeoCoder stays unset.
            mGeoCoder = new GeocodeSearch(this);
            mGeoCoder.setOnGeocodeSearchListener(this);
        } catch (AMapException e) {
            e.printStackTrace();
        }
        customListAdpter = new PlaceListAdapter(getLayoutInflater(), mInfoList);
        customListAdpter.setOnItemClickListener((view, i, viewHolder) -> onPlaceItemClicked(view, i, viewHolder));
        listView.setLayoutManager(new LinearLayoutManager(this));
        listView.setAdapter(customListAdpter);
        resetLocation.setOnClickListener(view -> onResetLocationClicked(view));
        try {
            // A zero in either coordinate counts as no point given, so the device position is
            // requested with a one-shot fix.
            if (latitude == 0 || longitude == 0) {
                locationClient = new AMapLocationClient(getApplicationContext());
                locationClient.setLocationListener(myListener);
                setLocationOption();
                locationClient.startLocation();
            } else {
                // For a given point the camera move is posted to the map view so it runs after the
                // view is laid out. A client is still created, with the same listener and options,
                // so that reset-location has something to start.
                mMapView.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            locationClient = new AMapLocationClient(getApplicationContext());
                            locationClient.setLocationListener(myListener);
                            setLocationOption();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        cameraMove(latitude, longitude);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        edit = findViewById(R.id.edit);
        clear = (IconTextView) findViewById(R.id.clear_btn);
        cancel = findViewById(R.id.cancel);
        cancel.setOnClickListener(view -> onCancelSearchClicked(view));
        clear.setOnClickListener(view -> onClearTextClicked(view));
        // Each non-empty edit starts a new keyword search. Clearing the text empties the search
        // results and takes the adapter out of search display.
        edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                clear.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
                if (s.length() > 0) {
                    searchPoiList(edit.getText().toString());
                } else {
                    mSearchInfoList.clear();
                    customListAdpter.setSearchShow(false);
                    customListAdpter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void doing() {
        super.doing();
        if (selectPoi == null) {
            showToast(AppResourceUtils.getResourceString(R.string.qy_map_no_choose_position));
            return;
        }
        if (AppResourceUtils.getResourceString(R.string.qy_resource_send).equals(actionName)) {
            aMap.getMapScreenShot(this);
        } else {
            sendMessage("");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qy_map_activity_map_location, AppResourceUtils.getResourceString(R.string.qy_map_choose_location));
        Window window = getWindow();
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        readIntent();
        mMapView = (MapView) findViewById(R.id.bmapView);
        mMapView.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = mMapView.getMap();
            aMap.getUiSettings().setZoomControlsEnabled(false);
            // Map type follows the cached theme setting: 0 is normal, 1 is night, and 2 follows
            // the system night flag. Any other value leaves the map's own default.
            int selectType = Cache.getAppConfig().decodeInt("app_theme", 0);
            switch (selectType) {
                case 0:
                    aMap.setMapType(AMap.MAP_TYPE_NORMAL);
                    break;
                case 1:
                    aMap.setMapType(AMap.MAP_TYPE_NIGHT);
                    break;
                case 2:
                    boolean isFollow = ((getApplicationContext().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_YES) != 0);
                    if (!isFollow) {
                        aMap.setMapType(AMap.MAP_TYPE_NORMAL);
                    } else {
                        aMap.setMapType(AMap.MAP_TYPE_NIGHT);
                    }
                    break;
                default:
                    break;
            }
        }
        methodRequiresPermission();
    }

    /**
     * Choosing settings opens the location settings for REQ_LOCATION, and onActivityResult shows
     * this dialog again while GPS stays off. Cancelling shows a toast and closes the screen.
     */
    private void toOpenGps() {
        new AlertDialog.Builder(this)
                .setTitle(getResources().getString(R.string.qy_map_location_service))
                .setMessage(getResources().getString(R.string.qy_map_need_location_service))
                .setPositiveButton(getResources().getString(R.string.qy_resource_to_setting), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivityForResult(intent, REQ_LOCATION);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(getResources().getString(R.string.qy_resource_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        ToastUtil.getInstance().showShortToast(getResources().getString(R.string.qy_map_not_open_gps));
                        finish();
                    }
                })
                .create()
                .show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_LOCATION) {
            if (checkGpsIsOpen()) {
                initView();
            } else {
                toOpenGps();
            }
        }
    }

    /**
     * The result comes back through onPermissionResult.
     */
    private void methodRequiresPermission() {
        PermissionXUtil.progressWithReason(this, Manifest.permission.ACCESS_FINE_LOCATION)
                .request((grant, strings, strings1) -> onPermissionResult(grant, strings, strings1));
    }

    /**
     * Asks for the address and nearby POIs within a radius argument of 200 around the point, using
     * the AMap coordinate type. The answer arrives asynchronously in onRegeocodeSearched, and
     * mGeoCoder must already exist.
     */
    private void regeocodeQuery(double latitude, double longitude) {
        LatLonPoint point = new LatLonPoint(latitude, longitude);
        RegeocodeQuery regeocodeQuery = new RegeocodeQuery(point, 200, GeocodeSearch.AMAP);
        regeocodeQuery.setPoiType("base");
        mGeoCoder.getFromLocationAsyn(regeocodeQuery);
    }

    /**
     * Also sets the map's my-location style with a fully transparent stroke and fill, then turns
     * the built-in location layer off. The client is set for a single high-accuracy fix with
     * addresses and with mock locations disabled. locationClient must be assigned before this
     * runs, and both call sites do so.
     */
    private void setLocationOption() {
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationType(2);
        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationEnabled(false);
        aMap.getUiSettings().setZoomControlsEnabled(false);
        mLocationOption = new AMapLocationClientOption();
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocationOption.setNeedAddress(true);
        mLocationOption.setOnceLocation(true);
        mLocationOption.setWifiActiveScan(true);
        mLocationOption.setMockEnable(false);
        mLocationOption.setInterval(2 * 1000);
        mLocationOption.setNeedAddress(true);
        locationClient.setLocationOption(mLocationOption);
    }

    /**
     * Creates the red marker on the first call and only repositions it after that.
     */
    private void addMark(LatLng latLng) {
        if (markerOptions == null) {
            markerOptions = new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED)).draggable(true);
            locationMarker = aMap.addMarker(markerOptions);
        } else {
            locationMarker.setPosition(latLng);
        }
    }

    /**
     * Animates to the point with zoom 15, tilt 0 and bearing 30. Because the move is animated, it
     * fires the camera-change callbacks that update the marker and may reverse geocode.
     */
    private void cameraMove(double latitude, double longitude) {
        CameraPosition cameraPosition = new CameraPosition(new LatLng(latitude, longitude), 15f, 0, 30f);
        CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(cameraPosition);
        aMap.animateCamera(cameraUpdate);
    }

    /**
     * Keyword search limited to currentCity, asking for the first page of 20 results. The new
     * query replaces the field, so onPoiSearched matches results against the most recent search.
     */
    private void searchPoiList(String string) {
        query = new PoiSearch.Query(string, "", currentCity);
        query.setPageSize(20);
        query.setPageNum(0);
        try {
            poiSearch = new PoiSearch(this, query);
            poiSearch.setOnPoiSearchListener(this);
            poiSearch.searchPOIAsyn();
        } catch (AMapException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fallback used when a reverse geocode returns no POIs. It searches for the formatted address
     * near the point, and the results are appended to the nearby list after the address entry.
     */
    private void geocodeSearchPoiList(String keyWord, LatLonPoint point, String city) {
        geocodeQuery = new PoiSearch.Query(keyWord, "", city);
        geocodeQuery.setPageSize(20);
        geocodeQuery.setPageNum(0);
        geocodeQuery.setLocation(point);
        try {
            poiSearch = new PoiSearch(this, geocodeQuery);
            poiSearch.setOnPoiSearchListener(this);
            poiSearch.searchPOIAsyn();
        } catch (AMapException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPoiSearched(PoiResult result, int i) {
        if (i == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.getQuery() != null) {
                if (result.getQuery().equals(query)) {
                    poiResult = result;
                    mSearchInfoList = result.getPois();
                    poiResult.getSearchSuggestionCitys();
                    if (mSearchInfoList == null || mSearchInfoList.size() <= 0) {
                        return;
                    }
                    customListAdpter.setListData(mSearchInfoList);
                } else if (result.getQuery().equals(geocodeQuery)) {
                    mInfoList.addAll(result.getPois());
                } else {
                    return;
                }
                customListAdpter.notifyDataSetChanged();
            }
        }
    }

    // 逆地理编码回调函数
    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int i) {
        // The nearby list is rebuilt on every successful reverse geocode. Index 0 is always the
        // address entry and it becomes the selection.
        if (i != AMapException.CODE_AMAP_SUCCESS || result == null || result.getRegeocodeAddress() == null) {
            return;
        }
        // The list is cleared before the new entries are added, so results for an older camera
        // position do not pile up.
        mInfoList.clear();

        PoiItem poiItem;
        // The first result after start or reset becomes currentPoi with the current-place label.
        // Later results use the locate-place label on a new item.
        if (currentPoi == null) {
            currentPoi = new PoiItem("", result.getRegeocodeQuery().getPoint(), getResources().getString(R.string.qy_resource_current_place), result.getRegeocodeAddress().getFormatAddress());
            currentPoi.setDirection(result.getRegeocodeAddress().getFormatAddress());
            currentPoi.setCityName(result.getRegeocodeAddress().getCity());
            poiItem = currentPoi;
        } else {
            poiItem = new PoiItem("", result.getRegeocodeQuery().getPoint(), getResources().getString(R.string.qy_resource_locate_place), result.getRegeocodeAddress().getFormatAddress());
            poiItem.setDirection(result.getRegeocodeAddress().getFormatAddress());
            poiItem.setCityName(result.getRegeocodeAddress().getCity());
        }

        selectPoi = poiItem;
        mInfoList.add(poiItem);
        // Overwritten with the geocoded city, so the next keyword search is limited to the area
        // being viewed.
        currentCity = result.getRegeocodeAddress().getCity();

        district = result.getRegeocodeAddress().getDistrict();
        province = result.getRegeocodeAddress().getProvince();
        street = result.getRegeocodeAddress().getStreetNumber().getStreet();
        streetNumber = result.getRegeocodeAddress().getStreetNumber().getNumber();
        // When the address already carries POIs, each one gets the city name and is appended.
        // Otherwise the asynchronous fallback search fills the list later.
        if (result.getRegeocodeAddress().getPois().size() != 0) {
            for (PoiItem value : result.getRegeocodeAddress().getPois()) {
                value.setCityName(currentCity);
                mInfoList.add(value);
            }
        } else {
            geocodeSearchPoiList(result.getRegeocodeAddress().getFormatAddress(), result.getRegeocodeQuery().getPoint(), currentCity);
        }
        // In search mode the adapter is showing search results, so only mInfoList is updated. It
        // becomes visible, with its first entry selected, when search mode ends.
        if (!isSearchMode) {
            listView.smoothScrollToPosition(0);
            customListAdpter.selector = 0;
            customListAdpter.notifyDataSetChanged();
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    /**
     * The MapView needs each lifecycle step forwarded; onPause, onDestroy and onSaveInstanceState
     * do the same.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mMapView != null) {
            mMapView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mMapView != null) {
            mMapView.onPause();
        }
    }

    @Override
    public void configStatusBar() {
        // Uses the configured header colour when one is set, otherwise the theme's dark primary
        // colour.
        int color = BaseColorManager.isHasSetHeadColor() ? BaseColorManager.getHeadColor() : ThemeUtil.getDarkColorPrimary(this);
        ImmersionBar
                .with(this)
                .fitsSystemWindows(true)
                .statusBarColorInt(color)
                .keyboardEnable(false)
                .navigationBarEnable(false)
                .navigationBarWithKitkatEnable(false)
                .navigationBarWithEMUI3Enable(false)
                .init();
    }

    /**
     * Clears selectPoi, so done refuses until a search result is picked. The adapter switches to
     * the search list, the sheet expands, and the text field is enabled, focused and given the
     * keyboard.
     */
    private void inSearchMode() {
        isSearchMode = true;
        selectPoi = null;
        customListAdpter.setListData(mSearchInfoList);
        findViewById(R.id.in_search).setVisibility(View.GONE);
        edit.setEnabled(true);
        cancel.setVisibility(View.VISIBLE);
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        edit.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.showSoftInput(edit, 0);
    }

    /**
     * Restores the nearby list. Setting empty text fires the text watcher, which clears the search
     * results. The first entry is reselected in a task posted to the list view, so it runs after
     * the current UI pass.
     */
    private void outSearchMode() {
        isSearchMode = false;
        customListAdpter.setListData(mInfoList);
        findViewById(R.id.in_search).setVisibility(View.VISIBLE);
        cancel.setVisibility(View.GONE);
        edit.setText("");
        // 隐藏手机键盘
        InputMethodManager manager = ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE));
        manager.hideSoftInputFromWindow(edit.getWindowToken(), 0);
        edit.clearFocus();
        edit.setEnabled(false);
        listView.post(() -> {
            selectFirstPoi();
        });
    }

    /**
     * Selects the address entry and recentres on it, with isSelectLocationClick set so that no
     * reverse geocode follows. Nothing happens while the list is empty.
     */
    private void selectFirstPoi() {
        if (mInfoList.size() > 0) {
            customListAdpter.clearSelection(0);
            PoiItem item = customListAdpter.getItem(0);
            LatLng latLng = new LatLng(item.getLatLonPoint().getLatitude(), item.getLatLonPoint().getLongitude());
            selectPoi = item;
            isSelectLocationClick = true;
            cameraMove(latLng.latitude, latLng.longitude);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (locationClient != null) {
                locationClient.stopLocation();//停止定位
            }
            finish();
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mMapView != null) {
            mMapView.onDestroy();//销毁地图
        }
    }

    /**
     * Returns the selected place with the address parts from the latest reverse geocode. path is
     * the screenshot file, or an empty string when no screenshot was taken.
     */
    private void sendMessage(String path) {
        Intent intent = new Intent();
        intent.putExtra("latitude", selectPoi.getLatLonPoint().getLatitude());
        intent.putExtra("longitude", selectPoi.getLatLonPoint().getLongitude());
        intent.putExtra("name", selectPoi.getTitle());
        intent.putExtra("address", selectPoi.getSnippet());
        intent.putExtra("city", selectPoi.getCityName());
        intent.putExtra("locPath", path);
        intent.putExtra("district", district);
        intent.putExtra("province", province);
        intent.putExtra("street", street);
        intent.putExtra("streetNumber", streetNumber);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onMapScreenShot(Bitmap bitmap) {
        Bitmap resultBitmap = cropBitmap(bitmap);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        if (null == resultBitmap) {
            return;
        }
        FileOutputStream fos = null;
        try {
            FileUtil.createDir(FileUtil.getAppPath());
            String path = FileUtil.getAppPath() + File.separator + "map_" + dateFormat.format(new Date()) + ".jpeg";
            fos = new FileOutputStream(path);
            boolean b = resultBitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
            fos.flush();
            fos.close();
            if (b) {
                sendMessage(path);
            } else {
                ToastUtil.getInstance().showShortToast(getResources().getString(R.string.qy_map_send_error));
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            ToastUtil.getInstance().showShortToast(getResources().getString(R.string.qy_resource_file_no_find));
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            CloseUtils.closeIO(fos);
        }
    }

    @Override
    public void onMapScreenShot(Bitmap bitmap, int i) {

    }

    /**
     * Takes a region centred on the bitmap, half the source width tall and 50 pixels wider than
     * that. For a 1080x1920 shot: the side is 540, x is 270 and y is 690, giving a 590x540 region
     * whose top-left is at (270, 690).
     */
    public static Bitmap cropBitmap(Bitmap sourceBmp) {
        Bitmap bitmap;
        int sourceWidth = sourceBmp.getWidth();
        int sourceHeight = sourceBmp.getHeight();

        int sourceMinLength = sourceWidth / 2;

        int x = (sourceBmp.getWidth() - sourceMinLength) / 2;
        int y = (sourceBmp.getHeight() - sourceMinLength) / 2;
        bitmap = Bitmap.createBitmap(sourceBmp, x, y, sourceMinLength + 50, sourceMinLength);
        return bitmap;
    }

    /**
     * Raises the pin by dp10 halfway through a 400ms run and lowers it back to 0 at the end.
     */
    private void jumpAnimation() {
        float distance = getResources().getDimension(R.dimen.dp10);
        PropertyValuesHolder keyframe1 = PropertyValuesHolder.ofKeyframe(
                View.TRANSLATION_Y,
                Keyframe.ofFloat(0f, 0),
                Keyframe.ofFloat(.5f, -distance),
                Keyframe.ofFloat(1f, 0)
        );
        ObjectAnimator moveOut = ObjectAnimator.ofPropertyValuesHolder(
                locIcon, keyframe1);
        moveOut.setInterpolator(new AccelerateInterpolator());
        moveOut.setDuration(400);
        moveOut.start();
    }

    /**
     * Only the GPS provider is checked; a missing LocationManager counts as off.
     */
    private boolean checkGpsIsOpen() {
        LocationManager service = (LocationManager) getSystemService(LOCATION_SERVICE);
        if (service == null)
            return false;
        boolean isOpen = service.isProviderEnabled(LocationManager.GPS_PROVIDER);
        return isOpen;

    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle bundle) {
        super.onSaveInstanceState(bundle);
        mMapView.onSaveInstanceState(bundle);
    }
}
