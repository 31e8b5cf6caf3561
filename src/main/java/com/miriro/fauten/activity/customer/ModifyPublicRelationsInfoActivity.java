/*
 * Edits a customer's relationship details (sex, hobbies, character traits, birthday and remarks)
 * and saves them to the server and then to the local customer store. onCreate wires the views and
 * reads the customer id from the intent. loadCustomerInfo then reads the option lists and the
 * saved record from CustomerDao, turns the saved values into a stack of tag texts, and passes both
 * to bindOptions, which marks the matching grid tags and sizes each grid. The sex and birthday
 * pickers write into the shared sex field and the birthday view, and saveInfo sends those values
 * along with the adapters' selected keys.
 */
package com.miriro.fauten.activity.customer;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.gson.reflect.TypeToken;
import com.ixdevo.http.callback.HttpCallback;
import com.ixdevo.utils.DisplayUtils;
import com.ixdevo.utils.StringUtils;
import com.miriro.fauten.R;
import com.miriro.fauten.adapter.TitleSelectAdapter;
import com.miriro.fauten.base.BaseActivity;
import com.miriro.fauten.callback.ListCallback;
import com.miriro.fauten.database.CustomerDao;
import com.miriro.fauten.dialog.ConfirmDialog;
import com.miriro.fauten.dialog.DateDialog;
import com.miriro.fauten.dialog.WheelDialog;
import com.miriro.fauten.fragment.customer.classify.CustomerFragment;
import com.miriro.fauten.fragment.home.HomeFragments;
import com.miriro.fauten.http.AppRequestBuilder;
import com.miriro.fauten.http.model.CustomerInfo;
import com.miriro.fauten.listener.DebouncedClickListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Stack;

public class ModifyPublicRelationsInfoActivity extends BaseActivity implements ListCallback {
    private static final String TAG = ModifyPublicRelationsInfoActivity.class.getSimpleName();

    private TextView sexView;
    private GridView hobbyGrid;
    private GridView characterGrid;
    private TextView birthdayView;
    private EditText remarksEdit;

    private WheelDialog sexDialog;
    private DateDialog birthdayDialog;

    private TitleSelectAdapter hobbyAdapter;
    private TitleSelectAdapter characterAdapter;

