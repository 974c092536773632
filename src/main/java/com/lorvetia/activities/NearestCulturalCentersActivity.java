/*
 * Shows a map of cultural centers near the device, with a navigation drawer on the right. A
 * location fix centers the camera, draws a current-location marker and posts lat and lon to the
 * server behind a progress dialog. The fix is either the last known one in onCreate or a later one
 * from mLocationListener. getResponseFromServer then stores the returned centers, clears the map
 * and draws one icon-and-name marker per center. markersList and culturalList are filled in the
 * same order, so a clicked marker's index finds its center for the details popup. onResume builds
 * the drawer only when the layout does not already end with a ListView.
 */
package com.lorvetia.activities;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.lorvetia.R;
import com.lorvetia.db.CulturalCenterCatDataSource;
import com.lorvetia.db.CulturalCenterDataSource;
import com.lorvetia.model.CulturalCenterModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import library.config.Config;
import library.server.HttpConfig;
import library.view.BaseFragmentActivity;
import library.view.DPTextView;
import library.view.DPTextViewRightGravity;
import library.view.DpDrawableMenu.DrawerItemCustomAdapter;
import library.view.DpDrawableMenu.ObjectDrawerItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles marker clicks itself. It overrides getResponseFromServer from the base class to process
 * the nearest-centers reply.
 */
