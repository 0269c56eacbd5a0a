/*
 * Walks one flow from the home screen: once the drawer shows the user's experience value, tapping
 * it must open the member centre, where only the level-three label carries the main colour.
 */
package com.ixlano.storytree.user;

import android.widget.TextView;

import com.ixlano.storytree.AppTest;
import com.ixlano.storytree.MainActivity;
import com.ixlano.storytree.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

/** Member centre, opened from the drawer's experience value: the user's level is highlighted. */
public class UserCenterTest extends AppTest {

    @Test
    public void highlightsTheLevelOfTheUser() {
        login(USER); // 1230 points: the third level (800-1499)
        MainActivity home = launch();
        // The tap waits for this exact text, so the centre opens only after the logged-in user's
        // points are on screen.
        waitUntil(() -> "经验值1230".equals(textOf(home, R.id.experience_value)));
        click(home, R.id.experience_value);
        UserCenterActivity center = next(home, UserCenterActivity.class);
        // The colour is resolved from the resource, so the test follows any change to main_color.
        int highlight = center.getResources().getColor(R.color.main_color);
        assertEquals(highlight, ((TextView) center.findViewById(R.id.level_three)).getCurrentTextColor());
        // Checking the other three labels makes the test fail if every level is highlighted.
        for (int other : new int[]{R.id.level_one, R.id.level_two, R.id.level_four}) {
            assertNotEquals(highlight, ((TextView) center.findViewById(other)).getCurrentTextColor());
        }
    }
}
