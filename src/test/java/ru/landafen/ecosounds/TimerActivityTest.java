/*
 * Checks that TimerActivity shows its title and a back button as its whole content, and that
 * pressing the button finishes the screen and starts MainActivity.
 */
package ru.landafen.ecosounds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TimerActivityTest {

    @Test
    public void timerScreenButtonClosesItAndOpensTheMainScreen() {
        TimerActivity timer = Robolectric.buildActivity(TimerActivity.class).setup().get();
        assertEquals("Звуки Природы - Таймер", timer.getTitle().toString());

        ViewGroup content = timer.findViewById(android.R.id.content);
        // The button is taken as the first child of the content frame, so it must be the layout's
        // root view.
        Button back = (Button) content.getChildAt(0);
        assertEquals("Назад", back.getText().toString());
        back.performClick();
        assertTrue(timer.isFinishing());
        assertEquals(MainActivity.class.getName(),
                shadowOf(timer).getNextStartedActivity().getComponent().getClassName());
    }
}
