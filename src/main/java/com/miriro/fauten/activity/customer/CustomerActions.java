/*
 * Wraps one BaseActivity and runs the customer row actions against it; each network action shows
 * the activity's loading dialog around its request and toasts the server message on failure.
 * Contact saving writes a raw contact, its name and each comma-separated mobile through the
 * contacts provider. Group adding sends the group's full member list to the server and writes the
 * new member to the local CustomerDao only after success. The two team actions fetch SmallTeamList
 * with a different mode argument, keep teams with status 0 whose captain is not the current user,
 * and let the user pick one in a WheelDialog; copying first makes sure a nickname is cached,
 * asking for one when it is missing.
 */
package com.miriro.fauten.activity.customer;

import android.Manifest;
import android.content.ContentUris;
import android.content.ContentValues;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.ixdevo.http.callback.HttpCallback;
import com.ixdevo.http.callback.SimpleHttpCallback;
import com.ixdevo.utils.PermissionUtils;
import com.miriro.fauten.R;
import com.miriro.fauten.base.BaseActivity;
import com.miriro.fauten.cache.CacheStore;
import com.miriro.fauten.data.UserSession;
import com.miriro.fauten.database.CustomerDao;
import com.miriro.fauten.dialog.NicknameDialog;
import com.miriro.fauten.dialog.WheelDialog;
import com.miriro.fauten.fragment.customer.classify.CustomergroupFragment;
import com.miriro.fauten.http.AppRequestBuilder;
import com.miriro.fauten.http.clientgroup.EditClientGroup;
import com.miriro.fauten.http.model.CustomerItem;
import com.miriro.fauten.http.model.Groupmodel;
import com.miriro.fauten.http.model.UserInfo;
import com.miriro.fauten.http.model.Xtchoosemodel;
import com.miriro.fauten.http.system.SmallTeamList;
import com.miriro.fauten.http.team.AccreditRequest;
import com.miriro.fauten.http.team.TransferRequest;
import com.miriro.fauten.utils.UserDisplayNames;

import java.util.ArrayList;
import java.util.List;

/**
 * The row-menu actions shared by the customer list screens: save to the phone's contacts, add to
 * a local group, share for coordinated follow-up with a team, and copy to a team captain.
 */
public class CustomerActions {

    /**
     * Supplies the context, dialogs, toasts and content resolver for every action.
     */
    private final BaseActivity activity;

