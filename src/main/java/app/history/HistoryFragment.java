/*
 * Shows one child's location history for a single chosen day, as numbered map markers joined by a
 * polyline and as a list in a bottom sheet. onViewCreated builds the views, adapter, date picker
 * and listeners and sets today's date. The map arrives later through onMapReady, which requests
 * history and draws. requestHistory turns the stored year, month and day into millisecond bounds
 * and emits a server request; if it cannot, it marks the request pending and onResume retries it.
 * The points list is shared with the adapter and read by drawHistoryRoute, and HistoryUpdateTask
 * refreshes both.
 */
package app.history;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.cardview.widget.CardView;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.dorrilio.locationfinder.locator.R;

import adapters.HistoryAdapter;
import familymodel.Child;
import familymodel.FamilyDetails;
import familymodel.LocationPoint;
import calbenix.CalbeNix;
import app.data.AppSettings;
import appstate.KidCodeFormatter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class HistoryFragment extends Fragment implements OnMapReadyCallback {


    public RecyclerView historyList;
    public HistoryAdapter adapter;
    public FrameLayout bottomSheetView;
    public BottomSheetBehavior bottomSheet;
    /**
     * Inflated once and reused for every marker: its text is changed and it is rendered to a
     * bitmap once per point.
     */
    public View markerView;
    public TextView markerText;
    /**
     * Null until onMapReady runs; DateSetListener and HistoryUpdateTask check it before use.
     */
    public GoogleMap map;
    /**
     * The same list instance is passed to HistoryAdapter in onViewCreated and cleared in place by
     * DateSetListener, and drawHistoryRoute reads it.
     */
    public List<LocationPoint> points = new ArrayList<>();
    public TextView kidNameView;
    public Button dateButton;
    public DatePickerDialog datePicker;
    /**
     * Selected day in Calendar terms, with a zero-based month (0 is January). It is set to today
     * in onViewCreated and changed by DateSetListener.
     */
    public int year, month, day;
    /**
     * Set whenever a history request could not be sent; onResume() retries it.
     */
    public boolean pendingRequest = false;
    /**
     * Local midnight at the start of the selected day and at the start of the next day, in epoch
     * milliseconds, both set by requestHistory.
     */
    public long startMillis;
    public long endMillis;

    public HistoryFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_history, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final OnBackPressedCallback backCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // Flag 1 is FragmentManager.POP_BACK_STACK_INCLUSIVE; with a null name it pops
                // every entry of the parent's back stack, not just the top one.
                HistoryFragment.this.getParentFragmentManager().popBackStack(null, 1);
            }
        };
        // The callback is registered with this fragment as lifecycle owner, so it is only active
        // while the fragment is started and is removed when the fragment is destroyed.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, backCallback);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Retries only when the last requestHistory call could not emit.
        if (pendingRequest) requestHistory();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.mapHistory);
        // The map is delivered later through onMapReady; until then map stays null.
        if (mapFragment != null) mapFragment.getMapAsync(this);

        Activity activity = getActivity();
        // Without an activity there are no metrics or inflater, so the views, adapter and date
        // picker all stay unset.
        if (activity == null) return;

        // Prepare bottom sheet appearance
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int height = metrics.heightPixels;
        // The sheet is half the screen height, so a 1920 px screen gives 960 px. It peeks at 150
        // px, cannot be hidden and starts expanded.
        int maxHeight = height / 2;
        bottomSheetView = (FrameLayout) view.findViewById(R.id.bs_history);
        bottomSheetView.setClickable(true);
        bottomSheet = BottomSheetBehavior.from(bottomSheetView);
        bottomSheetView.getLayoutParams().height = maxHeight;
        bottomSheet.setPeekHeight(150);
        bottomSheet.setHideable(false);
        bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
        historyList = (RecyclerView) view.findViewById(R.id.rv_history);
        Context context = historyList.getContext();
        // 1 is DividerItemDecoration.VERTICAL, which matches the vertical LinearLayoutManager
        // below.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(context, 1);
        historyList.addItemDecoration(dividerItemDecoration);
        adapter = new HistoryAdapter(points, getContext(), new HistoryFragmentRef(this));
        historyList.setLayoutManager(new LinearLayoutManager(getContext()));
        historyList.setAdapter(adapter);

        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent so that it can be rendered off-screen into marker bitmaps.
        markerView = inflater.inflate(R.layout.marker_layout, null);
        markerText = markerView.findViewById(R.id.tv_mark);

        // Kid name
        kidNameView = view.findViewById(R.id.tv_h_kidname);
        // The name stays blank when no kid is selected or the selected id is not found.
        if (AppSettings.selectedKidId != null) {
            Child child = AppSettings.findKid(AppSettings.selectedKidId);
            if (child != null) kidNameView.setText(child.name);
            else kidNameView.setText("");
        } else {
            kidNameView.setText("");
        }

        // Date picker
        dateButton = view.findViewById(R.id.btn_h_set_date);
        DatePickerDialog.OnDateSetListener onDateSetListener = new DateSetListener(this);
        // The picker allows only the last seven days up to now: 7*24*60*60*1000 is 604,800,000 ms,
        // which still fits in an int.
        long minDate = System.currentTimeMillis() - 7 * 24 * 60 * 60 * 1000;
        long maxDate = System.currentTimeMillis();
        Calendar cal = Calendar.getInstance();
        year = cal.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, hence month + 1 for the label; the dialog takes the
        // zero-based value as it is.
        month = cal.get(Calendar.MONTH);
        day = cal.get(Calendar.DAY_OF_MONTH);
        String dateString = formatDate(day, month + 1, year);
        dateButton.setText(dateString);
        datePicker = new DatePickerDialog(getContext(), onDateSetListener, year, month, day);
        datePicker.getDatePicker().setMinDate(minDate);
        datePicker.getDatePicker().setMaxDate(maxDate);

        dateButton.setOnClickListener(new ShowDatePickerListener(this));

        CardView disable = view.findViewById(R.id.btn_history_disable);
        disable.setOnClickListener(new DisableHistoryClickListener(this));

        ImageView disable_icon = view.findViewById(R.id.img_disable_hist);
        disable_icon.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_baseline_cancel, activity.getTheme()));
    }

    /**
     * Redraws everything from scratch: for each point, in list order, it adds a numbered marker
     * and a polyline vertex, so marker numbers follow the list order. It needs map to be set and
     * markerView and markerText inflated.
     */
    public final void drawHistoryRoute() {

        // Clearing first removes earlier markers and the polyline, so repeated calls do not stack
        // drawings.
        map.clear();
        if (points.size() == 0) return; // Nothing to draw

        // Polyline options for drawing
        PolylineOptions polyline = new PolylineOptions();
        Context context = getContext();
        if (context != null) {
            // Without a context the polyline keeps its default colour.
            polyline.color(context.getResources().getColor(R.color.purple_700));
        }
        polyline.width(10.0F);

        // Do it for each point available
        for (int i = 0; i < points.size(); i++) {
            LocationPoint point = points.get(i);
            LatLng latLng = new LatLng(point.latitude, point.longitude);
            // Labels are one-based, so the first point is numbered 1.
            markerText.setText(String.valueOf(i + 1));

            // Render the numbered marker view and scale it
            Bitmap icon = KidCodeFormatter.viewToBitmap(markerView);
            // Every marker bitmap is forced to 64x64 px whatever the view's aspect ratio.
            Bitmap scaledIcon = Bitmap.createScaledBitmap(icon, 64, 64, false);

            // Add polyline point
            polyline.add(latLng);

            // Add numbered marker
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(latLng);
            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(scaledIcon));
            map.addMarker(markerOptions);
        }

        map.addPolyline(polyline);

        // Zoom to first position
        if (points.size() > 0) {
            LocationPoint point = points.get(0);
            LatLng latLng = new LatLng(point.latitude - 0.0025, point.longitude); // Center slightly south of the first point
            // Moves without animation to zoom level 16 near the day's first point.
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16.0F));
        }
    }

    @Override
    public void onMapReady(GoogleMap map) {
        this.map = map;
        // The request runs first; the draw then uses whatever points holds, which may be empty
        // until results arrive and HistoryUpdateTask redraws.
        requestHistory();
        drawHistoryRoute();
    }

    /**
     * Computes the day's bounds in the device's default time zone from year, month and day, then
     * emits a request for them or marks it pending.
     */
    public final void requestHistory() {

        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, day);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        startMillis = calendar.getTime().getTime();

        calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, day);
        // The lenient Calendar turns hour 24 into midnight of the next day, so on a day with no
        // clock change endMillis is startMillis plus 86,400,000.
        calendar.set(Calendar.HOUR_OF_DAY, 24);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        endMillis = calendar.getTime().getTime();

        // The bounds are set before this check, so each retry recomputes them from the current
        // date fields.
        if (getActivity() == null) {
            pendingRequest = true;
            return;
        }
        boolean result;
        FamilyDetails family;
        String kidId;
        // Ask the server for the selected kid's locations of the chosen day
        if (CalbeNix.instance.isLoggedIn() && (family = AppSettings.familyDetails) != null && family.kids.size() != 0
                && (kidId = AppSettings.selectedKidId) != null && AppSettings.hasKid(kidId)) {
            Log.d("pa_main", "request history for: " + AppSettings.selectedKidId);
            Log.d("pa_main", String.format("From: %d To: %d", startMillis, endMillis));
            // Sends the event name with the kid id and both millisecond bounds; no reply is
            // handled in this method.
            CalbeNix.instance.emit("get_kid_history", AppSettings.selectedKidId, startMillis, endMillis);
            result = true;
        } else {
            result = false;
        }
        // Any unmet condition above leaves the request pending for the next onResume().
        if (!result) pendingRequest = true;
        else pendingRequest = false;
    }

    /**
     * Builds a day/month/year label with no zero padding, so day 5 of month 3 starts "5/3/".
     * Callers pass a one-based month.
     */
    public final String formatDate(int day, int month, int year) {
        return (day + "/" + month + "/" + year);
    }
}
