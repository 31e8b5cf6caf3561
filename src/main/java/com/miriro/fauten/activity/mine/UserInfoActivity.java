/*
 * Edits the signed-in user's profile and avatar. onCreate finds the views, shares one debounced
 * ClickListener among five of them and loads the current profile with UserInfoRequest;
 * fillUserInfo fills the form, and a failed load closes the screen. The avatar goes from the photo
 * dialog to the gallery or the camera, then through onActivityResult and compressAndUpload to
 * CompressCallback, which may compress a second time before base64-encoding the image.
 * uploadAvatar then sends it in two chained requests. Submit runs submitProfile and then
 * submitUserInfo, using the sex and birthday fields that the two picker dialogs write.
 */
package com.miriro.fauten.activity.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ixdevo.fresco.FrescoImageLoader;
import com.ixdevo.http.callback.HttpCallback;
import com.ixdevo.http.callback.SimpleHttpCallback;
import com.ixdevo.utils.GsonUtils;
import com.ixdevo.utils.StringUtils;
import com.miriro.fauten.R;
import com.miriro.fauten.activity.vip.Serversgoupactivity;
import com.miriro.fauten.base.BaseActivity;
import com.miriro.fauten.pinyin.BitmapFileUtils;
import com.miriro.fauten.dialog.DateDialog;
import com.miriro.fauten.dialog.RedBagRainDialog;
import com.miriro.fauten.dialog.SelectPhotoDialog;
import com.miriro.fauten.dialog.WheelDialog;
import com.miriro.fauten.fragment.conversation.ConversationFragment;
import com.miriro.fauten.fragment.group.GroupFragment;
import com.miriro.fauten.http.AppRequest;
import com.miriro.fauten.http.AppRequestBuilder;
import com.miriro.fauten.http.model.RedBagRainItem;
import com.miriro.fauten.http.model.UserInfo;
import com.miriro.fauten.http.user.UserInfoRequest;
import com.miriro.fauten.listener.DebouncedClickListener;
import com.miriro.fauten.utils.ResourceIconUtils;
import com.miriro.fauten.utils.RoundedCornerTransformation;
import com.miriro.fauten.utils.UriPathUtils;
import com.wgd.gdcp.gdcplibrary.CompressImage;
import com.wgd.gdcp.gdcplibrary.CompressImageListener;
import com.wgd.gdcp.gdcplibrary.CompressOptions;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * v1/user/perfect_msg 完善信息
 */
public class UserInfoActivity extends BaseActivity {

  private static final String TAG = "UserInfoActivity";
  private TextView accountView;
  private LinearLayout identifyLayout;
  private ImageView identifyIcon;
  private TextView identifyTipsView;
  private TextView sexView;
  private TextView birthdayView;
  private WheelDialog sexDialog;
  private DateDialog birthdayDialog;
  /**
   * Absolute path of the camera output file; it is saved in onSaveInstanceState and restored in
   * onCreate, so a capture result can still find the file after the activity is recreated.
   */
  private String photoPath;
  private Uri photoUri;
  private EditText nickNameEdit;
  private SimpleDraweeView avatarView;
  /**
   * The two request codes are the only values onActivityResult acts on; any other code is ignored.
   */
  private int REQUEST_PICK = 2;
  private int REQUEST_CAPTURE = 1;
  private EditText qqEdit;
  private EditText wxEdit;
  private EditText emailEdit;
  /**
   * Set from the server in fillUserInfo, or from the wheel position in showSexPicker; 0 is shown
   * as male and 1 as female, and submitProfile treats 2 with every text field empty as nothing to
   * submit.
   */
  private int sex;
  /**
   * The long reported by DateDialog; it stays 0 until a date is picked, and submitUserInfo sends
   * it only when it is above 1000, divided by 1000.
   */
  private long birthday;
  private SelectPhotoDialog photoDialog;
  private String tempPath;
  private List<File> compressedFiles;
  private UserInfo userInfo;

