/*
 * Hosts a native engine in one Android activity: it sets up the window, the layouts and the helper
 * managers, gets storage permissions and the OBB expansion file, then adds the GL view. Lifecycle,
 * key, touch, motion and sensor callbacks go to Input, IAPManager, the activity listeners in
 * KrmListeners and NativeBridge. Static helpers let other threads read focus, metadata and
 * permission state. They can also block for a permission answer through REQUEST_PERMISSION_RESULT,
 * which onRequestPermissionsResult writes. Startup runs onCreate, then onPermissionsReady (at
 * once, or after the permission or settings round trip), then ensureObbAvailable, and last
 * initGlView, which may wait until the downloader activity returns.
 */
package com.velraria.application;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Point;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.quanonia.application.PushManager;
import com.quanonia.application.VideoViewer.VideoViewer;
import com.quanonia.karisma.BuildConfig;
import com.quanonia.karisma.R;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class MainActivity
  extends Activity
  implements SensorEventListener, SurfaceHolder.Callback2, ActivityCompat.OnRequestPermissionsResultCallback
{
  public static int GET_PERMISSION_REQUEST_ID;
  private static final int OBB_DOWNLOADER_RESULT = 5555;
  private static final int REQUEST_APP_SETTINGS = 166;
  /**
   * Permission answer shared across threads: 0 pending, 1 granted, -1 denied. It is volatile
   * because the main thread writes it while a worker thread polls it in AskForPermissionsSync.
   */
  public static volatile int REQUEST_PERMISSION_RESULT;
  /**
   * Starts true and is then set by onWindowFocusChanged; GetFocus and IsForeground both return it.
   */
  public static boolean mHasFocus = true;
  private static Activity myActivity = null;
  final ArrayList<String> pendingPermissions = new ArrayList<String>();
  /**
   * Finishes this activity when a broadcast with the action "<package name>.action.SHUTDOWN"
   * arrives; it is registered in onCreate and unregistered in onDestroy.
   */
  BroadcastReceiver shutdownReceiver = new BroadcastReceiver()
  {
    public void onReceive(Context context, Intent intent)
    {
      MainActivity.this.finish();
    }
  };
  boolean skipPermissionCheck = false;
  public AudioThread audioThread;
  public FrameLayout contentFrame;
  public BluetoothManager bluetoothManager;
  public DemoGLSurfaceView glView;
  public FrameLayout hudFrame;
  public Input input;
  public IAPManager iapManager;
  public PushManager pushManager;
  static boolean lBreak;
  static boolean lIgnoreAll;
  public static ClipboardManager mClipboard;
  public FrameLayout overlayFrame;
  public LinearLayout rootLayout;
  public TextQueryManager textQueryManager;
  public VideoViewer videoViewer = null;
  public WebManager webManager = null;
  private boolean exitDialogShown = false;
  private AlertDialog permissionDialog = null;
  
  /**
   * Returns true at once below API 23 or when everything is already granted. Otherwise it resets
   * the shared result to 0 and posts the request to the main looper. On the main thread it does
   * not wait, so it returns false because the result is still 0 at that point.
   */
  public static boolean AskForPermissionsSync(final String[] permissions)
  {
    if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) && (!isGranted(permissions)))
    {
      REQUEST_PERMISSION_RESULT = 0;
      

      new Handler(NativeBridge.mOwnerActivity.getMainLooper()).post(new Runnable()
      {
        public void run()
        {
          ActivityCompat.requestPermissions(NativeBridge.mOwnerActivity, permissions, MainActivity.GET_PERMISSION_REQUEST_ID);
        }
      });
      // Off the main thread, block until onRequestPermissionsResult reports an answer
      if ((Looper.myLooper() != Looper.getMainLooper()) && (NativeBridge.mKarismaInitDone)) {
        while (REQUEST_PERMISSION_RESULT == 0) {
          try
          {
            Thread.sleep(100L);
          }
          catch (Exception localException) {}
        }
      }
      // Only an answer of 1 counts as granted; -1 from any denied or interrupted request gives
      // false.
      return REQUEST_PERMISSION_RESULT == 1;
    }
    return true;
  }
  
  public static Activity GetActivity()
  {
    return myActivity;
  }
  
  public static int GetAppName()
  {
    return R.string.app_name;
  }
  
  public static Class<?> GetClass()
  {
    return MainActivity.class;
  }
  
  public static boolean GetFocus()
  {
    return mHasFocus;
  }
  
  public static FrameLayout GetFrameLayout()
  {
    return NativeBridge.mOwnerActivity.contentFrame;
  }
  
  public static int GetIcon()
  {
    return R.mipmap.icon;
  }
  
  public static String GetMetaData(String name)
  {
    try
    {
      // An unknown package gives null.
      return NativeBridge.mOwnerActivity.getPackageManager().getApplicationInfo(NativeBridge.mOwnerActivity.getPackageName(), PackageManager.GET_META_DATA).metaData.getString(name);
    }
    catch (PackageManager.NameNotFoundException localNameNotFoundException) {}
    return null;
  }
  
  public static int GetNotificationIcon()
  {
    return R.drawable.notification_icon;
  }
  
  public static boolean IsForeground()
  {
    return mHasFocus;
  }
  
  public static boolean isGranted(String permission)
  {
    return ContextCompat.checkSelfPermission(NativeBridge.mOwnerActivity, permission) == PackageManager.PERMISSION_GRANTED;
  }
  
  /**
   * Calls isGranted on every entry without stopping early; an empty array yields true.
   */
  public static boolean isGranted(String[] permissions)
  {
    boolean granted = true;
    for (String permission : permissions)
    {
      granted &= isGranted(permission);
    }
    return granted;
  }
  
  public static boolean verifyInstaller()
  {
    String installer = NativeBridge.mOwnerActivity.getApplicationContext().getPackageManager().getInstallerPackageName(NativeBridge.mOwnerActivity.getApplicationContext().getPackageName());
    // True only when an installer was recorded and its package name starts with the given prefix;
    // sideloaded installs usually report a null installer.
    return (installer != null) && (installer.startsWith("com.android.vending"));
  }
  
  public boolean dispatchGenericMotionEvent(MotionEvent event)
  {
    // Ordinal 0: handled, 2: pass to the default handling, otherwise: not handled
    int i = this.input.handleGenericMotion(event).ordinal();
    if (i != 0)
    {
      if (i != 2) {
        return false;
      }
      return super.dispatchGenericMotionEvent(event);
    }
    return true;
  }
  
  /**
   * Every touch goes to Input and is reported as consumed, so the default view dispatch never runs
   * for touches.
   */
  public boolean dispatchTouchEvent(MotionEvent event)
  {
    this.input.handleTouch(event);
    return true;
  }
  
  /**
   * The flag is set before posting to the UI thread, so repeated calls made before the dialog
   * appears do not stack dialogs. It is cleared only by No or cancel, because Yes ends the
   * activity.
   */
  public void showExitDialog()
  {
    if (this.exitDialogShown) {
      return;
    }
    this.exitDialogShown = true;
    runOnUiThread(new Runnable()
    {
      public void run()
      {
        AlertDialog.Builder builder = new AlertDialog.Builder(NativeBridge.mOwnerActivity);
        // Fall back to the bundled resources when the native side has no translation
        String message = NativeBridge.nativeTranslate("EXIT_APPLICATION_TEXT");
        // nativeTranslate returns the key itself when no translation exists, so an exact match
        // with the key means the bundled string is used.
        if (message.compareTo("EXIT_APPLICATION_TEXT") == 0) {
          message = MainActivity.this.getResources().getString(R.string.exit);
        }
        String yes = NativeBridge.nativeTranslate("YES");
        if (yes.compareTo("YES") == 0) {
          yes = MainActivity.this.getResources().getString(R.string.yes);
        }
        String no = NativeBridge.nativeTranslate("NO");
        if (no.compareTo("NO") == 0) {
          no = MainActivity.this.getResources().getString(R.string.no);
        }
        builder.setMessage(message);
        
        builder.setCancelable(true).setPositiveButton(yes, new DialogInterface.OnClickListener()
        {
          public void onClick(DialogInterface dialog, int which)
          {
            MainActivity.this.shutdown();
          }
        }).setNegativeButton(no, new DialogInterface.OnClickListener()
        {
          public void onClick(DialogInterface dialog, int which)
          {
            MainActivity.this.exitDialogShown = false;
          }
        }).setOnCancelListener(new DialogInterface.OnCancelListener()
        {
          public void onCancel(DialogInterface dialog)
          {
            MainActivity.this.exitDialogShown = false;
          }
        }).show();
      }
    });
  }
  
  /**
   * Adds each storage permission only if it is not already pending, so the request array never
   * holds duplicates.
   */
  private void addStoragePermissions()
  {
    if (!this.pendingPermissions.contains("android.permission.READ_EXTERNAL_STORAGE")) {
      this.pendingPermissions.add("android.permission.READ_EXTERNAL_STORAGE");
    }
    if (!this.pendingPermissions.contains("android.permission.WRITE_EXTERNAL_STORAGE")) {
      this.pendingPermissions.add("android.permission.WRITE_EXTERNAL_STORAGE");
    }
  }
  
  /**
   * Expects the name "main.<versionCode>.<package>.obb", e.g. version code 12 gives
   * "main.12.<package>.obb". When the file is absent it starts the downloader, and
   * onActivityResult with OBB_DOWNLOADER_RESULT checks again.
   */
  public boolean ensureObbAvailable()
  {
    if (!KrmListeners.ObbDoesFileExist(this, "main." + BuildConfig.VERSION_CODE + "." + getPackageName() + ".obb", -1L, false))
    {
      startActivityForResult(new Intent(this, KrmListeners.GetOBBDownloaderActivityClass()), OBB_DOWNLOADER_RESULT);
      return false;
    }
    return true;
  }
  
  public static boolean hasStorage()
  {
    String state = Environment.getExternalStorageState();
    if (Environment.MEDIA_MOUNTED.equals(state)) {
      return true;
    }
    // A read-only mount also counts as available storage.
    return Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
  }
  
  /**
   * Pauses audio and notifies IAPManager before finish, so neither keeps running while the
   * activity is torn down.
   */
  public final void shutdown()
  {
    if (this.audioThread != null) {
      this.audioThread.pauseAudio();
    }
    this.iapManager.onExit();
    finish();
  }
  
  /**
   * The null check makes repeat calls from onPermissionsReady and onActivityResult add the view
   * and set the content only once. If GL 2.0 is unavailable, glView stays null, no content view is
   * set here, and hideSystemUi does nothing.
   */
  void initGlView()
  {
    try
    {
      if (this.glView == null)
      {
        this.glView = new DemoGLSurfaceView(this);
        this.contentFrame.addView(this.glView);
        setContentView(this.contentFrame);
        hideSystemUi();
      }
    }
    catch (NoGL20Error localNoGL20Error)
    {
      this.glView = null;
    }
  }
  
  /**
   * A non-recoverable error starts shutdown before the dialog is even built. Result codes: 2 when
   * the wait times out or lIgnoreAll is set, 1 when lBreak is set, otherwise 0; both flags are
   * reset to false first.
   */
  public int showErrorDialog(final String message, boolean recoverable, final boolean canContinue)
  {
    if (!recoverable) {
      shutdown();
    }
    lIgnoreAll = false;
    lBreak = false;
    final CountDownLatch latch = new CountDownLatch(1);
    runOnUiThread(new Runnable()
    {
      public void run()
      {
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this).setMessage(message).setPositiveButton("Quit", new DialogInterface.OnClickListener()
        {
          public void onClick(DialogInterface dialog, int which)
          {
            MainActivity.this.shutdown();
          }
        }).setOnCancelListener(new DialogInterface.OnCancelListener()
        {
          public void onCancel(DialogInterface dialog)
          {
            MainActivity.this.shutdown();
          }
        });
        // setPositiveButton replaces the earlier "Quit" button, so a continuable error shows
        // "Continue", which releases the waiting thread instead of shutting down.
        if (canContinue) {
          builder.setPositiveButton("Continue", new DialogInterface.OnClickListener()
          {
            public void onClick(DialogInterface dialog, int which)
            {
              latch.countDown();
            }
          });
        }
        builder.show();
      }
    });
    // Before native init finishes the caller does not wait and gets the flag-based result straight
    // away. After init it waits at most 2 seconds for "Continue".
    if (NativeBridge.mKarismaInitDone) {
      try
      {
        if (!latch.await(2L, TimeUnit.SECONDS)) {
          return 2;
        }
      }
      catch (InterruptedException localInterruptedException) {}
    }
    if (lBreak) {
      return 1;
    }
    if (lIgnoreAll) {
      return 2;
    }
    return 0;
  }
  
  /**
   * Shared end point of every permission path. It dismisses any permission dialog and marks
   * permissions as checked even when the OBB is missing, then creates the GL view only if the OBB
   * is present.
   */
  void onPermissionsReady()
  {
    if (this.permissionDialog != null)
    {
      this.permissionDialog.dismiss();
      this.permissionDialog = null;
    }
    boolean obbAvailable = ensureObbAvailable();
    NativeBridge.permissionsChecked = true;
    if (obbAvailable) {
      initGlView();
    }
  }
  
  public void onAccuracyChanged(Sensor sensor, int accuracy)
  {
    this.input.handleAccuracyChanged();
  }
  
  public void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    // The downloader has returned, so the OBB is checked again; if it is still missing, the
    // downloader is launched once more.
    if (requestCode == OBB_DOWNLOADER_RESULT)
    {
      if (ensureObbAvailable()) {
        initGlView();
      }
    }
    else if (REQUEST_APP_SETTINGS == requestCode)
    {
      // Rechecks each pending permission after the user comes back from system settings; an empty
      // pending list counts as granted. If any is still missing, the blocking dialog is shown
      // again.
      boolean granted = true;
      for (String permission : this.pendingPermissions)
      {
        if (NativeBridge.mOwnerActivity.checkCallingOrSelfPermission(permission) != PackageManager.PERMISSION_GRANTED)
        {
          granted = false;
          break;
        }
      }
      if (granted)
      {
        onPermissionsReady();
        return;
      }
      showPermissionDialog();
      return;
    }
    // Any other request code goes to in-app purchases and then to each registered activity
    // listener.
    this.iapManager.onActivityResult(requestCode, resultCode, data);
    for (IActivityListener listener : KrmListeners.mActivityListeners) {
      listener.onActivityResult(requestCode, resultCode, data);
    }
  }
  
  public void onBackPressed()
  {
    Input.onBackPressed();
  }
  
  public void onConfigurationChanged(Configuration newConfig)
  {
    super.onConfigurationChanged(newConfig);
    // NAVIGATIONHIDDEN_NO maps to 0 and NAVIGATIONHIDDEN_YES to 1; other values leave the native
    // keyboard state unchanged.
    int navigationHidden = newConfig.navigationHidden;
    if (navigationHidden == Configuration.NAVIGATIONHIDDEN_NO)
    {
      Input.setKeyboardVisible(0);
      return;
    }
    if (navigationHidden == Configuration.NAVIGATIONHIDDEN_YES)
    {
      Input.setKeyboardVisible(1);
      return;
    }
  }
  
  @SuppressLint({"ObsoleteSdkInt"})
  protected void onCreate(Bundle savedInstanceState)
  {
    // Request storage permissions when the OBB folder is not writable
    try
    {
      // If the probe file can be created and deleted in the OBB directory, no storage permission
      // is needed. A failed delete, an existing or uncreatable file, or any exception adds both
      // storage permissions.
      File probe = new File(getObbDir(), "obb_folder_check.txt");
      if (probe.createNewFile())
      {
        if (!probe.delete()) {
          addStoragePermissions();
        }
      }
      else {
        addStoragePermissions();
      }
    }
    catch (Exception localException)
    {
      addStoragePermissions();
    }
    getExternalFilesDir(null);
    // The window flags and the no-title feature are set before super.onCreate and before any
    // setContentView, because requestWindowFeature must come before content is set.
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_FULLSCREEN);
    NativeBridge.init(this);
    NativeBridge.nativeSendLogParams(false);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    super.onCreate(savedInstanceState);
    // Static references are set here so the static helpers and other classes can reach this
    // activity and the clipboard.
    myActivity = this;
    mClipboard = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
    this.input = new Input(this);
    this.textQueryManager = new TextQueryManager();
    this.rootLayout = new LinearLayout(this);
    this.rootLayout.setOrientation(LinearLayout.VERTICAL);
    this.contentFrame = new FrameLayout(this);
    this.overlayFrame = new FrameLayout(this);
    this.hudFrame = new FrameLayout(this);
    

    this.iapManager = new IAPManager(savedInstanceState);
    
    this.webManager = new WebManager(this);
    this.pushManager = new PushManager(this);
    this.videoViewer = new VideoViewer(this);
    

    registerReceiver(this.shutdownReceiver, new IntentFilter(getApplicationContext().getPackageName() + ".action.SHUTDOWN"));
    NetworkUtils.RegisterNetworkReceiver();
    
    // Screen size is sent to the native side before the first layout, and onWindowFocusChanged
    // later uses it to size contentFrame.
    updateScreenSize();
    
    KrmListeners.LaunchLVL();
    
    Configuration configuration = getBaseContext().getResources().getConfiguration();
    Context appContext = getApplicationContext();
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
    {
      appContext.createConfigurationContext(configuration);
    }
    else
    {
      android.content.res.Resources resources = appContext.getResources();
      resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
    if (!this.skipPermissionCheck)
    {
      NativeBridge.permissionsChecked = false;
      // Below API 23 permissions are granted at install time, so startup goes on at once.
      // Otherwise the pending storage permissions are requested and onRequestPermissionsResult
      // continues the chain.
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
        onPermissionsReady();
      } else if (this.pendingPermissions.size() > 0) {
        ActivityCompat.requestPermissions(this, this.pendingPermissions.toArray(new String[this.pendingPermissions.size()]), 111);
      } else {
        onPermissionsReady();
      }
    }
    verifyInstaller();
  }
  
  /**
   * Listeners are notified before super.onDestroy, and System.exit then ends the whole process, so
   * nothing runs after this method.
   */
  protected void onDestroy()
  {
    unregisterReceiver(this.shutdownReceiver);
    this.iapManager.onDestroy();
    
    for (IActivityListener listener : KrmListeners.mActivityListeners) {
      listener.onDestroy();
    }
    super.onDestroy();
    System.gc();
    System.exit(0);
  }
  
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    // Same result mapping as dispatchGenericMotionEvent: 0 consumes the key, 2 falls back to the
    // default handling, and anything else reports it as unhandled.
    int i = this.input.handleKeyDown(keyCode, event).ordinal();
    if (i != 0)
    {
      if (i != 2) {
        return false;
      }
      return super.onKeyDown(keyCode, event);
    }
    return true;
  }
  
  public boolean onKeyLongPress(int keyCode, KeyEvent event)
  {
    int i = this.input.handleKeyLongPress(keyCode).ordinal();
    if (i != 0)
    {
      if (i != 2) {
        return false;
      }
      return super.onKeyLongPress(keyCode, event);
    }
    return true;
  }
  
  public boolean onKeyUp(int keyCode, KeyEvent event)
  {
    int i = this.input.handleKeyUp(keyCode, event).ordinal();
    if (i != 0)
    {
      if (i != 2) {
        return false;
      }
      return super.onKeyUp(keyCode, event);
    }
    return true;
  }
  
  public void onLowMemory() {}
  
  protected void onNewIntent(Intent intent)
  {
    KrmListeners.ProcessNotificationsIntent(intent);
  }
  
  /**
   * Audio, input, listeners and video are paused before super.onPause. The focus event only
   * reaches the native side once its init is done.
   */
  protected void onPause()
  {
    if (this.audioThread != null) {
      this.audioThread.pauseAudio();
    }
    this.input.pause();
    

    for (IActivityListener listener : KrmListeners.mActivityListeners) {
      listener.onPause();
    }
    this.videoViewer.pausePlayback();
    super.onPause();
    if (NativeBridge.mKarismaInitDone) {
      NativeBridge.sendFocusEvent(0);
    }
  }
  
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
  {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Walks the results in order. A denial sets -1, and once the result is -1, later grants cannot
    // raise it back to 1. Example: [granted, denied] for a permission that is not pending gives 1,
    // then -1, and startup goes on. A denied pending permission stops here and shows the settings
    // dialog.
    for (int i = 0; i < grantResults.length; i++)
    {
      if (grantResults[i] != PackageManager.PERMISSION_GRANTED)
      {
        REQUEST_PERMISSION_RESULT = -1;
        if (this.pendingPermissions.contains(permissions[i]))
        {
          showPermissionDialog();
          return;
        }
      }
      else if ((REQUEST_PERMISSION_RESULT == 0) || (REQUEST_PERMISSION_RESULT == 1))
      {
        REQUEST_PERMISSION_RESULT = 1;
      }
    }
    // Empty arrays: the request was interrupted, which counts as a denial
    if (grantResults.length == 0) {
      REQUEST_PERMISSION_RESULT = -1;
    }
    onPermissionsReady();
  }
  
  protected void onRestart()
  {
    super.onRestart();
  }
  
  /**
   * Resumes in reverse of onPause: the framework first, then audio, input, purchases, video,
   * listeners, and last the native focus event.
   */
  protected void onResume()
  {
    super.onResume();
    if (this.audioThread != null) {
      this.audioThread.resumeAudio();
    }
    this.input.resume();
    this.iapManager.onResume();
    this.videoViewer.resumePlayback();
    for (IActivityListener listener : KrmListeners.mActivityListeners) {
      listener.onResume();
    }
    if (NativeBridge.mKarismaInitDone) {
      NativeBridge.sendFocusEvent(1);
    }
  }
  
  public void onSaveInstanceState(Bundle outState)
  {
    super.onSaveInstanceState(outState);
    for (IActivityListener listener : KrmListeners.mActivityListeners) {
      listener.onSaveInstanceState(outState);
    }
  }
  
  public boolean onSearchRequested()
  {
    return true;
  }
  
  public void onSensorChanged(SensorEvent event)
  {
    this.input.handleSensorChanged(event);
  }
  
  /**
   * The native side hears of the foreground only after purchases and listeners have started;
   * onStop signals the background first, before stopping them.
   */
  public void onStart()
  {
    super.onStart();
    this.iapManager.onStart();
    for (IActivityListener listener : KrmListeners.mActivityListeners) {
      listener.onStart();
    }
    NativeBridge.nativeSendAppForeground();
  }
  
  public void onStop()
  {
    super.onStop();
    NativeBridge.nativeSendAppBackground();
    this.iapManager.onStop();
    for (IActivityListener listener : KrmListeners.mActivityListeners) {
      listener.onStop();
    }
  }
  
  /**
   * Layout params are null until contentFrame is attached, so resizing to the native screen size
   * is skipped until then. Immersive mode is applied again on regaining focus because the system
   * can reveal its bars.
   */
  public void onWindowFocusChanged(boolean hasFocus)
  {
    super.onWindowFocusChanged(hasFocus);
    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)this.contentFrame.getLayoutParams();
    if (params != null)
    {
      params.width = NativeBridge.mWidth;
      params.height = NativeBridge.mHeight;
      this.contentFrame.setLayoutParams(params);
    }
    if (hasFocus) {
      hideSystemUi();
    }
    mHasFocus = hasFocus;
  }
  
  public void showPermissionDialog()
  {
    if (this.permissionDialog != null)
    {
      this.permissionDialog.dismiss();
      this.permissionDialog = null;
    }
    // Not cancelable, so the user can only go to settings. The result comes back through
    // onActivityResult with REQUEST_APP_SETTINGS, which either continues startup or shows this
    // dialog again. The placeholder "@string/APP_NAME" in the message is replaced with the app
    // name.
    this.permissionDialog = new AlertDialog.Builder(this, android.R.style.Theme_Material_Dialog_Alert).setIcon(R.mipmap.icon).setCancelable(false).setTitle(R.string.permission_title).setMessage(getString(R.string.permission_needed).replace("@string/APP_NAME", getString(R.string.app_name))).setPositiveButton(R.string.app_configuration, new DialogInterface.OnClickListener()
    {
      public void onClick(DialogInterface dialog, int which)
      {
        // Open the app's system settings page so the user can grant the permissions
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", getApplicationContext().getPackageName(), null));
        startActivityForResult(intent, REQUEST_APP_SETTINGS);
      }
    }).show();
  }
  
  @SuppressLint({"ObsoleteSdkInt"})
  public void hideSystemUi()
  {
    // Sticky immersive mode needs API 19, and the flags are applied on the GL view, so nothing
    // happens before initGlView has succeeded.
    if ((this.glView != null) && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)) {
      this.glView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }
  }
  
  public void updateScreenSize()
  {
    Display display = getWindowManager().getDefaultDisplay();
    Point size = new Point();
    int height = 0;
    int width = 0;
    try
    {
      // Below API 17 the point stays at 0 by 0, so the native side is given a zero screen size.
      // Example: a portrait 1080 by 2400 display is sent as 2400, 1080.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
        display.getRealSize(size);
      }
      width = size.x;
      height = size.y;
    }
    catch (NoSuchMethodError localNoSuchMethodError) {}
    // Always pass the larger dimension first
    if (width < height) {
      NativeBridge.SetWidthHeightScreen(height, width);
    } else {
      NativeBridge.SetWidthHeightScreen(width, height);
    }
  }
  
  public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {}
  
  /**
   * Hands the new surface to the native renderer; changes, redraws and destruction are not
   * forwarded.
   */
  public void surfaceCreated(SurfaceHolder holder)
  {
    NativeBridge.nativeCreateGLSurface(holder.getSurface());
  }
  
  public void surfaceDestroyed(SurfaceHolder holder) {}
  
  public void surfaceRedrawNeeded(SurfaceHolder holder) {}
}
