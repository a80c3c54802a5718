/*
 * Drives MainActivity under Robolectric through its options menu and checks what a user would see:
 * the loaded page, toasts, the help dialog, menu icons, the sleep timer and the repeating sync
 * alarm. Every test starts from a freshly set-up activity with ExitTrap installed, so the exit
 * paths can be checked without ending the test JVM. select() performs a menu action and drains the
 * main looper before the asserts run. The timer tests read the activity's mTimer_manager and the
 * Timer's private task queue to reach the pending countdown.
 */
package ru.landafen.ecosounds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.webkit.WebView;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/** The main screen as the launcher starts it: the page it opens, its options menu and timer. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The ten durations; with timer_no they make up the 11 submenu items, of which
     * assertTimerToggles expects exactly one switched on.
     */
    private static final int[] DURATIONS = {R.id.timer_1min, R.id.timer_5min, R.id.timer_10min,
            R.id.timer_15min, R.id.timer_20min, R.id.timer_30min, R.id.timer_50min,
            R.id.timer_60min, R.id.timer_120min, R.id.timer_180min};

    /** Traps System.exit, which would end the test JVM, and keeps its status. */
    static final class ExitTrap extends SecurityManager {
        /**
         * Null until an exit is attempted; it may be written by the countdown's thread rather than
         * the test thread.
         */
        volatile Integer status;

        /**
         * Empty, so no check other than exit refuses anything.
         */
        @Override
        public void checkPermission(java.security.Permission permission) {
        }

        @Override
        public void checkExit(int status) {
            this.status = status;
            // Throwing keeps the runtime from exiting; the exception rises out of whatever called
            // System.exit, which is why the exit test expects it from select().
            throw new SecurityException("System.exit(" + status + ")");
        }
    }

    private final ExitTrap exitTrap = new ExitTrap();
    private MainActivity activity;
    private Menu menu;

    @Before
    public void start() {
        System.setSecurityManager(exitTrap);
        // setup() takes the activity through create, start, resume and visible; idling then runs
        // work it posted, so the first page load and the options menu exist before a test begins.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        menu = shadowOf(activity).getOptionsMenu();
    }

    @After
    public void stop() {
        System.setSecurityManager(null);
        // A countdown left by a test is cancelled so it cannot call System.exit once the trap is
        // gone.
        if (activity.mTimer_manager != null) {
            activity.mTimer_manager.cancel();
        }
    }

    private void select(int id) {
        // Runs the handler a tap would; idling afterwards lets posted work such as toasts and page
        // loads finish before the caller asserts.
        menu.performIdentifierAction(id, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String loadedUrl() {
        return shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl();
    }

    private int iconOf(int id) {
        return shadowOf(menu.findItem(id).getIcon()).getCreatedFromResId();
    }

    private void assertTimerToggles(int on) {
        // Example: with on = timer_1min the timer item shows the red full clock, timer_no shows
        // toggle-off and only timer_1min of the durations shows toggle-on; with on = timer_no the
        // clock is the outline and only timer_no is on.
        assertEquals(on == R.id.timer_no ? R.drawable.ic_outline_timer_24
                : R.drawable.ic_round_timer_24_red_full, iconOf(R.id.menu_timer_new));
        assertEquals(on == R.id.timer_no ? R.drawable.ic_outline_toggle_on_24_red
                : R.drawable.ic_outline_toggle_off_24, iconOf(R.id.timer_no));
        for (int id : DURATIONS) {
            assertEquals(id == on ? R.drawable.ic_outline_toggle_on_24_red
                    : R.drawable.ic_outline_toggle_off_24, iconOf(id));
        }
    }

    /** The countdown that a Timer holds, read from its queue. */
    private static TimerTask pendingTask(Timer timer) throws Exception {
        Field queueField = Timer.class.getDeclaredField("queue");
        queueField.setAccessible(true);
        Object queue = queueField.get(timer);
        Field tasks = queue.getClass().getDeclaredField("queue");
        tasks.setAccessible(true);
        // Element 1 is taken because the Timer's internal task array keeps its next task at index
        // 1; with only the countdown scheduled, that is the countdown.
        return ((TimerTask[]) tasks.get(queue))[1];
    }

    /** A cancelled Timer takes no new task: its countdown is gone. */
    private static void assertCancelled(Timer timer) {
        // A new, never-scheduled task is used, so the IllegalStateException can only come from the
        // timer having been cancelled.
        assertThrows(IllegalStateException.class, () -> timer.schedule(new TimerTask() {
            @Override
            public void run() {
            }
        }, 1));
    }

    @Test
    public void launchSetsUpTheWebViewAndLoadsTheCategories() {
        WebView webView = activity.findViewById(R.id.webView);
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertTrue(webView.getSettings().getDomStorageEnabled());
        assertFalse(webView.getSettings().getMediaPlaybackRequiresUserGesture());
        // The default Robolectric network is active, so the launch loads the online page rather
        // than the offline asset.
        assertEquals("https://nature-app.example/category", loadedUrl());
        assertEquals("Звуки Природы", activity.getTitle().toString());
    }

    @Test
    public void optionsMenuShowsNoTimerAsOn() {
        assertEquals("Таймер", menu.findItem(R.id.menu_timer_new).getTitle().toString());
        assertEquals(11, menu.findItem(R.id.menu_timer_new).getSubMenu().size());
        assertEquals("Выход", menu.findItem(R.id.exit_app).getTitle().toString());
        assertTimerToggles(R.id.timer_no);
    }

    @Test
    public void sectionsLoadTheirPages() {
        int[] ids = {R.id.menu_gl, R.id.menu_cat, R.id.menu_search, R.id.menu_at, R.id.menu_mix,
                R.id.menu_favorite, R.id.menu_relax};
        String[] pages = {"category", "category", "search", "atmosfera", "mixer", "favorites",
                "relax"};
        for (int i = 0; i < ids.length; i++) {
            select(ids[i]);
            assertEquals("https://nature-app.example/" + pages[i], loadedUrl());
        }
    }

    @Test
    public void outsideLinksOpenInAnotherApp() {
        int[] ids = {R.id.site_eco, R.id.site_a, R.id.blog_a};
        String[] urls = {"https://nature-app.example/", "https://author.example",
                "https://blog.example"};
        for (int i = 0; i < ids.length; i++) {
            // Cleared each round so the toast checked belongs to this item; getNextStartedActivity
            // also removes the intent it returns, so each round sees its own.
            ShadowToast.reset();
            select(ids[i]);
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(urls[i], intent.getDataString());
            assertEquals("Открываем ссылку...", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void helpShowsTheFaqUntilClosed() {
        select(R.id.menu_help);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Подсказка", shadowOf(dialog).getTitle().toString());
        ImageView icon = dialog.findViewById(android.R.id.icon);
        assertEquals(R.drawable.ic_baseline_help_center_24,
                shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertEquals("Закрыть", dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());

        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void exitFinishesAndEndsTheProcess() {
        // The trap turns System.exit into a SecurityException thrown out of the menu handler;
        // since that exception ends the handler, a finishing activity shows finish() was called
        // before the exit.
        assertThrows(SecurityException.class, () -> select(R.id.exit_app));
        assertEquals(Integer.valueOf(0), exitTrap.status);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void sleepTimerReplacesTheCountdownAndEndsTheApp() throws Exception {
        // Picking a second duration must cancel the first Timer and put a new one in
        // mTimer_manager.
        select(R.id.timer_5min);
        Timer first = activity.mTimer_manager;
        select(R.id.timer_1min);

        assertTimerToggles(R.id.timer_1min);
        assertEquals("Звуки природы будут выключены через 1 минуту", ShadowToast.getTextOfLatestToast());
        assertCancelled(first);
        TimerTask countdown = pendingTask(activity.mTimer_manager);
        // The countdown was scheduled 60 000 ms ahead and some time has passed since, e.g. 59 880
        // ms left after 120 ms, so the check allows up to 10 s of slack instead of an exact value.
        long delay = countdown.scheduledExecutionTime() - System.currentTimeMillis();
        assertTrue("delay " + delay, delay > 50_000 && delay <= 60_000);
        assertNull(exitTrap.status);

        // When the time is up, the task runs on a thread of its own.
        Thread timerThread = new Thread(countdown);
        // Running the task directly avoids waiting a minute; its exit call is trapped, the
        // SecurityException ends this thread, and join waits for it so status can be read.
        timerThread.start();
        timerThread.join();
        assertEquals(Integer.valueOf(0), exitTrap.status);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void timerOffCancelsTheCountdown() {
        select(R.id.timer_30min);
        Timer countdown = activity.mTimer_manager;
        select(R.id.timer_no);

        assertTimerToggles(R.id.timer_no);
        assertEquals("Таймер выключен", ShadowToast.getTextOfLatestToast());
        assertCancelled(countdown);
    }

    @Test
    public void syncAlarmRepeatsEveryFifteenMinutesAndIsReplaced() {
        Context context = RuntimeEnvironment.getApplication();
        // Called twice: the second schedule must replace the first, leaving a single alarm.
        MainActivity.scheduleSyncAlarm(context);
        MainActivity.scheduleSyncAlarm(context);

        List<ShadowAlarmManager.ScheduledAlarm> alarms =
                shadowOf(context.getSystemService(AlarmManager.class)).getScheduledAlarms();
        assertEquals(1, alarms.size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.get(0);
        assertEquals(AlarmManager.RTC, alarm.getType());
        // A trigger time of 0 lies in the past, so the first run is due at once; later runs repeat
        // every fifteen minutes.
        assertEquals(0, alarm.getTriggerAtMs());
        assertEquals(AlarmManager.INTERVAL_FIFTEEN_MINUTES, alarm.getIntervalMs());
        assertEquals(MainActivity.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }
}