    /**
     * Id of the customer being edited, read from the "id" intent extra, or -1 when the extra is
     * missing. It is the DAO key (as a string) and the cid request parameter.
     */
    private int customerId;
    /**
     * Texts of the tags to show as selected. loadCustomerInfo fills it, only bindOptions reads it,
     * and bindOptions sets it back to null when done.
     */
    private Stack<String> selectedTags;
    private List<String> selectedHobbies = new ArrayList<>();
    private List<String> selectedCharacters = new ArrayList<>();
    /**
     * Sex code sent to the server. It is loaded from the record, replaced by the picker position,
     * and forced to 2 in saveInfo while the placeholder text is still showing; on load, 0 and 1
     * map to the male and female labels.
     */
    private int sex;
    CustomerDao customerPresenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_public_relations_info);
        customerPresenter = new CustomerDao(this);
        sexView = findViewById(R.id.tv_sex);
        hobbyGrid = findViewById(R.id.gv_hobby);
        characterGrid = findViewById(R.id.gv_character);
        birthdayView = findViewById(R.id.tv_birthday);
        remarksEdit = findViewById(R.id.et_remarks);
        ClickListener clickListener = new ClickListener();
        findViewById(R.id.btn_save).setOnClickListener(clickListener);
        findViewById(R.id.ll_sex).setOnClickListener(clickListener);
        findViewById(R.id.ll_birthday).setOnClickListener(clickListener);

        // Pixel height of one tag (25dp converted for the current screen), given to both adapters;
        // bindOptions recomputes the same value for its grid height math.
        int tagHeight = DisplayUtils.dpToPx(25);
        hobbyAdapter = new TitleSelectAdapter(this, tagHeight);
        hobbyGrid.setAdapter(hobbyAdapter);
        characterAdapter = new TitleSelectAdapter(this, tagHeight);
        characterGrid.setAdapter(characterAdapter);

        customerId = getIntent().getIntExtra("id", -1);
        // Must come after customerId is read, since loadCustomerInfo looks the record up by it.
        loadCustomerInfo();
    }

    private class ClickListener extends DebouncedClickListener {

        @Override
        public void onSafetyClick(View v) {
            switch (v.getId()) {
                case R.id.btn_save:
                    saveInfo();
                    break;
                case R.id.ll_sex:
                    showSexPicker();
                    break;
                case R.id.ll_birthday:
                    showBirthdayPicker();
                    break;
            }
        }
    }

    private void loadCustomerInfo() {
        // The loop below and bindOptions read index 0 as the hobby options and index 1 as the
        // character options.
        List<List<String>> items = customerPresenter.getGroupedNames();
        CustomerInfo info = customerPresenter.getCustomerInfoByCid(String.valueOf(customerId));
        selectedTags = new Stack<>();
        try {
            // stored values are 1-based indexes into the option lists
            if(info.getHobby() ==null || info.getHobby().length()==0){
                    }else {
                // Any entry parseInt cannot read throws and sends the whole load to the fallback
                // below. A null or empty hobby string is skipped by the check above.
                String[] hobbySet = info.getHobby().split(",");
                List<String> hobbyList = items.get(0);
                // Matching is by position. With options [a, b, c, d] and a stored "2,4", entries 2
                // and 4 equal i+1 at i=1 and i=3, so b and d are added. A repeated entry such as
                // "2,2" adds b twice, and numbers outside 1..size match nothing.
                for(int i = 0;i<hobbyList.size();i++){
                    for (int j =0;j<hobbySet.length;j++){
                        if(i+1==Integer.parseInt(hobbySet[j])){
                            selectedHobbies.add(hobbyList.get(i));

                        }
                    }
                }
            }
            // Same index matching against the character options. A parse failure here also
            // discards any hobbies already matched, because selectedTags is filled only after both
            // loops finish.
            if(info.getCharacter() ==null || info.getCharacter().equals("") || info.getCharacter().length()==0){
                        }else {
                String[] characterSet = info.getCharacter().split(",");
                List<String> characterList = items.get(1);
                for(int i = 0;i<characterList.size();i++){
                    for (int j =0;j<characterSet.length;j++){
                        if(i+1==Integer.parseInt(characterSet[j])){
                            selectedCharacters.add(characterList.get(i));

                        }
                    }
                }
            }

            // Both groups share one stack, so both grids are matched against the same texts; an
            // option text present in both lists would be selected in both grids.
            selectedTags.addAll(selectedHobbies);
                selectedTags.addAll(selectedCharacters);
        } catch (Exception e) {
            // values are not indexes, use them as the tag texts
            try {
                // The raw stored texts become the tags. If the character value is null, its split
                // throws and the inner catch swallows it, so only the hobby texts already added
                // are kept.
                selectedTags.addAll(Arrays.asList(info.getHobby().split(",")));
                selectedTags.addAll(Arrays.asList(info.getCharacter().split(",")));
            } catch (Exception e1) {
            }

        }
        sex = info.getSex();
        // Any code other than 0 or 1 leaves the placeholder text that saveInfo later checks for.
        if (sex == 0) {
            sexView.setText(R.string.male);
        } else if (sex == 1) {
            sexView.setText(R.string.female);
        } else {
            sexView.setText("请选择");
        }
        try {
            birthdayView.setText(info.getBirthday());
        }catch (Exception e){
            birthdayView.setText(info.getBirthday());
        }
        try {
            // append places the saved remarks after whatever the field already holds.
            remarksEdit.append(info.getHelp());
        }catch (Exception e){
            remarksEdit.append("");
        }

        // Runs last, once selectedTags holds every saved tag text.
        bindOptions(items);
    }

    private void loadOptions() {
        new AppRequestBuilder<List<List<String>>, Void>(this)
                .setUrl("v1/client/client_hoppy_character")
                .setRespType(new TypeToken<List<List<String>>>() {
                }.getType())
                .setListener(new HttpCallback<List<List<String>>, Void>() {
                    @Override
                    public void onFail(Void aVoid, String code, String message) {
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onSuccess(List<List<String>> lists, Void aVoid, String message) {
                        Log.e("", "onSuccess: " + lists);
                        dismissLoadingDialog();
                    }
                }).build().execute();
    }

    /**
     * Loads each option list into its adapter and selects, by position and text, every entry whose
     * text is in selectedTags. Each grid then gets a fixed height large enough to show all its
     * rows. selectedTags must already be filled; this method leaves it null.
     */
    private void bindOptions(List<List<String>> items) {
        int tagHeight = DisplayUtils.dpToPx(25);

        List<String> hobby = items.get(0);
        hobbyAdapter.setData(hobby);
        for (int i = 0; i < hobby.size(); i++) {
            String s = hobby.get(i);
            if (selectedTags.contains(s)) {
                hobbyAdapter.toggleSelection(i, s);
            }
        }
        // five tags per row
        int rows = (hobbyAdapter.getCount() - 1) / 5 + 1;
        int height = tagHeight * rows + (rows + 1) * DisplayUtils.dpToPx(10);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, height);
        hobbyGrid.setLayoutParams(lp);

        List<String> character = items.get(1);
        characterAdapter.setData(character);
        for (int i = 0; i < character.size(); i++) {
            String s = character.get(i);
            if (selectedTags.contains(s)) {
                characterAdapter.toggleSelection(i, s);
            }
        }
        // Same sizing for the character grid, reusing rows, height and lp.
        rows = (characterAdapter.getCount() - 1) / 5 + 1;
        height = tagHeight * rows + (rows + 1) * DisplayUtils.dpToPx(10);
        lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, height);
        characterGrid.setLayoutParams(lp);
        selectedTags = null;
    }

    /**
     * The dialog is built on first use and then kept. Its confirm callback stores the chosen
     * position directly as the sex code, so the order of R.array.sex decides which code each label
     * sends.
     */
    private void showSexPicker() {
        if (sexDialog == null) {
            sexDialog = new WheelDialog(this, new WheelDialog.OnItemConfirmListener() {
                @Override
                public void onItemConfirmed(int position, String title) {
                    sexView.setText(title);
                    sex = position;
                }
            });
            sexDialog.setItemsRes(R.array.sex);
        }
        showDialogSafety(sexDialog);
    }

    private void showBirthdayPicker() {
        if (birthdayDialog == null) {
            birthdayDialog = new DateDialog(this, new DateDialog.DateSelectListener() {
                @Override
                public void onDateSelected(long timeInMills, int year, int month, int day) {
                    // The hint holds an unpadded year-month-day string in the English locale, and
                    // saveInfo sends it as birthday. The visible text uses the R.string.f_date
                    // format, and that is what the local store receives on success.
                    birthdayView.setHint(String.format(Locale.ENGLISH, "%d-%d-%d", year, month, day));
                    birthdayView.setText(getString(R.string.f_date, year, month, day));
                }
            });
            // Done only when the dialog is first built. The date currently shown is parsed with
            // R.string.pattern_date_cn to preset the dialog; a failed parse or a 0 result leaves
            // the dialog's own default.
            if (!TextUtils.isEmpty(birthdayView.getText().toString())) {
                try {
                    long time = StringUtils.parseDate(getString(R.string.pattern_date_cn), birthdayView.getText().toString());
                    if (time != 0) {
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTimeInMillis(time);
                        // One is added to the 0-based Calendar month before it is passed to the
                        // dialog.
                        birthdayDialog.setToday(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                                calendar.get(Calendar.DAY_OF_MONTH));
                    }
                } catch (Exception e) {
                }
            }
        }
        showDialogSafety(birthdayDialog);
    }

    @Override
    public void onBackPressed() {
        // Back never closes the screen directly. It asks for confirmation, only the right button
        // calls finish, and the left button's handler has no body.
        ConfirmDialog dialog = new ConfirmDialog(this, new ConfirmDialog.ConfirmListener() {
            @Override
            public void onRightBtnClick(View view) {
                finish();
            }

            @Override
            public void onLeftBtnClick(View view) {
            }
        });
        dialog.setContent(R.string.sure_to_give_up_current_edit);
        dialog.setLeftText(R.string.wrong_click);
        dialog.setRightText(R.string.confirm);
        showDialogSafety(dialog);
    }

    private void saveInfo() {
        // no sex chosen
        if (sexView.getText().toString().equals("请选择")) {
            sex = 2;
        }
        // Both request callbacks close this loading dialog.
        showLoadingDialog();
        new AppRequestBuilder<>(this)
                .setUrl("v1/client/edit_client_relation")
                .addParam("cid", customerId)
                .addParam("sex", sex)
                .addParam("hobby", hobbyAdapter.getSelectedKeys())
                .addParam("character", characterAdapter.getSelectedKeys())
                .addParam("birthday", birthdayView.getHint().toString())
                .addParam("help", StringUtils.removeWhitespace(remarksEdit.getText().toString().trim()))
                .addParam("cid", customerId)
                .setListener(new HttpCallback<String, Void>() {
                    @Override
                    public void onFail(Void aVoid, String code, String message) {
                        dismissLoadingDialog();
                        showToast(message);
                    }

                    @Override
                    public void onSuccess(String result, Void aVoid, String message) {
                        dismissLoadingDialog();

                        // The local record changes only after the server accepts the edit. sex
                        // goes in as a string and the birthday in its displayed form.
                        customerPresenter.updateCustomerAll(String.valueOf(customerId),String.valueOf(sex),
                                hobbyAdapter.getSelectedKeys(),characterAdapter.getSelectedKeys(),birthdayView.getText().toString(),StringUtils.removeWhitespace(remarksEdit.getText().toString().trim()));
                        setResult(RESULT_OK);
                        // Both list screens are flagged for refresh so they pick up the edited
                        // record.
                        CustomerFragment.setForceRefresh();
                        HomeFragments.setForceRefresh();
                        showToast("添加成功");

                        finish();
                    }
                })
                .build().execute();
    }

    /**
     * ListCallback methods have no body here; this screen reads CustomerDao directly.
     */
    @Override
    public void success(ArrayList<HashMap<String, String>> data) {

    }

    @Override
    public void showErrorInfo() {

    }
}
