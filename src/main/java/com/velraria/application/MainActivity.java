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
import android.os.SystemClock;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.quanonia.application.PushManager;
import com.quanonia.application.VideoViewer.VideoViewer;
import com.quanonia.karisma.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class MainActivity
  extends Activity
  implements SensorEventListener, SurfaceHolder.Callback2, ActivityCompat.OnRequestPermissionsResultCallback
{
  public static int GET_PERMISSION_REQUEST_ID;
  private static final int OBB_DOWNLOADER_RESULT = 5555;
  private static final int REQUEST_APP_SETTINGS = 166;
  public static volatile int REQUEST_PERMISSION_RESULT;
  public static boolean mHasFocus = true;
  private static Activity myActivity = null;
  final ArrayList<String> pendingPermissions = new ArrayList();
  /**
   * A broadcast of the package name plus .action.SHUTDOWN finishes this activity. It is registered
   * in onCreate and unregistered in onDestroy.
   */
  BroadcastReceiver shutdownReceiver = new BroadcastReceiver()
  {
    public void onReceive(Context paramAnonymousContext, Intent paramAnonymousIntent)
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
  
  public static boolean AskForPermissionsSync(final String[] paramArrayOfString)
  {
    if ((Build.VERSION.SDK_INT >= 23) && (!isGranted(paramArrayOfString)))
    {
      // 0 means pending. onRequestPermissionsResult sets it to 1 for granted or -1 for denied.
      REQUEST_PERMISSION_RESULT = 0;
      

      new Handler(NativeBridge.mOwnerActivity.getMainLooper()).post(new Runnable()
      {
        public void run()
        {
          ActivityCompat.requestPermissions(NativeBridge.mOwnerActivity, paramArrayOfString, MainActivity.GET_PERMISSION_REQUEST_ID);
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
      // On the main thread, or before native init, this returns false at once because the result
      // is still 0. The request still goes out and its answer arrives later.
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
  
  public static String GetMetaData(String paramString)
  {
    try
    {
      // Flag 128 asks for the meta-data bundle. An unknown package gives null.
      paramString = NativeBridge.mOwnerActivity.getPackageManager().getApplicationInfo(NativeBridge.mOwnerActivity.getPackageName(), 128).metaData.getString(paramString);
      return paramString;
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
  
  public static boolean isGranted(String paramString)
  {
    return ContextCompat.checkSelfPermission(NativeBridge.mOwnerActivity, paramString) == PackageManager.PERMISSION_GRANTED;
  }
  
  public static boolean isGranted(String[] paramArrayOfString)
  {
    boolean bool = true;
    // An empty array counts as granted. Every entry is checked, with no early exit.
    int j = paramArrayOfString.length;
    int i = 0;
    while (i < j)
    {
      bool &= isGranted(paramArrayOfString[i]);
      i += 1;
    }
    return bool;
  }
  
  public static boolean verifyInstaller()
  {
    String str = NativeBridge.mOwnerActivity.getApplicationContext().getPackageManager().getInstallerPackageName(NativeBridge.mOwnerActivity.getApplicationContext().getPackageName());
    // A null installer, as with a sideloaded install, gives false.
    return (str != null) && (str.startsWith("com.android.vending"));
  }
  
  public boolean dispatchGenericMotionEvent(MotionEvent paramMotionEvent)
  {
    // Ordinal 0: handled, 2: pass to the default handling, otherwise: not handled
    int i = this.input.handleGenericMotion(paramMotionEvent).ordinal();
    if (i != 0)
    {
      if (i != 2) {
        return false;
      }
      return super.dispatchGenericMotionEvent(paramMotionEvent);
    }
    return true;
  }
  
  public boolean dispatchTouchEvent(MotionEvent paramMotionEvent)
  {
    // Every touch is consumed here and super is never called, so views do not get touches through
    // the normal dispatch.
    this.input.handleTouch(paramMotionEvent);
    return true;
  }
  
  public void showExitDialog()
  {
    // The flag is set on the calling thread before posting, so a second call cannot stack another
    // dialog. No or cancel clears it. Yes leaves it set while shutting down.
    if (this.exitDialogShown) {
      return;
    }
    this.exitDialogShown = true;
    runOnUiThread(new Runnable()
    {
      public void run()
      {
        AlertDialog.Builder localBuilder = new AlertDialog.Builder(NativeBridge.mOwnerActivity);
        // Fall back to the bundled resources when the native side has no translation
        String str3 = NativeBridge.nativeTranslate("EXIT_APPLICATION_TEXT");
        String str1 = str3;
        if (str3.compareTo("EXIT_APPLICATION_TEXT") == 0) {
          str1 = MainActivity.this.getResources().getString(R.string.exit);
        }
        String str4 = NativeBridge.nativeTranslate("YES");
        String str2 = str4;
        if (str4.compareTo("YES") == 0) {
          str2 = MainActivity.this.getResources().getString(R.string.yes);
        }
        str4 = NativeBridge.nativeTranslate("NO");
        String str5 = str4;
        if (str4.compareTo("NO") == 0) {
          str5 = MainActivity.this.getResources().getString(R.string.no);
        }
        localBuilder.setMessage(str1);
        
        localBuilder.setCancelable(true).setPositiveButton(str2, new DialogInterface.OnClickListener()
        {
          public void onClick(DialogInterface paramAnonymous2DialogInterface, int paramAnonymous2Int)
          {
            MainActivity.this.shutdown();
          }
        }).setNegativeButton(str5, new DialogInterface.OnClickListener()
        {
          public void onClick(DialogInterface paramAnonymous2DialogInterface, int paramAnonymous2Int)
          {
            MainActivity.this.exitDialogShown = false;
          }
        }).setOnCancelListener(new DialogInterface.OnCancelListener()
        {
          public void onCancel(DialogInterface paramAnonymous2DialogInterface)
          {
            MainActivity.this.exitDialogShown = false;
          }
        }).show();
      }
    });
  }
  
  private void addStoragePermissions()
  {
    // The contains checks keep the list free of duplicates across repeated calls.
    if (!this.pendingPermissions.contains("android.permission.READ_EXTERNAL_STORAGE")) {
      this.pendingPermissions.add("android.permission.READ_EXTERNAL_STORAGE");
    }
    if (!this.pendingPermissions.contains("android.permission.WRITE_EXTERNAL_STORAGE")) {
      this.pendingPermissions.add("android.permission.WRITE_EXTERNAL_STORAGE");
    }
  }
  
  public boolean ensureObbAvailable()
  {
    // When the OBB is missing, the downloader is started, and the GL view waits for its result in
    // onActivityResult.
    if (!KrmListeners.ObbDoesFileExist(this, "main.110400005." + getPackageName() + ".obb", -1L, false))
    {
      startActivityForResult(new Intent(this, KrmListeners.GetOBBDownloaderActivityClass()), 5555);
      return false;
    }
    return true;
  }
  
  public static boolean hasStorage()
  {
    String str = Environment.getExternalStorageState();
    if ("mounted".equals(str)) {
      return true;
    }
    // A read-only mount also counts as available storage.
    return "mounted_ro".equals(str);
  }
  
  public final void shutdown()
  {
    // Audio is paused before finish. iapManager is created in onCreate and must exist by now.
    AudioThread localAudioThread = this.audioThread;
    if (localAudioThread != null) {
      localAudioThread.pauseAudio();
    }
    this.iapManager.onExit();
    finish();
  }
  
  void initGlView()
  {
    // The view is built at most once. On NoGL20Error, glView stays null, so a later call tries
    // again. hideSystemUi runs after creation because it does nothing without glView.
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
  
  public int showErrorDialog(final String paramString, boolean paramBoolean1, final boolean paramBoolean2)
  {
    // A non-recoverable error starts shutdown before the dialog is even posted.
    if (!paramBoolean1) {
      shutdown();
    }
    lIgnoreAll = false;
    lBreak = false;
    // Only Continue counts this down, which lets the waiting caller return early.
    final CountDownLatch localCountDownLatch = new CountDownLatch(1);
    runOnUiThread(new Runnable()
    {
      public void run()
      {
        AlertDialog.Builder localBuilder = new AlertDialog.Builder(MainActivity.this).setMessage(paramString).setPositiveButton("Quit", new DialogInterface.OnClickListener()
        {
          public void onClick(DialogInterface paramAnonymous2DialogInterface, int paramAnonymous2Int)
          {
            MainActivity.this.shutdown();
          }
        }).setOnCancelListener(new DialogInterface.OnCancelListener()
        {
          public void onCancel(DialogInterface paramAnonymous2DialogInterface)
          {
            MainActivity.this.shutdown();
          }
        });
        if (paramBoolean2) {
          // This takes the positive slot and replaces Quit. Cancelling the dialog still shuts
          // down.
          localBuilder.setPositiveButton("Continue", new DialogInterface.OnClickListener()
          {
            public void onClick(DialogInterface paramAnonymous2DialogInterface, int paramAnonymous2Int)
            {
              localCountDownLatch.countDown();
            }
          });
        }
        localBuilder.show();
      }
    });
    // The dialog is waited on only once native init is done. If the 2 second wait runs out, 2 is
    // returned with no answer.
    if (NativeBridge.mKarismaInitDone) {
      try
      {
        boolean bool = localCountDownLatch.await(2L, TimeUnit.SECONDS);
        if (!bool) {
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
  
  void onPermissionsReady()
  {
    if (this.permissionDialog != null)
    {
      this.permissionDialog.dismiss();
      this.permissionDialog = null;
    }
    // permissionsChecked is set even while the OBB is still missing. The GL view then waits for
    // the downloader.
    boolean bool = ensureObbAvailable();
    NativeBridge.permissionsChecked = true;
    if (bool) {
      initGlView();
    }
  }
  
  public void onAccuracyChanged(Sensor paramSensor, int paramInt)
  {
    this.input.handleAccuracyChanged();
  }
  
  public void onActivityResult(int paramInt1, int paramInt2, Intent paramIntent)
  {
    // The downloader has returned. The OBB is checked again, and the GL view is built only once
    // the file exists.
    if (paramInt1 == 5555)
    {
      if (ensureObbAvailable()) {
        initGlView();
      }
    }
    else if (166 == paramInt1)
    {
      boolean bool = true;
      boolean granted;
      Iterator localIterator = this.pendingPermissions.iterator();
      for (;;)
      {
        granted = bool;
        if (!localIterator.hasNext()) {
          break;
        }
        if (NativeBridge.mOwnerActivity.checkCallingOrSelfPermission((String)localIterator.next()) != 0)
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
    this.iapManager.onActivityResult(paramInt1, paramInt2, paramIntent);
    Iterator localIterator = KrmListeners.mActivityListeners.iterator();
    while (localIterator.hasNext()) {
      ((IActivityListener)localIterator.next()).onActivityResult(paramInt1, paramInt2, paramIntent);
    }
  }
  
  public void onBackPressed()
  {
    // super is not called, so Back does not finish the activity by default.
    Input.onBackPressed();
  }
  
  public void onConfigurationChanged(Configuration paramConfiguration)
  {
    super.onConfigurationChanged(paramConfiguration);
    int i = paramConfiguration.navigation;
    i = paramConfiguration.navigationHidden;
    // Any other navigationHidden value leaves the keyboard state unchanged.
    if (i == 1)
    {
      Input.setKeyboardVisible(0);
      return;
    }
    if (i == 2)
    {
      Input.setKeyboardVisible(1);
      return;
    }
  }
  
  @SuppressLint({"ObsoleteSdkInt"})
  protected void onCreate(Bundle paramBundle)
  {
    // Request storage permissions when the OBB folder is not writable
    try
    {
      File localFile = getObbDir();
      localFile = new File(localFile, "obb_folder_check.txt");
      // The probe file must be created and deleted again. A leftover file makes createNewFile
      // return false, which also adds the storage permissions.
      if (localFile.createNewFile())
      {
        if (!localFile.delete()) {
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
    SystemClock.elapsedRealtime();
    getExternalFilesDir(null);
    getWindow().addFlags(1152);
    // NativeBridge.init runs before anything below that calls into NativeBridge.
    NativeBridge.init(this);
    NativeBridge.nativeSendLogParams(false);
    // Window features must be requested before any content is set. setContentView only happens
    // later, in initGlView.
    requestWindowFeature(1);
    getWindow().setFlags(1024, 1024);
    requestWindowFeature(1);
    super.onCreate(paramBundle);
    myActivity = this;
    mClipboard = ((ClipboardManager)getSystemService("clipboard"));
    this.input = new Input(this);
    this.textQueryManager = new TextQueryManager();
    this.rootLayout = new LinearLayout(this);
    this.rootLayout.setOrientation(1);
    this.contentFrame = new FrameLayout(this);
    this.overlayFrame = new FrameLayout(this);
    this.hudFrame = new FrameLayout(this);
    

    this.iapManager = new IAPManager(paramBundle);
    
    this.webManager = new WebManager(this);
    this.pushManager = new PushManager(this);
    this.videoViewer = new VideoViewer(this);
    

    registerReceiver(this.shutdownReceiver, new IntentFilter(getApplicationContext().getPackageName() + ".action.SHUTDOWN"));
    NetworkUtils.RegisterNetworkReceiver();
    
    updateScreenSize();
    
    KrmListeners.LaunchLVL();
    
    Context localContext1 = getBaseContext();
    Configuration localConfiguration = localContext1.getResources().getConfiguration();
    localContext1 = getApplicationContext();
    if (Build.VERSION.SDK_INT >= 17)
    {
      localContext1.createConfigurationContext(localConfiguration);
    }
    else
    {
      android.content.res.Resources localResources = localContext1.getResources();
      localResources.updateConfiguration(localConfiguration, localResources.getDisplayMetrics());
    }
    // Below API 23, permissions are granted at install, so setup goes straight on. Otherwise
    // onPermissionsReady waits for the permission answer.
    if (!this.skipPermissionCheck)
    {
      NativeBridge.permissionsChecked = false;
      if (Build.VERSION.SDK_INT < 23) {
        onPermissionsReady();
      } else if (this.pendingPermissions.size() > 0) {
        ActivityCompat.requestPermissions(this, (String[])this.pendingPermissions.toArray(new String[this.pendingPermissions.size()]), 111);
      } else {
        onPermissionsReady();
      }
    }
    verifyInstaller();
  }
  
  protected void onDestroy()
  {
    unregisterReceiver(this.shutdownReceiver);
    this.iapManager.onDestroy();
    
    Iterator localIterator = KrmListeners.mActivityListeners.iterator();
    while (localIterator.hasNext()) {
      ((IActivityListener)localIterator.next()).onDestroy();
    }
    super.onDestroy();
    // The process ends here, after the listeners have been told. Static state such as myActivity
    // and REQUEST_PERMISSION_RESULT never carries over to a new instance.
    System.gc();
    System.exit(0);
  }
  
  public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent)
  {
    // This uses the same ordinal mapping as dispatchGenericMotionEvent.
    int i = this.input.handleKeyDown(paramInt, paramKeyEvent).ordinal();
    if (i != 0)
    {
      if (i != 2) {
        return false;
      }
      return super.onKeyDown(paramInt, paramKeyEvent);
    }
    return true;
  }
  
  public boolean onKeyLongPress(int paramInt, KeyEvent paramKeyEvent)
  {
    // This uses the same ordinal mapping as dispatchGenericMotionEvent.
    int i = this.input.handleKeyLongPress(paramInt).ordinal();
    if (i != 0)
    {
      if (i != 2) {
        return false;
      }
      return super.onKeyLongPress(paramInt, paramKeyEvent);
    }
    return true;
  }
  
  public boolean onKeyUp(int paramInt, KeyEvent paramKeyEvent)
  {
    // This uses the same ordinal mapping as dispatchGenericMotionEvent.
    int i = this.input.handleKeyUp(paramInt, paramKeyEvent).ordinal();
    if (i != 0)
    {
      if (i != 2) {
        return false;
      }
      return super.onKeyUp(paramInt, paramKeyEvent);
    }
    return true;
  }
  
  public void onLowMemory() {}
  
  protected void onNewIntent(Intent paramIntent)
  {
    KrmListeners.ProcessNotificationsIntent(paramIntent);
  }
  
  protected void onPause()
  {
    if (this.audioThread != null) {
      this.audioThread.pauseAudio();
    }
    this.input.pause();
    

    Iterator localIterator = KrmListeners.mActivityListeners.iterator();
    while (localIterator.hasNext()) {
      ((IActivityListener)localIterator.next()).onPause();
    }
    this.videoViewer.pausePlayback();
    super.onPause();
    // Focus events go to native code only once init is done.
    if (NativeBridge.mKarismaInitDone) {
      NativeBridge.sendFocusEvent(0);
    }
  }
  
  /**
   * The request code is not checked, so answers to both the startup request and
   * AskForPermissionsSync arrive here and both reach onPermissionsReady.
   */
  public void onRequestPermissionsResult(int paramInt, String[] paramArrayOfString, int[] paramArrayOfInt)
  {
    super.onRequestPermissionsResult(paramInt, paramArrayOfString, paramArrayOfInt);
    paramInt = 0;
    // Any denial wins. A grant only moves 0 to 1, so a -1 set earlier in the same batch is never
    // raised back. A denied permission that is in pendingPermissions shows the settings dialog and
    // returns before onPermissionsReady.
    while (paramInt < paramArrayOfInt.length)
    {
      if (paramArrayOfInt[paramInt] != 0)
      {
        REQUEST_PERMISSION_RESULT = -1;
        if (this.pendingPermissions.contains(paramArrayOfString[paramInt]))
        {
          showPermissionDialog();
          return;
        }
      }
      else if ((REQUEST_PERMISSION_RESULT == 0) || (REQUEST_PERMISSION_RESULT == 1))
      {
        REQUEST_PERMISSION_RESULT = 1;
      }
      paramInt += 1;
    }
    // Empty arrays: the request was interrupted, which counts as a denial
    if (paramArrayOfInt.length == 0) {
      REQUEST_PERMISSION_RESULT = -1;
    }
    onPermissionsReady();
  }
  
  protected void onRestart()
  {
    super.onRestart();
  }
  
  protected void onResume()
  {
    super.onResume();
    if (this.audioThread != null) {
      this.audioThread.resumeAudio();
    }
    this.input.resume();
    this.iapManager.onResume();
    this.videoViewer.resumePlayback();
    Iterator localIterator = KrmListeners.mActivityListeners.iterator();
    while (localIterator.hasNext()) {
      ((IActivityListener)localIterator.next()).onResume();
    }
    // Focus events go to native code only once init is done.
    if (NativeBridge.mKarismaInitDone) {
      NativeBridge.sendFocusEvent(1);
    }
  }
  
  public void onSaveInstanceState(Bundle paramBundle)
  {
    super.onSaveInstanceState(paramBundle);
    Iterator localIterator = KrmListeners.mActivityListeners.iterator();
    while (localIterator.hasNext()) {
      ((IActivityListener)localIterator.next()).onSaveInstanceState(paramBundle);
    }
  }
  
  public boolean onSearchRequested()
  {
    // Returning true without calling super keeps the system search UI from opening.
    return true;
  }
  
  public void onSensorChanged(SensorEvent paramSensorEvent)
  {
    this.input.handleSensorChanged(paramSensorEvent);
  }
  
  public void onStart()
  {
    super.onStart();
    this.iapManager.onStart();
    Iterator localIterator = KrmListeners.mActivityListeners.iterator();
    while (localIterator.hasNext()) {
      ((IActivityListener)localIterator.next()).onStart();
    }
    NativeBridge.nativeSendAppForeground();
  }
  
  public void onStop()
  {
    super.onStop();
    NativeBridge.nativeSendAppBackground();
    this.iapManager.onStop();
    Iterator localIterator = KrmListeners.mActivityListeners.iterator();
    while (localIterator.hasNext()) {
      ((IActivityListener)localIterator.next()).onStop();
    }
  }
  
  public void onWindowFocusChanged(boolean paramBoolean)
  {
    super.onWindowFocusChanged(paramBoolean);
    // The content frame is resized to the native screen size on every focus change.
    FrameLayout.LayoutParams localLayoutParams = (FrameLayout.LayoutParams)this.contentFrame.getLayoutParams();
    if (localLayoutParams != null)
    {
      localLayoutParams.width = NativeBridge.mWidth;
      localLayoutParams.height = NativeBridge.mHeight;
      this.contentFrame.setLayoutParams(localLayoutParams);
    }
    if (paramBoolean) {
      hideSystemUi();
    }
    mHasFocus = paramBoolean;
  }
  
  public void showPermissionDialog()
  {
    // Only one permission dialog exists at a time.
    if (this.permissionDialog != null)
    {
      this.permissionDialog.dismiss();
      this.permissionDialog = null;
    }
    // The dialog is not cancelable, so the only way on is the settings page, whose return is
    // handled under request code 166. The @string/APP_NAME placeholder is replaced with the app
    // name.
    this.permissionDialog = new AlertDialog.Builder(this, android.R.style.Theme_Material_Dialog_Alert).setIcon(R.mipmap.icon).setCancelable(false).setTitle(R.string.permission_title).setMessage(getString(R.string.permission_needed).replace("@string/APP_NAME", getString(R.string.app_name))).setPositiveButton(R.string.app_configuration, new DialogInterface.OnClickListener()
    {
      public void onClick(DialogInterface paramAnonymousDialogInterface, int paramAnonymousInt)
      {
        // Open the app's system settings page so the user can grant the permissions
        MainActivity localMainActivity = MainActivity.this;
        Intent localIntent = new Intent();
        localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        localIntent.setData(Uri.fromParts("package", localMainActivity.getApplicationContext().getPackageName(), null));
        localMainActivity.startActivityForResult(localIntent, 166);
      }
    }).show();
  }
  
  @SuppressLint({"ObsoleteSdkInt"})
  public void hideSystemUi()
  {
    // Nothing is hidden before the GL view exists or below API 19.
    if ((this.glView != null) && (Build.VERSION.SDK_INT >= 19)) {
      this.glView.setSystemUiVisibility(4102);
    }
  }
  
  public void updateScreenSize()
  {
    Display localDisplay = getWindowManager().getDefaultDisplay();
    Point localPoint = new Point();
    int j = 0;
    int i = 0;
    try
    {
      // Below API 17, or if getRealSize is missing, both sides stay 0 and 0 x 0 is sent.
      if (Build.VERSION.SDK_INT >= 17) {
        localDisplay.getRealSize(localPoint);
      }
      i = localPoint.x;
      j = localPoint.y;
    }
    catch (NoSuchMethodError localNoSuchMethodError) {}
    // Always pass the larger dimension first
    if (i < j) {
      // For example, 1080 x 2340 in portrait is sent as 2340, 1080.
      NativeBridge.SetWidthHeightScreen(j, i);
    } else {
      NativeBridge.SetWidthHeightScreen(i, j);
    }
  }
  
  public void surfaceChanged(SurfaceHolder paramSurfaceHolder, int paramInt1, int paramInt2, int paramInt3) {}
  
  public void surfaceCreated(SurfaceHolder paramSurfaceHolder)
  {
    // The new surface is handed straight to native code. The other surface callbacks do nothing.
    NativeBridge.nativeCreateGLSurface(paramSurfaceHolder.getSurface());
  }
  
  public void surfaceDestroyed(SurfaceHolder paramSurfaceHolder) {}
  
  public void surfaceRedrawNeeded(SurfaceHolder paramSurfaceHolder) {}
}
