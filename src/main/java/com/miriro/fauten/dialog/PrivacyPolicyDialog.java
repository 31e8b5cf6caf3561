/*
 * Shows the app's privacy notice in a dialog that the back key and outside taps can't close, sized
 * to 95% of screen width and 90% of screen height, and reports acceptance through AgreeListener.
 * onCreate removes the title, inflates the layout, locks cancellation, sizes the window and then
 * fills the text and wires the button. The agree button is the only dismissal the dialog itself
 * sets up: it calls the listener, if one is set, and then closes the dialog.
 */
package com.miriro.fauten.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.miriro.fauten.R;

/**
 * 隐私政策弹窗
 */
public class PrivacyPolicyDialog extends Dialog {

    /**
     * May stay null. It is read only when the agree button is clicked, so it can be set at any
     * time before that click, even after show().
     */
    private AgreeListener agreeListener;

    public interface AgreeListener {
        void onAgree();
    }

    public PrivacyPolicyDialog(Context context) {
        super(context);
    }

    public PrivacyPolicyDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * The cancelable argument has no lasting effect, because onCreate later calls
     * setCancelable(false) and overrides it.
     */
    public PrivacyPolicyDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public void setAgreeListener(AgreeListener listener) {
        this.agreeListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before setContentView, because Android rejects feature
        // requests once content has been added. Reordering these two steps would crash at
        // creation.
        super.onCreate(savedInstanceState);

        // 去除标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // 设置布局
        setContentView(R.layout.dialog_privacy_policy);

        // 设置对话框不可取消
        setCancelable(false);
        // Together with setCancelable(false), this leaves neither the back key nor a tap outside
        // the window able to dismiss the dialog.
        setCanceledOnTouchOutside(false);

        // 设置窗口大小
        setupWindowSize();

        // 初始化视图
        setupViews();
    }

    /**
     * Runs after setContentView, so the window already exists and its attributes are applied to
     * the inflated layout.
     */
    private void setupWindowSize() {
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();

            // 获取屏幕尺寸
            WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            // Sizes are taken from the default display in pixels, not from the activity's own
            // bounds.
            Display display = windowManager.getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            // For a 1080 by 1920 screen, the code below yields a width of (int)(1080 × 0.95) =
            // 1026 and a height of (int)(1920 × 0.90) = 1728. The cast truncates any fraction.
            int screenWidth = size.x;
            int screenHeight = size.y;

            // 设置宽度为屏幕宽度的95%，避免贴边
            params.width = (int) (screenWidth * 0.95);
            
            // 设置高度为屏幕高度的90%，避免贴底部
            params.height = (int) (screenHeight * 0.90);

            // 应用参数
            window.setAttributes(params);

            // 设置背景透明
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
    }

