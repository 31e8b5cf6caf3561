package com.ixdevo.baidu.speech;

/**
 * <pre>
 *      说明:
 *          语音识别回调(main线程调用)
 * </pre>
 */
public interface RecognitionCallback {

  /** 百度语音识别已准备就绪 */
  void onReady();

  /** 百度语音停止 */
  void onFinish();

  /**
   * 申请录音权限回调
   * @param permissions 待申请权限列表
   */
  boolean onRequestPermission(String... permissions);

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

  /**
   * 声量变化
   * @param volume 声量大小
   */
  void onVolumeChange(int volume);
}
