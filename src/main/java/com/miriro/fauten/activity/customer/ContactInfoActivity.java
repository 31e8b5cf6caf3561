/*
 * Shows one customer's contact details read from the local CustomerDao, with no network call.
 * onCreate binds the views, reads the id extra and passes it through loadCustomerInfo to
 * showCustomerInfo, which fills each view. Hobby and character codes are mapped to names using the
 * DAO's grouped name lists, and the industry code is mapped through industryNames. Company photos
 * get square thumbnails, and tapping one opens an ImageBrowserDialog at that position.
 */
package com.miriro.fauten.activity.customer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ixdevo.fresco.FrescoImageLoader;
import com.ixdevo.utils.DisplayUtils;
import com.miriro.fauten.R;
import com.miriro.fauten.base.BaseActivity;
import com.miriro.fauten.callback.ListCallback;
import com.miriro.fauten.database.CustomerDao;
import com.miriro.fauten.http.model.CustomerInfo;
import com.miriro.fauten.http.model.Imagefile;
import com.miriro.fauten.image.browser.ImageBrowserDialog;
import com.miriro.fauten.listener.DebouncedClickListener;
import com.miriro.fauten.config.ImageUrlUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ContactInfoActivity extends BaseActivity implements ListCallback {

    private static final String TAG = "ContactInfoActivity";
    private TextView nameView;
    private TextView mobileView;
    private TextView companyView;
    private TextView dutyView;
    private TextView emailView;
    private TextView qqView;
    private TextView wxView;
    private TextView company2View;
    private TextView addressView;
    private TextView industryView;
    private TextView websiteView;
    private TextView companyPhotoView;
    private LinearLayout companyPhotoLayout;
    private TextView sexView;
    private TextView ageView;
    private TextView hobbyView;
    private TextView characterView;
    private TextView birthdayView;
    private TextView remarksView;
    private int customerId;
    CustomerDao customerRepository;

    private void loadCustomerInfo() {
        showCustomerInfo(customerRepository.getCustomerInfo2(customerId));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_info);
        customerRepository = new CustomerDao(this);
        nameView = findViewById(R.id.tv_name);
        mobileView = findViewById(R.id.tv_mobile);
        companyView = findViewById(R.id.tv_company_name);
        dutyView = findViewById(R.id.tv_duty);
        emailView = findViewById(R.id.tv_email);
        qqView = findViewById(R.id.tv_qq);
        wxView = findViewById(R.id.tv_wx);
        company2View = findViewById(R.id.tv_company_name2);
        addressView = findViewById(R.id.tv_address);
        industryView = findViewById(R.id.tv_industry);
        websiteView = findViewById(R.id.tv_website);
        companyPhotoView = findViewById(R.id.tv_company_photo);
        companyPhotoLayout = findViewById(R.id.ll_company_photo);
        sexView = findViewById(R.id.tv_sex);
        ageView = findViewById(R.id.tv_age);
        hobbyView = findViewById(R.id.tv_hobby);
        characterView = findViewById(R.id.tv_character);
        birthdayView = findViewById(R.id.tv_birthday);
        remarksView = findViewById(R.id.tv_remarks);
        Intent intent = getIntent();
        // With no id extra, -1 is passed to the DAO lookup.
        customerId = intent.getIntExtra("id", -1);
        loadCustomerInfo();
    }

    /**
     * Indexed by industry code minus one, so code 1 maps to the first entry; the first entry is
     * also the fallback.
     */
    private String[] industryNames = {"不限", "IT/通讯", "金融保险", "房地产", "交通运输", "医疗健康", "商贸零售", "旅游行业", "餐饮娱乐", "教育培训", "商业服务", "生产加工", "文体传媒", "能源矿产", "农林牧渔", "机构组织", "其他行业"};

    private void showCustomerInfo(CustomerInfo info) {
        nameView.setText(info.getName());
        addressView.setText(info.getCpAddress());
        try {
            // A null age throws on equals and is caught, where it becomes an empty string; any
            // other value gets the age suffix appended.
            ageView.setText(info.getAge().equals("") ? "" : (info.getAge() + "岁"));
        } catch (Exception e) {
            ageView.setText(info.getAge() == null ? "" : (info.getAge() + "岁"));
        }
        birthdayView.setText(info.getBirthday());
        companyView.setText(info.getCompany());
        company2View.setText(info.getCompany());
        dutyView.setText(info.getDuty());
        emailView.setText(info.getEmail());
        // 将爱好、性格的序号转换为对应的名称
        String hobbyName = "";
        String characterName = "";
        // Index 0 holds hobby names and index 1 holds character names; a code n selects the entry
        // at index n - 1.
        List<List<String>> serverName = customerRepository.getGroupedNames();
        try {
            if (info.getHobby().split(",") != null && info.getHobby().split(",").length != 0) {
                String[] hobbyTemp = info.getHobby().split(",");
                List<String> hobby = serverName.get(0);
                // The outer loop runs over the name list, so the output follows list order, not
                // input order. For example, codes "3,1" with names [a, b, c] build "a,c,", which
                // becomes "a,c" once the trailing comma is cut. A repeated code adds its name
                // twice.
                for (int i = 0; i < hobby.size(); i++) {
                    for (int c = 0; c < hobbyTemp.length; c++) {
                        if (i + 1 == Integer.parseInt(hobbyTemp[c])) {
                            hobbyName += hobby.get(i) + ",";
                        }
                    }
                }
            }
            // Cuts the trailing comma. If nothing matched, the string is empty, this call throws,
            // and the raw hobby string is shown instead.
            hobbyView.setText(hobbyName.substring(0, hobbyName.length() - 1));
        } catch (Exception e) {
            // A null hobby, a non-numeric code or no match at all ends up here, showing the raw
            // hobby value.
            hobbyView.setText(info.getHobby());
        }
        try {
            if (info.getCharacter() != null && !info.getCharacter().equals("") && info.getCharacter().length() != 0) {
                String[] characterTemp = info.getCharacter().split(",");
                List<String> character = serverName.get(1);
                for (int i = 0; i < character.size(); i++) {
                    for (int c = 0; c < characterTemp.length; c++) {
                        if (i + 1 == Integer.parseInt(characterTemp[c])) {
                            characterName += character.get(i) + ",";
                        }
                    }
                }
            }
            // If nothing matched, the string is empty and substring(0, -1) throws. A null field or
            // a non-numeric code also throws. Every such failure lands in that field's catch, which
            // shows the raw value in that field's view only.
            characterView.setText(characterName.substring(0, characterName.length() - 1));
        } catch (Exception e) {
            characterView.setText(info.getCharacter());
        }

        try {
            // Example: "3" shows the third entry. "0", an out-of-range number, null and
            // non-numeric text all fall back to the first entry.
            industryView.setText(industryNames[Integer.parseInt(info.getIndustry()) - 1]);
        } catch (Exception e) {
            industryView.setText(industryNames[0]);
        }
        mobileView.setText(info.getMobile());
        qqView.setText(info.getQq());
        websiteView.setText(info.getUrl());
        remarksView.setText(info.getHelp());
        wxView.setText(info.getWx());
        // Sex 0 shows male and 1 shows female; any other value shows a prompt to choose.
        if (info.getSex() == 0) {
            sexView.setText(R.string.male);
        } else if (info.getSex() == 1) {
            sexView.setText(R.string.female);
        } else {
            sexView.setText("请选择");
        }
        // The preview dialog is built only when there are photos.
        if (info.getImagefile() != null && info.getImagefile().size() > 0) {
            imagePreviewDialog = new ImageBrowserDialog(this, info.getImagefile(), 0);
            companyPhotoView.setVisibility(View.VISIBLE);
            companyPhotoLayout.setVisibility(View.VISIBLE);
            int dp10 = DisplayUtils.dpToPx(10);
            // Four thumbnails fit per row with five 10dp gaps. On a 1080px screen where 10dp is
            // 30px, (1080 - 150) / 4 = 232px per side.
            int itemWidth = (getResources().getDisplayMetrics().widthPixels - dp10 * 5) / 4;
            for (int i = 0; i < info.getImagefile().size(); i++) {
                // Only as many photos are shown as the layout has child views; any extra photos
                // are skipped.
                if (i < companyPhotoLayout.getChildCount()) {
                    SimpleDraweeView draweeView = (SimpleDraweeView) companyPhotoLayout.getChildAt(i);
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) draweeView.getLayoutParams();
                    layoutParams.width = itemWidth;
                    layoutParams.height = itemWidth;
                    draweeView.setLayoutParams(layoutParams);

                    String url = ImageUrlUtils.toFullUrl(((Imagefile) info.getImagefile().get(i)).getImage());
                    // Type "1" loads from the full URL; any other type treats the raw image value
                    // as a local file path.
                    if (((Imagefile) info.getImagefile().get(i)).getType().equals("1")) {
                        FrescoImageLoader.loadUri(draweeView, url);
                    } else {
                        FrescoImageLoader.loadFile(draweeView, new File(((Imagefile) info.getImagefile().get(i)).getImage()));
                    }
                    // Each thumbnail keeps its own index, so a tap opens the browser at that
                    // photo.
                    draweeView.setOnClickListener(new ImageClickListener(i));
                }
            }
        }
    }

    private ImageBrowserDialog imagePreviewDialog;

    @Override
    public void showErrorInfo() {

    }

    @Override
    public void success(ArrayList<HashMap<String, String>> values) {

    }

    /**
     * Debounced click listener that moves the shared preview dialog to its photo index before
     * showing it.
     */
    private class ImageClickListener extends DebouncedClickListener {
        private int index;

        ImageClickListener(int index) {
            this.index = index;
        }

        @Override
        public void onSafetyClick(View view) {
            if (imagePreviewDialog != null) {
                imagePreviewDialog.showPosition(index);
                showDialogSafety(imagePreviewDialog);
            }
        }
    }
}
