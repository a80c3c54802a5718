/*
 * Exercises the clients and listeners MainActivity attaches to its WebView by calling them as the
 * WebView would: link loading and errors, progress, pull-to-refresh, back and forward keys,
 * downloads, file uploads and the network check. Each test starts from a set-up activity with the
 * main looper drained and reads the outcome from Robolectric shadows: the last loaded URL, started
 * intents, toasts, download requests and permission requests. Where Robolectric has no engine to
 * deliver an event, the listener is pulled out of a private field by reflection and called
 * directly.
 */
package ru.landafen.ecosounds;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/** The WebView's jobs: the pages it shows, its links, keys, refresh, downloads and uploads. */
@RunWith(RobolectricTestRunner.class)
public class WebViewJobsTest {

    private MainActivity activity;
    private WebView webView;

    @Before
    public void start() {
        // The default Robolectric network is active here, so the activity starts on its online
        // page; launchWithoutNetworkShowsTheOfflinePage builds its own activity to change that.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        webView = activity.findViewById(R.id.webView);
    }

    private String loadedUrl() {
        return shadowOf(webView).getLastLoadedUrl();
    }

    private WebViewClient client() {
        // The clients are read back from the shadow each time, so tests use whatever the activity
        // set last.
        return shadowOf(webView).getWebViewClient();
    }

    private WebChromeClient chromeClient() {
        return shadowOf(webView).getWebChromeClient();
    }

