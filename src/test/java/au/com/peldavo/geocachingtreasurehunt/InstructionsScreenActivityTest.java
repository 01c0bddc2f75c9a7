/*
 * Opens the start screen and checks its title is underlined and its title, welcome and three step
 * texts are not empty. It then checks the add and list buttons each start their screen.
 */
package au.com.peldavo.geocachingtreasurehunt;

import android.graphics.Paint;
import android.widget.TextView;

import au.com.peldavo.geocachingtreasurehunt.ui.activities.AddWaypointActivity;
import au.com.peldavo.geocachingtreasurehunt.ui.activities.InstructionsScreenActivity;
import au.com.peldavo.geocachingtreasurehunt.ui.activities.WaypointListActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class InstructionsScreenActivityTest extends AppTestBase {

    @Test
    public void startScreenShowsUnderlinedTitleAndStepsAndOpensAddAndList() {
        InstructionsScreenActivity start = open(InstructionsScreenActivity.class);

        TextView title = start.findViewById(R.id.textTitle);
        // The flag is masked out, so other paint flags on the title do not affect the check.
        assertEquals(Paint.UNDERLINE_TEXT_FLAG, title.getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG);
        for (int id : new int[] {R.id.textTitle, R.id.textWelcome, R.id.textStep1, R.id.textStep2, R.id.textStep3}) {
            assertFalse(((TextView) start.findViewById(id)).getText().toString().isEmpty());
        }

        start.findViewById(R.id.buttonAdd).performClick();
        // Each follow consumes the intent that the click before it started.
        follow(start, AddWaypointActivity.class);
        start.findViewById(R.id.buttonList).performClick();
        follow(start, WaypointListActivity.class);
    }
}