    public CustomerActions(@NonNull BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * 保存到手机通讯录；没有写通讯录权限时先申请。
     */
    public void intoPhones(CustomerItem item) {
        // The contact is saved only when requestPermissions returns true; when it returns false,
        // nothing is saved by this call.
        if (PermissionUtils.requestPermissions(activity, BaseActivity.CODE_PERMISSION, new String[]{Manifest.permission.WRITE_CONTACTS})) {
            saveToContacts(item);
        }
    }

    /**
     * The empty RawContacts insert yields the id that the name and phone Data rows attach to, so
     * it must come first. Any exception, such as a null insert URI reaching parseId, is caught and
     * reported as a failed save.
     */
    private void saveToContacts(CustomerItem item) {
        try {
            String name = item.getName();
            // A customer without a name is not written at all.
            if (TextUtils.isEmpty(name)) {
                activity.showToast(R.string.save_to_contract_fail);
                return;
            }
            ContentValues values = new ContentValues();
            Uri rawContactUri = activity.getContentResolver().insert(RawContacts.CONTENT_URI, values);
            long rawContactId = ContentUris.parseId(rawContactUri);
            // The same ContentValues object is reused, so it is cleared before each insert to keep
            // earlier keys out of the next row.
            values.clear();
            values.put(Data.RAW_CONTACT_ID, rawContactId);
            values.put(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
            values.put(StructuredName.GIVEN_NAME, name);
            activity.getContentResolver().insert(Data.CONTENT_URI, values);

            // Numbers are split on commas and blank parts skipped: a mobile value of "x,,y" adds
            // two phone rows. A null mobile adds none, but the contact is still saved with its
            // name.
            String mobile = item.getMobile() == null ? "" : item.getMobile();
            for (String phone : mobile.split(",")) {
                if (!TextUtils.isEmpty(phone)) {
                    values.clear();
                    values.put(Data.RAW_CONTACT_ID, rawContactId);
                    values.put(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
                    values.put(Phone.NUMBER, phone);
                    values.put(Phone.TYPE, Phone.TYPE_MOBILE);
                    activity.getContentResolver().insert(Data.CONTENT_URI, values);
                }
            }
            activity.showToast(R.string.save_success);
        } catch (Exception e) {
            e.printStackTrace();
            activity.showToast(R.string.save_to_contract_fail);
        }
    }

    /**
     * 加入分组：选择一个本地分组，服务器接受新的成员列表后再写入本地。
     */
    public void addToGroup(final CustomerItem item, final CustomerDao dao) {
        // Stops early when the DAO reports the customer is already grouped, or when there is no
        // local group to choose from.
        if (dao.isInGroup(item)) {
            activity.showToast("该客户已在分组中");
            return;
        }
        final List<Groupmodel> groups = dao.getGroups();
        if (groups.size() == 0) {
            activity.showToast("请先创建一个分组吧");
            return;
        }
        List<String> names = new ArrayList<>();
        for (Groupmodel group : groups) {
            names.add(group.getGroup_name());
        }
        WheelDialog dialog = new WheelDialog(activity, new WheelDialog.OnItemConfirmListener() {
            @Override
            public void onItemConfirmed(int index, String name) {
                final Groupmodel group = groups.get(index);
                // The server takes the whole member list, so the stored ids are joined with the
                // new cid: stored "3,5" and cid 8 send "3,5,8"; with no stored members only "8" is
                // sent.
                String members = dao.getGroupClientIds(group.getGroup_id());
                String clientIds = TextUtils.isEmpty(members) ? String.valueOf(item.getCid()) : members + "," + item.getCid();
                activity.showLoadingDialog();
                new EditClientGroup(activity, group.getGroup_name(), clientIds, group.getGroup_id(), new SimpleHttpCallback<String, Void>() {
                    @Override
                    public void onFail(String code, String msg) {
                        activity.dismissLoadingDialog();
                        activity.showToast(msg);
                    }

                    @Override
                    public void onSuccess(String data, Void extra, String msg) {
                        // The local write happens only after the server accepts the new list, so a
                        // failed request leaves the DAO unchanged.
                        dao.addToGroup(group.getGroup_id(), String.valueOf(item.getCid()));
                        CustomergroupFragment.setForceRefresh();
                        activity.dismissLoadingDialog();
                        activity.showToast("添加成功");
                    }
                }).execute();
            }
        });
        dialog.setItems(names);
        activity.showDialogSafety(dialog);
    }

    /**
     * 协同跟进：选择一个可协同的团队（状态为 0 且队长不是自己）。
     */
    public void showXtpop(final CustomerItem item) {
        // Fetches the teams for this customer and offers only those passing the status and captain
        // filter; an empty filtered list ends with a toast instead of an empty picker.
        activity.showLoadingDialog();
        new SmallTeamList(activity, item.getCid(), 1, new HttpCallback<List<Xtchoosemodel>, Void>() {
            @Override
            public void onFail(Void extra, String code, String msg) {
                activity.dismissLoadingDialog();
                activity.showToast(msg);
            }

            @Override
            public void onSuccess(final List<Xtchoosemodel> models, Void extra, String msg) {
                activity.dismissLoadingDialog();
                final List<Xtchoosemodel> teams = new ArrayList<>();
                List<String> names = new ArrayList<>();
                for (Xtchoosemodel model : models) {
                    if (model.getStatus() == 0 && model.getCaptain_uid() != UserSession.getInstance().getUid()) {
                        teams.add(model);
                        names.add(model.getName());
                    }
                }
                if (teams.size() == 0) {
                    activity.showToast("无可协同的团队");
                    return;
                }
                // teams and names are filled in the same order, so the wheel index selects the
                // matching team.
                WheelDialog dialog = new WheelDialog(activity, new WheelDialog.OnItemConfirmListener() {
                    @Override
                    public void onItemConfirmed(int index, String name) {
                        accredit(item, teams.get(index).getId());
                    }
                });
                dialog.setItems(names);
                activity.showDialogSafety(dialog);
            }
        }).execute();
    }

    /**
     * Shares the customer with the chosen team; both ids are sent as strings and success only
     * shows a toast.
     */
    private void accredit(CustomerItem item, int teamId) {
        activity.showLoadingDialog();
        new AccreditRequest(activity, String.valueOf(item.getCid()), String.valueOf(teamId), new HttpCallback<String, Void>() {
            @Override
            public void onFail(Void extra, String code, String msg) {
                activity.dismissLoadingDialog();
                activity.showToast(msg);
            }

            @Override
            public void onSuccess(String data, Void extra, String msg) {
                activity.dismissLoadingDialog();
                activity.showToast("操作成功");
            }
        }).execute();
    }

    /**
     * 拷贝客户给队长；需要先设置昵称，方便成员间相互认识。
     */
    public void showcopy(final CustomerItem item) {
        // The cached user info is parsed as JSON; a missing entry or one Gson cannot parse counts
        // the same as a null or empty nickname and leads to the nickname dialog.
        String cached = CacheStore.get(activity).getAsString("myuserinfo");
        UserInfo userInfo = null;
        if (cached != null) {
            try {
                userInfo = new Gson().fromJson(cached, UserInfo.class);
            } catch (Exception e) {
                userInfo = null;
            }
        }
        if (userInfo == null || userInfo.getNickName() == null || userInfo.getNickName().equals("")) {
            askNickname(item);
        } else {
            chooseCaptain(item);
        }
    }

    private void askNickname(final CustomerItem item) {
        // The listener is built inside the dialog's own constructor call, so it reaches the dialog
        // through this one-slot array, which is filled as soon as construction returns.
        final NicknameDialog[] holder = new NicknameDialog[1];
        holder[0] = new NicknameDialog(activity, new NicknameDialog.NicknameListener() {
            @Override
            public void onLeftBtnClick(View v) {
                BaseActivity.dismissDialogSafety(holder[0]);
            }

            @Override
            public void onRightBtnClick(View v, String info) {
                // A null or empty nickname is rejected with a toast and no request is sent.
                if (info == null || info.equals("")) {
                    activity.showToast("方便成员间相互认识");
                    return;
                }
                activity.showLoadingDialog();
                new AppRequestBuilder<String, Void>(activity)
                        .setUrl("v1/user/perfect_msg")
                        .addParam("nickName", info)
                        .setRespType(String.class)
                        .setListener(new HttpCallback<String, Void>() {
                            @Override
                            public void onFail(Void extra, String code, String msg) {
                                activity.dismissLoadingDialog();
                                activity.showToast(msg);
                            }

                            @Override
                            public void onSuccess(String data, Void extra, String msg) {
                                activity.dismissLoadingDialog();
                                // The response is parsed as the updated user info, cached under
                                // the key showcopy reads and set on the session, so the next copy
                                // skips the dialog; a parse failure is only logged and the captain
                                // picker does not open.
                                try {
                                    Gson gson = new Gson();
                                    UserInfo userInfo = gson.fromJson(data, UserInfo.class);
                                    CacheStore.get(activity).put("myuserinfo", gson.toJson(userInfo));
                                    UserSession.getInstance().setUserInfo(userInfo);
                                    chooseCaptain(item);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        })
                        .build()
                        .execute();
            }
        });
        holder[0].setLeftText("取消");
        holder[0].setRightText("提交");
        activity.showDialogSafety(holder[0]);
    }

    private void chooseCaptain(final CustomerItem item) {
        activity.showLoadingDialog();
        // Uses the same filter as showXtpop with a different mode argument, and each label joins
        // the captain's display name and the team name, e.g. captain A in team T reads "A(T)".
        new SmallTeamList(activity, item.getCid(), 2, new HttpCallback<List<Xtchoosemodel>, Void>() {
            @Override
            public void onFail(Void extra, String code, String msg) {
                activity.dismissLoadingDialog();
                activity.showToast(msg);
            }

            @Override
            public void onSuccess(List<Xtchoosemodel> models, Void extra, String msg) {
                activity.dismissLoadingDialog();
                final List<Xtchoosemodel> captains = new ArrayList<>();
                List<String> labels = new ArrayList<>();
                for (Xtchoosemodel model : models) {
                    if (model.getStatus() == 0 && model.getCaptain_uid() != UserSession.getInstance().getUid()) {
                        captains.add(model);
                        labels.add(UserDisplayNames.getUserNameFirstDisplayName(model) + "(" + model.getName() + ")");
                    }
                }
                if (captains.size() == 0) {
                    activity.showToast("无可拷贝的队长");
                    return;
                }
                WheelDialog dialog = new WheelDialog(activity, new WheelDialog.OnItemConfirmListener() {
                    @Override
                    public void onItemConfirmed(int index, String label) {
                        // The chosen entry supplies both the team id and the captain uid the
                        // request is sent with, taken from the same model so they always belong
                        // together.
                        Xtchoosemodel captain = captains.get(index);
                        copyToCaptain(item, captain.getId(), captain.getCaptain_uid());
                    }
                });
                dialog.setItems(labels);
                activity.showDialogSafety(dialog);
            }
        }).execute();
    }

    /**
     * Sends the customer id, captain uid and team id, all as strings; success only shows a toast
     * and changes no local state.
     */
    private void copyToCaptain(CustomerItem item, int teamId, int captainUid) {
        activity.showLoadingDialog();
        new TransferRequest(activity, String.valueOf(item.getCid()), String.valueOf(captainUid), String.valueOf(teamId), new HttpCallback<String, Void>() {
            @Override
            public void onFail(Void extra, String code, String msg) {
                activity.dismissLoadingDialog();
                activity.showToast(msg);
            }

            @Override
            public void onSuccess(String data, Void extra, String msg) {
                activity.dismissLoadingDialog();
                activity.showToast("操作成功");
            }
        }).execute();
    }
}
