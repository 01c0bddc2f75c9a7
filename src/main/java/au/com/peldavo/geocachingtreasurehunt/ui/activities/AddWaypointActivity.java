/*
 * Lets the user enter a waypoint, either new or existing, as latitude and longitude in degrees,
 * minutes and seconds, with two switches that pick the hemispheres. onCreate finds the views and
 * attaches the switch listeners. It reads the intent extras, and in edit mode it loads the chosen
 * waypoint from WaypointManager and fills the form with its values. The add button calls
 * addWaypoint, which checks the input, converts it to decimal degrees, checks the range and then
 * adds or replaces the waypoint through WaypointManager before opening the waypoint list. Any
 * failed check shows an alert dialog instead. The bottom buttons open the other screens.
 */
package au.com.peldavo.geocachingtreasurehunt.ui.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import au.com.peldavo.geocachingtreasurehunt.R;
import au.com.peldavo.geocachingtreasurehunt.datatypes.WaypointBO;
import au.com.peldavo.geocachingtreasurehunt.managers.WaypointManager;
import au.com.peldavo.geocachingtreasurehunt.ui.fragments.ListViewFragment;

public class AddWaypointActivity extends Activity {
    //Tag
    public static final String TAG = "AddWaypointActivity";

    /**
     * Single-letter hemisphere codes, stored in WaypointBO and compared with in onCreate and
     * addWaypoint.
     */
    public static final String NORTH = "N";
    public static final String SOUTH = "S";
    public static final String EAST = "E";
    public static final String WEST = "W";

    private EditText latDegreeTextField;
    private EditText latMinTextField;
    private EditText latSecTextField;
    private EditText longDegreeTextField;
    private EditText longMinTextField;
    private EditText longSecTextField;
    private EditText waypointNameTextField;
    private Button addButton;
    private TextView title;
    private Switch southNorthSwitch;
    /**
     * Changed only by the switch listener, so it keeps the default set in onCreate until the
     * switch state first changes.
     */
    private String southNorthValueChoosed;
    private Switch eastWestSwitch;
    private String eastWestValueChoosed;
    /**
     * True only when the intent carries the editing extra; it decides whether addWaypoint adds a
     * waypoint or replaces one.
     */
    private boolean editingState;
    /**
     * The object taken from WaypointManager's list; replaceWaypoint finds it again with contains
     * and indexOf, so it must still match an entry in that list.
     */
    private WaypointBO waypointToEdit;

