/*
 * Wraps a web site in a WebView and adds an options menu and a sleep timer around it. onCreate
 * configures the view and loads a start page, or a bundled error page when there is no network. It
 * also installs the clients that handle the app: app-host links stay in the view, other links go
 * to outside apps, file pickers feed callbacks, and downloads become DownloadManager jobs. Menu
 * items navigate the view, open external pages, show help, or start and cancel a Timer that
 * flushes cookies and ends the process. The saved menu and the Timer field carry state between
 * selections, and the stored upload callbacks are answered in onActivityResult.
 */
package ru.landafen.ecosounds;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executors;

/**
 * Activity that owns the WebView screen, the options menu state and the sleep timer; uploads
 * round-trip through openFileChooseProcess and onActivityResult under request code 0.
 */
public class MainActivity extends AppCompatActivity {

    private ProgressDialog progressDialog;

    /**
     * Pending callback from the single-file openFileChooser overloads; set just before the picker
     * opens and cleared once onActivityResult has answered it.
     */
    private ValueCallback<Uri> uploadFile;
    /**
     * Pending callback from onShowFileChooser; WebView expects exactly one onReceiveValue call on
     * it, with a Uri array or null.
     */
    private ValueCallback<Uri[]> uploadFiles;

    /**
     * Pull-to-refresh container looked up in onCreate; its listener reloads the current page.
     */
    private SwipeRefreshLayout mySwipeRefreshLayout;

    /**
     * Options menu saved in onCreateOptionsMenu so the timer handlers can restyle items other than
     * the one tapped; it is null until the framework has built the menu.
     */
    private Menu menu;

    private Executors m_executors;

    public WebView webView;

