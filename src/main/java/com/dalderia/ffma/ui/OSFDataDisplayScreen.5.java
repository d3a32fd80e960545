package com.dalderia.ffma.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalderia.ffma.R;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.TreeMap;

import app.coastal.CoastBean;
import app.coastal.OsfDataBean;
import app.data.AdvisoryRepository;
import app.support.Logger;
import app.support.ProgressHud;
import api.ApiService;
import api.ServiceLocator;

/**
 * Activity that shows OSF forecast data in four collapsible tables (wave, wind, water current,
 * SST). It also listens for spinner selections and for dialog cancels.
 */
public class OSFDataDisplayScreen extends AppCompatActivity implements AdapterView.OnItemSelectedListener, DialogInterface.OnCancelListener {
	protected static final String TAG = OSFDataDisplayScreen.class.getSimpleName();
	public static boolean audioHelpEnabled;
	ApiService apiService;
	public AdvisoryRepository dataLoader;
	private FirebaseAnalytics analytics;
	private ImageButton actionButton;
	private ImageButton nextButton;
	private TextView distanceUnit, distanceLabel1, distanceLabel2, distanceLabel3,
			currentSpeedLabel, heightUnit, labelThird, labelFourth,
			labelFifth, labelSixth, labelSeventh, waveDir1, waveDir2, waveDir3,
			waveData1, waveData2, waveData3, heightLabel, distanceHint,
			speedLabel, surfaceTempLabel, windDirection, windDir1, windDir2,
			windDir3, windData1, windData2, currentDir1, currentDir2,
			currentDir3, currentData1, currentData2, currentData3, sstTemp1,
			sstTemp2, sstTemp3, sectorLabel, districtLabel, noDataText;
	private String unitSystem = "";
	private static boolean isCmsUnits;
	/**
	 * These views and collections are static, so they are shared by every instance of this screen.
	 * initViews reassigns all of them each time the screen is created.
	 */
	private static FrameLayout firstFrame, coastPanel, sectorPanel,
			districtPanel;
	private static Spinner sectorSpinner, districtSpinner, districtSpinner2,
			spinner, timeSpinner;
	private static HashMap<String, String> districtIdByName;
	private ArrayList<String> distanceValues, englishCenters;
	private static ArrayList<String> districtNames;
	private static ArrayList<String> districtIds;
	private ArrayList<String> availableDates;
	private boolean hasDistrictData;
	private static TableLayout waveTable, windTable, secondSectionTable, secondSectionDetail;
	private ImageView expandIconFirst, expandIconSecond, expandIconThird, expandIconFourth;
	private RelativeLayout contentLayout;
	private boolean hasSpeciesData;
	private ProgressHud progressDialog;
	private static String coastFilter = "";
	/**
	 * Four nested levels: a string key, then a CoastBean, then two string-keyed TreeMaps, then a
	 * list of rows. The TreeMaps keep their keys in sorted order, so iteration follows that order.
	 */
	private static HashMap<String, HashMap<CoastBean, TreeMap<String, TreeMap<String, ArrayList<OsfDataBean>>>>> forecastData;
	private static ArrayList<Integer> durationParts;
	private static Hashtable<String, String> cachedValues,cachedLabels;

	/**
	 * Must run after initViews, because the spinners it sets up are looked up there.
	 */
	public void initialize() {
		setupSpinners();

	}

