/*
 * Shows the selected kid's last known location as a marker on a Google map, together with four
 * bottom sheets, the kid and parent invite codes, a warning card and the kid's name label.
 * onViewCreated binds the views and requests the map, and onMapReady stores it and draws the first
 * marker through markCurrentLocation. Kid data comes from static AppSettings state (familyDetails,
 * selectedKidId, userProfile), which listeners and Runnables in this package read or change before
 * calling back into refreshMap, updateKidLocation or updateWarning. The viewCreated flag and the
 * null checks on map and marker stop these entry points from touching the map or views before they
 * exist.
 */
package app.fenmelix;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapListenerStub;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.RuntimeRemoteException;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.navigation.NavigationBarView;
import com.dorrilio.locationfinder.locator.R;

import app.data.AppSettings;
import appstate.KidCodeFormatter;
import app.data.PrefsHelper;
import app.settings.ListenSoundFragment;
import familymodel.Child;
import familymodel.FamilyDetails;
import familymodel.LiveStatus;
import familymodel.LocationPoint;
import familymodel.UserProfile;
import historyinfo.HistoryInfoFragment;
import navigation.FragmentNavigator;
import ui.ActionClickListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;

public class MapsFragment extends Fragment implements OnMapReadyCallback {

    /**
     * Null until onMapReady runs. updateKidLocation returns early while it is null.
     */
    public GoogleMap map;
    public SupportMapFragment mapFragment;
    /**
     * Created by updateKidLocation at the first known location and only moved after that.
     * updateLastSeen does nothing while it is null.
     */
    public Marker marker;
    /**
     * Set to true as the last step of onViewCreated, so code guarded by it finds every view
     * already bound.
     */
    public boolean viewCreated = false;
    /**
     * Becomes true at the first camera move. After that, updates that are not forced leave the
     * camera alone.
     */
    public boolean cameraAnimated = false;
    public TextView kidCodeText, kidCodeExpireText, parentCodeText, parentCodeExpireText, mapWarnText, kidNameText;
    public ProgressBar kidCodeProgress, parentCodeProgress;
    public Button menuSettingsButton, menuEmailButton, menuAboutButton, menuAddButton;
    public FrameLayout addSheet, menuSheet, addKidSheet, addParentSheet;
    public CardView addParentCard, mapWarnCard;
    public BottomSheetBehavior addSheetBehavior, menuSheetBehavior, addKidSheetBehavior, addParentSheetBehavior;

    /**
     * Marker icon, rendered from the marker_home layout in onViewCreated and scaled by screen
     * density.
     */
    public Bitmap markerBitmap;
    public View markerHomeView;
    public LinearLayout earnLayout;
    public TextView creditText;

    public static final int defaultIndex = 0;

