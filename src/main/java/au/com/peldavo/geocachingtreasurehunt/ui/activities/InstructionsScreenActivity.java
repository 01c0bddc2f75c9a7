/*
 * Shows the instructions screen, with an underlined title and two buttons: one opens
 * AddWaypointActivity to add a waypoint, the other opens WaypointListActivity.
 */
package au.com.peldavo.geocachingtreasurehunt.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import au.com.peldavo.geocachingtreasurehunt.R;

public class InstructionsScreenActivity extends Activity {

    ////////////  INITIALISE VARIABLE  //////////////

    private TextView textTitle;
    /**
     * These step views are only bound here; the shown code sets no text on them.
     */
    private TextView textWelcome;
    private TextView textStep1;
    private TextView textStep2;
    private TextView textStep3;
    private Button buttonAdd;
    private Button buttonList;

    ///////////////////////  CALLED BACK METHODS  ///////////////////

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_instructions_screen);

        textTitle = (TextView) findViewById(R.id.textTitle);
        // The underline is added to the title's existing flags.
        textTitle.setPaintFlags(textTitle.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        textWelcome = (TextView) findViewById(R.id.textWelcome);
        textStep1 = (TextView) findViewById(R.id.textStep1);
        textStep2 = (TextView) findViewById(R.id.textStep2);
        textStep3 = (TextView) findViewById(R.id.textStep3);

        buttonAdd = (Button) findViewById(R.id.buttonAdd);
        // buttonAdd gets its listener directly, so the layout must contain R.id.buttonAdd.
        // buttonList goes through openWaypointList, which skips a missing view.
        buttonAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(InstructionsScreenActivity.this, AddWaypointActivity.class);
                startActivity(intent);
            }
        });

        buttonList = (Button) findViewById(R.id.buttonList);
        openWaypointList();

    }

  /**
   * Attaches the list-opening listener only when buttonList was found in the layout.
   */
  private void openWaypointList(){
    if(buttonList != null) {
          buttonList.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View v) {
                       Intent intent = new Intent(InstructionsScreenActivity.this, WaypointListActivity.class);
                       startActivity(intent);
                      }
                  }
          );
      }
  }
}