	/**
	 * Must run after setContentView, since every view is found by id in the inflated layout. All
	 * four tables and frames start hidden, and the static collections are replaced with empty ones
	 * on each creation.
	 */
	public void initViews() {
		durationParts = new ArrayList<Integer>();
		analytics = FirebaseAnalytics.getInstance(this);
		actionButton = (ImageButton) findViewById(R.id.button);
		nextButton = (ImageButton) findViewById(R.id.convertSpeed);
		heightLabel = (TextView) findViewById(R.id.height_tilte);
		distanceLabel1 = (TextView) findViewById(R.id.distnceTitle);
		distanceLabel2 = (TextView) findViewById(R.id.distnceTitle2);
		distanceLabel3 = (TextView) findViewById(R.id.distnceTitle3);
		distanceHint = (TextView) findViewById(R.id.distnceTitle4);
		speedLabel = (TextView) findViewById(R.id.speed_tilte);
		currentSpeedLabel = (TextView) findViewById(R.id.speed_tilte2);
		surfaceTempLabel = (TextView) findViewById(R.id.temperature_tilte);
		waveData1 = (TextView) findViewById(R.id.data_1);
		waveData2 = (TextView) findViewById(R.id.data_2);
		waveData3 = (TextView) findViewById(R.id.data_3);
		waveDir1 = (TextView) findViewById(R.id.dir_1);
		waveDir2 = (TextView) findViewById(R.id.dir_2);
		waveDir3 = (TextView) findViewById(R.id.dir_3);
		windData1 = (TextView) findViewById(R.id.data_1_wind);
		windData2 = (TextView) findViewById(R.id.data_2_wind);
		windDirection = (TextView) findViewById(R.id.data_3_wind);
		windDir1 = (TextView) findViewById(R.id.dir_1_wind);
		windDir2 = (TextView) findViewById(R.id.dir_2_wind);
		windDir3 = (TextView) findViewById(R.id.dir_3_wind);
		currentData1 = (TextView) findViewById(R.id.data_1_water_current);
		currentData2 = (TextView) findViewById(R.id.data_2_water_current);
		currentData3 = (TextView) findViewById(R.id.data_3_water_current);
		currentDir1 = (TextView) findViewById(R.id.dir_1_water_current);
		currentDir2 = (TextView) findViewById(R.id.dir_2_water_current);
		currentDir3 = (TextView) findViewById(R.id.dir_3_water_current);
		sstTemp1 = (TextView) findViewById(R.id.temp_1_sst);
		sstTemp2 = (TextView) findViewById(R.id.temp_2_sst);
		sstTemp3 = (TextView) findViewById(R.id.temp_3_sst);
		FrameLayout stateFrame = (FrameLayout) findViewById(R.id.frame_state);
		sectorSpinner = (Spinner) findViewById(R.id.spinner_state);
		districtSpinner = (Spinner) findViewById(R.id.spinner_district);
		districtSpinner2 = (Spinner) findViewById(R.id.spinnerLandingCenterPfz);
		spinner = (Spinner) findViewById(R.id.spinner_date);
		timeSpinner = (Spinner) findViewById(R.id.spinner_time);
		sectorLabel = (TextView) findViewById(R.id.state_Title);
		districtLabel = (TextView) findViewById(R.id.district);
		districtIdByName = new HashMap<String, String>();
		noDataText = (TextView) findViewById(R.id.noData);
		distanceUnit = (TextView) findViewById(R.id.DistanceUnit);
		heightUnit = (TextView) findViewById(R.id.HightUnit);
		labelThird = (TextView) findViewById(R.id.SpeedUnit);
		labelFourth = (TextView) findViewById(R.id.SpeedWindUnit);
		labelFifth = (TextView) findViewById(R.id.TempUnit);
		labelSixth = (TextView) findViewById(R.id.directionWave);
		labelSeventh = (TextView) findViewById(R.id.directionWater);
		expandIconFirst = (ImageView) findViewById(R.id.wave_table);
		expandIconSecond = (ImageView) findViewById(R.id.wind_table);
		expandIconThird = (ImageView) findViewById(R.id.water_current_table);
		expandIconFourth = (ImageView) findViewById(R.id.sst_table);
		districtNames = new ArrayList<String>();
		districtIds = new ArrayList<String>();
		availableDates = new ArrayList<String>();
		waveTable = (TableLayout) findViewById(R.id.tableLayout1);
		windTable = (TableLayout) findViewById(R.id.tableLayout2);
		secondSectionTable = (TableLayout) findViewById(R.id.tableLayout3);
		secondSectionDetail = (TableLayout) findViewById(R.id.tableLayout4);
		waveTable.setVisibility(View.GONE);
		windTable.setVisibility(View.GONE);
		secondSectionTable.setVisibility(View.GONE);
		secondSectionDetail.setVisibility(View.GONE);
		forecastData = new HashMap<String, HashMap<CoastBean, TreeMap<String, TreeMap<String, ArrayList<OsfDataBean>>>>>();
		cachedValues = new Hashtable<String, String>();
		cachedLabels = new Hashtable<String, String>();
		firstFrame = (FrameLayout) findViewById(R.id.frame_wave_table);
		coastPanel = (FrameLayout) findViewById(R.id.frame_wind_table);
		sectorPanel = (FrameLayout) findViewById(R.id.frame_water_current_table);
		districtPanel = (FrameLayout) findViewById(R.id.frame_sst_table);
		firstFrame.setVisibility(View.GONE);
		coastPanel.setVisibility(View.GONE);
		sectorPanel.setVisibility(View.GONE);
		districtPanel.setVisibility(View.GONE);
		distanceValues = new ArrayList<String>();
		englishCenters = new ArrayList<String>();
		contentLayout = (RelativeLayout) findViewById(R.id.osfScreen);
		// Districts load before the unit choice is read, so nothing in loadDistricts can depend on
		// unitSystem or isCmsUnits.
		loadDistricts();
		unitSystem = readUserChoice();
		// Only a value matching "Cms" (case ignored) switches the water-current label and sets
		// isCmsUnits. Any other value keeps the layout's default label text.
		if (unitSystem.equalsIgnoreCase("Cms")) {
			labelThird.setText(getString(R.string.water_current_unit1));
			isCmsUnits = true;
		} else {
			isCmsUnits = false;
		}
		// The API service and repository are created last. If an earlier step throws, they stay
		// unset, because onCreate catches the exception.
		apiService = ServiceLocator.getInstance().create(ApiService.class);
		dataLoader = new AdvisoryRepository(this);
	}