    //Bottom buttons
    private Button waypointsButton;
    private Button mapButton;
    private Button homeButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_waypoint);

        //"S" is the default "South/North" switch value
        //and "E" is the default "East/West" switch value
        southNorthValueChoosed = SOUTH;
        eastWestValueChoosed = EAST;

        //Referencing the switchs
        southNorthSwitch = (Switch) findViewById(R.id.south_north_switch);
        eastWestSwitch = (Switch) findViewById(R.id.east_west_switch);

        //Checking switch status
        if (southNorthSwitch != null) {
            southNorthSwitchListen();
        }
        if (eastWestSwitch != null) {
            eastWestSwitchListen();
        }

        //Referencing UI elements
        title = (TextView) findViewById(R.id.title);
        waypointNameTextField = (EditText) findViewById(R.id.name_textField);
        latDegreeTextField = (EditText) findViewById(R.id.lat_degree_textField);
        latMinTextField = (EditText) findViewById(R.id.lat_min_textField);
        latSecTextField = (EditText) findViewById(R.id.lat_sec_textField);
        longDegreeTextField = (EditText) findViewById(R.id.long_degree_textField);
        longMinTextField = (EditText) findViewById(R.id.long_min_textField);
        longSecTextField = (EditText) findViewById(R.id.long_sec_textField);
        addButton = (Button) findViewById(R.id.add_button);

        //Intent data
        Intent intent = getIntent();
        // Without these extras the defaults, false and -1, leave the screen in add mode.
        editingState = intent.getBooleanExtra(ListViewFragment.INTENT_EDITING_STATE, false);
        int waypointToEditIndex = intent.getIntExtra(ListViewFragment.INTENT_WAYPOINT_TO_EDIT, -1);

        //Editing an existing waypoint: fill the fields with its values
        if (editingState && waypointToEditIndex != -1) {
            waypointToEdit = WaypointManager.getInstance(this).getWaypointList().get(waypointToEditIndex);

            title.setText("Edit a Waypoint");
            addButton.setText("Edit");
            waypointNameTextField.setText(waypointToEdit.getName());
            latDegreeTextField.setText(waypointToEdit.getLatDegrees());
            latMinTextField.setText(waypointToEdit.getLatMin());
            latSecTextField.setText(waypointToEdit.getLatSec());
            longDegreeTextField.setText(waypointToEdit.getLongDegrees());
            longMinTextField.setText(waypointToEdit.getLongMin());
            longSecTextField.setText(waypointToEdit.getLongSec());
            // Unchecked means North, so any stored value other than "N", null included, checks the
            // switch (South); East/West below works the same way.
            if (NORTH.equals(waypointToEdit.getSouthNorthValue())) {
                southNorthSwitch.setChecked(false);
            } else {
                southNorthSwitch.setChecked(true);
            }
            if (EAST.equals(waypointToEdit.getEastWestValue())) {
                eastWestSwitch.setChecked(false);
            } else {
                eastWestSwitch.setChecked(true);
            }
        }

        //Clicking button to add or edit a waypoint
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addWaypoint();
            }
        });

        //Bottom buttons intents
        //Button listening for the WaypointListActivity screen
        waypointsButton = (Button) findViewById(R.id.waypoints_button);

        waypointsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AddWaypointActivity.this, WaypointListActivity.class);
                startActivity(intent);
            }
        });

        //Button listening for the MapActivity screen
        mapButton = (Button) findViewById(R.id.map_button);

        mapButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AddWaypointActivity.this, MapActivity.class);
                startActivity(intent);
            }
        });

        //Button listening for the InstructionsScreenActivity screen
        homeButton = (Button) findViewById(R.id.home_button);

        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AddWaypointActivity.this, InstructionsScreenActivity.class);
                startActivity(intent);
            }
        });
    }

    //Method to add a new waypoint
    public void addWaypoint() {
        // All seven fields must be non-empty; if any is empty, control goes to the "Empty Field"
        // alert at the end of this method.
        if (waypointNameTextField.getText().toString() != null && waypointNameTextField.getText().toString().length() > 0
                && latDegreeTextField.getText().toString() != null && latDegreeTextField.getText().toString().length() > 0
                && latMinTextField.getText().toString() != null && latMinTextField.getText().toString().length() > 0
                && latSecTextField.getText().toString() != null && latSecTextField.getText().toString().length() > 0
                && longDegreeTextField.getText().toString() != null && longDegreeTextField.getText().toString().length() > 0
                && longMinTextField.getText().toString() != null && longMinTextField.getText().toString().length() > 0
                && longSecTextField.getText().toString() != null && longSecTextField.getText().toString().length() > 0) {
            WaypointBO waypoint = new WaypointBO();

            waypoint.setName(waypointNameTextField.getText().toString());

            //Input replacement of "," by "." accepts a comma as decimal separator
            String latDegrees = latDegreeTextField.getText().toString().replace(",", ".");
            String latMin = latMinTextField.getText().toString().replace(",", ".");
            String latSec = latSecTextField.getText().toString().replace(",", ".");
            String longDegrees = longDegreeTextField.getText().toString().replace(",", ".");
            String longMin = longMinTextField.getText().toString().replace(",", ".");
            String longSec = longSecTextField.getText().toString().replace(",", ".");

            //Check if fields are numbers
            if (isNumeric(latDegrees) && isNumeric(latMin) && isNumeric(latSec) && isNumeric(longDegrees)
                    && isNumeric(longMin) && isNumeric(longSec)) {
                float latitudeDecimal;
                float longitudeDecimal;

                //Conversion of DMS (Degree Minute Second) to DD  (Decimal Degree)
                //The formula of convertion is Degrees = Deg + Min/60 + Sec/3600
                if (NORTH.equals(southNorthValueChoosed)) {
                    latitudeDecimal = toFloat(latDegrees) + (toFloat(latMin) / 60) + (toFloat(latSec) / 3600);
                } else {
                    latitudeDecimal = -(toFloat(latDegrees)) - (toFloat(latMin) / 60) - (toFloat(latSec) / 3600);
                }
                if (EAST.equals(eastWestValueChoosed)) {
                    longitudeDecimal = toFloat(longDegrees) + (toFloat(longMin) / 60) + (toFloat(longSec) / 3600);
                } else {
                    longitudeDecimal = -(toFloat(longDegrees)) - (toFloat(longMin) / 60) - (toFloat(longSec) / 3600);
                }

                //Check if value of latitude and longitude are not outrange
                if (latitudeDecimal < 90 && latitudeDecimal > -90) {
                    if (longitudeDecimal < 180 && longitudeDecimal > -180) {

                        // The decimal values are stored as strings of the float; the DMS strings
                        // and hemisphere letters are kept too, so onCreate can refill the form
                        // when editing.
                        waypoint.setLatitude(String.valueOf(latitudeDecimal));
                        waypoint.setLongitude(String.valueOf(longitudeDecimal));
                        waypoint.setLatDegrees(latDegrees);
                        waypoint.setLatMin(latMin);
                        waypoint.setLatSec(latSec);
                        waypoint.setLongDegrees(longDegrees);
                        waypoint.setLongMin(longMin);
                        waypoint.setLongSec(longSec);
                        waypoint.setSouthNorthValue(southNorthValueChoosed);
                        waypoint.setEastWestValue(eastWestValueChoosed);

                        //Save data into WaypointManager
                        if (!editingState) {
                            WaypointManager.getInstance(this).addWaypoint(waypoint);
                        } else {
                            WaypointManager.getInstance(this).replaceWaypoint(waypointToEdit, waypoint);
                        }

                        //Intent WaypointListActivity
                        Intent intent = new Intent(this, WaypointListActivity.class);
                        startActivity(intent);
                    } else {
                        //Crate a alert dialog to show that the value of longitude is out range
                        showAlert("Invalid longitude", "Please select valid value");
                    }
                } else {
                    //Crate a alert dialog to show that the value of latitude is out range
                    showAlert("Invalid latitude", "Please select valid value");
                }
            } else {
                //Create a alert dialog to show that user has to set numbers in Lat or Long
                showAlert("Invalid characters", "Latitude and Longitude have to be numbers");
            }
        } else {
            //Create a alert dialog to show that a field is empty
            showAlert("Empty Field", "A field is empty, please fill all fields");
        }
    }

    //Create and show a AlertDialog
    private void showAlert(String title, String message) {
        // The single "Ok" button only dismisses the dialog, leaving the fields as typed so the
        // user can correct them.
        AlertDialog alertDialog = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT).setTitle(title).setMessage(message)
                .setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                }).create();
        alertDialog.show();
    }

    //Listen Switch and set the active value depending on the Switch position
    public void southNorthSwitchListen() {
        // Checked selects South and unchecked selects North; the value is read only when
        // addWaypoint runs.
        southNorthSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) southNorthValueChoosed = SOUTH;
                else southNorthValueChoosed = NORTH;
            }
        });
    }

    public void eastWestSwitchListen() {
        // Checked selects West and unchecked selects East, mirroring the South/North switch.
        eastWestSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) eastWestValueChoosed = WEST;
                else eastWestValueChoosed = EAST;
            }
        });
    }

    //Check if the string is a numbre or not
    public static boolean isNumeric(String str) {
        // Returns true exactly when Float.parseFloat succeeds; only NumberFormatException is
        // caught, so a null argument would throw NullPointerException.
        try {
            Float.parseFloat(str);
        } catch (NumberFormatException e) {
            return false;
        }
        return true;
    }

    //Method to convert a String in float
    public static float toFloat(String str) {
        // Throws NumberFormatException on text that does not parse; addWaypoint calls it only
        // after isNumeric has passed for every field.
        return Float.parseFloat(str);
    }

    public boolean isEditingState() {
        return editingState;
    }

    /**
     * onCreate sets editingState from the intent, so a value set before onCreate runs is
     * overwritten.
     */
    public void setEditingState(boolean editingState) {
        this.editingState = editingState;
    }

    public WaypointBO getWaypointToEdit() {
        return waypointToEdit;
    }

    /**
     * Whatever is set here is the entry replaceWaypoint searches for when the form is submitted in
     * edit mode.
     */
    public void setWaypointToEdit(WaypointBO waypointToEdit) {
        this.waypointToEdit = waypointToEdit;
    }
}