  /**
   * One shared instance dispatches on the clicked view's id; an id not listed here does nothing.
   */
  private class ClickListener extends DebouncedClickListener {
    @Override
    public void onSafetyClick(View v) {
      switch (v.getId()) {
        case R.id.iv_avatar:
          showPhotoDialog();
          break;
        case R.id.ll_sex:
          showSexPicker();
          break;
        case R.id.ll_birthday:
          showBirthdayPicker();
          break;
        case R.id.ll_identify:
          startActivity(IdentifyActivity.class);
          break;
        case R.id.btn_submit:
          submitProfile();
          break;
      }
    }
  }

  private void submitProfile() {
    String nickName = nickNameEdit.getText().toString().trim();
    // This text is used only for the "nothing entered" check; the value sent is the long field
    // this.birthday.
    String birthday = birthdayView.getText().toString();
    String qq = qqEdit.getText().toString().trim();
    String wx = wxEdit.getText().toString().trim();
    String email = emailEdit.getText().toString().trim();
    // The email is checked only when one was entered; an entered email that does not match ends
    // the submit here.
    if (email.length() > 0) {
      String regex = "\\w[-\\w.+]*@([A-Za-z0-9][-A-Za-z0-9]+\\.)+[A-Za-z]{2,14}";

      if (!email.matches(regex)) {
        return;
      }
    }
    // The form counts as unchanged only when all five strings are empty and sex is still 2; a
    // picked sex alone is enough to go on.
    if (StringUtils.isAllEmpty(nickName, birthday, qq, wx, email) && sex == 2) {
      showToast(R.string.please_input_or_select_modify_content);
      return;
    }
    submitUserInfo(nickName, sex, this.birthday, qq, wx, email);
  }

  /**
   * A failed load closes the screen, since there is then no profile to edit.
   */
  private void loadUserInfo() {
    showLoadingDialog();
    new UserInfoRequest(this, new SimpleHttpCallback<UserInfo, Void>() {
      @Override
      public void onSuccess(UserInfo data, Void addition, String msg) {
        dismissLoadingDialog();
        fillUserInfo(data);
      }

      @Override
      public void onFail(String errCode, String errMsg) {
        dismissLoadingDialog();
        showToast(errMsg);
        finish();
      }
    }).execute();
  }

  private void pickImage() {
    Intent intent = new Intent(Intent.ACTION_PICK, null);
    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
    startActivityForResult(intent, REQUEST_PICK);
  }

  private void showBirthdayPicker() {
    // The dialog is built once, and it is preset from the birthday text only at that point; later
    // changes go through its listener.
    if (birthdayDialog == null) {
      birthdayDialog = new DateDialog(this, new DateDialog.DateSelectListener() {
        @Override
        public void onDateSelected(long date, int year, int month, int day) {
          birthday = date;
          // %02d pads the month and day, so 1990, 5, 7 becomes "1990-05-07", which the split below
          // reads back as 1990, 5 and 7.
          birthdayView.setText(String.format(Locale.ENGLISH, "%d-%02d-%02d", year, month, day));
        }
      });
      String birthday = birthdayView.getText().toString();
      if (!TextUtils.isEmpty(birthday)) {
        try {
          String[] dates = birthday.split("-");
          int year = Integer.parseInt(dates[0]);
          int month = Integer.parseInt(dates[1]);
          int day = Integer.parseInt(dates[2]);
          // Text that does not split into three numbers throws; the exception is caught and the
          // dialog keeps its default date.
          birthdayDialog.setToday(year, month, day);
        } catch (Exception ignored) {

        }
      }
    }
    showDialogSafety(birthdayDialog);
  }

  private void showSexPicker() {
    if (sexDialog == null) {
      sexDialog = new WheelDialog(this, new WheelDialog.OnItemConfirmListener() {
        @Override
        public void onItemConfirmed(int position, String content) {
          sexView.setText(content);
          // The wheel position becomes the sex value that is sent, so the order of R.array.sex
          // decides the codes.
          sex = position;
        }
      });
      sexDialog.setItemsRes(R.array.sex);
    }
    showDialogSafety(sexDialog);
  }