	/**
	 * Same steps as onBackPressed. Keep the two in step when changing navigation.
	 */
	public void backScreen(View view) {
		try {
			logEntryAnalytics();
			SplashScreen.skipMainMenu = true;
			startActivity(new Intent(OSFDataDisplayScreen.this,
					OsfSubMenuScreen.class));
			finish();
		} catch (Exception e) {
			Logger.debug(TAG, "application crashed...................");
			e.printStackTrace();
		}
	}

	/**
	 * Maps the current flag onto SettingScreen, shows a toast and then restarts this screen. The
	 * restart reruns initViews, which re-reads the stored unit choice.
	 */
	public void convertData(View view) {
		try {
			Toast message;
			if (isCmsUnits) {
				SettingScreen.waterCurrentInCms = true;
				SettingScreen.saveWaterCurrentUnit(false);
				message = Toast.makeText(this, R.string.convertedtoCms, Toast.LENGTH_SHORT);
			} else {
				SettingScreen.waterCurrentInCms = false;
				SettingScreen.saveWaterCurrentUnit(true);
				message = Toast.makeText(this, R.string.convertedtoNms,Toast.LENGTH_SHORT);
			}
			// The toast is shown before finish. A toast is not tied to the activity window, so it
			// stays on screen through the restart.
			message.show();
			Intent intent = getIntent();
			System.out.println("refershing activity........... "+intent);
			// The new instance is started with the same intent, so it opens with the same extras.
			finish();
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Collapsing hides only the SST table. Expanding opens all four tables and sets every icon to
	 * minus.
	 */
	public void displaySSTTable(View view) {
		if (secondSectionDetail.getVisibility() == View.VISIBLE) {
			secondSectionDetail.setVisibility(View.GONE);
			expandIconFourth.setImageResource(R.mipmap.plus);
		} else {
			waveTable.setVisibility(View.VISIBLE);
			expandIconFirst.setImageResource(R.mipmap.minus);
			windTable.setVisibility(View.VISIBLE);
			expandIconSecond.setImageResource(R.mipmap.minus);
			secondSectionTable.setVisibility(View.VISIBLE);
			expandIconThird.setImageResource(R.mipmap.minus);
			secondSectionDetail.setVisibility(View.VISIBLE);
			secondSectionDetail.requestFocus();
			expandIconFourth.setImageResource(R.mipmap.minus);
		}
		// Each call replaces the icon's click listener. After the first use, taps on the icon
		// toggle the table with the same expand-all, collapse-one rule.
		expandIconFourth.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (secondSectionDetail.getVisibility() == View.GONE) {
					expandIconFourth.setImageResource(R.mipmap.minus);
					secondSectionDetail.setVisibility(View.VISIBLE);
					waveTable.setVisibility(View.VISIBLE);
					expandIconFirst.setImageResource(R.mipmap.minus);
					windTable.setVisibility(View.VISIBLE);
					expandIconSecond.setImageResource(R.mipmap.minus);
					secondSectionTable.setVisibility(View.VISIBLE);
					expandIconThird.setImageResource(R.mipmap.minus);
				} else {
					expandIconFourth.setImageResource(R.mipmap.plus);
					secondSectionDetail.setVisibility(View.GONE);
				}
			}
		});
	}

	/**
	 * Collapsing hides only this table. Expanding opens all four, and focus moves to this table so
	 * it comes into view.
	 */
	public void displayWaterCurrentTable(View view) {
		if (secondSectionTable.getVisibility() == View.VISIBLE) {
			secondSectionTable.setVisibility(View.GONE);
			expandIconThird.setImageResource(R.mipmap.plus);
		} else {
			waveTable.setVisibility(View.VISIBLE);
			windTable.setVisibility(View.VISIBLE);
			expandIconFirst.setImageResource(R.mipmap.minus);
			expandIconSecond.setImageResource(R.mipmap.minus);
			secondSectionTable.setVisibility(View.VISIBLE);
			secondSectionTable.requestFocus();
			secondSectionDetail.setVisibility(View.VISIBLE);
			expandIconFourth.setImageResource(R.mipmap.minus);
			expandIconThird.setImageResource(R.mipmap.minus);
		}
		// The listener is replaced on every call. It mirrors the rule above for taps on the icon.
		expandIconThird.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (secondSectionTable.getVisibility() == View.GONE) {
					expandIconThird.setImageResource(R.mipmap.minus);
					secondSectionTable.setVisibility(View.VISIBLE);
					waveTable.setVisibility(View.VISIBLE);
					windTable.setVisibility(View.VISIBLE);
					expandIconFirst.setImageResource(R.mipmap.minus);
					expandIconSecond.setImageResource(R.mipmap.minus);
					secondSectionDetail.setVisibility(View.VISIBLE);
					expandIconFourth.setImageResource(R.mipmap.minus);
				} else {
					expandIconThird.setImageResource(R.mipmap.plus);
					secondSectionTable.setVisibility(View.GONE);
				}
			}
		});
	}

	/**
	 * Collapsing hides only the wave table. Expanding opens all four, with focus on the wave
	 * table.
	 */
	public void displayWaveForecastTable(View view) {
		if (waveTable.getVisibility() == View.VISIBLE) {
			waveTable.setVisibility(View.GONE);
			expandIconFirst.setImageResource(R.mipmap.plus);
		} else {
			waveTable.setVisibility(View.VISIBLE);
			waveTable.requestFocus();
			windTable.setVisibility(View.VISIBLE);
			expandIconSecond.setImageResource(R.mipmap.minus);
			secondSectionTable.setVisibility(View.VISIBLE);
			expandIconThird.setImageResource(R.mipmap.minus);
			secondSectionDetail.setVisibility(View.VISIBLE);
			expandIconFourth.setImageResource(R.mipmap.minus);
			expandIconFirst.setImageResource(R.mipmap.minus);
		}
		// The listener is replaced on every call, so the icon only responds after this method has
		// run once.
		expandIconFirst.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (waveTable.getVisibility() == View.GONE) {
					waveTable.setVisibility(View.VISIBLE);
					expandIconFirst.setImageResource(R.mipmap.minus);
					windTable.setVisibility(View.VISIBLE);
					expandIconSecond.setImageResource(R.mipmap.minus);
					secondSectionTable.setVisibility(View.VISIBLE);
					expandIconThird.setImageResource(R.mipmap.minus);
					secondSectionDetail.setVisibility(View.VISIBLE);
					expandIconFourth.setImageResource(R.mipmap.minus);
				} else {
					expandIconFirst.setImageResource(R.mipmap.plus);
					waveTable.setVisibility(View.GONE);
				}
			}
		});
	}

	/**
	 * Collapsing hides only the wind table. Expanding opens all four, with focus on the wind
	 * table.
	 */
	public void displayWindTable(View view) {
		if (windTable.getVisibility() == View.VISIBLE) {
			windTable.setVisibility(View.GONE);
			expandIconSecond.setImageResource(R.mipmap.plus);
		} else {
			waveTable.setVisibility(View.VISIBLE);
			expandIconFirst.setImageResource(R.mipmap.minus);
			windTable.setVisibility(View.VISIBLE);
			windTable.requestFocus();
			secondSectionTable.setVisibility(View.VISIBLE);
			expandIconThird.setImageResource(R.mipmap.minus);
			secondSectionDetail.setVisibility(View.VISIBLE);
			expandIconFourth.setImageResource(R.mipmap.minus);
			expandIconSecond.setImageResource(R.mipmap.minus);
		}
		// The listener is replaced on every call. It applies the same expand-all, collapse-one
		// rule.
		expandIconSecond.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (windTable.getVisibility() == View.GONE) {
					expandIconSecond.setImageResource(R.mipmap.minus);
					windTable.setVisibility(View.VISIBLE);
					waveTable.setVisibility(View.VISIBLE);
					expandIconFirst.setImageResource(R.mipmap.minus);
					secondSectionTable.setVisibility(View.VISIBLE);
					expandIconThird.setImageResource(R.mipmap.minus);
					secondSectionDetail.setVisibility(View.VISIBLE);
					expandIconFourth.setImageResource(R.mipmap.minus);
				} else {
					expandIconSecond.setImageResource(R.mipmap.plus);
					windTable.setVisibility(View.GONE);
				}
			}
		});
	}

	public void mapScreen(View view) {
		try {
			Intent mapScreen = new Intent(OSFDataDisplayScreen.this,
					ActivityGifAnimation.class);
			startActivity(mapScreen);
			finish();
		} catch (Exception e) {
			Logger.debug(TAG, "application crashed...................");
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		try {
			logEntryAnalytics();
			// The flag is set before the sub-menu starts, so the other screen can read it on its
			// way in.
			SplashScreen.skipMainMenu = true;
			startActivity(new Intent(OSFDataDisplayScreen.this,
					OsfSubMenuScreen.class));
			finish();
		} catch (Exception e) {
			Logger.debug(TAG, "application crashed...................");
			e.printStackTrace();
		}
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		progressDialog.dismiss();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ofs_data);

		// The action bar shows only the custom view, and its title is written into that view's
		// text field rather than the bar's own title.
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		getSupportActionBar().setCustomView(R.layout.abs_layout);
		getSupportActionBar().v(true);
		getSupportActionBar().x(true);
		AppCompatTextView titleTextView = (AppCompatTextView) findViewById(R.id.tvTitle);
		titleTextView.setText(R.string.ofs_data_title);
		// Called right after setContentView so the slide animation applies to this screen's entry.
		overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
		// A failure in view setup or spinner setup is only logged. The screen stays open with
		// whatever was set before the exception.
		try {
			initViews();
			initialize();
		} catch (Exception e) {
			Logger.debug(TAG, "application crashed...................");
			e.printStackTrace();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		getMenuInflater().inflate(R.menu.menu_sos_help, menu);
		int stateENG = MainMenuScreen.stateId;
		// The audio help item is made visible only when audio help is enabled and stateId is 1, 2,
		// 3 or 1467. In every other case the item keeps the visibility given in the menu resource.
		if ((stateENG == 1 && audioHelpEnabled)
				|| (stateENG == 2 && audioHelpEnabled)
				|| (stateENG == 3 && audioHelpEnabled)
				|| (stateENG == 1467 && audioHelpEnabled)) {
			menu.findItem(R.id.action_help_audio).setVisible(true);
		}
		return true;
	}

	@Override
	public void onDestroy() {
		try {
			// Usage is reported before super.onDestroy, while the activity's fields are still set.
			reportOsfUsage();
			super.onDestroy();
			Logger.debug(TAG, "OFS_data::onDestroy");
		} catch (Exception e) {
			Logger.debug(TAG, "application crashed...................");
			e.printStackTrace();
		}
	}
}
