/*
 * Hosts the waypoint list fragment under three navigation buttons: add a waypoint, open the map,
 * and return to the instructions screen. onCreate wires the buttons, then places a
 * ListViewFragment in R.id.list_container, reusing one already registered under
 * ListViewFragment.TAG when found.
 */
package au.com.peldavo.geocachingtreasurehunt.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;

import au.com.peldavo.geocachingtreasurehunt.R;
import au.com.peldavo.geocachingtreasurehunt.ui.fragments.ListViewFragment;

public class WaypointListActivity extends FragmentActivity {

    private Button addButton;
    private Button mapButton;
    private Button homeButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_waypoint_list);

        // Listeners below are set without null checks, so all three ids must exist in the layout.
        addButton = (Button) findViewById(R.id.add_waypoint);
        mapButton = (Button) findViewById(R.id.map);
        homeButton = (Button) findViewById(R.id.home);

        addButton.setOnClickListener(new View.OnClickListener() {

                                         @Override
                                         public void onClick(View v) {
                                             Intent intent = new Intent(WaypointListActivity.this, AddWaypointActivity.class);
                                             startActivity(intent);
                                         }
                                     }
        );

        mapButton.setOnClickListener(new View.OnClickListener() {

                                         @Override
                                         public void onClick(View v) {
                                             // No index extra is sent, so MapActivity reads -1 and
                                             // shows every stored waypoint.
                                             Intent intent = new Intent(WaypointListActivity.this, MapActivity.class);
                                             startActivity(intent);
                                         }
                                     }
        );

        homeButton.setOnClickListener(new View.OnClickListener() {

                                           @Override
                                           public void onClick(View v) {
                                               Intent intent = new Intent(WaypointListActivity.this, InstructionsScreenActivity.class);
                                               startActivity(intent);
                                           }
                                       }
        );

        // The same tag is used for the lookup and for replace, so the lookup finds a fragment the
        // manager already holds, such as one restored after recreation.
        String tag = ListViewFragment.TAG;

        Fragment fragment = getSupportFragmentManager()
                .findFragmentByTag(tag);

        if (fragment == null) {
            // A new fragment is created only when none is registered under the tag.
            fragment = new ListViewFragment();
        }

        FragmentTransaction ft = getSupportFragmentManager()
                .beginTransaction();

        // replace removes whatever occupies list_container and adds this fragment under the tag;
        // commit schedules the change rather than running it immediately.
        ft.replace(R.id.list_container, fragment, tag);
        ft.commit();

    }

}
