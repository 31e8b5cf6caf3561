/*
 * Wires the views of one inflated layout into a ConversationFragment and undoes that wiring later,
 * using ButterKnife. The constructor looks up each view by resource id, casts it where the
 * fragment keeps a typed field, stores it there, and for 19 views attaches a click listener that
 * calls the fragment's single onViewClicked(View) method. Those 19 views are also kept in this
 * object's own fields, so unbind() can detach the listeners after it has cleared the fragment's
 * fields. The constructor must run once per layout, and unbind() exactly once afterwards; a second
 * unbind() throws.
 */
package com.miriro.fauten.fragment.conversation;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miriro.fauten.R;
import com.miriro.fauten.view.swipe.SwipeMenuListView;

/**
 * Implements Unbinder so the fragment can hold this object and release every view reference with a
 * single unbind() call.
 */
public class ConversationFragment_ViewBinding implements Unbinder {
    /**
     * Holds the fragment being bound. It is set to null by unbind(), and that null marks the
     * bindings as already cleared.
     */
    private ConversationFragment target;

    /**
     * Each field of this kind keeps the clicked view itself, apart from the fragment's typed
     * field, so that unbind() can still reach it after the fragment's field is nulled. These
     * fields also cover intofanten and ll_my_red_bag, which have no field in the fragment.
     */
    private View ivAvatarView;
    private View ivIdentifyView;
    private View addFwsView;
    private View llRecommendRewardView;
    private View llMyOrderView;
    private View llServiceUpgradeView;
    private View llServiceUpgradesView;
    private View llSoftFeatureView;
    private View llFilesView;
    private View llConsumeRecordView;
    private View llIncomeView;
    private View llNotepadView;
    private View llUseHelpView;
    private View llSettingsView;
    private View llUpdatadataView;
    private View gotoDailiView;
    private View goTopVipView;
    private View intofantenView;
    private View llMyRedBagView;