  private void takePhoto() {
    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    // Every capture writes to the same photoTest/photo.jpeg on external storage, so each new photo
    // replaces the previous one.
    File dir = new File(Environment.getExternalStorageDirectory() + File.separator
        + "photoTest" + File.separator);
    if (!dir.exists()) {
      dir.mkdirs();
    }
    File file = new File(dir, "photo.jpeg");
    photoPath = file.getAbsolutePath();
    // The camera writes to this Uri, and onActivityResult later reads the file back through
    // photoPath.
    photoUri = Uri.fromFile(file);
    intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
    startActivityForResult(intent, REQUEST_CAPTURE);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Cancelled or failed pick and capture results are dropped with no message.
    if (resultCode != RESULT_OK) {
      return;
    }
    if (requestCode == REQUEST_PICK) {
      try {
        // A missing Uri or an unresolvable path throws here, and that goes to showUploadFailed.
        String path = UriPathUtils.getPath(this, data.getData());
        compressAndUpload(new File(path));
      } catch (Exception e) {
        showUploadFailed();
      }
    } else if (requestCode == REQUEST_CAPTURE) {
      // Depends on photoPath, which is restored from saved state if the activity was recreated
      // while the camera was open.
      compressAndUpload(new File(photoPath));
    }
  }

  @Override
  public void onBackPressed(View view) {
    super.onBackPressed(view);
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // The key must match the one read in onCreate.
    outState.putString("photoPath", photoPath);
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_user_info);
    if (savedInstanceState != null) {
      photoPath = savedInstanceState.getString("photoPath");
    }
    avatarView = findViewById(R.id.iv_avatar);
    identifyLayout = findViewById(R.id.ll_identify);
    accountView = findViewById(R.id.tv_account);
    identifyIcon = findViewById(R.id.iv_identify);
    identifyTipsView = findViewById(R.id.tv_identify_tips);
    nickNameEdit = findViewById(R.id.et_nick_name);
    sexView = findViewById(R.id.tv_sex);
    birthdayView = findViewById(R.id.tv_birthday);
    qqEdit = findViewById(R.id.et_qq);
    wxEdit = findViewById(R.id.et_wx);
    emailEdit = findViewById(R.id.et_email);

    ClickListener clickListener = new ClickListener();
    findViewById(R.id.btn_submit).setOnClickListener(clickListener);
    findViewById(R.id.ll_identify).setOnClickListener(clickListener);
    findViewById(R.id.ll_sex).setOnClickListener(clickListener);
    findViewById(R.id.ll_birthday).setOnClickListener(clickListener);
    // All five views share clickListener, so its debounce spans them together.
    findViewById(R.id.iv_avatar).setOnClickListener(clickListener);

