/*
 * Clicks each of the four menu buttons and checks which activity class it starts.
 */
package com.dorvorio.wotv;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {
    @Test
    public void eachButtonOpensItsScreen() {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        int[] buttons = {R.id.btnWallA, R.id.btnWallB, R.id.btnWallC, R.id.btnTimer};
        // Paired with buttons by index, so the two arrays must stay in the same order.
        Class<?>[] screens = {A_Activity.class, B_Activity.class, C_Activity.class, TimerActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            menu.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(),
                    shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
