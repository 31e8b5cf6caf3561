/*
 * Turns taps on the "me" rows into navigation. The @BindView fields and the single @OnClick
 * handler depend on ButterKnife binding against the layout set in onCreate. The handler switches
 * on the tapped view's id. The red bag, order, service upgrade and settings rows start local
 * screens by class. The recommend reward, software feature and help rows open URLs from
 * ImageUrlUtils through ActivityRouter.
 */
package com.miriro.fauten.activity.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixdevo.utils.ActivityRouter;
import com.miriro.fauten.R;
import com.miriro.fauten.activity.mine.order.MyOrderActivity;
import com.miriro.fauten.activity.vip.Serversgoupactivity;
import com.miriro.fauten.base.BaseButterKnifeActivity;
import com.miriro.fauten.config.ImageUrlUtils;

/**
 * The "me" screen: the user's red bags, orders, plans, settings and the help pages. Its rows lead
 * where the same rows of the main screen's "me" tab (ConversationFragment) lead.
 */
public class MineActivity extends BaseButterKnifeActivity {

    @BindView(R.id.ll_my_red_bag)
    LinearLayout mLlMyRedBag;
    @BindView(R.id.ll_recommend_reward)
    LinearLayout mLlRecommendReward;
    @BindView(R.id.ll_my_order)
    LinearLayout mLlMyOrder;
    @BindView(R.id.ll_service_upgrade)
    LinearLayout mLlServiceUpgrade;
    @BindView(R.id.ll_soft_feature)
    LinearLayout mLlSoftFeature;
    @BindView(R.id.ll_use_help)
    LinearLayout mLlUseHelp;
    @BindView(R.id.ll_settings)
    LinearLayout mLlSettings;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain every id in the @BindView fields and the @OnClick list, since
        // ButterKnife requires each of those bindings by default.
        setContentView(R.layout.activity_mine);
    }

    @OnClick({R.id.ll_my_red_bag, R.id.ll_recommend_reward, R.id.ll_my_order, R.id.ll_service_upgrade,
            R.id.ll_soft_feature, R.id.ll_use_help, R.id.ll_settings})
    public void onViewClicked(View view) {
        // Each id in the annotation has its own case; the default case covers any other view and
        // does nothing.
        switch (view.getId()) {
            case R.id.ll_my_red_bag:
                // 我的红包
                startActivity(MyRedBagActivity.class);
                break;
            case R.id.ll_recommend_reward:
                // 推荐有奖
                ActivityRouter.open(this, ImageUrlUtils.getRecommendRewardUrl());
                break;
            case R.id.ll_my_order:
                // 我的订单
                startActivity(MyOrderActivity.class);
                break;
            case R.id.ll_service_upgrade:
                // 服务升级
                startActivity(Serversgoupactivity.class);
                break;
            case R.id.ll_soft_feature:
                // 软件特点
                ActivityRouter.open(this, ImageUrlUtils.getSoftFeatureUrl());
                break;
            case R.id.ll_use_help:
                // 使用帮助
                ActivityRouter.open(this, ImageUrlUtils.getUseHelpUrl());
                break;
            case R.id.ll_settings:
                // 设置
                startActivity(SettingsActivity.class);
                break;
            default:
                break;
        }
    }
}
