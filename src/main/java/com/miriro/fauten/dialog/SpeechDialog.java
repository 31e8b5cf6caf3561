/*
 * Runs a voice-and-text entry dialog: the user types, or holds the speak button to dictate, into a
 * text field, and each edit is scanned for a time expression whose day goes on a label and whose
 * words are coloured red. The dialog is its own RecognitionCallback, so the recognizer made in
 * onCreate reports readiness, volume, results and errors back here. Meanwhile speakHeld, kept by
 * the touch listener, lets delayed starts go ahead only while the button is still held. Labels and
 * initial text set before show are applied in onCreate. Button clicks close the dialog and pass
 * the chosen time and the text to a SpeechDialogListener.
 */
package com.miriro.fauten.dialog;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.ixdevo.baidu.speech.BaiduSpeechRecognizer;
import com.ixdevo.baidu.speech.RecognitionCallback;
import com.ixdevo.http.callback.HttpCallback;
import com.ixdevo.utils.PermissionUtils;
import com.miriro.fauten.R;
import com.miriro.fauten.base.BaseActivity;
import com.miriro.fauten.gettime.time.TimeExpression;
import com.miriro.fauten.gettime.time.TimeNormalizer;
import com.miriro.fauten.gettime.time.util.TimeFormatUtils;
import com.miriro.fauten.http.system.VoiceRequest;
import com.miriro.fauten.listener.DebouncedClickListener;
import com.miriro.fauten.utils.AssetFileUtils;
import com.miriro.fauten.utils.DateUtils;
import com.miriro.fauten.view.SpeechVolumeView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SpeechDialog extends Dialog implements RecognitionCallback {//语音录入弹窗
    private static final int REQUEST_CODE = 1011;
    private SpeechDialogListener listener;
    /**
     * This is held until onCreate writes it into the field and scans it for a time. setInitialText
     * also writes it straight in if the views already exist.
     */
    private CharSequence initialText;//初始文本
    private String leftText;
    private String rightText;
    /**
     * Raised while afterTextChanged edits spans, so any watcher callback fired from inside it
     * returns at once instead of parsing again.
     */
    private boolean updatingText = false;//在设置文字颜色时，是否更新文本状态

    private EditText inputText;
    private ImageView speakButton;
    private Button leftButton;
    private Button rightButton;
    private TextView timeLabel;//时间
    private CheckBox localCheckBox;//保存本地
    private Context context;
    /**
     * Holds the full date-time of the detected or chosen time. The label shows characters 8 to 9
     * of it, which in the yyyy-MM-dd HH:mm:ss fallback format is the day of the month. It stays
     * empty until onCreate, showTimeValue or an edit fills it.
     */
    String timeText = "";

    SpeechVolumeView volumeView;
    private BaiduSpeechRecognizer recognizer;
    /**
     * True from touch-down to release on the speak button. The asynchronous start paths check it
     * so that recognition does not begin after the finger has lifted.
     */
    private boolean speakHeld;

    public SpeechDialog(@NonNull Context context, SpeechDialogListener listener) {
        super(context, R.style.Dialog_Common);
        this.listener = listener;
        this.context = context;
        timeText = "";
        setCancelable(true);
    }

    @Override
    public void dismiss() {

        // Every button handler also calls dismiss, so the keyboard and recognizer cleanup below
        // runs on each close path.
        View currentFocus = getCurrentFocus();   // 关闭前隐藏软键盘
        if (currentFocus instanceof TextView) {
            InputMethodManager inputMethodManager =
                    (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
        }
        // As on the speak button's release, but the session is cancelled: a closed dialog takes
        // no more results and the microphone is freed.
        speakHeld = false;
        // The recognizer is only created in onCreate, so a dialog dismissed before it was ever
        // shown skips this step.
        if (recognizer != null) {
            recognizer.cancel();
            volumeView.setVisibility(View.GONE);
        }

        super.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        window.setGravity(Gravity.CENTER);

        setContentView(R.layout.showspeackpop);
        volumeView = findViewById(R.id.spv_volume);
        // The dialog passes itself as the callback, so onReady, onVolumeChange, onFinalResult,
        // onFinish and onError below receive this recognizer's events.
        recognizer = new BaiduSpeechRecognizer(context, this);
        inputText = findViewById(R.id.speackview);
        speakButton = findViewById(R.id.specks);
        leftButton = findViewById(R.id.btn_left);
        rightButton = findViewById(R.id.btn_right);
        timeLabel = findViewById(R.id.time_choose_img);
        localCheckBox = findViewById(R.id.to_local_clack);

        SpeechButtonClickHandler buttonClickHandler = new SpeechButtonClickHandler();
        leftButton.setOnClickListener(buttonClickHandler);
        speakButton.setOnLongClickListener(new View.OnLongClickListener() {//语音识别
            @Override
            public boolean onLongClick(View view) {

                hideKeyboard(context);
                // A vipcode of "1" routes each start through a VoiceRequest check. Any other
                // value, including the empty default, starts recognition without that check.
                SharedPreferences preferences = SpeechDialog.this.context.getSharedPreferences("vip", Context.MODE_PRIVATE);
                String vipcode = preferences.getString("vipcode", "");
                int permissionCheck = ContextCompat.checkSelfPermission(SpeechDialog.this.context, Manifest.permission.RECORD_AUDIO);

                // Without the record-audio permission, a confirm dialog asks first. Its right
                // button requests the permission and, only if that call returns true, goes on to
                // the same start logic as the granted branch.
                if (permissionCheck != PackageManager.PERMISSION_GRANTED) {//未授予
                    ConfirmDialog confirmDialog = new ConfirmDialog(context, new ConfirmDialog.ConfirmListener() {
                        @Override
                        public void onLeftBtnClick(View view) {
                        }//取消

                        @Override
                        public void onRightBtnClick(View view) {
                            // This cast, like every Activity cast in this class, requires the
                            // dialog to have been built with an Activity context.
                            if (BaseActivity.requestRecordPermissionsStatic((Activity) SpeechDialog.this.context)) {
                                if (vipcode.equals("1")) {
                                    VoiceRequest voiceRequest = new VoiceRequest((Activity) SpeechDialog.this.context, new HttpCallback<String, String>() {
                                        @Override
                                        public void onSuccess(String s, String s2, String s3) {
                                            Log.e("voice", "onSuccess: " + s);
                                            // Both values are parsed as integers. Recognition
                                            // starts only if the first does not exceed the second
                                            // and the button is still held; otherwise a long toast
                                            // says the free uses are spent.
                                            if (Integer.parseInt(s) <= Integer.parseInt(s2)) {
                                                if (speakHeld) recognizer.start();
                                            } else {
                                                Toast.makeText(context, "免费次数已用完", Toast.LENGTH_LONG).show();
                                            }
                                        }

                                        @Override
                                        public void onFail(String s, String s2, String s3) {

                                        }
                                    });
                                    voiceRequest.execute();
                                } else {
                                    // speakHeld is checked because the permission dialog may be
                                    // answered after the finger has already left the button.
                                    if (speakHeld) recognizer.start();
                                }
                            }
                        }//请求
                    });
                    confirmDialog.setContent(R.string.microphone_to_auth);  //第一个弹框 Dialog
                    confirmDialog.setLeftText(R.string.cancel);
                    confirmDialog.setRightText(R.string.request);
                    confirmDialog.show();
                } else {//已授予
                    if (vipcode.equals("1")) {
                        VoiceRequest voiceRequest = new VoiceRequest((Activity) SpeechDialog.this.context, new HttpCallback<String, String>() {
                            @Override
                            public void onSuccess(String s, String s2, String s3) {
                                Log.e("voice", "onSuccess: " + s);
                                if (Integer.parseInt(s) <= Integer.parseInt(s2)) {
                                    if (speakHeld) recognizer.start();
                                } else {
                                    Toast.makeText(context, "免费次数已用完", Toast.LENGTH_LONG).show();
                                }
                            }

                            @Override
                            public void onFail(String s, String s2, String s3) {

                            }
                        });
                        voiceRequest.execute();
                    } else {
                        // The long press is still in progress here, so recognition starts without
                        // a speakHeld check.
                        recognizer.start();
                    }
                }
                // Returning false leaves the long click unconsumed.
                return false;
            }
        });
        speakButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Only down, up and cancel change state; other actions, such as moves, leave
                // speakHeld as it is.
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        speakHeld = true;
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        speakHeld = false;
                        // Release stops the session, rather than cancelling it as dismiss does,
                        // and hides the volume view. That hidden view is what onFinish checks when
                        // deciding not to restart.
                        recognizer.stop();
                        volumeView.setVisibility(View.GONE);
                        break;
                }
                // Returning false lets the view's own touch handling run, and that handling is
                // what detects the long press that starts recognition.
                return false;
            }
        });
        rightButton.setOnClickListener(buttonClickHandler);
        timeLabel.setOnClickListener(buttonClickHandler);

        localCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The checkbox state is only forwarded; the dialog keeps no copy of it.
                if (listener != null) {
                    listener.onBtnChecked(buttonView, isChecked);
                }
            }
        });

        int start = 0;
        // The initial text gets the same time scan as later edits. It is done once here, before
        // the watcher is attached, so this setText does not fire the watcher.
        if (!TextUtils.isEmpty(initialText)) {//日期绑定语音数据，这里是对日期数据的处理
            try {
                start = inputText.getSelectionStart();

                // The time-expression model is copied from assets to the cache and passed to
                // TimeNormalizer as a path; the copy is repeated on every scan.
                String path = AssetFileUtils.copyAssetToCache(context, "TimeExp.m");

                System.out.println(path + "/TimeExp.m");
                TimeNormalizer normalizer = new TimeNormalizer(path);
                normalizer.parse((String) initialText);
                // Only the first expression is used. If the array is empty or null, reading tp[0]
                // throws, and the outer catch shows the text uncoloured with the fallback time.
                TimeExpression tp[] = normalizer.getTimeExpressions();
                //获得时间表达式
                System.out.println(TimeFormatUtils.formatDateTime(tp[0].getTime()) + "-" + tp[0].getNormalizedTime() + "时间字符串" + tp[0].getExpression());
                SpannableString spannableString = new SpannableString(initialText);
                // The span starts at the first occurrence of the expression's first character. For
                // example, an expression of length 2 found at offset 3 colours offsets 3 up to 5.
                // If that character is absent, index is -1, setSpan throws, and the retry colours
                // from 0 up to length - 1.
                int index = initialText.toString().indexOf(tp[0].getExpression().substring(0, 1));
                timeText = TimeFormatUtils.formatDateTime(tp[0].getTime());
                // Characters 8 to 9 of the formatted time go on the label, which requires
                // formatDateTime to return at least ten characters.
                String time = timeText.substring(8, 10);
                timeLabel.setText(String.valueOf(time));
                timeLabel.setBackgroundResource(R.drawable.time_choose_select_no);
                try {
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#d8262c")), index, index + tp[0].getExpression().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } catch (Exception e) {
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#d8262c")), 0, index + tp[0].getExpression().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                inputText.setText(spannableString);
                try {
                    // Restores the cursor position taken before setText; a position that is out of
                    // range is ignored.
                    inputText.setSelection(start);
                } catch (Exception e) {
                }
            } catch (Exception e) {
                Date date = new Date(); //获取当前时间
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                // An existing timeText, such as one given through showTimeValue, is kept; only an
                // empty one is replaced by the current time. For example, any time on the 7th of a
                // month puts "07" on the label.
                if (timeText == null || timeText.length() == 0) {
                    timeText = df.format(date);
                }
                String time = timeText.substring(8, 10);
                timeLabel.setText(String.valueOf(time));
                inputText.setText(initialText);
                timeLabel.setBackgroundResource(R.drawable.time_choose_select_no);
            }
        } else {//默认获取当前时间
            Date date = new Date(); //获取当前时间
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            if (timeText == null || timeText.length() == 0) {
                timeText = df.format(date);
            }
            String time = timeText.substring(8, 10);
            timeLabel.setText(String.valueOf(time));
            // With no initial text, the field starts empty and the label shows the current day or
            // the day set earlier.
            inputText.setText("");
            timeLabel.setBackgroundResource(R.drawable.time_choose_select_no);
        }

        inputText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (updatingText){
                    return; // 如果正在更新文本，则直接返回
                }

                updatingText=true;

                // The whole current text is re-parsed on each change, so the colour moves with the
                // first expression found in the text as it is now.
                String text=inputText.getText().toString();//前台传来的text内容

                try {
                    String path = AssetFileUtils.copyAssetToCache(context, "TimeExp.m");
                    TimeNormalizer normalizer = new TimeNormalizer(path);
                    normalizer.parse(text);
                    TimeExpression tp[] = normalizer.getTimeExpressions();//获得时间表达式

                    // The colour is set on the text being edited, so the cursor and the input
                    // method's composition stay. The last colour goes first.
                    for (ForegroundColorSpan old : editable.getSpans(0, editable.length(), ForegroundColorSpan.class)) {
                        editable.removeSpan(old);
                    }
                    // The same offset rule and fallback apply as in onCreate: a missing first
                    // character gives -1, and the retry colours from 0.
                    int start = text.indexOf(tp[0].getExpression().substring(0, 1));
                    timeText = TimeFormatUtils.formatDateTime(tp[0].getTime());
                    String time = timeText.substring(8, 10);
                    timeLabel.setText(String.valueOf(time));
                    timeLabel.setBackgroundResource(R.drawable.time_choose_select_no);
                    try {
                        editable.setSpan(new ForegroundColorSpan(Color.parseColor("#d8262c")), start, start + tp[0].getExpression().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } catch (Exception e) {
                        editable.setSpan(new ForegroundColorSpan(Color.parseColor("#d8262c")), 0, start + tp[0].getExpression().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }


                } catch (Exception e) {
                    Date date = new Date(); //获取当前时间
                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    if (timeText == null || timeText.length() == 0) {
                        timeText = df.format(date);
                    }
                    String time = timeText.substring(8, 10);
                    timeLabel.setText(String.valueOf(time));
                    timeLabel.setBackgroundResource(R.drawable.time_choose_select_no);
                }
                updatingText=false;

            }
        });

        // Labels given through the setters before onCreate are applied here; after onCreate, the
        // setters write the buttons directly.
        if (!TextUtils.isEmpty(leftText)) {
            leftButton.setText(leftText);
        }
        if (!TextUtils.isEmpty(rightText)) {
            rightButton.setText(rightText);
        }

        // The keyboard is shown 300 ms later on the UI thread.
        showKeyboardDelayed(inputText);

    }

    @Override
    public void onError(String errorMessage) {
        // Errors end the session without reporting anything to the user or to the listener.
        recognizer.cancel();
    }

    @Override
    public void onFinalResult(String result) {
        recognizer.cancel();
        //识别结果
        int curIndex = inputText.getSelectionStart();
        // The result is inserted at the cursor. For example, cursor 2 in "abcd" with result "xy"
        // gives "abxycd". With no selection (-1), the result is appended and the cursor moved to
        // the end. Either way the text watcher fires and scans the new text for a time.
        if (curIndex > -1) {
            Editable editable = inputText.getText();
            editable.insert(curIndex, result);
        } else {
            inputText.append(result);
            inputText.setSelection(inputText.getText().length());
        }

        Log.e("", "语音回调 " + result);
    }

    @Override
    public void onFinish() {
        // The volume view stays visible until release or dismiss. A session that ends while the
        // button is still held is therefore started again, which keeps dictation going for the
        // whole press.
        if (volumeView.getVisibility() == View.VISIBLE) {
            //长按中不再结束
            recognizer.start();
        }
    }

    @Override
    public void onReady() {
        // The volume view is shown here and hidden only on release and on dismiss, which is the
        // state onFinish relies on.
        volumeView.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onRequestPermission(String... permissions) {
        // This requires an Activity context, and the permission result is delivered to that
        // Activity with request code 666.
        return PermissionUtils.requestPermissions((Activity) context, 666, permissions);
    }

    @Override
    public void onVolumeChange(int volume) {
        volumeView.updateVolume(volume);
    }


    private class SpeechButtonClickHandler extends DebouncedClickListener {

        @Override
        public void onSafetyClick(View v) {
            // Every button closes the dialog first, which also cancels any recognition, and only
            // then reports to the listener.
            dismiss();
            if (listener != null) {
                if (v.getId() == R.id.btn_left) {
                    listener.onLeftBtnClick(v);
                } else if (v.getId() == R.id.btn_right) {
                    long timeStop = 0;
                    // A time earlier than the start of today, such as yesterday evening, is sent
                    // as an empty string. If timeText fails to parse, timeStop stays 0, which is
                    // also before today, so the empty string is sent then too.
                    long timeStart = DateUtils.startOfDayMillis(System.currentTimeMillis());
                    try {
                        timeStop = DateUtils.dateTimeToMillis(timeText);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    if (timeStart > timeStop) {
                        //选择时间以前的传""
                        listener.onRightBtnClick(v, "", inputText.getText().toString());
                    } else {
                        listener.onRightBtnClick(v, timeText, inputText.getText().toString());
                    }
                } else if (v.getId() == R.id.time_choose_img) {
                    // Only this button hides the keyboard through the view's window token; dismiss
                    // above already hides it when a text view has focus.
                    hideKeyboard(v);
                    listener.ontimeBtnclicl(v, timeText, inputText.getText().toString());
                }
            }
        }
    }

    public void setRightText(@StringRes int resId) {
        setRightText(this.getContext().getString(resId));
    }

    public void setRightText(String rightText) {
        this.rightText = rightText;
        // Before onCreate, rightButton is null, so the text is only stored and is applied there.
        // An empty text never replaces the layout's label.
        if (rightButton != null && !TextUtils.isEmpty(this.rightText)) {
            rightButton.setText(this.rightText);
        }
    }

    /**
     * 隐藏键盘
     */
    public static void hideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden only when the input method is active.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
        }
    }

    public void setInitialText(@StringRes int resId) {
        setInitialText(getContext().getString(resId));
    }

    /**
     * 隐藏键盘
     */
    private void hideKeyboard(Context mContext) {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Activity.INPUT_METHOD_SERVICE);
        // peekDecorView returns null if the window's decor was never created, in which case
        // nothing is hidden.
        View decorView = getWindow().peekDecorView();
        if (decorView != null) {
            imm.hideSoftInputFromWindow(decorView.getWindowToken(), 0);
        }
    }

    public void showTimeValue(int timeValue, String time) {
        // Before onCreate, timeLabel is null and the exception is swallowed, but timeText is still
        // stored, so onCreate keeps that time instead of using the current time.
        try {
            timeLabel.setText(String.valueOf(timeValue));
        } catch (Exception e) {
        }
        timeText = time;
    }

    public void showKeyboardDelayed(final EditText editText) {
        // This runs after onCreate has returned. The cursor is then moved to the end so typing
        // continues after any initial text.
        editText.postDelayed(new Runnable() {
            @Override
            public void run() {
                //返回输入法方面
                final InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
                editText.setSelection(editText.getText().toString().length());
            }
        }, 300);
    }

    public interface SpeechDialogListener {

        /**
         * timestamp is empty when the chosen time is before today; otherwise it is the full
         * timeText.
         */
        void onRightBtnClick(View v, String timestamp, String textString);

        /**
         * This receives timeText as it is, without the before-today check.
         */
        void ontimeBtnclicl(View v, String timestamp, String textString);

        void onLeftBtnClick(View v);

        void onBtnChecked(View v, boolean isChecked);
    }

    public void setLeftText(@StringRes int resId) {
        setLeftText(this.getContext().getString(resId));
    }

    public void setLeftText(String leftText) {
        this.leftText = leftText;
        // As with setRightText, the text is only stored until onCreate, and empty text is never
        // applied.
        if (leftButton != null && !TextUtils.isEmpty(this.leftText)) {
            leftButton.setText(this.leftText);
        }
    }

    public void setInitialText(CharSequence string) {
        this.initialText = string;
        // Before onCreate, the value waits to be scanned there. After onCreate, writing it fires
        // the text watcher, so it is scanned for a time at that point.
        if (inputText != null && !TextUtils.isEmpty(this.initialText)) {
            inputText.setText(string);
        }
    }

}
