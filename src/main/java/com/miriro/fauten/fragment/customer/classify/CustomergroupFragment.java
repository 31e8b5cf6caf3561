/*
 * Shows the customer groups held in the local CustomerDao as an expandable, pull-to-refresh list,
 * with popup menus on each group header and on each customer row. Every action that changes data
 * follows the same pattern: it sends an HTTP request, and only the success callback updates the
 * DAO and calls reflase(). reflase() reloads the groups from the DAO and re-expands the remembered
 * group. Shared fields connect the pieces: list is the DAO snapshot that the adapter and the menu
 * handlers index into, positions and type track the last expanded group, and Items/Items1 hold the
 * picker labels that selection handlers match back against the server response. onCreateLazy must
 * run first, because it creates the DAO and cache that init and every handler rely on.
 */
package com.miriro.fauten.fragment.customer.classify;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.RawContacts;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.google.gson.Gson;
import com.ixdevo.http.callback.HttpCallback;
import com.ixdevo.http.callback.SimpleHttpCallback;
import com.ixdevo.utils.PermissionUtils;
import com.miriro.fauten.R;
import com.miriro.fauten.activity.customer.CustomerDetailActivity;
import com.miriro.fauten.activity.customer.FollowupCustomerActivity;
import com.miriro.fauten.activity.customgroup.AddGroupnameActivity;
import com.miriro.fauten.activity.customgroup.ContactsitgroupActivity;
import com.miriro.fauten.adapter.CustomerExpandableListAdapter;
import com.miriro.fauten.base.BaseActivity;
import com.miriro.fauten.base.BaseFragment;
import com.miriro.fauten.cache.CacheStore;
import com.miriro.fauten.callback.ListCallback;
import com.miriro.fauten.data.UserSession;
import com.miriro.fauten.database.CustomerDao;
import com.miriro.fauten.dialog.ConfirmDialog;
import com.miriro.fauten.dialog.NicknameDialog;
import com.miriro.fauten.fragment.customer.model.Grouplist;
import com.miriro.fauten.fragment.home.HomeFragments;
import com.miriro.fauten.http.AppRequestBuilder;
import com.miriro.fauten.http.clientgroup.DelClientGroup;
import com.miriro.fauten.http.clientgroup.EditClientGroup;
import com.miriro.fauten.http.customer.DeleteCustomerRequest;
import com.miriro.fauten.http.customer.UpdateCustomerRequest;
import com.miriro.fauten.http.model.CustomerItem;
import com.miriro.fauten.http.model.MenuItem;
import com.miriro.fauten.http.model.UserInfo;
import com.miriro.fauten.http.model.Xtchoosemodel;
import com.miriro.fauten.http.system.SmallTeamList;
import com.miriro.fauten.http.team.AccreditRequest;
import com.miriro.fauten.http.team.TransferRequest;
import com.miriro.fauten.menu.MenuListPopup;
import com.miriro.fauten.utils.UserDisplayNames;
import com.miriro.fauten.view.swipe.SwipeMenuExpandableListView;
import com.miriro.fauten.view.swipe.SwipeMenuRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * ListCallback only requires showErrorInfo, which is left empty here; all list behaviour comes
 * from the adapter callbacks and the listeners set up in init.
 */
public class CustomergroupFragment extends BaseFragment implements ListCallback {

    /**
     * The same view is also handed to the adapter, and handlers call closeSwipeMenu on it so a
     * swiped row does not stay open after an action.
     */
    SwipeMenuExpandableListView expandablelist;
    /**
     * Set through the static setForceRefresh by other screens and cleared in onResumeLazy;
     * onResumeLazy reloads whether or not it was set.
     */
    private static boolean sForceRefresh;
    private LinearLayout ll_empty;
    /**
     * Becomes true when a group expands and false when one collapses. Because reflase ends with
     * expandGroup, which fires the expand listener, it is true again after every reload.
     */
    private boolean type = false;
    private SwipeMenuRefreshLayout mSwipeRefreshLayout;
    private MenuListPopup mMenuPops;
    CacheStore mCache;
    CustomerDao customerDao;
    /**
     * Replaced on each reflase with a new DAO result. Menu handlers read it by the group position
     * captured when the popup opened, so a reload before the choice can change which group that
     * index names.
     */
    List<Grouplist> list;
    CustomerExpandableListAdapter adapter;
    /**
     * Team names shown by the collaboration picker, rebuilt on each showXtpop success; the
     * picker's options1 index points into this filtered list, not into the server response.
     */
    List<String> Items = new ArrayList<>();
    /**
     * Labels of the form "captain display name(team name)" for the copy picker, rebuilt on each
     * SHowpopcopy success.
     */
    List<String> Items1 = new ArrayList<>();
    /**
     * Takes no arguments; all data is read from the local DAO once the lazy lifecycle creates the
     * view.
     */
    public static Fragment newInstance() {
        return new CustomergroupFragment();
    }