    /** What the WebView hands to the newer callbacks: a main-frame request for the url. */
    private static WebResourceRequest request(String url) {
        // A main-frame GET with a gesture and no redirect or headers, as for an ordinary tapped
        // link.
        return new WebResourceRequest() {
            @Override public Uri getUrl() { return Uri.parse(url); }
            @Override public boolean isForMainFrame() { return true; }
            @Override public boolean isRedirect() { return false; }
            @Override public boolean hasGesture() { return true; }
            @Override public String getMethod() { return "GET"; }
            @Override public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    /** Asserts that the url stays in the WebView (true) or goes out to another app (false). */
    private void assertLink(String url, boolean inApp) {
        // Both overloads are checked, the string one and the request one, and each must return
        // true: the client always takes the link over, either loading it in the WebView or handing
        // it to another app. Toasts are reset before each so the toast checked is the one just
        // shown.
        ShadowToast.reset();
        assertTrue(client().shouldOverrideUrlLoading(webView, url));
        assertLinkHandled(url, inApp);
        ShadowToast.reset();
        assertTrue(client().shouldOverrideUrlLoading(webView, request(url)));
        assertLinkHandled(url, inApp);
    }

    private void assertLinkHandled(String url, boolean inApp) {
        // getNextStartedActivity removes the intent it returns, so the second overload's check
        // does not see the first's; an in-app link must start nothing.
        Intent started = shadowOf(activity).getNextStartedActivity();
        if (inApp) {
            assertEquals(url, loadedUrl());
            assertNull(started);
        } else {
            assertEquals(Intent.ACTION_VIEW, started.getAction());
            assertEquals(url, started.getDataString());
            assertEquals("Открываем ссылку...", ShadowToast.getTextOfLatestToast());
        }
    }

    private static void setTransport(int transport) {
        ConnectivityManager manager = RuntimeEnvironment.getApplication()
                .getSystemService(ConnectivityManager.class);
        Network network = manager.getActiveNetwork();
        // Fresh capabilities with a single transport replace those of the active network, so each
        // call leaves exactly one transport, e.g. WIFI then CELLULAR leaves only CELLULAR.
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addTransportType(transport);
        shadowOf(manager).setNetworkCapabilities(network, capabilities);
    }

    @Test
    public void launchWithoutNetworkShowsTheOfflinePage() {
        // Must happen before the activity is built, as the network is checked during setup; the
        // result is the bundled offline page, not the data-error page of
        // loadErrorShowsTheErrorPage.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class))
                .setDefaultNetworkActive(false);
        MainActivity offline = Robolectric.buildActivity(MainActivity.class).setup().get();
        WebView offlineView = offline.findViewById(R.id.webView);
        assertEquals("file:///android_asset/error.html", shadowOf(offlineView).getLastLoadedUrl());
    }

    @Test
    public void networkNeedsWifiCellularOrEthernet() {
        Context context = RuntimeEnvironment.getApplication();
        setTransport(NetworkCapabilities.TRANSPORT_WIFI);
        assertTrue(MainActivity.isNetworkAvailable(context));
        setTransport(NetworkCapabilities.TRANSPORT_CELLULAR);
        assertTrue(MainActivity.isNetworkAvailable(context));
        setTransport(NetworkCapabilities.TRANSPORT_ETHERNET);
        assertTrue(MainActivity.isNetworkAvailable(context));
        // Bluetooth alone does not count as a network, and with no active default network the
        // check fails whatever the transport.
        setTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH);
        assertFalse(MainActivity.isNetworkAvailable(context));
        shadowOf(context.getSystemService(ConnectivityManager.class)).setDefaultNetworkActive(false);
        assertFalse(MainActivity.isNetworkAvailable(context));
    }

    @Test
    public void progressShowsTheBarAndLoadingTitleUntilDone() {
        View bar = activity.findViewById(R.id.prg);
        // 40 stands for any partial load: the bar shows and the title changes; at 100 the bar is
        // gone and the app's title is back.
        chromeClient().onProgressChanged(webView, 40);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals("Загрузка...", activity.getTitle().toString());

        chromeClient().onProgressChanged(webView, 100);
        assertEquals(View.GONE, bar.getVisibility());
        assertEquals("Звуки Природы", activity.getTitle().toString());
    }

    @Test
    public void appLinksStayAndOthersGoOut() {
        assertLink("https://nature-app.example/sound/12", true);
        assertLink("https://example.org/page", false);
    }

    @Test
    public void hostRule() {
        // The host match ignores case and takes subdomains such as www, and one more domain with
        // its subdomains also stays in the app; a host that only ends in the app's name without a
        // dot before it goes out, and so does a mailto link, which has no web host.
        assertLink("https://www.Nature-App.example/mixer", true);
        assertLink("https://yandex.ru/", true);
        assertLink("https://music.yandex.ru/album/1", true);
        assertLink("https://xnature-app.example/", false);
        assertLink("mailto:info@nature-app.example", false);
    }

    @Test
    public void loadErrorShowsTheErrorPage() {
        WebResourceError error = new WebResourceError() {
            @Override public int getErrorCode() { return WebViewClient.ERROR_HOST_LOOKUP; }
            @Override public CharSequence getDescription() { return "net::ERR_NAME_NOT_RESOLVED"; }
        };
        // A host lookup failure on a main-frame request gives a toast and the data-error page.
        client().onReceivedError(webView, request("https://nature-app.example/mixer"), error);
        assertEquals("Ошибка получения данных!", ShadowToast.getTextOfLatestToast());
        assertEquals("file:///android_asset/error_data.html", loadedUrl());
    }

    @Test
    public void pullToRefreshReloadsAndStopsTheSpinner() throws Exception {
        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipeContainer);
        long time = SystemClock.uptimeMillis();
        // The pull runs 380 pixels down, from y 10 to y 390 at one x, a distance the layout takes
        // as a refresh once the finger lifts.
        swipe.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100, 10, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, 100, 390, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, 100, 390, 0));
        assertTrue(swipe.isRefreshing());
        // The layout calls its listener when the spinner's animation ends, which Robolectric
        // does not draw: call it as the layout would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();

        // One reload, and the listener stops the spinner itself, so isRefreshing is false
        // afterwards.
        assertEquals(1, shadowOf(webView).getReloadInvocations());
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void backAndForwardKeysWalkTheHistory() throws Exception {
        // Robolectric's WebView has no engine to hand key events to the view's key listener.
        Field listenerInfo = View.class.getDeclaredField("mListenerInfo");
        listenerInfo.setAccessible(true);
        Object listeners = listenerInfo.get(webView);
        Field onKey = listeners.getClass().getDeclaredField("mOnKeyListener");
        onKey.setAccessible(true);
        View.OnKeyListener keys = (View.OnKeyListener) onKey.get(listeners);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        KeyEvent forward = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_FORWARD);

        // With no history, back returns false so the key goes on to the activity's default
        // handling.
        assertFalse(keys.onKey(webView, KeyEvent.KEYCODE_BACK, back));
        shadowOf(webView).pushEntryToHistory("https://nature-app.example/category");
        shadowOf(webView).pushEntryToHistory("https://nature-app.example/mixer");
        shadowOf(webView).pushEntryToHistory("https://nature-app.example/favorites");
        // After three pushed pages there is nothing ahead, so forward is also declined.
        assertFalse(keys.onKey(webView, KeyEvent.KEYCODE_FORWARD, forward));
        // One press is a key down and a key up: it goes back one page, not two.
        assertTrue(keys.onKey(webView, KeyEvent.KEYCODE_BACK, back));
        keys.onKey(webView, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        // Forward is taken now that the back step has left a page ahead.
        assertTrue(keys.onKey(webView, KeyEvent.KEYCODE_FORWARD, forward));
        assertEquals(1, shadowOf(webView).getGoForwardInvocations());
    }

    @Test
    public void downloadIsQueuedWithItsFileName() {
        String userAgent = "Mozilla/5.0 (Linux; Android 15) ecosounds";
        // The file name is taken from the Content-Disposition value, here rain.mp3, and becomes
        // both the request title and the file name under the public Downloads directory; the user
        // agent is passed on as a request header.
        shadowOf(webView).getDownloadListener().onDownloadStart(
                "https://nature-app.example/files/rain.mp3", userAgent,
                "attachment; filename=\"rain.mp3\"", "audio/mpeg", 1024);

        assertEquals("Загрузка файла...", ShadowToast.getTextOfLatestToast());
        ShadowDownloadManager manager = shadowOf(activity.getSystemService(DownloadManager.class));
        assertEquals(1, manager.getRequestCount());
        DownloadManager.Request queued = manager.getRequest(0);
        assertEquals("rain.mp3", shadowOf(queued).getTitle().toString());
        assertEquals("audio/mpeg", shadowOf(queued).getMimeType().toString());
        // The notification stays visible and is kept after the download completes.
        assertEquals(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED,
                shadowOf(queued).getNotificationVisibility());
        assertTrue(shadowOf(queued).getRequestHeaders().contains(Pair.create("User-Agent", userAgent)));
        assertEquals(Uri.fromFile(new java.io.File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS), "rain.mp3")), shadowOf(queued).getDestination());
    }

    @Test
    public void downloadThatCannotBeQueuedAsksForStorageOnlyWhenMissing() {
        // DownloadManager takes only http and https: a blob: address throws.
        String blob = "blob:https://nature-app.example/6f1c";
        shadowOf(webView).getDownloadListener().onDownloadStart(blob, "ua", "", "audio/mpeg", 1);
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // Since queueing fails, the listener asks for write storage with request code 110 and
        // toasts why.
        assertEquals(110, asked.requestCode);
        assertArrayEquals(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, asked.requestedPermissions);
        assertEquals("Требуется разрешение на сохранение файлов", ShadowToast.getTextOfLatestToast());

        // A second activity with the permission already granted must not ask again for the same
        // failing download.
        MainActivity granted = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(granted).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        WebView grantedView = granted.findViewById(R.id.webView);
        shadowOf(grantedView).getDownloadListener().onDownloadStart(blob, "ua", "", "audio/mpeg", 1);
        assertNull(shadowOf(granted).getLastRequestedPermission());
    }

    @Test
    public void uploadOpensThePickerAndHandsThePickedFileToThePage() {
        AtomicReference<Uri[]> received = new AtomicReference<>();
        // Returning true tells the WebView the app handles the chooser and will answer the
        // callback.
        assertTrue(chromeClient().onShowFileChooser(webView, received::set, null));

        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        // Request code 0 is the one onActivityResult answers uploads on, as the next test shows
        // with code 5 being ignored.
        assertEquals(0, picker.requestCode);
        assertEquals(Intent.ACTION_CHOOSER, picker.intent.getAction());
        assertEquals("Выбрать файл", picker.intent.getStringExtra(Intent.EXTRA_TITLE));
        Intent content = picker.intent.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_GET_CONTENT, content.getAction());
        assertEquals("*/*", content.getType());

        Uri picked = Uri.parse("content://media/external/audio/7");
        // receiveResult routes the result through onActivityResult, and a single picked URI
        // reaches the page as a one-element array.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(picked));
        assertArrayEquals(new Uri[] {picked}, received.get());
    }

    @Test
    public void chooserResultAnswersEachCallbackOnce() throws Exception {
        // Registers an old-style single-file callback and a newer multi-file one at the same time,
        // then feeds results and checks that both are answered once and then cleared.
        List<Object> single = new ArrayList<>();
        List<Uri[]> files = new ArrayList<>();
        // Older WebViews call the un-annotated single-file overload.
        Method openFileChooser = chromeClient().getClass().getMethod("openFileChooser", ValueCallback.class);
        ValueCallback<Uri> singleCallback = single::add;
        Uri picked = Uri.parse("content://media/external/audio/7");
        Intent data = new Intent().setData(picked);

        openFileChooser.invoke(chromeClient(), singleCallback);
        chromeClient().onShowFileChooser(webView, files::add, null);
        // Code 5 is not the chooser's, so neither callback hears anything.
        activity.onActivityResult(5, Activity.RESULT_OK, data);
        assertTrue(single.isEmpty() && files.isEmpty());
        activity.onActivityResult(0, Activity.RESULT_OK, data);
        assertEquals(Collections.singletonList(picked), single);
        assertArrayEquals(new Uri[] {picked}, files.get(0));

        openFileChooser.invoke(chromeClient(), singleCallback);
        chromeClient().onShowFileChooser(webView, files::add, null);
        // An OK result with no data gives null to both, not an empty array.
        activity.onActivityResult(0, Activity.RESULT_OK, null);
        assertNull(single.get(1));
        assertNull(files.get(1));

        openFileChooser.invoke(chromeClient(), singleCallback);
        chromeClient().onShowFileChooser(webView, files::add, null);
        activity.onActivityResult(0, Activity.RESULT_CANCELED, null);
        // The second cancel finds both callbacks already answered and cleared, so each list grows
        // by one null, not two.
        activity.onActivityResult(0, Activity.RESULT_CANCELED, null);
        assertEquals(Arrays.asList(picked, null, null), single);
        assertEquals(3, files.size());
        assertNull(files.get(2));
    }
}