    /**
     * Relies on the layout defining tv_privacy_content and btn_agree, because both views are used
     * without null checks.
     */
    private void setupViews() {
        TextView tvPrivacyContent = findViewById(R.id.tv_privacy_content);
        Button btnAgree = findViewById(R.id.btn_agree);

        // 设置隐私政策内容
        String privacyContent = "感谢您选择风程销售！我们深知个人信息和隐私保护的重要性，并致力于为您提供安全可靠的服务。\n\n" +
                "请您在使用我们的产品前，仔细阅读《风程销售隐私政策》，以了解我们如何收集、使用和保护您的信息。\n\n" +
                "一、信息安全\n" +
                "1.1 我们采用各种安全技术和程序来保护您的个人信息不被未经授权的访问、使用或泄漏。\n" +
                "1.2 尽管有上述安全措施，但请注意在互联网上不存在\"完善的安全措施\"。\n\n" +
                "二、权限申请与使用说明\n" +
                "2.1 为保障相关功能的实现与服务质量，我们可能在必要时申请以下系统权限，并在使用前征得您的同意：\n" +
                "2.2 设备与存储权限：用于信息推送、撰写跟进记录、上传照片及缓存文件。\n" +
                "2.3 位置权限：用于标记客户位置，支持一键导航及查看客户分布，协助您拓展客户资源。\n" +
                "2.4 通讯录权限：用于从通讯录导入联系人信息，便捷添加客户。\n" +
                "2.5 相机权限：用于唤起扫一扫功能，方便通过扫团队二维码，便捷加入团队以及拍照上传图片跟进记录。\n" +
                "2.6 读取写入存储权限：用于撰写跟进记录时从相册选择照片，上传跟进图片，生成带有图片的跟进记录，同时方便长按将跟进图片保存至相册中。\n" +
                "2.7 麦克风权限：用于以按住说话的方式跟进客户，方便将语音转成文字，撰写跟进记录效率更高。\n" +
                "2.8 电话权限：用于直接拨打电话，该权限仅在您使用相关功能时启用，不会泄露您的隐私信息。\n" +
                "2.9 短信权限：通过软件可以跳转到系统发送短信界面，直接给客户发送短信，该权限仅在您使用相关功能时启用，不会泄露您的隐私信息。\n" +
                "2.10 软件安装列表：用于在客户详情页判断是否安装多个导航软件，以便您选择使用。\n\n" +
                "三、第三方SDK使用说明\n" +
                "3.1 我们会对接入的第三方SDK进行严格安全评估，并及时公开说明其最新情况。具体信息请以第三方官方政策为准：\n" +
                "推送通知SDK（华为、OPPO、VIVO、小米、极光推送）。\n" +
                "用途：消息推送与协同办公\n" +
                "收集信息类型：设备信息。\n" +
                "支付功能SDK（支付宝）\n" +
                "用途：应用内会员付费服务\n" +
                "收集信息类型：设备常规信息 。\n\n" +
                "高德地图SDK\n" +
                "用途：定位与导航服务\n" +
                "收集信息类型：设备信息、位置信息、IP地址、Wi-Fi信息、MAC地址\n\n" +
                "四、信息收集与使用\n" +
                "4.1 为了向您提供更好的服务，我们会根据合法、正当、必要的原则，收集您在使用服务时主动提供或产生的个人信息。\n" +
                "4.2 我们将严格遵守相关法律法规，对收集的信息进行保密处理。\n" +
                "4.3 我们仅收集为实现服务功能所必要的信息，包括：" +
                " 注册信息：手机号码（用于账号注册与安全验证，如您拒绝提供，可能影响服务使用）。\n" +
                "4.4  设备与日志信息：设备型号、操作系统、设备标识符（IMEI）、IP地址、软件版本号及操作日志，用于保障服务正常运行与账户安全。\n" +
                "4.5 位置信息：在您使用签到、客户地图等功能时，用于提供相关服务（您可随时关闭权限或清除信息）。\n" +
                "4.6 通讯录信息：经不可逆加密后用于导入联系人，拒绝提供仅影响该功能使用。\n" +
                "4.7 通话与短信权限：用于拨打电话、发送短信及保存通话记录，仅在您使用时申请并确认。\n" +
                "4.8 上述权限及摄像头、麦克风、相册等敏感权限均不会默认或强制开启。如您不授予相关权限，仅影响对应功能的使用，不会阻碍您使用其他服务。\n\n" +
                "五、信息共享与转让\n" +
                "5.1 我们不会主动共享或转让您的个人信息至第三方。如因业务需要必须共享，我们将征得您的明示同意，并确保第三方具备足够的信息保护能力。\n\n" +
                "六、您的权利\n" +
                "6.1 您有权访问、更正、删除您的个人信息，也可撤回同意、注销账号或进行投诉。我们将及时响应您的请求。\n\n" +
                "七、政策更新\n" +
                "7.1 我们可能会不时更新本隐私政策。更新后的政策将在生效前通过适当方式通知您。\n\n" +
                "八、联系我们\n" +
                "8.1 如您对本隐私政策有任何疑问、意见或建议，请通过以下方式联系我们：\n\n" +
                "开发企业：示例开发者\n" +
                "应用名称：风程销售\n" +
                "客服邮箱：privacy@app.example\n\n" +
                "更新日期：2025年05月20日\n" +
                "生效日期：2025年05月20日\n";

        // The notice text is built into the code instead of read from string resources, so
        // changing it means editing this method.
        tvPrivacyContent.setText(privacyContent);
        
        // 设置文本可滚动
        tvPrivacyContent.setMovementMethod(new ScrollingMovementMethod());

        // 同意按钮点击事件
        btnAgree.setOnClickListener(new View.OnClickListener() {
            // Invokes the callback before dismiss(), so the listener runs while the dialog is
            // still showing. With no listener set, the click only closes the dialog.
            @Override
            public void onClick(View v) {
                if (agreeListener != null) {
                    agreeListener.onAgree();
                }
                dismiss();
            }
        });
    }
}
