/*
 * Receives speech SDK events in onEvent, parses each JSON payload into a plain value and posts it
 * as a Message to a Handler bound to the main looper. handleMessage then calls the
 * RecognizerCallback, so every callback runs on the main thread. "asr.ready" and "asr.exit" become
 * empty messages, "asr.volume" carries its percent in arg1, and "asr.partial" yields either a
 * final result or an error. Any other event is reported only if it carries a non-zero error code.
 */
package com.ixdevo.baidu.speech;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.baidu.speech.EventListener;
import com.ixdevo.utils.log.LogUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * <pre>
 *      说明:
 *          百度语音识别事件处理(主线程处理)
 * </pre>
 */
class SpeechEventHandler extends Handler implements EventListener {

  /**
   * Shared by onEvent and handleMessage; a what value outside this set is silently ignored.
   */
  private static final int MSG_READY = 0;
  private static final int MSG_FINAL_RESULT = 1;
  private static final int MSG_VOLUME = 2;
  private static final int MSG_EXIT = 3;
  private static final int MSG_ERROR = 4;

  private RecognizerCallback listener;

  public SpeechEventHandler(@NonNull RecognizerCallback listener) {
    // Binding to the main looper moves callbacks onto the UI thread, whatever thread the SDK calls
    // onEvent on.
    super(Looper.getMainLooper());

    this.listener = listener;
  }

  /**
   * Returns "desc" only when "error" is present and non-zero, e.g. {"error":3,"desc":"x"} gives
   * "x"; null input, malformed JSON or error 0 give null.
   */
  private String parseError(String params) {
    if (params == null) {
      return null;
    }
    String errorDesc = null;
    try {
      JSONObject json = new JSONObject(params);
      int errorCode = json.optInt("error", 0);
      if (errorCode != 0) {
        errorDesc = json.optString("desc");
      }
    } catch (Exception e) {
      LogUtils.debug(e);
    }
    return errorDesc;
  }

  /**
   * Returns the first entry of "results_recognition" only if error is 0 (absent counts as 0) and
   * result_type is "final_result", e.g.
   * {"result_type":"final_result","results_recognition":["hi","high"]} gives "hi"; other result
   * types give null.
   */
  private String parseFinalResult(String params) {
    if (params == null) {
      return null;
    }
    String resultJson = null;
    try {
      JSONObject json = new JSONObject(params);
      int errorCode = json.optInt("error");
      if (errorCode != 0) {
        return null;
      }
      String resultType = json.optString("result_type");
      if (!"final_result".equals(resultType)) {
        return null;
      }

      JSONArray utterances = json.optJSONArray("results_recognition");
      if (utterances != null && utterances.length() > 0) {
        resultJson = utterances.getString(0);
      }
    } catch (Exception e) {
      LogUtils.debug(e);
    }
    return resultJson;
  }

  /**
   * Returns 0 for null, malformed JSON or a missing "volume-percent".
   */
  private int parseVolume(String params) {
    int volume = 0;
    if (params == null) {
      return volume;
    }
    try {
      JSONObject json = new JSONObject(params);
      volume = json.optInt("volume-percent", 0);
    } catch (Exception e) {
      LogUtils.debug(e);
    }
    return volume;
  }

  @Override
  public void handleMessage(Message msg) {
    switch (msg.what) {
      case MSG_READY:
        listener.onReady();
        break;
      case MSG_FINAL_RESULT:
        listener.onFinalResult((String) msg.obj);
        break;
      case MSG_VOLUME:
        listener.onVolumeChange(msg.arg1);
        break;
      case MSG_EXIT:
        listener.onStop();
        break;
      case MSG_ERROR:
        listener.onError((String) msg.obj);
        break;
    }
  }

  @Override
  public void onEvent(String s, String s1, byte[] bytes, int i, int i1) {
    LogUtils.info(BaiduSpeechRecognizer.TAG, String.format("onEvent:\n%s\n%s", s, s1));

    // Event names are compared with s.equals, so s must not be null.
    if (s.equals("asr.ready")) {
      sendEmptyMessage(MSG_READY);
    } else if (s.equals("asr.partial")) {
      String resultStr = parseFinalResult(s1);
      if (!TextUtils.isEmpty(resultStr)) {
        sendMessage(Message.obtain(this, MSG_FINAL_RESULT, resultStr));
      } else {
        // An "asr.partial" without usable final text is checked for an error, so ordinary interim
        // results post nothing.
        String desc = parseError(s1);
        if (!TextUtils.isEmpty(desc)) {
          sendMessage(Message.obtain(this, MSG_ERROR, desc));
        }
      }
    } else if (s.equals("asr.volume")) {
      int percent = parseVolume(s1);
      // The percent travels in arg1, so no object is attached to the message.
      sendMessage(Message.obtain(this, MSG_VOLUME, percent, 0));
    } else if (s.equals("asr.exit")) {
      sendEmptyMessage(MSG_EXIT);
    } else {
      String desc = parseError(s1);
      if (!TextUtils.isEmpty(desc)) {
        sendMessage(Message.obtain(this, MSG_ERROR, desc));
      }
    }
  }
}