    loadUserInfo();
  }

  public static boolean isValidEmail(String email) {
    String regex =
        "^[a-zA-Z][\\w\\.-]*[a-zA-Z0-9]@[a-zA-Z0-9][\\w\\.-]*[a-zA-Z0-9]\\.[a-zA-Z][a-zA-Z\\.]*[a-zA-Z]$";
    Pattern pattern = Pattern.compile(regex);
    Matcher matcher = pattern.matcher(email);
    return matcher.matches();
  }

  private void showPhotoDialog() {
    // The dialog is created once and reused, so its listener keeps pointing at this activity.
    if (photoDialog == null) {
      photoDialog = new SelectPhotoDialog(this, new SelectPhotoDialog.SelectPhotoListener() {
        @Override
        public void onPickPhoto() {
          pickImage();
        }

        @Override
        public void onTakePhoto() {
          takePhoto();
        }
      });
    }
    photoDialog.show();
  }

  /**
   * The shared failure path for every compress and upload step; it also closes the loading dialog
   * opened by compressAndUpload.
   */
  final void showUploadFailed() {
    dismissLoadingDialog();
    showToast("图片上传失败");
  }

  private void fillUserInfo(UserInfo userInfo) {
    this.userInfo = userInfo;
    accountView.setText(StringUtils.maskMiddle(userInfo.getMobile()));
    // append adds the nickname after any text already in the field instead of replacing it.
    nickNameEdit.append(userInfo.getNickName());
    sex = userInfo.getSex();
    // A sex value other than 0 or 1 leaves the sex text as it was.
    if (sex == 0) {
      sexView.setText(R.string.male);
    } else if (sex == 1) {
      sexView.setText(R.string.female);
    }
    // A 50 dp radius in pixels; for example, at density 3.0 it is (int)(150 + 0.6) = 150.
    RoundedCornerTransformation transformation =
        new RoundedCornerTransformation(this, dpToPx(this, 50));
    transformation.setRoundedCorners(false, false, false, false);
    // A non-empty avatar URL goes through Glide, bypassing its memory cache. A null or empty one
    // goes to the Fresco loader with a placeholder chosen by sex.
    if (userInfo.getAvatar() != null && !userInfo.getAvatar().equals("")) {
      Glide.with(this)
          .asBitmap()
          .load(userInfo.getAvatar())
          .skipMemoryCache(true)
          .transform(transformation)// 圆角显示
          .into(avatarView);
    } else {
      FrescoImageLoader.loadWithPlaceholder(avatarView, userInfo.getAvatar(),
          ResourceIconUtils.getGenderAvatar(userInfo.getSex()));
    }
    if (userInfo.getApprove() == 1) {
      // 已实名
      identifyIcon.setImageResource(R.drawable.ic_identify_pass);
    } else {
      identifyIcon.setImageResource(R.drawable.ic_identify_none_gray);
    }
    birthdayView.setText(userInfo.getBirthday());
    qqEdit.setText(userInfo.getQq());
    wxEdit.setText(userInfo.getWx());
    emailEdit.setText(userInfo.getEmail());
    // An approved user returns here, so the identify row and tips keep their layout visibility;
    // otherwise the row is shown and the tips are hidden.
    if (userInfo.getApprove() == 1) {
      return;
    }
    identifyLayout.setVisibility(View.VISIBLE);
    identifyTipsView.setVisibility(View.GONE);
  }

  /**
   * The loading dialog opened here stays up through compression and both requests, until the
   * avatar is shown or showUploadFailed runs. The original file is kept and passed on for the
   * final display.
   */
  private void compressAndUpload(File file) {
    showLoadingDialog();
    new CompressImage(this, new CompressOptions()
        .setPath(file.getAbsolutePath())
        .setKeepOriginal(true)
        .setWidth(480)
        .setHeight(800),
        new CompressCallback(file));
  }

  /**
   * Makes two chained requests. The second starts only after the first succeeds, and it sends the
   * first one's response string, with null replaced by "". Only when the second succeeds is the
   * local original file shown in avatarView.
   */
  private void uploadAvatar(String base64, final File file) {
    new AppRequestBuilder<String, Void>(this)
        .setUrl("v1/system/base64_upload")
        .addParam("image1", base64)
        .setRespType(String.class)
        .setListener(new HttpCallback<String, Void>() {
          @Override
          public void onSuccess(String data, Void addition, String msg) {
            // 图片上传成功，更新头像用户头像
            new AppRequestBuilder<String, Void>(UserInfoActivity.this)
                .setUrl("v1/user/user_img")
                .addParam("image", data == null ? "" : data)
                .setRespType(String.class)
                .setListener(new HttpCallback<String, Void>() {
                  @Override
                  public void onSuccess(String data, Void addition, String msg) {
                    RoundedCornerTransformation transformation =
                        new RoundedCornerTransformation(UserInfoActivity.this, dpToPx(UserInfoActivity.this, 70));
                    transformation.setRoundedCorners(false, false, false, false);
                    Glide.with(UserInfoActivity.this)
                        .asBitmap()
                        .load(file.getAbsolutePath())
                        .skipMemoryCache(true)
                        .transform(transformation)// 圆角显示
                        .into(avatarView);
                    dismissLoadingDialog();
                  }

                  @Override
                  public void onFail(Void addition, String errCode, String errMsg) {
                    showUploadFailed();
                  }
                })
                .build()
                .execute();
          }

          @Override
          public void onFail(Void addition, String errCode, String errMsg) {
            showUploadFailed();
          }
        })
        .build()
        .execute();
  }

  /**
   * Holds the original file, so the avatar shown after upload is the uncompressed image, not the
   * compressed copy that was uploaded.
   */
  private class CompressCallback implements CompressImageListener {
    private final File file;

    CompressCallback(File file) {
      this.file = file;
    }

    @Override
    public void onSuccess(String path) {
      try {
        FileInputStream fis = new FileInputStream(new File(path));
        int size;
        try {
          // available() on a fresh file stream gives the byte count still to read, here the whole
          // compressed file.
          size = fis.available();
        } finally {
          fis.close();
        }
        // still too large: compress once more before encoding
        if (size > 1000) {
          new CompressImage(UserInfoActivity.this, new CompressOptions()
              .setPath(path)
              .setKeepOriginal(true)
              .setWidth(480)
              .setHeight(800),
              new Base64UploadCallback());
        } else {
          String base64 = BitmapFileUtils.encodeFileToBase64(path);
          uploadAvatar(base64, file);
        }
      } catch (Exception e) {
        showUploadFailed();
      }
    }

    @Override
    public void onError(int errCode, String errMsg) {
      showUploadFailed();
    }

    /**
     * Unlike the outer callback, it does no size check and encodes whatever the second compression
     * produces.
     */
    private class Base64UploadCallback implements CompressImageListener {
      @Override
      public void onSuccess(String path) {
        String encoded = BitmapFileUtils.encodeFileToBase64(path);
        uploadAvatar(encoded, file);
      }

      @Override
      public void onError(int errCode, String errMsg) {
        showUploadFailed();
      }
    }
  }

  private void submitUserInfo(String nickName, int sex, long birthday, String qq, String wx, String email) {
    // An empty nickname stops the submit with a toast, before any loading dialog is shown.
    if (nickName.equals("") || nickName.length() == 0) {
      showToast("请输入昵称");
      return;
    }
    showLoadingDialog();
    // The request is built first so that birthday can be added to the built request only when one
    // was picked.
    AppRequest request = new AppRequestBuilder<String, Void>(this)
        .setUrl("v1/user/perfect_msg")
        .addParam("nickName", nickName)
        .addParam("sex", sex)
        .addParam("qq", qq)
        .addParam("wx", wx)
        .addParam("email", email)
        .setRespType(String.class)
        .setListener(new HttpCallback<String, Void>() {
          @Override
          public void onSuccess(String data, Void addition, String msg) {
            dismissLoadingDialog();
            // Marks those fragments for refresh, so the changed profile is loaded again when they
            // are next shown.
            ConversationFragment.setForceRefresh();
            UserInfoActivity.this.setResult(Activity.RESULT_OK);
            GroupFragment.setForceRefresh();
            // finally makes finish run whether or not the response parses as a RedBagRainItem.
            try {
              RedBagRainItem item = GsonUtils.fromJson(data, RedBagRainItem.class);
            } catch (Exception e) {
              e.printStackTrace();
            } finally {
              finish();
            }
          }

          @Override
          public void onFail(Void addition, String errCode, String errMsg) {
            dismissLoadingDialog();
            showToast(errMsg);
          }
        }).build();
    // A 0 birthday, meaning never picked, is left out; 631152000000 would be sent as 631152000.
    if (birthday > 1000) {
      request.addParam("birthday", (birthday / 1000));
    }
    request.execute();
  }

  /**
   * Each of the three buttons closes this screen; the look and use buttons also open another
   * activity first.
   */
  private void showRedBagDialog(RedBagRainItem item) {
    RedBagRainDialog redBagRainDialog = new RedBagRainDialog(getActivity(),
        new RedBagRainDialog.RedBagRainListener() {
          @Override
          public void onCancelClick() {
            finish();
          }

          @Override
          public void onLookClick() {
            startActivity(MyRedBagActivity.class);
            finish();
          }

          @Override
          public void onUseClick(RedBagRainItem item) {
            startActivity(Serversgoupactivity.class);
            finish();
          }
        });
    List<RedBagRainItem> items = new ArrayList<>();
    items.add(item);
    redBagRainDialog.setItems(items);
    showDialogSafety(redBagRainDialog);
  }

  /**
   * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
   */
  public static int dpToPx(Context context, float dpValue) {
    // The value is scaled by the display density, then 0.6 is added and the result truncated; for
    // example, 70 dp at density 1.5 is 105 + 0.6, which gives 105.
    final float scale = context.getResources().getDisplayMetrics().density;
    return (int) (dpValue * scale + 0.6f);
  }


}