    /**
     * Must run on the UI thread, because it calls setOnClickListener on live views. A missing id
     * or a view of the wrong class makes the lookup throw, so the fragment is never left partly
     * bound without an error.
     */
    @UiThread
    public ConversationFragment_ViewBinding(final ConversationFragment target, View source) {
        // Saved before any lookup so that unbind() can later reach the same fragment.
        this.target = target;

        // One scratch variable is reused for every clickable view: find, cast, remember, then
        // attach the listener.
        View view;
        // The description string only appears in the exception message if R.id.iv_avatar is absent
        // from source. It names both the field and the method that depend on the view.
        view = Utils.findRequiredView(source, R.id.iv_avatar, "field 'mIvAvatar' and method 'onViewClicked'");
        // castView checks the found view against SimpleDraweeView before storing it. A layout that
        // declares a plain ImageView here fails at bind time instead of at first use.
        target.mIvAvatar = Utils.castView(view, R.id.iv_avatar, "field 'mIvAvatar'", SimpleDraweeView.class);
        // Kept so unbind() can clear this view's listener.
        ivAvatarView = view;
        // Every clickable view gets its own listener object, but all of them call the same
        // onViewClicked. The handler therefore only has the clicked view v to tell the rows apart.
        // DebouncingOnClickListener filters rapid repeat taps before doClick runs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Views without a click handler are found and cast in one step and are not remembered
        // here. unbind() only has to null the fragment's field for them.
        target.mTvAccount = Utils.findRequiredViewAsType(source, R.id.tv_account, "field 'mTvAccount'", TextView.class);
        // The identify icon is bound both as a typed ImageView field and as a click source. Its
        // enclosing layout, ll_identify, is bound below without a listener.
        view = Utils.findRequiredView(source, R.id.iv_identify, "field 'mIvIdentify' and method 'onViewClicked'");
        target.mIvIdentify = Utils.castView(view, R.id.iv_identify, "field 'mIvIdentify'", ImageView.class);
        ivIdentifyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mLlIdentify = Utils.findRequiredViewAsType(source, R.id.ll_identify, "field 'mLlIdentify'", LinearLayout.class);
        target.mTvFautenAccount = Utils.findRequiredViewAsType(source, R.id.tv_fauten_account, "field 'mTvFautenAccount'", TextView.class);
        target.mTvServiceType = Utils.findRequiredViewAsType(source, R.id.tv_service_type, "field 'mTvServiceType'", TextView.class);
        // The field names updatetime, add_fws, fuwushangview and add_img do not follow the mXxx
        // pattern. unbind() must use exactly these names, because it assigns the fragment's fields
        // directly.
        target.updatetime = Utils.findRequiredViewAsType(source, R.id.updatetime, "field 'updatetime'", TextView.class);
        // add_fws is stored as a TextView, but its click goes to the same onViewClicked as the
        // LinearLayout rows.
        view = Utils.findRequiredView(source, R.id.add_fws, "field 'add_fws' and method 'onViewClicked'");
        target.add_fws = Utils.castView(view, R.id.add_fws, "field 'add_fws'", TextView.class);
        addFwsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // fuwushangview and add_img are display-only here. If they should react to taps, they need
        // a listener and a remembered view field like the rows around them.
        target.fuwushangview = Utils.findRequiredViewAsType(source, R.id.fuwushangview, "field 'fuwushangview'", TextView.class);
        target.add_img = Utils.findRequiredViewAsType(source, R.id.add_img, "field 'add_img'", ImageView.class);
        target.mLlMine = Utils.findRequiredViewAsType(source, R.id.ll_mine, "field 'mLlMine'", LinearLayout.class);
        // The swipe list is only located and typed. Its adapter and item handling are left to the
        // fragment.
        target.mSwipeMenuListView = Utils.findRequiredViewAsType(source, R.id.swipe_menu_list_view, "field 'mSwipeMenuListView'", SwipeMenuListView.class);
        // From here on, each menu row repeats the same four steps with a LinearLayout cast. Adding
        // a row means adding a field, these four steps, and both clean-up lines in unbind().
        view = Utils.findRequiredView(source, R.id.ll_recommend_reward, "field 'mLlRecommendReward' and method 'onViewClicked'");
        target.mLlRecommendReward = Utils.castView(view, R.id.ll_recommend_reward, "field 'mLlRecommendReward'", LinearLayout.class);
        llRecommendRewardView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_my_order, "field 'mLlMyOrder' and method 'onViewClicked'");
        target.mLlMyOrder = Utils.castView(view, R.id.ll_my_order, "field 'mLlMyOrder'", LinearLayout.class);
        llMyOrderView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_service_upgrade, "field 'mLlServiceUpgrade' and method 'onViewClicked'");
        target.mLlServiceUpgrade = Utils.castView(view, R.id.ll_service_upgrade, "field 'mLlServiceUpgrade'", LinearLayout.class);
        llServiceUpgradeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // ll_service_upgrades is a different id from ll_service_upgrade above. Both are bound,
        // each to its own fragment field and its own listener.
        view = Utils.findRequiredView(source, R.id.ll_service_upgrades, "field 'mLlServiceUpgrades' and method 'onViewClicked'");
        target.mLlServiceUpgrades = Utils.castView(view, R.id.ll_service_upgrades, "field 'mLlServiceUpgrades'", LinearLayout.class);
        llServiceUpgradesView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_soft_feature, "field 'mLlSoftFeature' and method 'onViewClicked'");
        target.mLlSoftFeature = Utils.castView(view, R.id.ll_soft_feature, "field 'mLlSoftFeature'", LinearLayout.class);
        llSoftFeatureView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_files, "field 'll_files' and method 'onViewClicked'");
        target.ll_files = Utils.castView(view, R.id.ll_files, "field 'll_files'", LinearLayout.class);
        llFilesView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_consume_record, "field 'll_consume_record' and method 'onViewClicked'");
        target.ll_consume_record = Utils.castView(view, R.id.ll_consume_record, "field 'll_consume_record'", LinearLayout.class);
        llConsumeRecordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_income, "field 'll_income' and method 'onViewClicked'");
        target.ll_income = Utils.castView(view, R.id.ll_income, "field 'll_income'", LinearLayout.class);
        llIncomeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_notepad, "field 'll_notepad' and method 'onViewClicked'");
        target.ll_notepad = Utils.castView(view, R.id.ll_notepad, "field 'll_notepad'", LinearLayout.class);
        llNotepadView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_use_help, "field 'mLlUseHelp' and method 'onViewClicked'");
        target.mLlUseHelp = Utils.castView(view, R.id.ll_use_help, "field 'mLlUseHelp'", LinearLayout.class);
        llUseHelpView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_settings, "field 'mLlSettings' and method 'onViewClicked'");
        target.mLlSettings = Utils.castView(view, R.id.ll_settings, "field 'mLlSettings'", LinearLayout.class);
        llSettingsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The resource id, the fragment field and the listener-holder field must all name the same
        // view. A mismatch here still compiles as long as the id exists.
        view = Utils.findRequiredView(source, R.id.ll_updatadata, "field 'll_updatadata' and method 'onViewClicked'");
        target.ll_updatadata = Utils.castView(view, R.id.ll_updatadata, "field 'll_updatadata'", LinearLayout.class);
        llUpdatadataView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.goto_daili, "field 'goto_daili' and method 'onViewClicked'");
        target.goto_daili = Utils.castView(view, R.id.goto_daili, "field 'goto_daili'", LinearLayout.class);
        gotoDailiView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.go_top_vip, "field 'go_top_vip' and method 'onViewClicked'");
        target.go_top_vip = Utils.castView(view, R.id.go_top_vip, "field 'go_top_vip'", LinearLayout.class);
        goTopVipView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Only the method is bound here, not a field: the view is found but never cast or stored
        // in the fragment. Its only reference is intofantenView.
        view = Utils.findRequiredView(source, R.id.intofanten, "method 'onViewClicked'");
        intofantenView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Like intofanten, this row exists only as a click source. The fragment cannot read it
        // except through the View passed to onViewClicked.
        view = Utils.findRequiredView(source, R.id.ll_my_red_bag, "method 'onViewClicked'");
        llMyRedBagView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // The field is copied to a local so that it can be cleared before the long series of
        // assignments below.
        ConversationFragment target = this.target;
        // A second call finds null here and throws instead of silently doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared first, so that any later call fails the check above even if the rest of this
        // method is still in progress.
        this.target = null;

        // Each of the 26 typed fields set in the constructor is nulled so that the fragment no
        // longer points to a destroyed view tree. The two method-only views have no fragment
        // field, so they do not appear in this list.
        target.mIvAvatar = null;
        target.mTvAccount = null;
        target.mIvIdentify = null;
        target.mLlIdentify = null;
        target.mTvFautenAccount = null;
        target.mTvServiceType = null;
        target.updatetime = null;
        target.add_fws = null;
        target.fuwushangview = null;
        target.add_img = null;
        target.mLlMine = null;
        target.mSwipeMenuListView = null;
        target.mLlRecommendReward = null;
        target.mLlMyOrder = null;
        target.mLlServiceUpgrade = null;
        target.mLlServiceUpgrades = null;
        target.mLlSoftFeature = null;
        target.ll_files = null;
        target.ll_consume_record = null;
        target.ll_income = null;
        target.ll_notepad = null;
        target.mLlUseHelp = null;
        target.mLlSettings = null;
        target.ll_updatadata = null;
        target.goto_daili = null;
        target.go_top_vip = null;

        // Each listener holds the fragment as target. Removing it stops a view that outlives this
        // binding from calling into the fragment. The field is nulled right after so this object
        // releases the view as well.
        ivAvatarView.setOnClickListener(null);
        ivAvatarView = null;
        ivIdentifyView.setOnClickListener(null);
        ivIdentifyView = null;
        addFwsView.setOnClickListener(null);
        addFwsView = null;
        llRecommendRewardView.setOnClickListener(null);
        llRecommendRewardView = null;
        llMyOrderView.setOnClickListener(null);
        llMyOrderView = null;
        llServiceUpgradeView.setOnClickListener(null);
        llServiceUpgradeView = null;
        llServiceUpgradesView.setOnClickListener(null);
        llServiceUpgradesView = null;
        llSoftFeatureView.setOnClickListener(null);
        llSoftFeatureView = null;
        llFilesView.setOnClickListener(null);
        llFilesView = null;
        llConsumeRecordView.setOnClickListener(null);
        llConsumeRecordView = null;
        llIncomeView.setOnClickListener(null);
        llIncomeView = null;
        llNotepadView.setOnClickListener(null);
        llNotepadView = null;
        llUseHelpView.setOnClickListener(null);
        llUseHelpView = null;
        llSettingsView.setOnClickListener(null);
        llSettingsView = null;
        llUpdatadataView.setOnClickListener(null);
        llUpdatadataView = null;
        gotoDailiView.setOnClickListener(null);
        gotoDailiView = null;
        goTopVipView.setOnClickListener(null);
        goTopVipView = null;
        // These last two views are reachable only through this object's fields, since the fragment
        // never stored them. Skipping them would leave their listeners attached.
        intofantenView.setOnClickListener(null);
        intofantenView = null;
        llMyRedBagView.setOnClickListener(null);
        llMyRedBagView = null;
    }
}