    /**
     * The DAO and the cache must exist before init runs, because init reads the group list from
     * the DAO straight away.
     */
    @Override
    protected void onCreateLazy(Bundle savedInstanceState) {
        super.onCreateLazy(savedInstanceState);
        setContentView(R.layout.groups_customers);
        customerDao = new CustomerDao(this);
        mCache= CacheStore.getInstance(getActivity());
        init();
    }

    /**
     * Index of the group to re-expand after a reload. It is set by the expand listener and by the
     * rename menu entry, and it starts at 0.
     */
    int positions;
    /**
     * Kept in a field so the dialog's own left-button callback can dismiss it.
     */
    private NicknameDialog dailiDialog;

    /**
     * Asks the server to pin the group; on success marks it locally with touchGroup and reloads,
     * so the DAO's ordering decides where it now appears.
     */
    final void Dogototop(String groupid, int position) {
        new AppRequestBuilder<>(getActivity()).setUrl("v2/Client/setClientGroupTop").addParam("group_id",groupid)
                .setExtraType(String.class).setListener(new HttpCallback<String, String>() {
            @Override
            public void onFail(String extra, String errorCode, String errorMessage) {
                dismissLoadingDialog();
                showToast(errorMessage);
            }

            @Override
            public void onSuccess(String resp, String extra, String msg) {
                dismissLoadingDialog();
                // Looks the group up again by position instead of using groupid; both name the
                // same group only while list has not been reloaded since the menu opened.
                customerDao.touchGroup(list.get(position).getGroup_id());
                reflase();

            }
        }).build().execute();
    }

    /**
     * Stops the refresh spinner, reloads groups from the DAO, switches the empty view, passes the
     * list to the adapter, then collapses and re-expands group positions so its children are
     * rebuilt. If either call throws for that index, group 0 is used instead.
     */
    final void reflase() {
        mSwipeRefreshLayout.setRefreshing(false);
        // The new ArrayList is replaced at once by the DAO result, which may be null; the
        // null-or-empty check below covers both cases for the empty view.
        list = new ArrayList<>();
        list = customerDao.getGroupList();

        if (list == null || list.size() == 0) {
            ll_empty.setVisibility(View.VISIBLE);
        } else {
            ll_empty.setVisibility(View.GONE);
        }
        adapter.setGroups(list);
        // Both branches do the same collapse-then-expand. The collapse sets type to false, then
        // the expand sets positions to the expanded index and type to true.
        if (type) {

            try {
                expandablelist.collapseGroup(positions);
                expandablelist.expandGroup(positions);
            } catch (Exception e) {
                expandablelist.collapseGroup(0);
                expandablelist.expandGroup(0);
            }
        } else {
            try {
                expandablelist.collapseGroup(positions);
                expandablelist.expandGroup(positions);
            } catch (Exception e) {
                expandablelist.collapseGroup(0);
                expandablelist.expandGroup(0);

            }
        }
    }


