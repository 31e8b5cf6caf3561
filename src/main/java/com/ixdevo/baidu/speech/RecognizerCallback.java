package com.ixdevo.baidu.speech;

/**
 * <pre>
 *      说明:
 *          语音识别事件回调
 * </pre>
 */
interface RecognizerCallback {
  /** 百度语音识别已准备就绪 */
  void onReady();

  /**
   * 百度语音识别结果.
   * @param utterance 识别到的内容
   */
  void onFinalResult(String utterance);

  /**
   * 语音识别出错
   * @param errorDesc 错误描述
   */
  void onError(String errorDesc);

  /** 百度语音停止 */
  void onStop();

  /**
   * 声量变化
   * @param volume 声量大小
   */
  void onVolumeChange(int volume);
}