public class NearestCulturalCentersActivity extends
        BaseFragmentActivity implements GoogleMap.OnMarkerClickListener {
    /**
     * This instance, set in both onCreate and onResume.
     */
    public Activity activity;
    /**
     * Same object as activity. It is used for inflaters, data sources, resources and toasts.
     */
    public Context context;
    public ProgressDialog loadingDialog;
    public Dialog dialog;
    /**
     * Null until a fix arrives. showCurrentLocation reads it without a check, so it must be set
     * before that call.
     */
    public Location currentLocation = null;
    /**
     * Null when the fragment yields no map.
     */
    public GoogleMap map;
    /**
     * The last parsed reply, replaced on every response.
     */
    public JSONObject jObject;
    /**
     * Holds the center markers in the same order as culturalList. The current-location marker is
     * never added to it.
     */
    public ArrayList<Marker> markersList;
    private DrawerLayout drawerLayout;
    private ListView drawerList;
    private String[] navigationDrawerItemTitles;
    /**
     * Centers from the latest reply. Index i here belongs to the marker at index i in markersList.
     */
    ArrayList<CulturalCenterModel> culturalList;
    public CulturalCenterDataSource culturalCenterData;

    private long LOCATION_REFRESH_TIME = 180000;// =3 minutes Minimum time
    // interval between location
    // updates, in milliseconds
    private int LOCATION_REFRESH_DISTANCE = 10; // Minimum distance between
    // location updates, in meters
    public PopupWindow pw;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = NearestCulturalCentersActivity.this;
        context = activity;
        navigationDrawerItemTitles = getResources().getStringArray(
                R.array.navigation_drawer_items_array);
        setContentView(R.layout.activity_nearest_cultural_centers);
        // getMap returns null if the map is not ready. The two checks below register the click
        // listener or warn the user.
        map = ((SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map)).getMap();
        if (map != null) {
            map.setOnMarkerClickListener(this);
        }
        if (map == null) {
            Toast.makeText(this,
                    "Google Map قابل دستیابی نیست", Toast.LENGTH_LONG)
                    .show();
        }
        // Location work starts only when Play Services reports SUCCESS. Otherwise the same warning
        // toast is shown.
        int status = GooglePlayServicesUtil
                .isGooglePlayServicesAvailable(getBaseContext());
        if (status != ConnectionResult.SUCCESS) {
            Toast.makeText(this,
                    "Google Map قابل دستیابی نیست", Toast.LENGTH_LONG)
                    .show();
        } else {
            LocationManager mlocManager = (LocationManager) getSystemService(LOCATION_SERVICE);
            // Asks for network-provider updates at most every 3 minutes and 10 meters apart. Each
            // update reaches mLocationListener and starts a new server request.
            mlocManager.requestLocationUpdates(
                    LocationManager.NETWORK_PROVIDER, LOCATION_REFRESH_TIME,
                    LOCATION_REFRESH_DISTANCE, mLocationListener);
            Criteria criteria = new Criteria();
            // Passing false to getBestProvider allows a disabled provider, so this last known fix
            // can be null.
            Location location = mlocManager.getLastKnownLocation(mlocManager
                    .getBestProvider(criteria, false));
            // isNetworkAvailable comes from the base class. Without a network nothing more happens
            // here, but the listener registered above stays active.
            if (isNetworkAvailable(true)) {
                if (mlocManager != null && location != null) {
                    // Zooms to 13 first. showCurrentLocation then starts its own animation to zoom
                    // 14, which takes over from this one.
                    map.animateCamera(CameraUpdateFactory.newLatLngZoom(
                            new LatLng(location.getLatitude(), location
                                    .getLongitude()), 13));
                    currentLocation = location;
                    showCurrentLocation();
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("lat", String.valueOf(currentLocation
                            .getLatitude()));
                    params.put("lon", String.valueOf(currentLocation
                            .getLongitude()));
                    // Reuses a dialog already on screen so repeated requests do not stack dialogs.
                    // getResponseFromServer dismisses it.
                    if (dialog == null || !dialog.isShowing()) {
                        dialog = createDialog();
                        dialog.show();
                    }
                    // The reply is handled in getResponseFromServer.
                    sendRequestToServer(HttpConfig.nearestCulturalsUrl, params);
                } else {

                    // With no last known fix, the same listener is registered again with the same
                    // settings. Its first update then starts the request instead.
                    mlocManager.requestLocationUpdates(
                            LocationManager.NETWORK_PROVIDER,
                            LOCATION_REFRESH_TIME, LOCATION_REFRESH_DISTANCE,
                            mLocationListener);
                }

            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        activity = NearestCulturalCentersActivity.this;
        context = activity;

        // Looked up on every resume. createDrawerList needs this field set before it runs.
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        // check if the drawer is added before
        View mView = drawerLayout.getChildAt(drawerLayout.getChildCount() - 1);
        // When the layout has no children, getChildAt(-1) returns null, so the drawer is built.
        // The class name must equal android.widget.ListView, ignoring case, so only a plain
        // ListView as last child counts as an existing drawer.
        if (mView == null
                || !mView.getClass().getName()
                .equalsIgnoreCase("android.widget.ListView")) {
            drawerList = createDrawerList();

            // Index 0 is a logo row with an empty title. Indexes 1 to 7 take titles 0 to 6, so the
            // string array needs at least 7 entries. selectItem's positions follow this order.
            ObjectDrawerItem[] drawerItem = new ObjectDrawerItem[8];
            // this item just for showing icon
            drawerItem[0] = new ObjectDrawerItem(
                    R.drawable.home_page_lorvetia_logo, "");
            drawerItem[1] = new ObjectDrawerItem(
                    R.drawable.drawable_menu_home_icon,
                    navigationDrawerItemTitles[0]);
            drawerItem[2] = new ObjectDrawerItem(
                    R.drawable.drawable_menu_about_the_organiztion_icon,
                    navigationDrawerItemTitles[1]);
            drawerItem[3] = new ObjectDrawerItem(
                    R.drawable.drawable_menu_news_icon,
                    navigationDrawerItemTitles[2]);
            drawerItem[4] = new ObjectDrawerItem(
                    R.drawable.drawable_menu_cultural_centers_icon,
                    navigationDrawerItemTitles[3]);
            drawerItem[5] = new ObjectDrawerItem(
                    R.drawable.drawable_menu_nearest_centers_icon,
                    navigationDrawerItemTitles[4]);
            drawerItem[6] = new ObjectDrawerItem(
                    R.drawable.drawable_menu_search_icon,
                    navigationDrawerItemTitles[5]);
            drawerItem[7] = new ObjectDrawerItem(
                    R.drawable.drawable_menu_contact_us_icon,
                    navigationDrawerItemTitles[6]);

            DrawerItemCustomAdapter adapter = new DrawerItemCustomAdapter(this,
                    R.layout.drawable_menu_item_row, drawerItem);
            drawerList.setAdapter(adapter);
            drawerList.setOnItemClickListener(new DrawerItemClickListener());

            // The action bar menu icon toggles the drawer open or closed.
            ImageView imgActionbarMenu = (ImageView) findViewById(R.id.img_actionbar_drawer_menu_icon);

            imgActionbarMenu.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    if (drawerLayout.isDrawerOpen(drawerList)) {
                        drawerLayout.closeDrawer(drawerList);
                    } else {
                        drawerLayout.openDrawer(drawerList);
                    }

                }
            });
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Location updates go with the screen, so no request is sent for a closed screen.
        ((LocationManager) getSystemService(LOCATION_SERVICE)).removeUpdates(mLocationListener);
    }

    /**
     * Builds the drawer panel as a ListView that is full height, as wide as drawable_menu_width
     * and attached on the right. It is added last, so it becomes the last child that onResume
     * inspects. drawerLayout and context must be set before this is called.
     */
    public ListView createDrawerList() {

        ListView drawerList = new ListView(context);
        DrawerLayout.LayoutParams params = new DrawerLayout.LayoutParams(
                Math.round(getResources().getDimension(R.dimen.drawable_menu_width)),
                DrawerLayout.LayoutParams.MATCH_PARENT, Gravity.RIGHT);
        drawerList.setLayoutParams(params);
        drawerList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        drawerList.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.menu_bg));
        drawerList.setDivider(getResources().getDrawable(
                R.drawable.menu_devider));
        drawerLayout.addView(drawerList);

        return drawerList;
    }

    /**
     * Forwards the tapped row position to selectItem.
     */
    private class DrawerItemClickListener implements
            ListView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            selectItem(position);
        }
    }

    /**
     * Position 0, the logo row, matches no case and does nothing. Positions 1 to 4 start their
     * screens with FLAG_ACTIVITY_CLEAR_TOP, so activities above an existing instance in the task
     * are closed. Positions 6 and 7 start their screens without flags. Position 5 is this screen,
     * so it only closes the drawer.
     */
    private void selectItem(int position) {
        switch (position) {
            case 1:

                Intent intent_Home = new Intent(activity, HomePageActivity.class);
                intent_Home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent_Home);

                break;

            case 2:

                Intent intent_DefineOrganization = new Intent(activity,
                        DefineOrganizationActivity.class);
                intent_DefineOrganization.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent_DefineOrganization);
                break;

            case 3:

                Intent intent_News = new Intent(activity, NewsListActivity.class);
                intent_News.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent_News);
                break;

            case 4:

                Intent intent_CulturalCenters = new Intent(activity, CulturalCentersCatsActivity.class);
                intent_CulturalCenters.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent_CulturalCenters);

                break;
            case 5:
                this.drawerLayout.closeDrawers();
                break;
            case 6:

                Intent intent_Search = new Intent(activity, SearchActivity.class);
                startActivity(intent_Search);

                break;

            case 7:

                Intent intent_ContactUs = new Intent(activity,
                        ContactUsActivity.class);
                startActivity(intent_ContactUs);

                break;

        }
    }

    @Override
    public void getResponseFromServer(String response) {
        try {
            // Both request paths create and show dialog before sending, so it is set by the time a
            // reply arrives.
            dialog.dismiss();
            Log.d(Config.LOG_TAG, "response: " + response);
            jObject = null;
            jObject = new JSONObject(response);
            CulturalCenterModel culturalCenter;
            // Searches the whole serialized text for "data", not just the keys. If the key is
            // missing or is not an array, getJSONArray throws JSONException and the catch shows
            // the connection-problem toast.
            if (jObject.toString().contains("data")) {
                JSONArray jArrayNearCenters = jObject.getJSONArray("data");
                culturalCenterData = new CulturalCenterDataSource(context);
                culturalCenter = new CulturalCenterModel();

                // The parsed centers replace the locally stored ones before any marker is drawn.
                culturalList = culturalCenter.setJsonArrayToList(jArrayNearCenters);
                culturalCenterData.replaceCulturalCenters(culturalList);

                markersList = new ArrayList<Marker>();
                // clear removes every marker, including the current-location one.
                // showCurrentLocation adds that marker back and animates the camera again before
                // the center markers are drawn.
                map.clear();
                showCurrentLocation();
                // Markers are appended in list order, which keeps markersList index i paired with
                // culturalList index i. latitude and longitude are strings and must parse as
                // doubles.
                for (int i = 0; i < culturalList.size(); i++) {
                    CulturalCenterModel center = culturalList.get(i);
                    LatLng latLng = new LatLng(Double
                            .parseDouble(center.latitude), Double
                            .parseDouble(center.longitude));
                    Marker marker = map.addMarker(new MarkerOptions()
                            .position(latLng)
                            .icon(BitmapDescriptorFactory
                                    .fromBitmap(createMarkerBitmap(
                                            center.name, center.catId))));

                    markersList.add(marker);


                }
            }
        } catch (JSONException e) {
            Toast.makeText(context, getResources().getString(R.string.problem_to_connect_to_server_try_later), Toast.LENGTH_LONG)
                    .show();
            e.printStackTrace();
        }

    }

    /**
     * Finds the marker's position in markersList and returns the center at the same index in
     * culturalList, or null for a marker that is not a center's (the current location) or when
     * no reply has come yet.
     */
    public CulturalCenterModel getCulturalCenterFromMarker(Marker mMarker) {
        // Starting at -1 makes an unmatched marker return null. The loop has no break, so if a
        // marker were listed twice, the last index would win.
        int markerIndex = -1;
        for (int i = 0; markersList != null && i < markersList.size(); i++) {
            if (markersList.get(i).equals(mMarker)) {
                markerIndex = i;
            }
        }
        if (markerIndex < 0) {
            return null;
        }
        return culturalList.get(markerIndex);
    }

    /**
     * Renders a view into a bitmap of its measured size, laid out over the full display. The
     * display's pixel width and height are passed to measure as raw specs. Their mode bits are
     * zero, so both are read as UNSPECIFIED. The context must be an Activity because of the cast.
     */
    public static Bitmap createDrawableFromView(Context context, View view) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay()
                .getMetrics(displayMetrics);
        view.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        view.measure(displayMetrics.widthPixels, displayMetrics.heightPixels);
        view.layout(0, 0, displayMetrics.widthPixels,
                displayMetrics.heightPixels);
        view.buildDrawingCache();
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(),
                view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Fills R.layout.marker with a category icon and the title, then draws the whole view into a
     * bitmap that the map uses as the marker image.
     */
    private Bitmap createMarkerBitmap(String title, int typeId) {

        View v = LayoutInflater.from(context).inflate(R.layout.marker, null);
        CulturalCenterCatDataSource culturalCatData = new CulturalCenterCatDataSource(
                context);
        Drawable markerIcon;
        TextView txtMarker = (TextView) v.findViewById(R.id.txt_marker);
        ImageView imgMarker = (ImageView) v.findViewById(R.id.img_marker);
        // typeId 1 to 8 each pick their own icon. Any other id, for example 0 or 9, falls back to
        // the same icon as 3.
        switch (typeId) {
            case 1:
                markerIcon = getResources().getDrawable(
                        R.drawable.cultural_centers_cinema_icon);
                break;
            case 2:
                markerIcon = getResources().getDrawable(
                        R.drawable.cultural_centers_library_icon);
                break;
            case 3:
                markerIcon = getResources().getDrawable(
                        R.drawable.cultural_centers_cultural_house_icon);
                break;
            case 4:
                markerIcon = getResources().getDrawable(
                        R.drawable.cultural_centers_museum_icon);
                break;
            case 5:
                markerIcon = getResources().getDrawable(
                        R.drawable.cultural_centers_school_icon);
                break;
            case 6:
                markerIcon = getResources().getDrawable(
                        R.drawable.cultural_centers_gallery_icon);
                break;
            case 7:
                markerIcon = getResources().getDrawable(
                        R.drawable.cultural_centers_house_of_culture_icon);
                break;
            case 8:
                markerIcon = getResources().getDrawable(
                        R.drawable.cultural_centers_special_institue_icon);
                break;
            default:
                markerIcon = getResources().getDrawable(
                        R.drawable.cultural_centers_cultural_house_icon);
                break;
        }
        imgMarker.setImageDrawable(markerIcon);

        txtMarker.setText(title);

        // UNSPECIFIED specs let the view take its natural size. layout must run before draw so the
        // view has bounds matching the bitmap.
        v.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        Bitmap b = Bitmap.createBitmap(v.getMeasuredWidth(),
                v.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        v.draw(c);
        return b;
    }

    /**
     * Returning false keeps the map's default marker handling in addition to this popup. A marker
     * that is not a center's opens no popup.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {

        CulturalCenterModel selectedCultural = getCulturalCenterFromMarker(marker);
        if (selectedCultural == null) {
            return false;
        }
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.map_popup,
                (ViewGroup) findViewById(R.id.lay_layout));

        DPTextViewRightGravity txtWorkHour = (DPTextViewRightGravity) layout
                .findViewById(R.id.txt_work_hour);
        DPTextViewRightGravity txtArea = (DPTextViewRightGravity) layout
                .findViewById(R.id.txt_area);
        DPTextViewRightGravity txtAddress = (DPTextViewRightGravity) layout
                .findViewById(R.id.txt_address);
        DPTextViewRightGravity txtPhone = (DPTextViewRightGravity) layout
                .findViewById(R.id.txt_phone);
        DPTextViewRightGravity txtWebsite = (DPTextViewRightGravity) layout
                .findViewById(R.id.txt_website);
        DPTextViewRightGravity txtEmail = (DPTextViewRightGravity) layout
                .findViewById(R.id.txt_email);
        DPTextView txtName = (DPTextView) layout
                .findViewById(R.id.txt_cultural_center_name);

        LinearLayout llWorkHour = (LinearLayout) layout
                .findViewById(R.id.lay_work_hour_holder);
        LinearLayout llArea = (LinearLayout) layout
                .findViewById(R.id.lay_area_holder);
        LinearLayout llAddress = (LinearLayout) layout
                .findViewById(R.id.lay_address_holder);
        LinearLayout llPhone = (LinearLayout) layout
                .findViewById(R.id.lay_phone_holder);
        LinearLayout llWebsite = (LinearLayout) layout
                .findViewById(R.id.lay_website_holder);
        LinearLayout llEmail = (LinearLayout) layout
                .findViewById(R.id.lay_email_holder);

        CulturalCenterCatDataSource culturalCatData = new CulturalCenterCatDataSource(
                context);

        txtName.setText(selectedCultural.name);

        // Each label keeps its text from the layout and gets ": " plus the value appended. For
        // example, a label "Phone" with value 123 reads "Phone: 123". A null field prints as null.
        txtWorkHour.setText(txtWorkHour.getText() + ": "
                + selectedCultural.workTime);

        txtArea.setText(txtArea.getText() + ": " + selectedCultural.region);

        txtAddress.setText(txtAddress.getText() + ": "
                + selectedCultural.address);

        txtPhone.setText(txtPhone.getText() + ": " + selectedCultural.phone);

        // Strips one trailing slash. removeLastSlash needs a non-null website.
        txtWebsite.setText(txtWebsite.getText() + ": "
                + removeLastSlash(selectedCultural.website));

        txtEmail.setText(txtEmail.getText() + ": " + selectedCultural.email);

        // The width is fixed by dialog_fixed_width and the height wraps the content. Passing true
        // makes the popup focusable so it takes input.
        pw = new PopupWindow(layout, getResources().getDimensionPixelSize(
                R.dimen.dialog_fixed_width), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        pw.setTouchable(true);

        // A background drawable is set so that touches outside the popup can dismiss it.
        pw.setBackgroundDrawable(new BitmapDrawable()); // for touch screen
        pw.setOutsideTouchable(true); // dismiss touch screen

        // Shown centered over the window. Every click builds a new popup and stores it in pw.
        pw.showAtLocation(layout, Gravity.CENTER, 0, 0);
        return false;
    }

    /**
     * Runs on each network update. Like the onCreate path, it recenters the map, adds a
     * current-location marker and requests the centers near the new position.
     */
    private final LocationListener mLocationListener = new LocationListener() {
        @Override
        public void onLocationChanged(final Location location) {

            map.animateCamera(CameraUpdateFactory.newLatLngZoom(
                    new LatLng(location.getLatitude(), location.getLongitude()),
                    13));

            currentLocation = location;
            // Adds another current-location marker. Older ones stay until the reply handler clears
            // the map.
            showCurrentLocation();
            if (location != null) {
                Map<String, String> params = new HashMap<String, String>();
                params.put("lat", String.valueOf(currentLocation.getLatitude()));
                params.put("lon",
                        String.valueOf(currentLocation.getLongitude()));
                if (dialog == null || !dialog.isShowing()) {
                    dialog = createDialog();
                    dialog.show();
                }
                sendRequestToServer(
                        HttpConfig.nearestCulturalsUrl, params);
            }
        }

        // Provider and status changes are ignored. Only new fixes drive this screen.
        @Override
        public void onProviderDisabled(String provider) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }
    };

    /**
     * map and currentLocation must both be non-null. The marker added here is not placed in
     * markersList, so clicking it opens no popup. The camera then moves to zoom 14, with bearing
     * 90 and a 40 degree tilt.
     */
    public void showCurrentLocation() {
        LatLng currentLocationPoint = new LatLng(
                currentLocation.getLatitude(),
                currentLocation.getLongitude());
        map.addMarker(new MarkerOptions()
                .position(currentLocationPoint)
                .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory
                        .decodeResource(context.getResources(),
                                R.drawable.map_current_location_icon))));

        CameraPosition cameraPos = new CameraPosition.Builder()
                .target(new LatLng(currentLocation.getLatitude(),
                        currentLocation.getLongitude())).zoom(14).bearing(90)
                .tilt(40).build();

        map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPos));
    }

    /**
     * Removes only one trailing slash. "abc/" gives "abc", "a//" gives "a/", and "" comes back
     * unchanged. str must not be null, since length is called on it.
     */
    public String removeLastSlash(String str) {
        String result = str;
        if (str.length() > 0
                && str.substring(str.length() - 1).equals("/")) {
            result = str.substring(0, str.length() - 1);
        }
        return result;
    }
}