    /**
     * Draws or moves the selected kid's marker and, when asked, centres the camera on it. It
     * returns quietly when there is no family data, no kid, no map yet, no current kid, or a zero
     * location timestamp. With forceUpdate true, every call recentres; this is used by the center
     * button, refreshMap and MapRefresher. With false, only the first call that reaches the camera
     * step recentres, as in markCurrentLocation.
     */
    public static void updateKidLocation(final MapsFragment fragment, final boolean forceUpdate) {
        //zoom set edilmiş mi etmemiş mi bak. setliyse etme.

        final FamilyDetails familyDetails = AppSettings.familyDetails;

        if (AppSettings.familyDetails == null) return;
        if (familyDetails.kids.size() == 0) return;
        if (fragment.map == null) return;
        // Looks the kid up by AppSettings.selectedKidId. An id with no matching kid gives null,
        // which ends the update.
        Child child = fragment.getCurrentKid();
        Marker mark = fragment.marker;
        if (child == null) return;

        LocationPoint lp = child.live.lastLocation;
        // A zero timestamp is treated as no location, so no marker is drawn or moved.
        if (lp.timestamp != 0) {
            Log.d("pa_mf", "" + lp.latitude);
            Log.d("pa_mf", "" + lp.longitude);
            final LatLng latLng = new LatLng(lp.latitude, lp.longitude);
            // The first update that has a location creates the marker with markerBitmap as its
            // icon. Later updates move the same marker.
            if (mark == null) {
                final MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.position(latLng);
                markerOptions.icon(BitmapDescriptorFactory.fromBitmap(fragment.markerBitmap));
                fragment.marker = fragment.map.addMarker(markerOptions);
            } else {
                mark.setPosition(latLng);
            }
            // Called only after the marker exists, because updateLastSeen returns at once while
            // marker is null.
            fragment.updateLastSeen(child);

            if (forceUpdate || !fragment.cameraAnimated) {
                fragment.cameraAnimated = true;
                if (fragment.map != null) {
                    final CameraUpdate cameraUpdate;
                    // Uses a fixed zoom of 16. moveCamera jumps to the position without animation.
                    cameraUpdate = CameraUpdateFactory.newLatLngZoom(latLng, 16);

                    fragment.map.moveCamera(cameraUpdate);
                }
            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.d("pa_mf", "onCreate");

        // Records that the map screen has been opened. The check avoids rewriting a flag that is
        // already true.
        if (!PrefsHelper.getInstance(requireActivity()).preferences.getBoolean("isMapsOpened", false)) {
            PrefsHelper.getInstance(requireActivity()).preferences.edit().putBoolean("isMapsOpened", true).apply();
        }

        // Each back press closes only the first sheet, checked in the order add-kid, add-parent,
        // add, menu, that is not hidden. Only when all four are hidden does the press call
        // finish.
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (addKidSheetBehavior.getState() != BottomSheetBehavior.STATE_HIDDEN) {
                    addKidSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                } else if (addParentSheetBehavior.getState() != BottomSheetBehavior.STATE_HIDDEN) {
                    addParentSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                } else if (addSheetBehavior.getState() != BottomSheetBehavior.STATE_HIDDEN) {
                    addSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                } else if (menuSheetBehavior.getState() != BottomSheetBehavior.STATE_HIDDEN) {
                    menuSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                } else {
                    requireActivity().finish();
                }
            }
        };
        // Registered with this fragment as lifecycle owner, so the handler is active only while
        // the fragment is started and is removed when it is destroyed. The handler reads the four
        // sheet behaviors set in onViewCreated.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The map lives in a child fragment, and getMapAsync later calls onMapReady. Without it,
        // map stays null and every location update returns early.
        mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
        if (mapFragment != null) {
            Log.d("pa_mf", "harita bulundu");
            mapFragment.getMapAsync(this);
        } else {
            Log.d("pa_mf", "harita bulunamadı!");
        }

        LayoutInflater li = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        markerHomeView =  li.inflate(R.layout.marker_home, null);
        // Icon size follows horizontal density: width is 72*xdpi/270 and height is 96*xdpi/270.
        // For example, xdpi 405 gives 108 x 144 px, a 3:4 ratio before the int truncation.
        double dpx = getResources().getDisplayMetrics().xdpi;
        markerBitmap = KidCodeFormatter.viewToBitmap(markerHomeView);
        markerBitmap = Bitmap.createScaledBitmap(markerBitmap, (int) (72.0 * dpx / 270.0), (int) (dpx * 96.0 / 270.0), false);

        // Each of the four sheets is hideable and starts hidden. This lets the back handler from
        // onCreate fall through to finish when nothing is open.
        addSheet = (FrameLayout) view.findViewById(R.id.bs_map_add);
        addSheet.setClickable(true);
        addSheetBehavior = BottomSheetBehavior.from(addSheet);
        addSheetBehavior.setHideable(true);
        addSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        AddSheetCallback addCallback = new AddSheetCallback(this);
        addSheetBehavior.addBottomSheetCallback(addCallback);

        addKidSheet = (FrameLayout) view.findViewById(R.id.bs_map_addkid);
        addKidSheet.setClickable(true);
        addKidSheetBehavior = BottomSheetBehavior.from(addKidSheet);
        addKidSheetBehavior.setHideable(true);
        addKidSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        AddKidSheetCallback addKidCallback = new AddKidSheetCallback(this);
        addKidSheetBehavior.addBottomSheetCallback(addKidCallback);

        addParentSheet = (FrameLayout) view.findViewById(R.id.bs_map_addparent);
        addParentSheet.setClickable(true);
        addParentSheetBehavior = BottomSheetBehavior.from(addParentSheet);
        addParentSheetBehavior.setHideable(true);
        addParentSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        AddParentSheetCallback addParentCallback = new AddParentSheetCallback(this);
        addParentSheetBehavior.addBottomSheetCallback(addParentCallback);

        menuSheet = (FrameLayout) view.findViewById(R.id.bs_map_menu);
        menuSheet.setClickable(true);
        menuSheetBehavior = BottomSheetBehavior.from(menuSheet);
        menuSheetBehavior.setHideable(true);
        menuSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        MenuSheetCallback menuCallback = new MenuSheetCallback(this);
        menuSheetBehavior.addBottomSheetCallback(menuCallback);

        menuSettingsButton = (Button) view.findViewById(R.id.btn_menu_settings);
        menuEmailButton = (Button) view.findViewById(R.id.btn_menu_email);
        menuAboutButton = (Button) view.findViewById(R.id.btn_menu_about);
        menuAddButton = (Button) view.findViewById(R.id.btn_menu_add);
        menuSettingsButton.setOnClickListener(new SettingsClickListener(this));
        menuEmailButton.setOnClickListener(new EmailClickListener(this));
        menuAboutButton.setOnClickListener(new AboutClickListener(this));

        menuAddButton.setOnClickListener(new ShowPanelClickListener(this));

        addParentCard = (CardView) view.findViewById(R.id.cv_addparent);

        CardView addKidCard = (CardView) view.findViewById(R.id.cv_addkid);
        addKidCard.setOnClickListener(new KidCodeClickListener(this));

        addParentCard.setOnClickListener(new ParentCodeClickListener(this));

        // Binds the code views and fills them from familyDetails. While familyDetails is null, the
        // text stays as laid out.
        bindKidCodeViews(view);
        bindParentCodeViews(view);

        mapWarnCard = (CardView) view.findViewById(R.id.cv_map_warn);
        mapWarnText = (TextView) view.findViewById(R.id.tv_map_warn);

        // Needs the warning views bound just above. Its updateLastSeen call does nothing yet,
        // because viewCreated is still false.
        updateWarning();

        BottomNavigationView bottomNavigationView = (BottomNavigationView) view.findViewById(R.id.bottomNavigationBarMaps);
        // Returning false keeps the tapped item from being shown as the selected item.
        bottomNavigationView.setOnItemSelectedListener(new NavigationBarView.OnItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                // Menu opens the menu sheet; history and listen open their screens over the map.
                if (item.getItemId() == R.id.nav_menu) {
                    menuSheet.setVisibility(View.VISIBLE);
                    menuSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                } else if (item.getItemId() == R.id.nav_history) {
                    FragmentNavigator.navigate(MapsFragment.this, new HistoryInfoFragment(), "pa_hist_inf");
                } else if (item.getItemId() == R.id.nav_listen) {
                    FragmentNavigator.navigate(MapsFragment.this, new ListenSoundFragment(), "pa_listen");
                }
                return false;
            }
        });

        final ImageButton centerMapButton = (ImageButton) view.findViewById(R.id.ib_centermap);
        centerMapButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The center button always recentres the camera on the kid, even after the first
                // move.
                updateKidLocation(MapsFragment.this, true);
            }
        });

        // Read once here. An empty name opens the naming dialog, and the same value fills the name
        // label below.
        final String currentKidName = AppSettings.getSelectedKidName();

        if (currentKidName.equals("")) {
            Log.d("pa_mf", "showSetKidNameDialog");
            FamilyDetails familyDetails = AppSettings.familyDetails;
            Activity activity = getActivity();
            // When there is no activity or no family data, the dialog is skipped and the name
            // stays empty.
            if (activity != null && familyDetails != null) {
                final LayoutInflater inflater = activity.getLayoutInflater();
                final View dialogLayout = inflater.inflate(R.layout.dialog_kid_name, null);
                final String defaultKidName = "";
                // One-slot array shared by the Save and dismiss listeners. It starts empty, so
                // Cancel leads to the empty-name path of KidNameDismissListener.
                final String[] nameHolder = {defaultKidName};
                // Captured now, so the name goes to the kid that was selected when the dialog
                // opened, even if the selection changes in the meantime.
                final String kidId = AppSettings.selectedKidId;

                final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                String title = getString(R.string.set_kid_name_title);
                builder.setTitle(title);
                builder.setView(dialogLayout);
                builder.setPositiveButton(getString(R.string.save), new KidNameSaveListener(this, dialogLayout, nameHolder));
                builder.setNegativeButton(getString(R.string.cancel), new CancelClickListener(this));
                KidNameDismissListener dismissListener = new KidNameDismissListener(this, kidId, nameHolder);
                builder.setOnDismissListener(dismissListener);
                // Not cancelable: back presses and outside taps leave the dialog open. It closes
                // only through Save or Cancel, and each is followed by the dismiss listener.
                builder.setCancelable(false);
                builder.show();
            }
        }

        // Binds both code views again and refreshes them from the current family details.
        bindKidCodeViews(view);
        bindParentCodeViews(view);

        // kidNameText is bound only here. KidNameRefresher, refreshMap and KidNameChoiceListener
        // write to it later.
        kidNameText = (TextView) view.findViewById(R.id.tv_kidname_map);
        kidNameText.setText(currentKidName);
        // A tap on the kid name opens the kid chooser; ids and names stay aligned by index.
        kidNameText.setOnClickListener(v -> {
            FamilyDetails familyDetails = AppSettings.familyDetails;
            if (familyDetails == null) return;
            // Parallel arrays of ids and names in list order. With no kids, the chooser has no
            // items.
            String[] ids = new String[familyDetails.kids.size()];
            String[] names = new String[ids.length];
            for (int i = 0; i < ids.length; i++) {
                ids[i] = familyDetails.kids.get(i).id;
                names[i] = familyDetails.kids.get(i).name;
            }
            AlertDialog.Builder chooser = new AlertDialog.Builder(getActivity());
            // ids go into the listener's names parameter and display names into values, which
            // matches how its onClick indexes them.
            chooser.setItems(names, new KidNameChoiceListener(this, ids, names, getActivity()));
            chooser.setOnDismissListener(new EmptyDismissListener(this));
            chooser.show();
        });

        earnLayout = (LinearLayout) view.findViewById(R.id.btn_earn);
        creditText = (TextView) view.findViewById(R.id.tv_credit_maps);

        UserProfile profile = AppSettings.userProfile;
        // Credits are shown only once a user profile is loaded. Otherwise the label keeps its
        // layout text.
        if (profile != null) {
            creditText.setText(String.valueOf(profile.credits));
        }

        earnLayout.setOnClickListener(new ActionClickListener(this, 1));

        CardView notifCard = (CardView) view.findViewById(R.id.cv_send_kid_url);
        notifCard.setOnClickListener(new MainActivityClickListener(this));

        // Set last so that updateLastSeen, refreshWarning and refreshMap act only after every view
        // above is bound.
        viewCreated = true;
    }

    /**
     * Stores the map and registers an empty MapEventListener, wrapped in MapListenerStub, on the
     * map's delegate. It then draws the current location without forcing the camera. A
     * RemoteException from the delegate is rethrown unchecked as RuntimeRemoteException.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        GoogleMap.MapEventListener mapListener = new GoogleMap.MapEventListener() {
        };
        try {
            map.delegate.setListener(new MapListenerStub(mapListener));
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
        markCurrentLocation();

    }

    /**
     * Sets the marker title to a last-seen text and shows its info window, or clears the title and
     * hides the window when hasLocation is false. It does nothing before the view is created or
     * before the marker exists.
     */
    public final void updateLastSeen(Child child) {
        if (!viewCreated) return;
        if (marker == null) return;
        if (hasLocation(child)) {
            long lastSeen = child.live.lastLocation.timestamp;
            SimpleDateFormat sdf;
            String lastSeenFormat;

            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            // zeroTime is today's local midnight. The branches below compare lastSeen with it and
            // with the midnight before it, using oneDay = 86,400,000 ms.
            long zeroTime = calendar.getTime().getTime();
            long oneDay = 1000 * 60 * 60 * 24;

            // With zeroTime at today 00:00, a fix at 09:30 today gives last_seen_today with 09:30.
            // A fix at 22:10 yesterday gives last_seen_yesterday with 22:10. Anything at or before
            // yesterday's 00:00 gives last_seen_older with day, month and time. A fix exactly at
            // today's midnight is not after zeroTime, so it counts as yesterday.
            if (lastSeen > zeroTime) {
                sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());
                sdf.setTimeZone(TimeZone.getDefault());
                String lastSeenDate = sdf.format(new Date(lastSeen));
                lastSeenFormat = getString(R.string.last_seen_today, lastSeenDate);
                marker.setTitle(lastSeenFormat);
            } else if (lastSeen > zeroTime - oneDay) {
                sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());
                sdf.setTimeZone(TimeZone.getDefault());
                String lastSeenDate = sdf.format(new Date(lastSeen));
                lastSeenFormat = getString(R.string.last_seen_yesterday, lastSeenDate);
                marker.setTitle(lastSeenFormat);
            } else {
                sdf = new SimpleDateFormat("dd MMMM HH:mm", Locale.getDefault());
                sdf.setTimeZone(TimeZone.getDefault());
                String lastSeenDate = sdf.format(new Date(lastSeen));
                lastSeenFormat = getString(R.string.last_seen_older, lastSeenDate);
                marker.setTitle(lastSeenFormat);
            }


            Log.d("pa_mf", "mark snap göster");
            Marker marker = this.marker;
            Objects.requireNonNull(marker);
            // The window is shown after the title is set, so it displays the new text.
            marker.showInfoWindow();
        } else {
            Log.d("pa_mf", "mark snap gizle");
            // With no location to report, the title is emptied and the window hidden.
            marker.setTitle("");
            Marker marker = this.marker;
            Objects.requireNonNull(marker);
            marker.hideInfoWindow();

        }
    }

    public final boolean hasLocation(Child child) {
        // a connected kid with gps and location sharing on gets no "last seen" title
        if (child.connected) {
            LiveStatus status = child.live;
            if (status.gps && status.perLocation) {
                return false;
            }
        }

        // Any other kid qualifies only when its last-location timestamp is nonzero.
        return (child.live.lastLocation.timestamp != 0);

    }

    /**
     * Fills the kid-code card. A score of -1 or 0 shows "---" with the kidcode_expired text. Any
     * other score shows the code and an expiry text that KidCodeFormatter builds from the score.
     * Nothing changes while familyDetails is null, and the three views must already be bound, as
     * bindKidCodeViews does.
     */
    public void updateKidCode() {
        FamilyDetails familyDetails = AppSettings.familyDetails;
        if (familyDetails == null) return;

        //progress sadece 0 veya -1 olduğunda gösterilir.
        if (familyDetails.kidCode.score == -1) {
            kidCodeText.setText("---");
            String kidcodeExpired = getString(R.string.kidcode_expired);
            kidCodeExpireText.setText(kidcodeExpired);
            kidCodeProgress.setVisibility(View.VISIBLE);
        } else if (AppSettings.familyDetails.kidCode.score == 0) {
            kidCodeText.setText("---");
            String kidcodeExpired = getString(R.string.kidcode_expired);
            kidCodeExpireText.setText(kidcodeExpired);
            kidCodeProgress.setVisibility(View.VISIBLE);
        } else {
            kidCodeProgress.setVisibility(View.INVISIBLE);
            String expTime = KidCodeFormatter.formatExpireTime(getActivity(), AppSettings.familyDetails.kidCode.score);

            kidCodeText.setText(AppSettings.familyDetails.kidCode.code);
            kidCodeExpireText.setText(String.format(getString(R.string.kidcode_exp), expTime));
        }
    }

    /**
     * Works like updateKidCode for the parent code and its views, and reuses the kid-code expired
     * and expiry strings.
     */
    public final void updateParentCode() {
        FamilyDetails familyDetails = AppSettings.familyDetails;
        if (familyDetails == null) return;

        //progress sadece 0 veya -1 olduğunda gösterilir.
        if (familyDetails.parentCode.score == -1) {
            parentCodeText.setText("---");
            String kidcodeExpired = getString(R.string.kidcode_expired);
            parentCodeExpireText.setText(kidcodeExpired);
            parentCodeProgress.setVisibility(View.VISIBLE);
        } else if (AppSettings.familyDetails.parentCode.score == 0) {
            parentCodeText.setText("---");
            String kidcodeExpired = getString(R.string.kidcode_expired);
            parentCodeExpireText.setText(kidcodeExpired);
            parentCodeProgress.setVisibility(View.VISIBLE);
        } else {
            parentCodeProgress.setVisibility(View.INVISIBLE);
            String expTime = KidCodeFormatter.formatExpireTime(getActivity(), AppSettings.familyDetails.parentCode.score);

            parentCodeText.setText(AppSettings.familyDetails.parentCode.code);
            parentCodeExpireText.setText(String.format(getString(R.string.kidcode_exp), expTime));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_maps, container, false);
    }

    /**
     * Runs on the UI thread. It recentres on the selected kid, queues a warning refresh, and
     * updates the name label once the views are bound. KidNameChoiceListener calls it after
     * changing the selected kid.
     */
    public void refreshMap(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d("pa_mf", "go1");
                updateKidLocation(MapsFragment.this, true);
                // refreshWarning posts its own Runnable, so the warning updates in a later
                // UI-thread pass.
                refreshWarning(activity);
                if (viewCreated) kidNameText.setText(AppSettings.getSelectedKidName());
            }
        });
    }


    /**
     * Returns null when selectedKidId matches no kid. updateKidLocation and updateWarning both
     * check for that.
     */
    public final Child getCurrentKid() {
        String kidCode = AppSettings.selectedKidId;
        return AppSettings.findKid(kidCode);
    }

    /**
     * Logs and does nothing while the map is not set. It also returns when getActivity() is null.
     */
    public void markCurrentLocation() {

        Log.d("pa_mf", "konumu işaretle");

        if (map == null) {
            Log.d("pa_mf", "map not ready!");
        } else {

            final Activity activity = getActivity();
            if (activity == null) return;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.d("pa_mf", "go1");
                    // forceUpdate is false, so the camera moves only if it has not moved before.
                    updateKidLocation(MapsFragment.this, false);
                }
            });


        }
    }


    /**
     * Binds the kid-code views, hides the spinner, then fills them. updateKidCode makes the
     * spinner visible again for a score of 0 or -1.
     */
    public final void bindKidCodeViews(View root) {
        kidCodeText = (TextView) root.findViewById(R.id.tv_add_new_kid_code);
        kidCodeExpireText = (TextView) root.findViewById(R.id.tv_add_new_kid_expire);
        kidCodeProgress = (ProgressBar) root.findViewById(R.id.pb_family_kid_code);
        kidCodeProgress.setVisibility(View.INVISIBLE);
        updateKidCode();

    }

    /**
     * Binds and fills the parent-code views the same way.
     */
    public final void bindParentCodeViews(View root) {
        parentCodeText = (TextView) root.findViewById(R.id.tv_add_new_parent_code);
        parentCodeExpireText = (TextView) root.findViewById(R.id.tv_add_new_parent_expire);
        parentCodeProgress = (ProgressBar) root.findViewById(R.id.pb_family_parent_code);
        parentCodeProgress.setVisibility(View.INVISIBLE);
        updateParentCode();
    }

    /**
     * Refreshes the last-seen title first, then chooses the warning card. A disconnected,
     * unflagged kid hides the card, and a disconnected, flagged kid shows the disconnected
     * warning. A connected kid with location sharing or GPS off shows the location-closed warning,
     * and one with both on hides the card. Without family data or a current kid, the method
     * returns and the card keeps its previous state.
     */
    public final void updateWarning() {
        FamilyDetails familyDetails = AppSettings.familyDetails;
        if (familyDetails == null) return;

        Child kid = getCurrentKid();
        if (kid == null) return;

        updateLastSeen(kid);

        //çocuk bağlı değil ise:
        if (!kid.connected) {
            if (!kid.flagged) {
                mapWarnCard.setVisibility(View.INVISIBLE);
            } else {
                mapWarnText.setText(getString(R.string.warning_kid_disconnected));
                mapWarnCard.setVisibility(View.VISIBLE);
            }
            return;
        }
        //else ( ==: çocuk bağlı): gps veya konum paylaşma açık mı?
        LiveStatus status = kid.live;
        if (!status.perLocation || !status.gps) {
            mapWarnText.setText(getString(R.string.warning_location_closed));
            mapWarnCard.setVisibility(View.VISIBLE);
            return;
        }
        //gps ve konum açlı.
        mapWarnCard.setVisibility(View.INVISIBLE);
    }

    /**
     * Skipped until onViewCreated finishes, because updateWarning uses the warning card. Otherwise
     * it posts WarningRefresher to the UI thread.
     */
    public void refreshWarning(final Activity activity) {
        if (!viewCreated) return;

        final WarningRefresher runnable = new WarningRefresher(this);

        activity.runOnUiThread(runnable);



    }
}