    /**
     * Must run after setContentView and after customerDao exists, because it queries the DAO and
     * looks up views first.
     */
    private void init() {

        list = customerDao.getGroupList();
         expandablelist=findViewById(R.id.expandablelist);
        ll_empty=findViewById(R.id.ll_empty);

        mSwipeRefreshLayout=findViewById(R.id.swipe_refresh_layout);

        mSwipeRefreshLayout.setOnRefreshListener(new OnListRefreshListener());

        // The adapter reports row taps, swipe buttons and header menu taps to OnListClickCallback,
        // and receives the list view for its own use.
        adapter = new CustomerExpandableListAdapter(getActivity(), new OnListClickCallback(), list, expandablelist);
        expandablelist.setAdapter(adapter);
        // Removes the default expand arrow from group headers.
        expandablelist.setGroupIndicator(null);
        expandablelist.setChildDivider(getResources().getDrawable(
                R.drawable.divider_padding_left));

        // Remembers the last expanded group so reflase can restore it after any reload.
        expandablelist.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int i) {
                positions = i;
                type = true;
            }
        });
        expandablelist.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int i) {
                type = false;
            }
        });
        // Opens the follow-up screen without passing which child was tapped; returning true marks
        // the click as handled.
        expandablelist.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int i, int i1, long l) {
                startActivity(FollowupCustomerActivity.class);
                return true;
            }
        });


        // Opens AddGroupnameActivity with no extras, unlike the rename menu entry, which passes
        // group_id and group_name.
        findViewById(R.id.btn_add_immediately).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(AddGroupnameActivity.class);
            }
        });
    }


    /**
     * Pull-to-refresh only reloads from the local DAO and sends no network request; reflase stops
     * the spinner straight away.
     */
    private class OnListRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

        @Override
        public void onRefresh() {
            reflase();
        }
    }

    @Override
    protected void onPauseLazy() {
        super.onPauseLazy();
    }

    /**
     * Reloads on every resume, so changes made in screens opened from here show up on return.
     */
    @Override
    protected void onResumeLazy() {
        super.onResumeLazy();
        sForceRefresh = false;
        reflase();
    }

    @Override
    public void showErrorInfo() {

    }

    /**
     * Saves only when PermissionUtils reports the permission as granted; otherwise nothing more
     * happens in this call.
     */
    final void intoPhones(CustomerItem item) {
        if (requestPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS)) {
            saveToContract(item);
        }
    }

    /**
     * Passes only the write permission to PermissionUtils and returns its answer unchanged.
     */
    private boolean requestPermissions(String readPs, String writePs) {
        return PermissionUtils.requestPermissions(getActivity(), 666, new String[]{writePs});
    }

    /**
     * Inserts an empty raw contact to get an id, then adds one name row and one mobile row per
     * non-empty comma-separated number. Any exception shows the failure toast, and rows inserted
     * before the exception stay in the contacts store.
     */
    private void saveToContract(CustomerItem item) {
        try {
            String name = item.getName();
            if (TextUtils.isEmpty(name)) {
                // Do not save if customer name is empty
                showToast(R.string.save_to_contract_fail);
                return;
            }
            ContentValues values = new ContentValues();
            // Inserting empty values into RawContacts creates the contact row; parseId takes its
            // id from the returned URI, and a null URI makes parseId throw into the catch below.
            Uri rawContactUri = getActivity().getContentResolver().insert(RawContacts.CONTENT_URI, values);
            long rawContactId = ContentUris.parseId(rawContactUri);

            // Insert contract name
            values.clear();
            values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
            values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
            values.put(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME, name);
            getActivity().getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);

            // Insert contract phone numbers
            String mobile = item.getMobile();
            // For example "138,,139" splits into three entries; the empty middle one is skipped
            // below, so two phone rows are written. A null mobile throws here and lands in the
            // catch.
            String[] mobiles = mobile.split(",");

            for (int i = 0; i < mobiles.length; i++) {
                if (TextUtils.isEmpty(mobiles[i])) {
                    continue;
                }
                values.clear();
                values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
                values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
                values.put(ContactsContract.CommonDataKinds.Phone.NUMBER, mobiles[i]);
                values.put(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
                getActivity().getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
            }

            showToast(R.string.save_success);
        } catch (Exception e) {
            e.printStackTrace();
            showToast(R.string.save_to_contract_fail);
        }
    }

    /**
     * After the server deletes the customer, it marks the customer locally through
     * updateCustomerStatus instead of removing the row, asks HomeFragments to refresh, and reloads
     * this list.
     */
    private void deleteCustomer(final CustomerItem item) {
        new DeleteCustomerRequest(getActivity(), item.getCid(), new SimpleHttpCallback<String, Void>() {
            @Override
            public void onFail(String errorCode, String errorMessage) {
                dismissLoadingDialog();
                showToast(errorMessage);
            }

            @Override
            public void onSuccess(String resp, Void extra, String msg) {
                customerDao.updateCustomerStatus(String.valueOf(item.getCid()), item.getMobile());
                HomeFragments.setForceRefresh();
                reflase();
            }
        }).execute();
    }


    /**
     * Receives the adapter's row and header actions. Its private constructor means only this
     * fragment creates it.
     */
    class OnListClickCallback implements CustomerExpandableListAdapter.CustomerActionListener {
        private OnListClickCallback() {
        }

        /**
         * Closes any open swipe menu before leaving, then opens the detail screen with the
         * customer id and its tab index.
         */
        @Override
        public void onItemClick(int position, CustomerItem item) {
            expandablelist.closeSwipeMenu();
            Intent intent = new Intent(getContext(), CustomerDetailActivity.class);
            intent.putExtra("id", item.getCid());
            intent.putExtra("index", item.getTabIndex());
            startActivity(intent);


        }

        /**
         * Builds a new popup on every tap. The switch cases 0 to 5 match the order in which
         * menuItems are added below, so reordering the items means reordering the cases too.
         */
        @Override
        public void onCallClick(final CustomerItem item, View view) {
            mMenuPops = null;
            if (mMenuPops == null) {
                mMenuPops = new MenuListPopup(getContext(), new MenuListPopup.MenuClickListener() {
                    @Override
                    public void onMenuClick(int position, MenuItem menuItem) {
                        switch (position) {
                            case 0:
                                // getActivity can be null when the fragment is detached, so
                                // calling is skipped in that case; the cast assumes the host is a
                                // BaseActivity.
                                BaseActivity baseActivity = (BaseActivity) getActivity();
                                if (baseActivity != null) {
                                    baseActivity.callCustomer(item.getMobile(), item.getName(), item.getCid());
                                }
                                break;

                            case 1:
                                // Any failure here, such as a null activity or a missing clipboard
                                // service, is swallowed, and then no toast is shown.
                                try {
                                    ClipboardManager clipboardManager = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                                    clipboardManager.setPrimaryClip(ClipData.newPlainText("Label", item.getMobile()));
                                    showToast("复制成功");
                                } catch (Exception e) {

                                }
                                break;
                            case 2:
                                intoPhones(item);
                                break;
                            case 3:
                                showXtpop(item);
                                break;
                            // The copy path first makes sure the user has a nickname, through
                            // showcopy.
                            case 4:
                                showcopy(item);

                                break;
                            case 5:
                                final ConfirmDialog confirmDialog = new ConfirmDialog(getActivity(), new ConfirmDialog.ConfirmListener() {
                                    @Override
                                    public void onLeftBtnClick(View view) {

                                    }

                                    // Rebuilds the group's membership without this customer and
                                    // sends the whole list. For example, the DAO returns "5,8,9"
                                    // and the cid is 8, so ids becomes "5,9," and then "5,9".
                                    @Override
                                    public void onRightBtnClick(View view) {
                                        showLoadingDialog();
                                        String customerids = customerDao.getCustomerIdsByGroup(item.getGroup_id());
                                        String[] cids = customerids.split(",");
                                        String ids = "";
                                        for (int i = 0; i < cids.length; i++) {
                                            if (Integer.parseInt(cids[i]) != item.getCid()) {
                                                ids = ids + cids[i] + ",";
                                            }

                                        }
                                        // When the customer was the only member, ids is still
                                        // empty, substring(0, -1) throws, and the catch leaves ids
                                        // empty, so an empty membership is sent.
                                        try {
                                            ids = ids.substring(0, ids.length() - 1);
                                        } catch (Exception e) {
                                        }
                                        // The current name is read from the DAO so the edit
                                        // request keeps the group name unchanged.
                                        String groupName = customerDao.getGroupName(item.getGroup_id());
                                        new EditClientGroup(getActivity(), groupName, ids, item.getGroup_id(), new SimpleHttpCallback<String, Void>() {
                                            @Override
                                            public void onFail(String errorCode, String errorMessage) {
                                                dismissLoadingDialog();
                                                showToast(errorMessage);
                                            }

                                            @Override
                                            public void onSuccess(String resp, Void extra, String msg) {
                                                dismissLoadingDialog();
                                                // The local membership changes only after the server
                                                // accepts the new list.
                                                customerDao.removeCustomerFromGroup(item.getGroup_id(), String.valueOf(item.getCid()));
                                                reflase();
                                            }
                                        }).execute();
                                    }
                                });
                                confirmDialog.setContent(R.string.sure_to_delete_customer3);
                                confirmDialog.setLeftText(R.string.wrong_click);
                                confirmDialog.setRightText(R.string.confirm);
                                showDialogSafety(confirmDialog);
                                break;
                        }
                    }
                });

                // The order of these six items defines the indices handled in the switch above.
                List<MenuItem> menuItems = new ArrayList<>();
                menuItems.add(new MenuItem(R.drawable.ic_customer_menu_add, R.string.call_phone));
                menuItems.add(new MenuItem(R.drawable.ic_customer_menu_add, R.string.copy_phone));
                menuItems.add(new MenuItem(R.drawable.ic_customer_menu_add, R.string.phone_into));
                menuItems.add(new MenuItem(R.drawable.ic_customer_menu_import, R.string.basic_xietong));
                menuItems.add(new MenuItem(R.drawable.icon42, R.string.basic_copy));
                menuItems.add(new MenuItem(R.drawable.icon42, R.string.basic_delete));

                mMenuPops.setMenuItems(menuItems);
            }

            mMenuPops.showWithShadow(view);


        }

        /**
         * position is the header's index in list. The callback parameter named positions hides the
         * field, which is why case 2 writes CustomergroupFragment.this.positions.
         */
        @Override
        public void GrouponItemClick(final int position, View view) {
            mMenuPops = null;
            if (mMenuPops == null) {
                mMenuPops = new MenuListPopup(getContext(), new MenuListPopup.MenuClickListener() {
                    @Override
                    public void onMenuClick(int positions, MenuItem item) {
                        switch (positions) {
                            case 0:
                                // Group id and name come from list at the moment of the choice,
                                // using the position captured when the popup opened.
                                Intent intent4 = new Intent(getActivity(), Groupfollowactivity.class);
                                intent4.putExtra("group_id", list.get(position).getGroup_id());
                                intent4.putExtra("group_name", list.get(position).getGroupname());
                                startActivity(intent4);
                                break;
                            case 1:
                                Intent mIntent = new Intent(getActivity(), ContactsitgroupActivity.class);
                                mIntent.putExtra("mode", 11);
                                mIntent.putExtra("group_id", list.get(position).getGroup_id());
                                mIntent.putExtra("group_name", list.get(position).getGroupname());
                                startActivity(mIntent);
                                break;
                             case 2:
                                 // Remembers this group so the reload in onResumeLazy re-expands
                                 // it after the rename screen closes.
                                 CustomergroupFragment.this.positions = position;
                                 Intent intent = new Intent(getActivity(), AddGroupnameActivity.class);
                                 intent.putExtra("group_id", list.get(position).getGroup_id());
                                 intent.putExtra("group_name", list.get(position).getGroupname());
                                 startActivity(intent);
                                break;
                             case 3:
                                 final ConfirmDialog confirmDialog = new ConfirmDialog(getActivity(), new ConfirmDialog.ConfirmListener() {
                                     @Override
                                     public void onLeftBtnClick(View view) {

                                     }

                                     @Override
                                     public void onRightBtnClick(View view) {
                                         showLoadingDialog();
                                         // The group id is read when the user confirms, and read
                                         // again in the success callback before deleting locally.
                                         new DelClientGroup(getActivity(), list.get(position).getGroup_id(), new SimpleHttpCallback<String, Void>() {
                                             @Override
                                             public void onFail(String errorCode, String errorMessage) {
                                                 dismissLoadingDialog();
                                                 showToast(errorMessage);
                                             }

                                             @Override
                                             public void onSuccess(String resp, Void extra, String msg) {
                                                 dismissLoadingDialog();
                                                 // Deletes the group from the DAO only after the
                                                 // server reports success, then reloads so the empty
                                                 // view appears if it was the last group.
                                                 customerDao.deleteGroup(list.get(position).getGroup_id());
                                                 reflase();
                                             }
                                         }).execute();
                                     }
                                 });
                                 confirmDialog.setContent(R.string.sure_to_delete_group);
                                 confirmDialog.setLeftText(R.string.wrong_click);
                                 confirmDialog.setRightText(R.string.confirm);
                                 showDialogSafety(confirmDialog);
                                  break;
                             case 4:
                                 Dogototop(list.get(position).getGroup_id(),position);
                                 break;
                        }
                    }
                });
                List<MenuItem> menuItems = new ArrayList<>();
                menuItems.add(new MenuItem(R.drawable.ic_customer_menu_add, R.string.follow_message));
                menuItems.add(new MenuItem(R.drawable.ic_customer_menu_import, R.string.add_customter));
                menuItems.add(new MenuItem(R.drawable.icon42, R.string.change_groupname));
                menuItems.add(new MenuItem(R.drawable.icon42, R.string.delet_group));
                menuItems.add(new MenuItem(R.drawable.icon42, R.string.to_top));
                mMenuPops.setMenuItems(menuItems);
            }
            mMenuPops.showWithShadow(view);

        }

        /**
         * The swipe menu is closed only when the user confirms; the left button does nothing, and
         * the dialog implementation handles closing it.
         */
        @Override
        public void onDeleteClick(int position, final CustomerItem item) {
            final ConfirmDialog confirmDialog = new ConfirmDialog(getActivity(), new ConfirmDialog.ConfirmListener() {
                @Override
                public void onLeftBtnClick(View view) {

                }

                @Override
                public void onRightBtnClick(View view) {
                    expandablelist.closeSwipeMenu();
                    deleteCustomer(item);
                }
            });
            confirmDialog.setContent(R.string.sure_to_delete_customer);
            confirmDialog.setLeftText(R.string.wrong_click);
            confirmDialog.setRightText(R.string.confirm);
            showDialogSafety(confirmDialog);
        }

        @Override
        public void onImportantClick(int position, CustomerItem item) {
            expandablelist.closeSwipeMenu();
            modifyImportantAndIntention(item, 1);
        }

        @Override
        @SuppressLint("WrongConstant")
        public void onImportantsClick(int position, CustomerItem item) {
            expandablelist.closeSwipeMenu();
            modifyImportantAndIntention(item, 3);
        }

        @Override
        public void onIntentionClick(int position, CustomerItem item) {
            expandablelist.closeSwipeMenu();
            modifyImportantAndIntention(item, 2);

        }

    }

    /**
     * The type parameter hides the field of the same name. On success the local change depends on
     * the code and on the item's state before the change: 1 calls deleteFollowup, 2 calls
     * updateGroupName, any other code calls updateGrade, each passing "2" or "1".
     */
    private void modifyImportantAndIntention(final CustomerItem item, final int type) {
        showLoadingDialog();
        new UpdateCustomerRequest(getActivity(), item.getCid(), type, new SimpleHttpCallback<String, Void>() {
            @Override
            public void onFail(String errorCode, String errorMessage) {
                dismissLoadingDialog();
                showToast(errorMessage);
            }

            @Override
            public void onSuccess(String resp, Void extra, String msg) {
                dismissLoadingDialog();

                if (type == 1) {
                    // For example, with type 1 and clientStatus 6 it calls deleteFollowup(cid,
                    // "2"); any other status passes "1".
                    if (item.getClientStatus() == 6) {
                        customerDao.deleteFollowup(String.valueOf(item.getCid()), "2");
                    } else {
                        customerDao.deleteFollowup(String.valueOf(item.getCid()), "1");
                    }

                } else if (type == 2) {
                    // For example, with type 2 and clientStatus 2 it calls updateGroupName(cid,
                    // "2"); any other status passes "1".
                    if (item.getClientStatus() == 2) {
                        customerDao.updateGroupName(String.valueOf(item.getCid()), "2");
                    } else {
                        customerDao.updateGroupName(String.valueOf(item.getCid()), "1");
                    }

                } else {
                    // Any type other than 1 or 2 lands here; grade 2 writes "2", and any other
                    // grade writes "1".
                    if (item.getClientGrade() == 2) {
                        customerDao.updateGrade(String.valueOf(item.getCid()), "2");
                    } else {
                        customerDao.updateGrade(String.valueOf(item.getCid()), "1");
                    }

                }
                // Flags CustomerFragment to refresh as well, because the same customer's state is
                // shown there.
                CustomerFragment.setForceRefresh();
                reflase();

            }
        }).execute();
    }


   /**
    * Goes straight to the copy picker only when the cached "myuserinfo" JSON parses to a UserInfo
    * with a non-empty nickname. A missing entry, a null parse result or an empty nickname opens
    * the nickname dialog instead.
    */
   final void showcopy(final CustomerItem item){
       String  userinfo=mCache.get("myuserinfo");
       if (userinfo != null) {
           UserInfo userInfo = new Gson().fromJson(userinfo, UserInfo.class);
               if (userInfo != null) {
                   if (userInfo.getNickName() != null && !userInfo.getNickName().equals("")) {
                       SHowpopcopy(item);
                   } else {
                       ShowchangeNickname(item);
                   }
               } else {
                   ShowchangeNickname(item);
               }
       } else {
           ShowchangeNickname(item);
       }
   }

    /**
     * Submitting a non-empty nickname posts it. The response is parsed as UserInfo and written to
     * both the cache and UserSession, so showcopy skips this dialog next time, and then the copy
     * picker opens. Empty text only shows a toast and keeps the dialog open.
     */
    private void ShowchangeNickname(final CustomerItem item) {
        dailiDialog = new NicknameDialog(getActivity(), new NicknameDialog.NicknameListener() {
            @Override
            public void onLeftBtnClick(View view) {
                dismissDialogSafety(dailiDialog);
            }

            @Override
            public void onRightBtnClick(View view, String text) {
                if (text != null && !text.equals("")) {
                    showLoadingDialog();

                    new AppRequestBuilder<>(getActivity()).setUrl("v1/user/perfect_msg").addParam("nickName", text)
                            .setRespType(String.class).setListener(new HttpCallback<String, Void>() {
                        @Override
                        public void onFail(Void extra, String errorCode, String errorMessage) {
                            dismissLoadingDialog();
                            showToast(errorMessage);
                        }

                        @Override
                        public void onSuccess(String resp, Void extra, String msg) {
                            dismissLoadingDialog();
                            try {
                                Gson gson = new Gson();
                                // Parse and store errors are swallowed, in which case the copy
                                // picker is not opened.
                                UserInfo    userInfo = gson.fromJson(resp, UserInfo.class);
                                mCache.put("myuserinfo", gson.toJson(userInfo));
                                UserSession.getInstance().setUserInfo(userInfo);
                                SHowpopcopy(item);
                            } catch (Exception e) {
                            }
                        }
                    }).build().execute();


                } else {
                    showToast("方便成员间相互认识");
                }

            }
        });
        dailiDialog.setLeftText("取消");
        dailiDialog.setRightText("提交");
        showDialogSafety(dailiDialog);
    }
    /**
     * Loads teams with the third argument 1, while the copy path passes 2. It keeps teams whose
     * status is 0 and whose captain is not the current user, and shows their names in a picker;
     * the selection goes to Gotoxietong.
     */
    final void showXtpop(final CustomerItem item) {
        showLoadingDialog();
        new SmallTeamList(getActivity(), item.getCid(),1, new HttpCallback<List<Xtchoosemodel>, Void>() {
            @Override
            public void onFail(Void extra, String errorCode, String errorMessage) {
                dismissLoadingDialog();
                showToast(errorMessage);
            }

            @Override
            public void onSuccess(final List<Xtchoosemodel> resp, Void extra, String msg) {
                dismissLoadingDialog();
                Items = new ArrayList<>();
                for (Xtchoosemodel info : resp) {
                  if (info.getStatus() == 0&&info.getCaptain_uid()!= UserSession.getInstance().getUid()) {
                      Items.add(info.getName());
                  }
                }

                // With nothing left after filtering, a toast is shown and no picker opens.
                if (Items.size() == 0) {
                    showToast("无可协同的团队");
                    return;
                }

                OptionsPickerView view = new OptionsPickerBuilder(getActivity(), new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                                // Maps the picked name back to a team id by scanning the whole
                                // response. With a response of [A id 3, B id 7], picking B gives
                                // 7. With repeated names the last match wins, and with no match id
                                // stays 0.
                                int id=0;
                                for (int i=0;i<resp.size();i++) {
                                    if (resp.get(i).getName().equals(Items.get(options1))) {
                                        id = resp.get(i).getId();
                                    }
                                }
                        Gotoxietong(item,id);


                    }
                }).setTitleText("")
                        .setDividerColor(0)
                        .setSubmitColor(Color.parseColor("#d8262c"))
                        .setCancelColor(Color.GRAY)
                        .setContentTextSize(20)
                        .setOutSideCancelable(true)
                        .build();
                view.setPicker(Items);
                view.show();

            }
        }).execute();
    }




    /**
     * Same flow as showXtpop, but the labels combine the captain's display name and the team name,
     * and the selection returns both the team id and the captain uid for copyToCaptain.
     */
    private void SHowpopcopy(final CustomerItem item) {   //拷贝
        showLoadingDialog();
        new SmallTeamList(getActivity(), item.getCid(),2, new HttpCallback<List<Xtchoosemodel>, Void>() {
            @Override
            public void onFail(Void extra, String errorCode, String errorMessage) {
                dismissLoadingDialog();
                showToast(errorMessage);
            }

            @Override
            public void onSuccess(final List<Xtchoosemodel> resp, Void extra, String msg) {
                dismissLoadingDialog();
                dismissLoadingDialog();
                Items1 = new ArrayList<>();
                for (Xtchoosemodel info : resp) {
                    if (info.getStatus() == 0&&info.getCaptain_uid()!= UserSession.getInstance().getUid()) {
                        // This label must be built exactly as in the selection handler below,
                        // because the chosen label is matched back to a team by string equality.
                        String captain = UserDisplayNames.getUserNameFirstDisplayName(info);
                        captain= captain+ "(" + info.getName() + ")";
                        Items1.add(captain);
                    }
                }
                if (Items1.size() == 0) {
                    showToast("无可拷贝的队长");
                    return;
                }

                OptionsPickerView view = new OptionsPickerBuilder(getActivity(), new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        int id = 0;
                        int captain_uid = 0;
                        // Rebuilds each label from the full response and compares it with the
                        // picked one. The last matching team supplies id and captain_uid, and both
                        // stay 0 if nothing matches.
                        for (int i = 0; i < resp.size(); i++) {
                            String captain = UserDisplayNames.getUserNameFirstDisplayName(resp.get(i));
                            captain= captain+ "(" + resp.get(i).getName() + ")";
                            if (captain.equals(Items1.get(options1))) {
                                id = resp.get(i).getId();
                                captain_uid = resp.get(i).getCaptain_uid();

                            }
                        }
                        copyToCaptain(item, id, captain_uid);

                    }
                }).setTitleText("")
                        .setDividerColor(0)
                        .setSubmitColor(Color.parseColor("#d8262c"))
                        .setCancelColor(Color.GRAY)
                        .setContentTextSize(20)
                        .setOutSideCancelable(true)
                        .build();
                view.setPicker(Items1);
                view.show();
            }
        }).execute();
    }


    /**
     * Static so other screens can call it without a reference to this fragment; onResumeLazy
     * clears it.
     */
    public static void setForceRefresh() {
        sForceRefresh = true;
    }

    /**
     * Sends the customer id, captain uid and team id as strings. The result only shows a toast;
     * the local DAO and the list are not changed.
     */
    private void copyToCaptain(final CustomerItem item, int id, int captain_uid) {

        new TransferRequest(getActivity(), String.valueOf(item.getCid()),String.valueOf(captain_uid),String.valueOf(id),
                new HttpCallback<String, Void>() {
                    @Override
                    public void onFail(Void extra, String errorCode, String errorMessage) {
                        dismissLoadingDialog();
                        showToast(errorMessage);
                    }

                    @Override
                    public void onSuccess(String resp, Void extra, String msg) {
                        dismissLoadingDialog();
                        showToast("操作成功");
                    }
                }).execute();
    }
    /**
     * Shares the customer with the chosen team by id, showing a loading dialog until the result
     * arrives; it only shows a toast and does not touch the DAO or reload.
     */
    private void Gotoxietong(final CustomerItem item, int id) {
        showLoadingDialog();

        new AccreditRequest(getActivity(), String.valueOf(item.getCid()),String.valueOf(id),
                new HttpCallback<String, Void>() {
                    @Override
                    public void onFail(Void extra, String errorCode, String errorMessage) {
                        dismissLoadingDialog();
                        showToast(errorMessage);

                    }

                    @Override
                    public void onSuccess(String resp, Void extra, String msg) {
                        dismissLoadingDialog();
                        showToast("操作成功");

                    }
                }).execute();
    }

}
