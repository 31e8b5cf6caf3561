/*
 * Shows a read-only detail screen for one customer contact. onCreate binds the views, reads the
 * "id" extra and calls loadContactInfo, which fetches the record over HTTP behind a loading
 * dialog. On success, bindCustomerInfo fills each field, turning the stored index codes for hobby,
 * character and industry into labels, and lays out company photos in the image slots the layout
 * already holds. Tapping a photo opens the shared ImageBrowserDialog at that photo's position.
 */
package com.miriro.fauten.activity.customer;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ixdevo.fresco.FrescoImageLoader;
import com.ixdevo.http.callback.SimpleHttpCallback;
import com.ixdevo.utils.DisplayUtils;
import com.miriro.fauten.R;
import com.miriro.fauten.base.BaseActivity;
import com.miriro.fauten.callback.ListCallback;
import com.miriro.fauten.database.CustomerDao;
import com.miriro.fauten.http.customer.CustomerDetailRequest;
import com.miriro.fauten.http.model.CustomerInfo;
import com.miriro.fauten.http.model.Imagefile;
import com.miriro.fauten.image.browser.ImageBrowserDialog;
import com.miriro.fauten.listener.DebouncedClickListener;
import com.miriro.fauten.config.ImageUrlUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ContactInfoActivitys extends BaseActivity implements ListCallback {
    private static final String TAG = "ContactInfoActivity";
    private TextView nameView;
    private TextView mobileView;
    private TextView companyNameView;
    private TextView dutyView;
    private TextView emailView;
    private TextView qqView;
    private TextView wxView;
    private TextView secondaryCompanyView;
    private TextView addressView;
    private TextView industryView;
    private TextView websiteView;
    private TextView companyPhotoLabel;
    private LinearLayout companyPhotoContainer;
    private TextView sexView;
    private TextView ageView;
    private TextView hobbyView;
    private TextView characterView;
    private TextView birthdayView;
    private TextView remarksView;
    private ImageBrowserDialog imageBrowser;
    /**
     * Supplies the option name lists: getGroupedNames() is read with list 0 holding hobby names
     * and list 1 holding character names.
     */
    CustomerDao options;
    private int contactId;
    /**
     * Indexed by the stored industry code minus one, so code "1" picks the first entry; any code
     * that fails to parse or falls out of range shows the first entry instead.
     */
    private String[] industries = {"不限", "IT/通讯", "金融保险", "房地产", "交通运输", "医疗健康", "商贸零售", "旅游行业", "餐饮娱乐", "教育培训", "商业服务", "生产加工", "文体传媒", "能源矿产", "农林牧渔", "机构组织", "其他行业"};

    /**
     * Both callbacks dismiss the loading dialog before anything else, so it closes on either
     * outcome; on failure the server message is toasted and the views stay empty.
     */
    private void loadContactInfo() {
        showLoadingDialog();
        new CustomerDetailRequest(this, contactId, new SimpleHttpCallback<CustomerInfo, Void>() {

            @Override
            public void onSuccess(CustomerInfo result, Void pagination, String message) {
                dismissLoadingDialog();
                bindCustomerInfo(result);
            }

            @Override
            public void onFail(String code, String message) {
                dismissLoadingDialog();
                showToast(message);
            }
        }).execute();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_info);
        options = new CustomerDao(this);
        nameView = findViewById(R.id.tv_name);
        mobileView = findViewById(R.id.tv_mobile);
        companyNameView = findViewById(R.id.tv_company_name);
        dutyView = findViewById(R.id.tv_duty);
        emailView = findViewById(R.id.tv_email);
        qqView = findViewById(R.id.tv_qq);
        wxView = findViewById(R.id.tv_wx);
        secondaryCompanyView = findViewById(R.id.tv_company_name2);
        addressView = findViewById(R.id.tv_address);
        industryView = findViewById(R.id.tv_industry);
        websiteView = findViewById(R.id.tv_website);
        companyPhotoLabel = findViewById(R.id.tv_company_photo);
        companyPhotoContainer = findViewById(R.id.ll_company_photo);
        sexView = findViewById(R.id.tv_sex);
        ageView = findViewById(R.id.tv_age);
        hobbyView = findViewById(R.id.tv_hobby);
        characterView = findViewById(R.id.tv_character);
        birthdayView = findViewById(R.id.tv_birthday);
        remarksView = findViewById(R.id.tv_remarks);
        // Falls back to -1 when the extra is absent; the request is still sent with that id.
        contactId = getIntent().getIntExtra("id", -1);
        loadContactInfo();

    }

    private void bindCustomerInfo(CustomerInfo result) {
        nameView.setText(result.getName());
        addressView.setText(result.getCpAddress());
        try {
            // If getAge() returns null, equals throws and the catch shows an empty string; "30"
            // becomes "30岁" and "" stays empty.
            ageView.setText((result.getAge().equals("") ? "" : result.getAge() + "岁"));
        }catch (Exception e){
            ageView.setText((result.getAge() == null ? "" : result.getAge() + "岁"));
        }
        birthdayView.setText(result.getBirthday());
        companyNameView.setText(result.getCompany());
        secondaryCompanyView.setText(result.getCompany());
        dutyView.setText(result.getDuty());
        emailView.setText(result.getEmail());
        List<List<String>> groupedNames = options.getGroupedNames();
        try {
            String hobbyNames = "";
            String  characterNames= "";
            // Hobby and character are stored as comma-separated 1-based indexes into the option lists
            if(result.getHobby() == null || result.getHobby().equals("")){

            }else{
                // The outer loop walks the options, so labels come out in option order, not stored
                // order: "3,1" with options A, B, C gives "A,C,". A repeated index repeats its
                // label, and a non-numeric token throws into the catch below.
                String[] split = result.getHobby().split(",");
                List<String> hobbyOptions = groupedNames.get(0);
                for (int i = 0; i<hobbyOptions.size(); i++){
                    for (int j = 0; j < split.length; j++){
                        if (i+1 == Integer.parseInt(split[j])){
                            hobbyNames = hobbyNames + hobbyOptions.get(i)+",";
                        }
                    }
                }
            }
            if(result.getCharacter() == null || result.getCharacter().equals("") || result.getCharacter().length()==0){

            }else{
                String[] split = result.getCharacter().split(",");
                // Needs a second list in groupedNames; if it is missing, get throws and the catch
                // shows both raw values.
                List<String> characterOptions = groupedNames.get(1);
                for (int i = 0; i<characterOptions.size(); i++){
                    for (int j = 0; j < split.length; j++){
                        if (i+1 == Integer.parseInt(split[j])){
                            characterNames = characterNames + characterOptions.get(i)+",";
                        }
                    }
                }
            }
            // Trims the trailing comma. If no stored index matched, that field alone shows its
            // raw stored value.
            hobbyView.setText(hobbyNames.isEmpty() ? result.getHobby() : hobbyNames.substring(0,hobbyNames.length()-1));
            characterView.setText(characterNames.isEmpty() ? result.getCharacter() : characterNames.substring(0,characterNames.length()-1));
        }catch (Exception e){
            // Shows both raw stored strings, discarding any labels already built for the other
            // field.
            hobbyView.setText(result.getHobby());
            characterView.setText(result.getCharacter());
        }

        try {
            // "2" gives the second entry; "0" gives index -1 and null fails parseInt, and both
            // land in the catch.
            industryView.setText(industries[Integer.parseInt(result.getIndustry()) - 1]);
        }catch (Exception e){
            industryView.setText(industries[0]);
        }
        mobileView.setText(result.getMobile());
        qqView.setText(result.getQq());
        websiteView.setText(result.getUrl());
        remarksView.setText(result.getHelp());
        wxView.setText(result.getWx());
        // Codes other than 0 and 1 show a prompt to choose instead of a gender.
        if (result.getSex()==0){
            sexView.setText(R.string.male);
        }else if (result.getSex()==1){
            sexView.setText(R.string.female);
        }else{
            sexView.setText("请选择");
        }

        // With no photos the label and container keep the visibility set in the layout and
        // imageBrowser stays null.
        if (result.getImagefile() != null && result.getImagefile().size() > 0) {
            imageBrowser = new ImageBrowserDialog(this, result.getImagefile(), 0);
            companyPhotoLabel.setVisibility(View.VISIBLE);
            companyPhotoContainer.setVisibility(View.VISIBLE);
            // Subtracts five 10dp gaps from the screen width and divides by four, giving four
            // square tiles per row: a 1080 px screen with 10dp as 30 px gives (1080 - 150) / 4 =
            // 232 px.
            int width = (getResources().getDisplayMetrics().widthPixels - DisplayUtils.dpToPx(10) * 5) / 4;
            for (int i = 0; i < result.getImagefile().size(); ++i) {
                // Photos beyond the container's existing children are skipped. Each child must be
                // a SimpleDraweeView with LinearLayout params, or the casts throw.
                if (i < companyPhotoContainer.getChildCount()) {
                    SimpleDraweeView draweeView = (SimpleDraweeView) companyPhotoContainer.getChildAt(i);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) draweeView.getLayoutParams();
                    params.width = params.height = width;
                    draweeView.setLayoutParams(params);
                    String imagefile = ((Imagefile) result.getImagefile().get(i)).getImage();
                    imagefile = ImageUrlUtils.getImageUrl(imagefile);
                    // Type "1" loads the URL built by ImageUrlUtils; any other type loads the raw
                    // image string as a local file path.
                    if (((Imagefile) result.getImagefile().get(i)).getType().equals("1")) {  // 已经上传
                        FrescoImageLoader.loadUri(draweeView, imagefile);
                    } else {
                        FrescoImageLoader.loadFile(draweeView, (new File(((Imagefile) result.getImagefile().get(i)).getImage())));
                    }
                    // Each listener captures its own index so the browser opens at the tapped
                    // photo.
                    draweeView.setOnClickListener(new PhotoClickListener(i));
                }
            }
        }
    }

    /**
     * Opens the image browser for a fixed photo index; the click handling goes through
     * DebouncedClickListener's onSafetyClick.
     */
    private class PhotoClickListener extends DebouncedClickListener {
        private int position;

        PhotoClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onSafetyClick(View v) {
            // The check skips the click while no photos have been bound.
            if (imageBrowser != null) {
                // The position is set before the dialog is shown so it opens on the tapped photo.
                imageBrowser.showPosition(position);
                showDialogSafety(imageBrowser);
            }
        }
    }

    /**
     * The ListCallback methods are left empty, so they have no effect here.
     */
    @Override
    public void success(ArrayList<HashMap<String, String>> data) {

    }

    @Override
    public void showErrorInfo() {

    }
}