    /**
     * Writes the CookieManager's cookies to persistent storage; it is called after each page
     * finishes and before the System.exit paths, so a site session outlives the process.
     */
    private void flushCookies() {
        // flush() exists from API 21 (Lollipop) and blocks until the cookies are written.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().flush();
        } else {
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }
    }


    /**
     * Loading indicator from the layout; onProgressChanged shows it on every progress report and
     * hides it at 100.
     */
    public ProgressBar progressBar;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Kept before inflating; inflate fills this same object, so the field holds the populated
        // menu.
        this.menu = menu;

        getMenuInflater().inflate(R.menu.menu, menu);
        menu.findItem(R.id.timer_no).setIcon(getResources().getDrawable(R.drawable.ic_outline_toggle_on_24_red) );
        menu.findItem(R.id.timer_1min).setIcon(getResources().getDrawable(R.drawable.ic_outline_toggle_off_24) );
        menu.findItem(R.id.timer_5min).setIcon(getResources().getDrawable(R.drawable.ic_outline_toggle_off_24) );
        menu.findItem(R.id.timer_10min).setIcon(getResources().getDrawable(R.drawable.ic_outline_toggle_off_24) );
        menu.findItem(R.id.timer_15min).setIcon(getResources().getDrawable(R.drawable.ic_outline_toggle_off_24) );
        menu.findItem(R.id.timer_20min).setIcon(getResources().getDrawable(R.drawable.ic_outline_toggle_off_24) );
        menu.findItem(R.id.timer_30min).setIcon(getResources().getDrawable(R.drawable.ic_outline_toggle_off_24) );
        menu.findItem(R.id.timer_50min).setIcon(getResources().getDrawable(R.drawable.ic_outline_toggle_off_24) );
        menu.findItem(R.id.timer_60min).setIcon(getResources().getDrawable(R.drawable.ic_outline_toggle_off_24) );
        menu.findItem(R.id.timer_120min).setIcon(getResources().getDrawable(R.drawable.ic_outline_toggle_off_24) );
        menu.findItem(R.id.timer_180min).setIcon(getResources().getDrawable(R.drawable.ic_outline_toggle_off_24) );

        // The superclass result decides whether the menu is shown; the Activity default is true.
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The current sleep timer. Every duration choice cancels it and assigns a fresh Timer, because
     * a cancelled Timer cannot schedule tasks again.
     */
    public Timer mTimer_manager;
    private MyTimerTask mMyTimerTask;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Flushes cookies first because System.exit ends the process at once; nothing after it,
        // not even the superclass call, runs.
        if(item.getItemId() == R.id.exit_app){
            flushCookies();
            // finishAndRemoveTask drops the task from recents and finishAffinity finishes the
            // activities below this one with the same affinity; finish then covers this activity
            // itself.
            finishAndRemoveTask();
            finishAffinity();
            finish();
            System.exit(0);
        }

        if(item.getItemId() == R.id.menu_help){

            // Help dialog with a fixed Russian text answering four questions: an early shutdown
            // before the timer, sounds that do not play, adding favorites, and mixing sounds.
            AlertDialog dialog = new AlertDialog.Builder(this).create();
            dialog.setTitle("Подсказка");
            dialog.setIcon(R.drawable.ic_baseline_help_center_24);
            dialog.setMessage("Вопрос: Приложение завершает свою работу раньше, чем установлен таймер.\n\nОтвет: " +
                    "Закройте все ненужные для вас приложения на вашем устройстве. Запустите приложение " +
                    "Звук Природы, выберите нужное время выключения в таймере, обязательно не сворачивайте " +
                    "приложение, оно должно быть у вас на экране, затем нажмите кнопку блокировки экрана.\n\n\n\n" +
                    "" +
                    "Вопрос: Некоторые звуки не воспроизводятся.\n\nОтвет: Закройте приложение. На вашем устройстве " +
                    "откройте Настройки -> Все приложения -> Звук Природы -> Память -> Очистить кэш. И запустите " +
                    "приложение заново.\n\n\n\n" +

                    "" +
                    "Вопрос: Как добавить звук в избранное, для быстрого доступа к нему.\n\nОтвет: " +
                    "Открыв звук, под его названием, есть кнопка с сердечком, кликните по ней 1 раз и вы добавите звук в избранное. " +
                    "Вверху приложения есть иконка с сердечком - это список всех звуков, которые вы добавили в избранное.\n\n\n\n" +
                    "" +
                    "Вопрос: Можно ли смешивать звуки между собой.\n\nОтвет: Да, можно. В приложении есть Миксер звуков и Атмосферы звуков.\n\n");

            // The only button is neutral and just dismisses the dialog.
            dialog.setButton(DialogInterface.BUTTON_NEUTRAL, "Закрыть",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            dialog.show();
        }

        // Navigation items replace the current page in the WebView, which adds to its history, so
        // the Back key handler from onCreate can return to the previous page.
        if(item.getItemId() == R.id.menu_relax){
            WebView webView = findViewById(R.id.webView);
            webView.loadUrl("https://nature-app.example/relax");
        }

        // Site links leave the app: an ACTION_VIEW intent hands the URL to whatever handles web
        // links, after a short toast.
        if(item.getItemId() == R.id.site_eco){
            Toast.makeText(getApplicationContext(), "Открываем ссылку...", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://nature-app.example/"));
            startActivity(intent); }

        if(item.getItemId() == R.id.site_a){
            Toast.makeText(getApplicationContext(), "Открываем ссылку...", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://author.example"));
            startActivity(intent); }

        if(item.getItemId() == R.id.blog_a){
            Toast.makeText(getApplicationContext(), "Открываем ссылку...", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://blog.example"));
            startActivity(intent); }

        // menu_gl and menu_cat load the same category page, which is also the start page onCreate
        // opens.
        if(item.getItemId() == R.id.menu_gl) {
            WebView webView = findViewById(R.id.webView);
            webView.loadUrl("https://nature-app.example/category");
        }

        if(item.getItemId() == R.id.menu_search) {
            WebView webView = findViewById(R.id.webView);
            webView.loadUrl("https://nature-app.example/search");
        }

        if(item.getItemId() == R.id.menu_cat) {
            WebView webView = findViewById(R.id.webView);
            webView.loadUrl("https://nature-app.example/category");
        }

        if(item.getItemId() == R.id.menu_at) {
            WebView webView = findViewById(R.id.webView);
            webView.loadUrl("https://nature-app.example/atmosfera");
        }

        if(item.getItemId() == R.id.menu_mix) {
            WebView webView = findViewById(R.id.webView);
            webView.loadUrl("https://nature-app.example/mixer");
        }

        if(item.getItemId() == R.id.menu_favorite) {
            WebView webView = findViewById(R.id.webView);
            webView.loadUrl("https://nature-app.example/favorites");
        }

        // The duration blocks below all follow these steps and differ only in the item drawn on,
        // the delay and the toast text.
        if(item.getItemId() == R.id.timer_1min){
            item.setIcon(ContextCompat.getDrawable(this, R.drawable.ic_outline_toggle_on_24_red));
            // The timer icon in the bar turns red and filled while a countdown is pending; the
            // timer_no block puts the outline icon back.
            menu.findItem(R.id.menu_timer_new).setIcon(getResources().getDrawable(R.drawable.ic_round_timer_24_red_full));
            // Radio-style state: the tapped duration is drawn on and every other item, including
            // timer_no, off.
            menu.findItem(R.id.timer_no).setIcon(getResources().getDrawable(R.drawable.ic_outline_toggle_off_24) );
            menu.findItem(R.id.timer_1min).setIcon(getResources().getDrawable(R.drawable.ic_outline_toggle_on_24_red) );
            menu.findItem(R.id.timer_5min).setIcon(getResources().getDrawable(R.drawable.ic_outline_toggle_off_24) );
            menu.findItem(R.id.timer_10min).setIcon(getResources().getDrawable(R.drawable.ic_outline_toggle_off_24) );
            menu.findItem(R.id.timer_15min).setIcon(getResources().getDrawable(R.drawable.ic_outline_toggle_off_24) );
            menu.findItem(R.id.timer_20min).setIcon(getResources().getDrawable(R.drawable.ic_outline_toggle_off_24) );
            menu.findItem(R.id.timer_30min).setIcon(getResources().getDrawable(R.drawable.ic_outline_toggle_off_24) );
            menu.findItem(R.id.timer_50min).setIcon(getResources().getDrawable(R.drawable.ic_outline_toggle_off_24) );
            menu.findItem(R.id.timer_60min).setIcon(getResources().getDrawable(R.drawable.ic_outline_toggle_off_24) );
            menu.findItem(R.id.timer_120min).setIcon(getResources().getDrawable(R.drawable.ic_outline_toggle_off_24) );
            menu.findItem(R.id.timer_180min).setIcon(getResources().getDrawable(R.drawable.ic_outline_toggle_off_24) );

            // Cancelling first keeps a single countdown pending: choosing 5 min after 1 min
            // replaces the 1 min timer instead of adding a second one.
            if (null != mTimer_manager) {
                mTimer_manager.cancel();
            }
            // Each new Timer brings its own background thread, on which the task below runs.
            mTimer_manager = new Timer();
            // When the delay ends the task saves cookies, closes the task and its activities, and
            // then ends the process; it runs on the Timer thread, not the main thread.
            TimerTask mMyTimerTask = new TimerTask() {

                @Override
                public void run() {
                    flushCookies();
                    finishAndRemoveTask();
                    finishAffinity();
                    finish();
                    System.exit(0);
                }
            };
            // Delay in milliseconds: 1 min × 60 000 = 60 000.
            mTimer_manager.schedule(mMyTimerTask, 60000);

            // LENGTH_LONG gives the user time to read the shutdown time being confirmed.
            Toast.makeText(this, "Звуки природы будут выключены через 1 минуту", Toast.LENGTH_LONG).show();
        }

        if(item.getItemId() == R.id.timer_5min){
            item.setIcon(ContextCompat.getDrawable(this, R.drawable.ic_outline_toggle_on_24_red));
            menu.findItem(R.id.menu_timer_new).setIcon(getResources().getDrawable(R.drawable.ic_round_timer_24_red_full));
            menu.findItem(R.id.timer_no).setIcon(getResources().getDrawable(R.drawable.ic_outline_toggle_off_24) );
            menu.findItem(R.id.timer_1min).setIcon(getResources().getDrawable(R.drawable.ic_outline_toggle_off_24) );
            menu.findItem(R.id.timer_5min).setIcon(getResources().getDrawable(R.drawable.ic_outline_toggle_on_24_red) );
            menu.findItem(R.id.timer_10min).setIcon(getResources().getDrawable(R.drawable.ic_outline_toggle_off_24) );
            menu.findItem(R.id.timer_15min).setIcon(getResources().getDrawable(R.drawable.ic_outline_toggle_off_24) );
            menu.findItem(R.id.timer_20min).setIcon(getResources().getDrawable(R.drawable.ic_outline_toggle_off_24) );
            menu.findItem(R.id.timer_30min).setIcon(getResources().getDrawable(R.drawable.ic_outline_toggle_off_24) );
            menu.findItem(R.id.timer_50min).setIcon(getResources().getDrawable(R.drawable.ic_outline_toggle_off_24) );
            menu.findItem(R.id.timer_60min).setIcon(getResources().getDrawable(R.drawable.ic_outline_toggle_off_24) );
            menu.findItem(R.id.timer_120min).setIcon(getResources().getDrawable(R.drawable.ic_outline_toggle_off_24) );
            menu.findItem(R.id.timer_180min).setIcon(getResources().getDrawable(R.drawable.ic_outline_toggle_off_24) );

            if (null != mTimer_manager) {
                mTimer_manager.cancel();
            }
            mTimer_manager = new Timer();
            TimerTask mMyTimerTask = new TimerTask() {

                @Override
                public void run() {
                    flushCookies();
                    finishAndRemoveTask();
                    finishAffinity();
                    finish();
                    System.exit(0);
                }
            };
            // 5 min × 60 000 = 300 000 ms.
            mTimer_manager.schedule(mMyTimerTask, 300000);

            Toast.makeText(this, "Звуки природы будут выключены через 5 минут", Toast.LENGTH_LONG).show();
        }

        if(item.getItemId() == R.id.timer_10min){
            item.setIcon(ContextCompat.getDrawable(this, R.drawable.ic_outline_toggle_on_24_red));
            menu.findItem(R.id.menu_timer_new).setIcon(getResources().getDrawable(R.drawable.ic_round_timer_24_red_full));
            menu.findItem(R.id.timer_no).setIcon(getResources().getDrawable(R.drawable.ic_outline_toggle_off_24) );
            menu.findItem(R.id.timer_1min).setIcon(getResources().getDrawable(R.drawable.ic_outline_toggle_off_24) );
            menu.findItem(R.id.timer_5min).setIcon(getResources().getDrawable(R.drawable.ic_outline_toggle_off_24) );
            menu.findItem(R.id.timer_10min).setIcon(getResources().getDrawable(R.drawable.ic_outline_toggle_on_24_red) );
            menu.findItem(R.id.timer_15min).setIcon(getResources().getDrawable(R.drawable.ic_outline_toggle_off_24) );
            menu.findItem(R.id.timer_20min).setIcon(getResources().getDrawable(R.drawable.ic_outline_toggle_off_24) );
            menu.findItem(R.id.timer_30min).setIcon(getResources().getDrawable(R.drawable.ic_outline_toggle_off_24) );
            menu.findItem(R.id.timer_50min).setIcon(getResources().getDrawable(R.drawable.ic_outline_toggle_off_24) );
            menu.findItem(R.id.timer_60min).setIcon(getResources().getDrawable(R.drawable.ic_outline_toggle_off_24) );
            menu.findItem(R.id.timer_120min).setIcon(getResources().getDrawable(R.drawable.ic_outline_toggle_off_24) );
            menu.findItem(R.id.timer_180min).setIcon(getResources().getDrawable(R.drawable.ic_outline_toggle_off_24) );

            if (null != mTimer_manager) {
                mTimer_manager.cancel();
            }
            mTimer_manager = new Timer();
            TimerTask mMyTimerTask = new TimerTask() {

                @Override
                public void run() {
                    flushCookies();
                    finishAndRemoveTask();
                    finishAffinity();
                    finish();
                    System.exit(0);
                }
            };
            // 10 min × 60 000 = 600 000 ms.
            mTimer_manager.schedule(mMyTimerTask, 600000);

            Toast.makeText(this, "Звуки природы будут выключены через 10 минут", Toast.LENGTH_LONG).show();
        }

        if(item.getItemId() == R.id.timer_15min){
            item.setIcon(ContextCompat.getDrawable(this, R.drawable.ic_outline_toggle_on_24_red));
            menu.findItem(R.id.menu_timer_new).setIcon(getResources().getDrawable(R.drawable.ic_round_timer_24_red_full));
            menu.findItem(R.id.timer_no).setIcon(getResources().getDrawable(R.drawable.ic_outline_toggle_off_24) );
            menu.findItem(R.id.timer_1min).setIcon(getResources().getDrawable(R.drawable.ic_outline_toggle_off_24) );
            menu.findItem(R.id.timer_5min).setIcon(getResources().getDrawable(R.drawable.ic_outline_toggle_off_24) );
            menu.findItem(R.id.timer_10min).setIcon(getResources().getDrawable(R.drawable.ic_outline_toggle_off_24) );
            menu.findItem(R.id.timer_15min).setIcon(getResources().getDrawable(R.drawable.ic_outline_toggle_on_24_red) );
            menu.findItem(R.id.timer_20min).setIcon(getResources().getDrawable(R.drawable.ic_outline_toggle_off_24) );
            menu.findItem(R.id.timer_30min).setIcon(getResources().getDrawable(R.drawable.ic_outline_toggle_off_24) );
            menu.findItem(R.id.timer_50min).setIcon(getResources().getDrawable(R.drawable.ic_outline_toggle_off_24) );
            menu.findItem(R.id.timer_60min).setIcon(getResources().getDrawable(R.drawable.ic_outline_toggle_off_24) );
            menu.findItem(R.id.timer_120min).setIcon(getResources().getDrawable(R.drawable.ic_outline_toggle_off_24) );
            menu.findItem(R.id.timer_180min).setIcon(getResources().getDrawable(R.drawable.ic_outline_toggle_off_24) );

            if (null != mTimer_manager) {
                mTimer_manager.cancel();
            }
            mTimer_manager = new Timer();
            TimerTask mMyTimerTask = new TimerTask() {

                @Override
                public void run() {
                    flushCookies();
                    finishAndRemoveTask();
                    finishAffinity();
                    finish();
                    System.exit(0);
                }
            };
            // 15 min × 60 000 = 900 000 ms.
            mTimer_manager.schedule(mMyTimerTask, 900000);

            Toast.makeText(this, "Звуки природы будут выключены через 15 минут", Toast.LENGTH_LONG).show();
        }

        if(item.getItemId() == R.id.timer_20min){
            item.setIcon(ContextCompat.getDrawable(this, R.drawable.ic_outline_toggle_on_24_red));
            menu.findItem(R.id.menu_timer_new).setIcon(getResources().getDrawable(R.drawable.ic_round_timer_24_red_full));
            menu.findItem(R.id.timer_no).setIcon(getResources().getDrawable(R.drawable.ic_outline_toggle_off_24) );
            menu.findItem(R.id.timer_1min).setIcon(getResources().getDrawable(R.drawable.ic_outline_toggle_off_24) );
            menu.findItem(R.id.timer_5min).setIcon(getResources().getDrawable(R.drawable.ic_outline_toggle_off_24) );
            menu.findItem(R.id.timer_10min).setIcon(getResources().getDrawable(R.drawable.ic_outline_toggle_off_24) );
            menu.findItem(R.id.timer_15min).setIcon(getResources().getDrawable(R.drawable.ic_outline_toggle_off_24) );
            menu.findItem(R.id.timer_20min).setIcon(getResources().getDrawable(R.drawable.ic_outline_toggle_on_24_red) );
            menu.findItem(R.id.timer_30min).setIcon(getResources().getDrawable(R.drawable.ic_outline_toggle_off_24) );
            menu.findItem(R.id.timer_50min).setIcon(getResources().getDrawable(R.drawable.ic_outline_toggle_off_24) );
            menu.findItem(R.id.timer_60min).setIcon(getResources().getDrawable(R.drawable.ic_outline_toggle_off_24) );
            menu.findItem(R.id.timer_120min).setIcon(getResources().getDrawable(R.drawable.ic_outline_toggle_off_24) );
            menu.findItem(R.id.timer_180min).setIcon(getResources().getDrawable(R.drawable.ic_outline_toggle_off_24) );

            if (null != mTimer_manager) {
                mTimer_manager.cancel();
            }
            mTimer_manager = new Timer();
            TimerTask mMyTimerTask = new TimerTask() {

                @Override
                public void run() {
                    flushCookies();
                    finishAndRemoveTask();
                    finishAffinity();
                    finish();
                    System.exit(0);
                }
            };
            // 20 min × 60 000 = 1 200 000 ms.
            mTimer_manager.schedule(mMyTimerTask, 1200000);

            Toast.makeText(this, "Звуки природы будут выключены через 20 минут", Toast.LENGTH_LONG).show();
        }

        if(item.getItemId() == R.id.timer_30min){
            item.setIcon(ContextCompat.getDrawable(this, R.drawable.ic_outline_toggle_on_24_red));
            menu.findItem(R.id.menu_timer_new).setIcon(getResources().getDrawable(R.drawable.ic_round_timer_24_red_full));
            menu.findItem(R.id.timer_no).setIcon(getResources().getDrawable(R.drawable.ic_outline_toggle_off_24) );
            menu.findItem(R.id.timer_1min).setIcon(getResources().getDrawable(R.drawable.ic_outline_toggle_off_24) );
            menu.findItem(R.id.timer_5min).setIcon(getResources().getDrawable(R.drawable.ic_outline_toggle_off_24) );
            menu.findItem(R.id.timer_10min).setIcon(getResources().getDrawable(R.drawable.ic_outline_toggle_off_24) );
            menu.findItem(R.id.timer_15min).setIcon(getResources().getDrawable(R.drawable.ic_outline_toggle_off_24) );
            menu.findItem(R.id.timer_20min).setIcon(getResources().getDrawable(R.drawable.ic_outline_toggle_off_24) );
            menu.findItem(R.id.timer_30min).setIcon(getResources().getDrawable(R.drawable.ic_outline_toggle_on_24_red) );
            menu.findItem(R.id.timer_50min).setIcon(getResources().getDrawable(R.drawable.ic_outline_toggle_off_24) );
            menu.findItem(R.id.timer_60min).setIcon(getResources().getDrawable(R.drawable.ic_outline_toggle_off_24) );
            menu.findItem(R.id.timer_120min).setIcon(getResources().getDrawable(R.drawable.ic_outline_toggle_off_24) );
            menu.findItem(R.id.timer_180min).setIcon(getResources().getDrawable(R.drawable.ic_outline_toggle_off_24) );

            if (null != mTimer_manager) {
                mTimer_manager.cancel();
            }
            mTimer_manager = new Timer();
            TimerTask mMyTimerTask = new TimerTask() {

                @Override
                public void run() {
                    flushCookies();
                    finishAndRemoveTask();
                    finishAffinity();
                    finish();
                    System.exit(0);
                }
            };
            // 30 min × 60 000 = 1 800 000 ms.
            mTimer_manager.schedule(mMyTimerTask, 1800000);

            Toast.makeText(this, "Звуки природы будут выключены через 30 минут", Toast.LENGTH_LONG).show();
        }

        if(item.getItemId() == R.id.timer_50min){
            item.setIcon(ContextCompat.getDrawable(this, R.drawable.ic_outline_toggle_on_24_red));
            menu.findItem(R.id.menu_timer_new).setIcon(getResources().getDrawable(R.drawable.ic_round_timer_24_red_full));
            menu.findItem(R.id.timer_no).setIcon(getResources().getDrawable(R.drawable.ic_outline_toggle_off_24) );
            menu.findItem(R.id.timer_1min).setIcon(getResources().getDrawable(R.drawable.ic_outline_toggle_off_24) );
            menu.findItem(R.id.timer_5min).setIcon(getResources().getDrawable(R.drawable.ic_outline_toggle_off_24) );
            menu.findItem(R.id.timer_10min).setIcon(getResources().getDrawable(R.drawable.ic_outline_toggle_off_24) );
            menu.findItem(R.id.timer_15min).setIcon(getResources().getDrawable(R.drawable.ic_outline_toggle_off_24) );
            menu.findItem(R.id.timer_20min).setIcon(getResources().getDrawable(R.drawable.ic_outline_toggle_off_24) );
            menu.findItem(R.id.timer_30min).setIcon(getResources().getDrawable(R.drawable.ic_outline_toggle_off_24) );
            menu.findItem(R.id.timer_50min).setIcon(getResources().getDrawable(R.drawable.ic_outline_toggle_on_24_red) );
            menu.findItem(R.id.timer_60min).setIcon(getResources().getDrawable(R.drawable.ic_outline_toggle_off_24) );
            menu.findItem(R.id.timer_120min).setIcon(getResources().getDrawable(R.drawable.ic_outline_toggle_off_24) );
            menu.findItem(R.id.timer_180min).setIcon(getResources().getDrawable(R.drawable.ic_outline_toggle_off_24) );

            if (null != mTimer_manager) {
                mTimer_manager.cancel();
            }
            mTimer_manager = new Timer();
            TimerTask mMyTimerTask = new TimerTask() {

                @Override
                public void run() {
                    flushCookies();
                    finishAndRemoveTask();
                    finishAffinity();
                    finish();
                    System.exit(0);
                }
            };
            // 50 min × 60 000 = 3 000 000 ms.
            mTimer_manager.schedule(mMyTimerTask, 3000000);

            Toast.makeText(this, "Звуки природы будут выключены через 50 минут", Toast.LENGTH_LONG).show();
        }

        if(item.getItemId() == R.id.timer_60min){
            item.setIcon(ContextCompat.getDrawable(this, R.drawable.ic_outline_toggle_on_24_red));
            menu.findItem(R.id.menu_timer_new).setIcon(getResources().getDrawable(R.drawable.ic_round_timer_24_red_full));
            menu.findItem(R.id.timer_no).setIcon(getResources().getDrawable(R.drawable.ic_outline_toggle_off_24) );
            menu.findItem(R.id.timer_1min).setIcon(getResources().getDrawable(R.drawable.ic_outline_toggle_off_24) );
            menu.findItem(R.id.timer_5min).setIcon(getResources().getDrawable(R.drawable.ic_outline_toggle_off_24) );
            menu.findItem(R.id.timer_10min).setIcon(getResources().getDrawable(R.drawable.ic_outline_toggle_off_24) );
            menu.findItem(R.id.timer_15min).setIcon(getResources().getDrawable(R.drawable.ic_outline_toggle_off_24) );
            menu.findItem(R.id.timer_20min).setIcon(getResources().getDrawable(R.drawable.ic_outline_toggle_off_24) );
            menu.findItem(R.id.timer_30min).setIcon(getResources().getDrawable(R.drawable.ic_outline_toggle_off_24) );
            menu.findItem(R.id.timer_50min).setIcon(getResources().getDrawable(R.drawable.ic_outline_toggle_off_24) );
            menu.findItem(R.id.timer_60min).setIcon(getResources().getDrawable(R.drawable.ic_outline_toggle_on_24_red) );
            menu.findItem(R.id.timer_120min).setIcon(getResources().getDrawable(R.drawable.ic_outline_toggle_off_24) );
            menu.findItem(R.id.timer_180min).setIcon(getResources().getDrawable(R.drawable.ic_outline_toggle_off_24) );

            if (null != mTimer_manager) {
                mTimer_manager.cancel();
            }
            mTimer_manager = new Timer();
            TimerTask mMyTimerTask = new TimerTask() {

                @Override
                public void run() {
                    flushCookies();
                    finishAndRemoveTask();
                    finishAffinity();
                    finish();
                    System.exit(0);
                }
            };
            // 60 min × 60 000 = 3 600 000 ms, shown to the user as one hour.
            mTimer_manager.schedule(mMyTimerTask, 3600000);

            Toast.makeText(this, "Звуки природы будут выключены через 1 час", Toast.LENGTH_LONG).show();
        }
        if(item.getItemId() == R.id.timer_120min){
            item.setIcon(ContextCompat.getDrawable(this, R.drawable.ic_outline_toggle_on_24_red));
            menu.findItem(R.id.menu_timer_new).setIcon(getResources().getDrawable(R.drawable.ic_round_timer_24_red_full));
            menu.findItem(R.id.timer_no).setIcon(getResources().getDrawable(R.drawable.ic_outline_toggle_off_24) );
            menu.findItem(R.id.timer_1min).setIcon(getResources().getDrawable(R.drawable.ic_outline_toggle_off_24) );
            menu.findItem(R.id.timer_5min).setIcon(getResources().getDrawable(R.drawable.ic_outline_toggle_off_24) );
            menu.findItem(R.id.timer_10min).setIcon(getResources().getDrawable(R.drawable.ic_outline_toggle_off_24) );
            menu.findItem(R.id.timer_15min).setIcon(getResources().getDrawable(R.drawable.ic_outline_toggle_off_24) );
            menu.findItem(R.id.timer_20min).setIcon(getResources().getDrawable(R.drawable.ic_outline_toggle_off_24) );
            menu.findItem(R.id.timer_30min).setIcon(getResources().getDrawable(R.drawable.ic_outline_toggle_off_24) );
            menu.findItem(R.id.timer_50min).setIcon(getResources().getDrawable(R.drawable.ic_outline_toggle_off_24) );
            menu.findItem(R.id.timer_60min).setIcon(getResources().getDrawable(R.drawable.ic_outline_toggle_off_24) );
            menu.findItem(R.id.timer_120min).setIcon(getResources().getDrawable(R.drawable.ic_outline_toggle_on_24_red) );
            menu.findItem(R.id.timer_180min).setIcon(getResources().getDrawable(R.drawable.ic_outline_toggle_off_24) );

            if (null != mTimer_manager) {
                mTimer_manager.cancel();
            }
            mTimer_manager = new Timer();
            TimerTask mMyTimerTask = new TimerTask() {

                @Override
                public void run() {
                    flushCookies();
                    finishAndRemoveTask();
                    finishAffinity();
                    finish();
                    System.exit(0);
                }
            };
            // 120 min × 60 000 = 7 200 000 ms, two hours.
            mTimer_manager.schedule(mMyTimerTask, 7200000);

            Toast.makeText(this, "Звуки природы будут выключены через 2 часа", Toast.LENGTH_LONG).show();
        }

        if(item.getItemId() == R.id.timer_180min){
            item.setIcon(ContextCompat.getDrawable(this, R.drawable.ic_outline_toggle_on_24_red));
            menu.findItem(R.id.menu_timer_new).setIcon(getResources().getDrawable(R.drawable.ic_round_timer_24_red_full));
            menu.findItem(R.id.timer_no).setIcon(getResources().getDrawable(R.drawable.ic_outline_toggle_off_24) );
            menu.findItem(R.id.timer_1min).setIcon(getResources().getDrawable(R.drawable.ic_outline_toggle_off_24) );
            menu.findItem(R.id.timer_5min).setIcon(getResources().getDrawable(R.drawable.ic_outline_toggle_off_24) );
            menu.findItem(R.id.timer_10min).setIcon(getResources().getDrawable(R.drawable.ic_outline_toggle_off_24) );
            menu.findItem(R.id.timer_15min).setIcon(getResources().getDrawable(R.drawable.ic_outline_toggle_off_24) );
            menu.findItem(R.id.timer_20min).setIcon(getResources().getDrawable(R.drawable.ic_outline_toggle_off_24) );
            menu.findItem(R.id.timer_30min).setIcon(getResources().getDrawable(R.drawable.ic_outline_toggle_off_24) );
            menu.findItem(R.id.timer_50min).setIcon(getResources().getDrawable(R.drawable.ic_outline_toggle_off_24) );
            menu.findItem(R.id.timer_60min).setIcon(getResources().getDrawable(R.drawable.ic_outline_toggle_off_24) );
            menu.findItem(R.id.timer_120min).setIcon(getResources().getDrawable(R.drawable.ic_outline_toggle_off_24) );
            menu.findItem(R.id.timer_180min).setIcon(getResources().getDrawable(R.drawable.ic_outline_toggle_on_24_red) );
            if (null != mTimer_manager) {
                mTimer_manager.cancel();
            }
            mTimer_manager = new Timer();
            TimerTask mMyTimerTask = new TimerTask() {

                @Override
                public void run() {
                    flushCookies();
                    finishAndRemoveTask();
                    finishAffinity();
                    finish();
                    System.exit(0);
                }
            };
            // 180 min × 60 000 = 10 800 000 ms, three hours.
            mTimer_manager.schedule(mMyTimerTask, 10800000);

            Toast.makeText(this, "Звуки природы будут выключены через 3 часа", Toast.LENGTH_LONG).show();
        }

        // Turning the timer off cancels any pending countdown without replacing the field, so
        // mTimer_manager keeps a cancelled Timer. A repeated cancel() on it does nothing, and a
        // later duration choice replaces it.
        if(item.getItemId() == R.id.timer_no){
            item.setIcon(ContextCompat.getDrawable(this, R.drawable.ic_outline_toggle_on_24_red));
            // Restores the outline timer icon in the bar, showing that no countdown is pending.
            menu.findItem(R.id.menu_timer_new).setIcon(getResources().getDrawable(R.drawable.ic_outline_timer_24) );
            if (null != mTimer_manager) {
                // Runs only when some Timer has existed since the activity was created; on a
                // first-ever "off" choice only the icons and the toast change.
                flushCookies();
                mTimer_manager.cancel();
            }
            Toast.makeText(this, "Таймер выключен", Toast.LENGTH_LONG).show();
            menu.findItem(R.id.timer_no).setIcon(getResources().getDrawable(R.drawable.ic_outline_toggle_on_24_red) );
            menu.findItem(R.id.timer_1min).setIcon(getResources().getDrawable(R.drawable.ic_outline_toggle_off_24) );
            menu.findItem(R.id.timer_5min).setIcon(getResources().getDrawable(R.drawable.ic_outline_toggle_off_24) );
            menu.findItem(R.id.timer_10min).setIcon(getResources().getDrawable(R.drawable.ic_outline_toggle_off_24) );
            menu.findItem(R.id.timer_15min).setIcon(getResources().getDrawable(R.drawable.ic_outline_toggle_off_24) );
            menu.findItem(R.id.timer_20min).setIcon(getResources().getDrawable(R.drawable.ic_outline_toggle_off_24) );
            menu.findItem(R.id.timer_30min).setIcon(getResources().getDrawable(R.drawable.ic_outline_toggle_off_24) );
            menu.findItem(R.id.timer_50min).setIcon(getResources().getDrawable(R.drawable.ic_outline_toggle_off_24) );
            menu.findItem(R.id.timer_60min).setIcon(getResources().getDrawable(R.drawable.ic_outline_toggle_off_24) );
            menu.findItem(R.id.timer_120min).setIcon(getResources().getDrawable(R.drawable.ic_outline_toggle_off_24) );
            menu.findItem(R.id.timer_180min).setIcon(getResources().getDrawable(R.drawable.ic_outline_toggle_off_24) );
        }

        // Every selection that does not exit the process ends here, including ids matched by no
        // block above.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Reports whether the active network uses Wi-Fi, cellular or Ethernet. The answer is false
     * when the system service, the active network or its capabilities are missing, and also for
     * any other transport.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // From API 23 (M) the capabilities of the default network are read; with no
                // default network the capabilities come back null and the method falls through to
                // false.
                NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
                if (capabilities != null) {
                    return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                            || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                            || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET);
                }
            } else {
                // Before API 23 the older NetworkInfo API is used, and only a connected state
                // counts.
                NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                return activeNetworkInfo != null && activeNetworkInfo.isConnected();
            }
        }
        return false;
    }


    /**
     * Decides which URLs stay inside the WebView: the host must equal one of the two listed
     * domains or be a subdomain of one of them. A URL with no host, such as mailto:, returns false
     * and is sent to an outside app.
     */
    private static boolean isAppHost(String url) {
        String host = Uri.parse(url).getHost();
        if (host == null) {
            return false;
        }
        // Locale.ROOT keeps lower-casing independent of the device language, so an upper-case host
        // still matches.
        host = host.toLowerCase(Locale.ROOT);
        return host.equals("nature-app.example") || host.endsWith(".nature-app.example")
                || host.equals("yandex.ru") || host.endsWith(".yandex.ru");
    }

    /**
     * Registers a repeating wall-clock alarm that starts MainActivity about every fifteen minutes.
     * A trigger time of 0 is already in the past, so the first delivery is due at once. RTC does
     * not wake a sleeping device, so a due alarm waits until the device is awake.
     */
    public static void scheduleSyncAlarm(Context context) {
        AlarmManager am = (AlarmManager) context.getSystemService(
                Context.ALARM_SERVICE);

        Intent intent = new Intent(context, MainActivity.class);
        // Request code 0 with FLAG_UPDATE_CURRENT gives the same PendingIntent on every call, so
        // AlarmManager replaces the earlier alarm instead of adding another. FLAG_IMMUTABLE is
        // required when targeting API 31 and later.
        PendingIntent pi = PendingIntent.getActivity(context, 0,
                intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        am.setRepeating(AlarmManager.RTC, 0,
                AlarmManager.INTERVAL_FIFTEEN_MINUTES, pi);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Local reference that the listeners and clients below capture; every later call in
        // onCreate goes through it.
        WebView webView = findViewById(R.id.webView);
        // Pull Down Update
        mySwipeRefreshLayout = this.findViewById(R.id.swipeContainer);

        progressBar = findViewById(R.id.prg);

        // JavaScript and DOM storage are switched on for the site's scripts and local storage.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Lets pages start audio without a tap on the page itself.
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        webView.setVerticalScrollBarEnabled(false);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setDatabaseEnabled(true);
        // With no automatic windows and no multiple windows, a link aimed at a new window loads in
        // this same view.
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
        webView.getSettings().setSupportMultipleWindows(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // The start page begins loading before the network check below.
        webView.loadUrl("https://nature-app.example/category");

        //Condition to check internet connection
        if (!isNetworkAvailable(MainActivity.this)) {
            // When offline, this second load replaces the start page with the bundled error page.
            webView.loadUrl("file:///android_asset/error.html");
        }

        // Chrome client that routes page file pickers to openFileChooseProcess and mirrors page
        // load progress in the title and progress bar.
        webView.setWebChromeClient(new WebChromeClient(){

            // These openFileChooser overloads are not @Override because they are not public
            // WebChromeClient API; older WebView builds look them up by signature. Each stores the
            // single-Uri callback for onActivityResult.
            public void openFileChooser(ValueCallback<Uri> uploadMsgs, String acceptType) {
                uploadFile = uploadMsgs;
                openFileChooseProcess();
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsgs) {
                uploadFile = uploadMsgs;
                openFileChooseProcess();
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsgs, String acceptType, String capture) {
                uploadFile = uploadMsgs;
                openFileChooseProcess();
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                uploadFiles = filePathCallback ;
                openFileChooseProcess();
                return true;
            }

            // Progress runs from 0 to 100; each report shows the bar and sets a "loading" title
            // until 100 restores the app name and hides the bar.
            public void onProgressChanged(WebView view, int progress)   {
                progressBar.setVisibility(View.VISIBLE);
                setTitle("Загрузка...");
                // Maps 0..100 onto the window progress range 0..10000; for example 45 becomes
                // 4500.
                setProgress(progress * 100);
                if(progress == 100) {
                    setTitle(R.string.app_name);
                    progressBar.setVisibility(View.GONE);
                }
            }

        });

        // Client that keeps app-host pages inside the view, sends other links to outside apps, and
        // shows a bundled page when loading fails.
        WebViewClient webViewClient = new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url){
                super.onPageFinished(view, url);
                flushCookies();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (isAppHost(url)) {
                    // Returning true below stops WebView's own load, so app-host URLs are loaded
                    // explicitly here.
                    view.loadUrl(url);
                    flushCookies();
                } else {
                    // Other hosts open in an outside app; when no app can handle the URL, a toast
                    // replaces the crash that ActivityNotFoundException would cause.
                    Toast.makeText(getApplicationContext(), "Открываем ссылку...", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(getApplicationContext(), "Нет приложения для этой ссылки", Toast.LENGTH_SHORT).show();
                    }
                }
                // True in both branches: the URL has already been handled here, so WebView must
                // not load it again.
                return true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String url = request.getUrl().toString();
                if (isAppHost(url)) {
                    view.loadUrl(url);
                    flushCookies();
                } else {
                    Toast.makeText(getApplicationContext(), "Открываем ссылку...", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(getApplicationContext(), "Нет приложения для этой ссылки", Toast.LENGTH_SHORT).show();
                    }
                }
                return true;
            }

            // Older error callback taking an error code; from API 23 WebView's default handling
            // calls it only for main-frame failures, so a failed image does not trigger it.
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Toast.makeText(getApplicationContext(), "Ошибка получения данных!", Toast.LENGTH_SHORT).show();
                // Swaps in the bundled data-error page; the captured local webView is the same
                // view passed in as view.
                webView.loadUrl("file:///android_asset/error_data.html");
            }
        };

        // Pull Down Code

        mySwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // The spinner is stopped right after reload() starts, so it hides at once
                        // instead of waiting for the page to finish.
                        webView.reload();
                        mySwipeRefreshLayout.setRefreshing(false);
                    }
                }
        );

        // Code Back & Forth Pressed
        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back and forward move through the WebView history first, on key down only, so
                // one press moves one page. Returning false when there is no history lets the
                // activity handle Back, which closes it.
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
                    webView.goBack();
                    return true;
                }
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_FORWARD && webView.canGoForward()) {
                    webView.goForward();
                    return true;
                }
                return false;
            }
        });
        webView.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Toast.makeText(getApplicationContext(), "Загрузка файла...",Toast.LENGTH_LONG).show();

                DownloadManager downloadManager = (DownloadManager)getSystemService(Context.DOWNLOAD_SERVICE);
                Uri uri = Uri.parse(url);
                DownloadManager.Request request = new DownloadManager.Request(uri);
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                downloadManager.enqueue(request);
            }

        });

        webView.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Toast.makeText(getApplicationContext(), "Загрузка файла...",Toast.LENGTH_LONG).show();

                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }

        });

        // Turns a download into a DownloadManager job saved under the public Downloads folder,
        // with the page's MIME type and user agent.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {


                try {
                    Toast.makeText(getApplicationContext(), "Загрузка файла...",Toast.LENGTH_LONG).show();
                    DownloadManager.Request request = new DownloadManager.Request(
                            Uri.parse(url));

                    request.setMimeType(mimetype);
                    // Sends the WebView's user agent, so the server sees the same client as the
                    // page that offered the file.
                    request.addRequestHeader("User-Agent", userAgent);
                    request.setDescription("Загрузка файла");

                    // Derives the file name from the URL, the Content-Disposition header and the
                    // MIME type; for example ".../rain.mp3" with no disposition gives "rain.mp3".
                    // The title uses the same guess.
                    String filename = URLUtil.guessFileName(url,contentDisposition, mimetype);
                    request.setTitle(URLUtil.guessFileName(url, contentDisposition, mimetype));

                    // Lets the media scanner index the finished file, so audio shows up in media
                    // apps.
                    request.allowScanningByMediaScanner();
                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                    // Destination is the guessed name inside the public Downloads directory;
                    // writing there can need WRITE_EXTERNAL_STORAGE on older Android versions,
                    // which the catch block requests.
                    request.setDestinationInExternalPublicDir(
                            Environment.DIRECTORY_DOWNLOADS, filename);

                    DownloadManager dm = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
                    dm.enqueue(request);
                } catch (Exception e) {

                    if (ContextCompat.checkSelfPermission(MainActivity.this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) !=

                            PackageManager.PERMISSION_GRANTED) {


                        // Both branches show the same toast and request the same permission; the
                        // rationale check changes nothing in what happens.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(

                                MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            Toast.makeText(getBaseContext(),"Требуется разрешение на сохранение файлов",

                                    Toast.LENGTH_LONG).show();


                            // Request code 110 identifies the permission result. The failed
                            // download is not retried here, so the user has to start it again
                            // after granting.
                            ActivityCompat.requestPermissions(

                                    MainActivity.this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, 110);

                        } else {

                            Toast.makeText(getBaseContext(),"Требуется разрешение на сохранение файлов",

                                    Toast.LENGTH_LONG).show();

                            ActivityCompat.requestPermissions( MainActivity.this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    110 );
                        }
                    } else {
                        // With the permission there, the failure has another cause: say so.
                        Toast.makeText(getBaseContext(), "Ошибка загрузки файла", Toast.LENGTH_LONG).show();
                    }



                }
            }


        });

        // Attaches the client built above, which from here on decides for each navigation whether
        // it stays in the view.
        webView.setWebViewClient(webViewClient);

    }
    /**
     * Opens the system picker for any openable file type; the pick comes back to onActivityResult
     * under request code 0.
     */
    private void openFileChooseProcess() {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        // CATEGORY_OPENABLE limits the list to items that can be opened as streams, which a page
        // upload needs.
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("*/*");

        // createChooser always shows a chooser titled "select file" instead of jumping straight to
        // a default app.
        startActivityForResult(Intent.createChooser(i, "Выбрать файл"), 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == Activity.RESULT_OK) {
            // Only request code 0, the code used by openFileChooseProcess, delivers a picked file.
            if (requestCode == 0) {
                if (uploadFile != null) {
                    Uri[] results = null;
                    if (intent != null){
                        if (resultCode == Activity.RESULT_OK) {
                            results = new Uri[]{intent.getData()};
                        }
                    }
                    // The RESULT_OK check here repeats the one above. The single-file callback gets
                    // intent.getData(), or null when no intent came back.
                    uploadFile.onReceiveValue(results==null?null:intent==null || resultCode != Activity.RESULT_OK ? null : intent.getData());
                    // Clearing the field means a later result is never sent to a callback that has
                    // already been answered.
                    uploadFile = null;
                }

                if (uploadFiles != null) {
                    Uri[] results = null;
                    if (intent != null){
                        if (resultCode == Activity.RESULT_OK) {
                            results = new Uri[]{intent.getData()};
                        }
                    }
                    // Only intent.getData() is read and wrapped in a one-element array, so one
                    // picked file is passed to the page. With no file the page gets null.
                    uploadFiles.onReceiveValue(results==null || results[0]==null ? null : results);
                    uploadFiles = null;
                }
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {

            if (uploadFile != null) {
                uploadFile.onReceiveValue(null);
                uploadFile = null;
            }

            if (uploadFiles != null) {
                uploadFiles.onReceiveValue(null);
                uploadFiles = null;
            }
        }
    }

    /**
     * Timer task that, when run, formats the current time and then finishes the task and its
     * activities on the main thread, without ending the process.
     */
    class MyTimerTask extends TimerTask {

        @Override
        public void run() {

            Calendar calendar = Calendar.getInstance();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                    "dd:MMMM:yyyy HH:mm:ss a", Locale.getDefault());
            simpleDateFormat.format(calendar.getTime());

            // TimerTask.run executes on the Timer's background thread, so the activity calls are
            // posted to the main thread.
            runOnUiThread(new Runnable() {
                public void run() {
                    finishAndRemoveTask();
                    finishAffinity();

                }
            });
        }

    }

}
