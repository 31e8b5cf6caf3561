/*
 * Wraps the SDK's "asr" event manager and relays its results to a caller's RecognitionCallback.
 * The constructor creates the manager and registers a SpeechEventHandler that calls back into this
 * object on the main thread. Ready, result and volume events are passed on to the caller, and
 * errors also cancel the session. start only sends "asr.start" once RECORD_AUDIO is granted;
 * otherwise it raises a runtime request, and the host Activity must pass the result to
 * handlePermissionResult, which retries start on grant. After release the manager is null, so
 * start, stop and cancel do nothing.
 */
package com.ixdevo.baidu.speech;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import com.baidu.speech.EventListener;
import com.baidu.speech.EventManager;
import com.baidu.speech.EventManagerFactory;
import com.ixdevo.utils.log.LogUtils;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public class BaiduSpeechRecognizer implements RecognizerCallback {

  /**
   * Passed to requestPermissions and matched in handlePermissionResult; results carrying any other
   * request code are ignored there.
   */
  private static final int REQUEST_PERMISSION_CODE = 1011;

  /**
   * Also used by SpeechEventHandler, so all recognizer logs share one tag.
   */
  public static final String TAG = "BdSpeechToText";

  private Context context;

  private RecognitionCallback callback;

  private EventListener eventListener;
  private EventManager eventManager;

  public BaiduSpeechRecognizer(@NonNull Context context, @NonNull RecognitionCallback callback) {
    this.context = context;
    this.callback = callback;

    // The handler gets SDK events and posts them to the main looper before calling this object's
    // RecognizerCallback methods.
    eventListener = new SpeechEventHandler(this);
    eventManager = EventManagerFactory.create(context, "asr");
    eventManager.registerListener(eventListener);
  }

  /**
   * Returns true only when the permission is already granted; otherwise it starts an asynchronous
   * request or shows a dialog and returns false, so the current start call sends nothing.
   */
  private boolean ensurePermission() {
    if (androidx.core.content.ContextCompat.checkSelfPermission(context, android.Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
      return true;
    } else {
      // 检查 context 类型并请求权限
      if (context instanceof Activity) {
        // The outcome arrives in the Activity's onRequestPermissionsResult, which has to forward
        // it to handlePermissionResult for recognition to begin.
        ActivityCompat.requestPermissions((Activity) context, new String[]{android.Manifest.permission.RECORD_AUDIO}, REQUEST_PERMISSION_CODE);
      } else {
        showPermissionDialog("麦克风");
      }
      return false;
    }
  }

  /**
   * 创建设置点击监听器
   */
  private DialogInterface.OnClickListener createSettingsClickListener() {
    return new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        // 跳转到应用详情页
        openAppSettings();
      }
    };
  }


  /**
   * Sends "asr.cancel" with empty JSON params; does nothing once release has cleared the manager.
   */
  public void cancel() {
    LogUtils.info(TAG, "cancel");
    if (eventManager != null) {
      eventManager.send("asr.cancel", "{}", null, 0, 0);
    }
  }

  /**
   * 跳转应用详情页
   */
  public void openAppSettings() {
    // Starts from the standard app-details screen, and some device makers' builds get their own
    // permission screen instead; if startActivity throws, for example because no activity matches,
    // the catch opens the plain details screen.
    try {
      Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
      intent.setData(Uri.parse("package:" + context.getPackageName()));

      // 尝试打开更具体的权限管理页面
      String manufacturer = Build.MANUFACTURER.toLowerCase();
      if (manufacturer.contains("xiaomi")) {
        // 小米手机
        intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
        intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity");
        intent.putExtra("extra_pkgname", context.getPackageName());
      } else if (manufacturer.contains("huawei")) {
        // 华为手机
        intent.setClassName("com.huawei.systemmanager", "com.huawei.permissionmanager.ui.MainActivity");
      } else if (manufacturer.contains("oppo")) {
        // OPPO手机
        intent = new Intent("com.color.safecenter");
        intent.setClassName("com.color.safecenter", "com.color.safecenter.permission.PermissionManagerActivity");
      } else if (manufacturer.contains("vivo")) {
        // vivo手机
        intent.setClassName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.SoftPermissionDetailActivity");
      }

      // Needed because context may not be an Activity, and starting an activity from a
      // non-Activity context requires a new task.
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      context.startActivity(intent);
    } catch (Exception e) {
      // 如果出现异常，回到应用详情页
      Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
      intent.setData(Uri.parse("package:" + context.getPackageName()));
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      context.startActivity(intent);
    }
  }


  /**
   * cancel runs before the manager is cleared, because cancel does nothing once eventManager is
   * null; the null check makes repeated release calls harmless.
   */
  public void release() {
    LogUtils.info(TAG, "release");
    if (eventManager == null) {
      return;
    }
    cancel();
    eventManager.unregisterListener(eventListener);
    eventListener = null;
    eventManager = null;
  }

  public void start() {
    if (eventManager == null) {
      return;
    }
    if (ensurePermission()) {

      // The map is serialised below into a string such as {"decoder":0,"vad.endpoint-timeout":0},
      // which is both logged and sent.
      Map<String, Object> map = new LinkedHashMap<>();
      //开放接口参数设置
      map.put("decoder", 0);
      map.put("vad.endpoint-timeout", 0);

      String json = new JSONObject(map).toString();
      LogUtils.info(TAG, String.format("start: %s", json));
      // Results and errors come back asynchronously through the registered listener, not from this
      // call.
      eventManager.send("asr.start", json, null, 0, 0);
    }
  }

  /**
   * Sends "asr.stop" with empty params; a no-op after release.
   */
  public void stop() {
    LogUtils.info(TAG, "stop");
    if (eventManager != null) {
      eventManager.send("asr.stop", "{}", null, 0, 0);
    }
  }

  /**
   * The session is cancelled before the error reaches the caller, so the SDK is not left running
   * after a failure.
   */
  @Override
  public void onError(String error) {
    cancel();
    callback.onError(error);
  }

  @Override
  public void onFinalResult(String data) {
    callback.onFinalResult(data);
  }

  @Override
  public void onReady() {
    callback.onReady();
  }

  /**
   * The "asr.exit" event ends here; nothing is passed on to the caller's callback.
   */
  @Override
  public void onStop() {
  }

  @Override
  public void onVolumeChange(int volume) {
    callback.onVolumeChange(volume);
  }

  // 权限请求结果回调
  public void onPermissionGranted(String[] permissions) {
    start();
  }

  /**
   * An AlertDialog needs an Activity context, so with any other context this only logs. The
   * positive button opens the settings screen.
   */
  public void showPermissionDialog(String permissionName) {
    if (!(context instanceof Activity)) {
      LogUtils.error(TAG, "Cannot show dialog without Activity context");
      return;
    }
    AlertDialog.Builder builder = new AlertDialog.Builder(context);
    builder.setTitle("权限申请")
        .setMessage("需要" + permissionName + "权限以使用相关功能")
        .setPositiveButton("去设置", createSettingsClickListener())
        .setNegativeButton("取消", null)
        .create()
        .show();
  }

  /**
   * 处理权限请求结果
   */
  public void handlePermissionResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    // Only the first grant result is checked because a single permission is requested; an empty
    // array counts as denied and shows the settings dialog.
    if (requestCode == REQUEST_PERMISSION_CODE) {
      boolean isGranted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
      if (isGranted) {
        onPermissionGranted(permissions);
      } else {
        showPermissionDialog("麦克风");
      }
    }
  }

}
