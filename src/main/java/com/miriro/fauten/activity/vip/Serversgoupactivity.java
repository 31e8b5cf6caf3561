/*
 * Lists service packages, lets the user choose one and a pay way, then creates an order and pays
 * it. loadServes turns the server list into Option rows with toOptions. A row click selects an
 * option and updateTotal shows its price. The pay button runs createOrder, which posts the order
 * with the selected option and the current address and area code. The returned order number then
 * goes to pay, which starts WeChat (parameters fetched first) or Alipay (order string built
 * locally) through a PayHandler. The PayCallback methods open the result screen. startLocation
 * asks for a single location fix, and onLocationChanged fills address and areaCode for later
 * orders.
 */
package com.miriro.fauten.activity.vip;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.google.gson.Gson;
import com.ixdevo.http.callback.HttpCallback;
import com.ixdevo.http.callback.SimpleHttpCallback;
import com.ixdevo.utils.StringUtils;
import com.miriro.fauten.R;
import com.miriro.fauten.activity.mine.service.PayResultActivity;
import com.miriro.fauten.base.BaseActivity;
import com.miriro.fauten.data.UserSession;
import com.miriro.fauten.fragment.conversation.ConversationFragment;
import com.miriro.fauten.http.AppRequestBuilder;
import com.miriro.fauten.http.agency.ServeListTask;
import com.miriro.fauten.http.order.GetPay;
import com.miriro.fauten.http.task.vip.model.Servermodel;
import com.miriro.fauten.listener.DebouncedClickListener;
import com.miriro.fauten.pay.PayCallback;
import com.miriro.fauten.pay.PayHandler;
import com.miriro.fauten.pay.PayTask;
import com.miriro.fauten.pay.PayUtils;
import com.miriro.fauten.pay.WxPay;
import com.miriro.fauten.view.StatusView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 服务升级: lists the service packages of v2/System/getServe, lets the user pick one and pay for
 * it with WeChat or Alipay. The order (v2/Order/createOrder) carries the user's district and
 * area code from a one-time location fix, so the order is credited to the local agency. The
 * outcome is shown by {@link PayResultActivity}.
 */
public class Serversgoupactivity extends BaseActivity implements PayCallback, AMapLocationListener {

    private static final String TAG = "Serversgoupactivity";
    /**
     * Pay way codes, compared only inside this class. onCreate sets Alipay as the default.
     */
    private static final int PAY_ALIPAY = 1;
    private static final int PAY_WECHAT = 2;

    private ListView serveList;
    private TextView totalText;
    private ImageView aliPayIcon;
    private ImageView wxPayIcon;
    private StatusView statusView;
    private ServeAdapter adapter;

    private int payWay = PAY_ALIPAY;
    /**
     * The one active payment handler. startPayment destroys the previous handler before replacing
     * it, and onDestroy destroys the last one.
     */
    private PayHandler payHandler;
    private AMapLocationClient locationClient;
    /**
     * Starts as "" and is set by onLocationChanged. createOrder sends whatever is here at click
     * time, so an order placed before a fix carries an empty address and area code.
     */
    private String address = "";
    private String areaCode = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_serversgoup);
        serveList = findViewById(R.id.lv_serve);
        totalText = findViewById(R.id.tv_total_price);
        aliPayIcon = findViewById(R.id.iv_ali_pay);
        wxPayIcon = findViewById(R.id.iv_wx_pay);

        adapter = new ServeAdapter();
        serveList.setAdapter(adapter);
        serveList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Selection changes only the row mark and the total; nothing is sent until the pay
                // button is pressed.
                adapter.select(position);
                updateTotal();
            }
        });

        // Status overlay placed over the list container; tapping it retries loadServes.
        statusView = new StatusView(this);
        statusView.bindContainer((FrameLayout) findViewById(R.id.fl_container));
        statusView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafetyClick(View v) {
                loadServes();
            }
        });

        // One listener serves the three clickable views and dispatches on view id.
        DebouncedClickListener listener = new DebouncedClickListener() {
            @Override
            public void onSafetyClick(View v) {
                switch (v.getId()) {
                    case R.id.ll_alipay:
                        selectPayWay(PAY_ALIPAY);
                        break;
                    case R.id.ll_wxpay:
                        selectPayWay(PAY_WECHAT);
                        break;
                    case R.id.btn_pay:
                        createOrder();
                        break;
                }
            }
        };
        findViewById(R.id.ll_alipay).setOnClickListener(listener);
        findViewById(R.id.ll_wxpay).setOnClickListener(listener);
        findViewById(R.id.btn_pay).setOnClickListener(listener);

        // selectPayWay marks the default icon. updateTotal shows 0 because no options exist yet.
        // Then the list request and the location fix start.
        selectPayWay(PAY_ALIPAY);
        updateTotal();
        loadServes();
        startLocation();
    }

    private void selectPayWay(int way) {
        payWay = way;
        aliPayIcon.setImageResource(way == PAY_ALIPAY ? R.drawable.ic_pay_way_selected : R.drawable.ic_pay_way_not_selected);
        wxPayIcon.setImageResource(way == PAY_WECHAT ? R.drawable.ic_pay_way_selected : R.drawable.ic_pay_way_not_selected);
    }

    private void updateTotal() {
        // The total is the selected option's amount(), or 0 with nothing selected. For example,
        // money "99.5" shows 99.5 through f_total_price.
        Option option = adapter.getSelected();
        totalText.setText(getString(R.string.f_total_price, option == null ? 0d : option.amount()));
    }

    private void loadServes() {
        showLoadingDialog();
        new ServeListTask(this, new HttpCallback<List<Servermodel>, String>() {
            @Override
            public void onSuccess(List<Servermodel> serves, String extra, String msg) {
                dismissLoadingDialog();
                // setOptions selects the first option, so the following updateTotal shows its
                // price right away.
                List<Option> options = toOptions(serves);
                adapter.setOptions(options);
                updateTotal();
                if (options.isEmpty()) {
                    // An empty list shows the empty message with no tips. A failure passes the
                    // error code as the tips text.
                    showStatus(getString(R.string.serve_list_empty), "");
                } else {
                    statusView.dismiss();
                }
            }

            @Override
            public void onFail(String extra, String errCode, String msg) {
                dismissLoadingDialog();
                showStatus(msg, errCode);
            }
        }).execute();
    }

    private void showStatus(String message, String tips) {
        statusView.show();
        statusView.reset();
        statusView.setIcon(R.drawable.ic_no_data);
        statusView.setMessage(message);
        statusView.setTips(tips);
    }

    /**
     * A package with sub-packages offers each sub-package (under the package's title); one
     * without offers itself. The sids the order grants are the package's own sid and its
     * included service ids.
     */
    private static List<Option> toOptions(List<Servermodel> serves) {
        List<Option> options = new ArrayList<>();
        if (serves == null) {
            return options;
        }
        for (Servermodel serve : serves) {
            // The sid list starts with the package's own sid, then appends its childs separated by
            // commas, skipping nulls and the package sid. For example, sid 5 with childs [5, 7,
            // null] gives "5,7".
            StringBuilder included = new StringBuilder(String.valueOf(serve.getSid()));
            if (serve.getChilds() != null) {
                for (Integer id : serve.getChilds()) {
                    if (id != null && id != serve.getSid()) {
                        included.append(',').append(id);
                    }
                }
            }
            // Each sub-package becomes its own option. Its title is the package title and the sub
            // title joined by a space, and its own sid is put in front of the package list: child
            // sid 9 of the example above gives "9,5,7".
            if (serve.get_child() != null && !serve.get_child().isEmpty()) {
                for (Servermodel.ChildBean child : serve.get_child()) {
                    options.add(new Option(serve.getTitle() + " " + child.getTitle(), child.getContent(),
                            child.getMoney(), child.getUnit(), child.getEnd_time(),
                            child.getSid() + "," + included));
                }
            } else {
                // A package without sub-packages is offered as it is, with its own price and end
                // time.
                options.add(new Option(serve.getTitle(), serve.getContent(), serve.getMoney(),
                        serve.getUnit(), serve.getEnd_time(), included.toString()));
            }
        }
        return options;
    }

    // ---------------------------------------------------------------- order and payment

    private void createOrder() {
        final Option option = adapter.getSelected();
        if (option == null) {
            showToast(R.string.please_choose_serve);
            return;
        }
        // amount() is 0 for a missing or unparsable price, so such an option is refused with the
        // same toast as no choice.
        final double money = option.amount();
        if (money <= 0) {
            showToast(R.string.please_choose_serve);
            return;
        }
        // money and discount_money both carry the full amount with two decimals, for example 99.5
        // becomes "99.50". No discount is taken off.
        DecimalFormat df = new DecimalFormat("0.00");
        String uid = String.valueOf(UserSession.getInstance().getUid());
        // pay_info is a JSON array holding one object with the title, uid and comma-separated
        // serve ids.
        List<Map<String, String>> payInfo = new ArrayList<>();
        Map<String, String> entry = new HashMap<>();
        entry.put("title", option.title);
        entry.put("uid", uid);
        entry.put("serve", option.serveIds);
        payInfo.add(entry);

        showLoadingDialog();
        new AppRequestBuilder<String, Void>(this)
                .setUrl("v2/Order/createOrder")
                .setRespType(String.class)
                .addParam("pay_info", new Gson().toJson(payInfo))
                .addParam("title", option.title)
                .addParam("uid", uid)
                .addParam("content", option.content == null ? "" : option.content)
                .addParam("type", 0)
                .addParam("money", df.format(money))
                .addParam("discount_money", df.format(money))
                .addParam("integral", 0)
                .addParam("serveTime", 1)
                .addParam("address", address)
                .addParam("area_code", areaCode)
                .setListener(new HttpCallback<String, Void>() {
                    @Override
                    public void onSuccess(String orderNo, Void extra, String msg) {
                        // The response body is used as the order number for the payment step.
                        dismissLoadingDialog();
                        pay(orderNo, money);
                    }

                    @Override
                    public void onFail(Void extra, String errCode, String msg) {
                        dismissLoadingDialog();
                        showToast(msg);
                    }
                })
                .build()
                .execute();
    }

    private void pay(String orderNo, double money) {
        // WeChat needs one more request with the order number before payment starts. A failure
        // there only shows a toast.
        if (payWay == PAY_WECHAT) {
            // The WeChat order parameters come from the server.
            showLoadingDialog();
            new GetPay(this, orderNo, GetPay.PAY_TYPE_2, new SimpleHttpCallback<String, Void>() {
                @Override
                public void onSuccess(String param, Void extra, String msg) {
                    dismissLoadingDialog();
                    startPayment(new WxPay(Serversgoupactivity.this, Serversgoupactivity.this), param);
                }

                @Override
                public void onFail(String errCode, String msg) {
                    dismissLoadingDialog();
                    showToast(msg);
                }
            }).execute();
        } else {
            // Alipay builds the order string on the device from the order number and amount, then
            // appends the signature after '&' and hands the result to PayTask.
            Map<String, String> params = PayUtils.buildOrderParams("", orderNo, money, true);
            String orderInfo = PayUtils.buildOrderInfo(params) + "&" + PayUtils.getSign(params, "", true);
            startPayment(new PayTask(this, this), orderInfo);
        }
    }

    private void startPayment(PayHandler handler, String param) {
        // Only one handler is kept alive, so a second payment attempt releases the first.
        if (payHandler != null) {
            payHandler.destroy();
        }
        payHandler = handler;
        payHandler.pay(param);
    }

    @Override
    public void onPaySuccess() {
        // A successful payment also calls setForceRefresh before the result screen opens.
        ConversationFragment.setForceRefresh();
        showPayResult(PayResultActivity.STATUS_SUCCESS, null);
    }

    @Override
    public void onPayError(String errorCode, String msg) {
        // The error message from the pay handler is shown on the result screen with the failed
        // status.
        showPayResult(PayResultActivity.STATUS_FAILED, msg);
    }

    @Override
    public void onPayCancel() {
        // A cancel is reported as a failed result carrying the cancel tips text.
        showPayResult(PayResultActivity.STATUS_FAILED, getString(R.string.pay_cancel_tips));
    }

    private void showPayResult(int status, String msg) {
        // This activity is not finished, so it stays under the result screen.
        Intent intent = new Intent(getActivity(), PayResultActivity.class);
        intent.putExtra("status", status);
        intent.putExtra("msg", msg);
        startActivity(intent);
    }

    // ---------------------------------------------------------------- location

    private void startLocation() {
        // Either fine or coarse location is enough. With neither, no client is made, the order
        // goes without a location, and onDestroy has nothing to stop.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            // The order can go without a location; the caller asks for the permission first.
            return;
        }
        locationClient = new AMapLocationClient(getApplicationContext());
        AMapLocationClientOption option = new AMapLocationClientOption();
        // Asks for a single fix in high accuracy mode with a 20000 ms network timeout.
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setOnceLocation(true);
        option.setHttpTimeOut(20000);
        locationClient.setLocationListener(this);
        locationClient.setLocationOption(option);
        locationClient.startLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        if (location == null) {
            return;
        }
        // Error code 0 means a valid fix. The district is preferred, and the city is used when the
        // district is empty. Nulls become "" so the order parameters are never null.
        if (location.getErrorCode() == 0) {
            address = !TextUtils.isEmpty(location.getDistrict()) ? location.getDistrict() : location.getCity();
            areaCode = location.getAdCode();
            if (address == null) {
                address = "";
            }
            if (areaCode == null) {
                areaCode = "";
            }
        } else {
            // On error, address and areaCode keep their earlier values, which are empty unless an
            // earlier fix succeeded.
            Log.e(TAG, "location error " + location.getErrorCode() + ": " + location.getErrorInfo());
        }
    }

    @Override
    protected void onDestroy() {
        // The pay handler and location client are released before super.onDestroy.
        if (payHandler != null) {
            payHandler.destroy();
            payHandler = null;
        }
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
            locationClient = null;
        }
        super.onDestroy();
    }

    // ---------------------------------------------------------------- list

    /** One package the user can buy. */
    private static final class Option {
        final String title;
        final String content;
        final String money;
        final String unit;
        final int endTime;
        final String serveIds;

        Option(String title, String content, String money, String unit, int endTime, String serveIds) {
            // A null title becomes "". Content may stay null, and createOrder sends "" in its
            // place.
            this.title = title == null ? "" : title;
            this.content = content;
            this.money = money;
            this.unit = unit;
            this.endTime = endTime;
            this.serveIds = serveIds;
        }

        double amount() {
            // A null price throws NullPointerException and bad text throws NumberFormatException.
            // Both are RuntimeExceptions, so both give 0.
            try {
                return Double.parseDouble(money);
            } catch (RuntimeException e) {
                return 0;
            }
        }
    }

    private class ServeAdapter extends BaseAdapter {
        private final List<Option> options = new ArrayList<>();
        /**
         * Index into options, or -1 when nothing is selected.
         */
        private int selected = -1;

        void setOptions(List<Option> list) {
            options.clear();
            options.addAll(list);
            // The first option is selected by default after each load, or -1 for an empty list.
            selected = options.isEmpty() ? -1 : 0;
            notifyDataSetChanged();
        }

        void select(int position) {
            // No bounds check here; getSelected returns null for any index outside the list.
            selected = position;
            notifyDataSetChanged();
        }

        Option getSelected() {
            return selected >= 0 && selected < options.size() ? options.get(selected) : null;
        }

        @Override
        public int getCount() {
            return options.size();
        }

        @Override
        public Option getItem(int position) {
            return options.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            // A row's child views are looked up once and cached in a Holder tag, and recycled rows
            // reuse them.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_serve_choose, parent, false);
                holder = new Holder();
                holder.title = convertView.findViewById(R.id.tv_title);
                holder.content = convertView.findViewById(R.id.tv_content);
                holder.price = convertView.findViewById(R.id.tv_price);
                holder.endTime = convertView.findViewById(R.id.tv_end_time);
                holder.choose = convertView.findViewById(R.id.iv_choose);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            Option option = getItem(position);
            holder.title.setText(option.title);
            holder.content.setText(option.content);
            // A null unit is shown as "" in f_serve_price.
            holder.price.setText(getString(R.string.f_serve_price, option.money,
                    option.unit == null ? "" : option.unit));
            holder.endTime.setText(endTimeText(option.endTime));
            holder.choose.setImageResource(position == selected
                    ? R.drawable.ic_pay_way_selected : R.drawable.ic_pay_way_not_selected);
            return convertView;
        }
    }

    /**
     * end_time is either an expiry time in unix seconds or a count of days left; 0 or less means
     * the service is not active.
     */
    private String endTimeText(int endTime) {
        // 0 or less shows the not-open text.
        if (endTime <= 0) {
            return getString(R.string.serve_not_open);
        }
        // Values above 100000 are taken as unix seconds and multiplied by 1000 for the date
        // format. Smaller positive values are a day count. For example, 30 shows 30 days left, and
        // 200000 is formatted as a date.
        if (endTime > 100000) {
            return getString(R.string.f_serve_end_date,
                    StringUtils.formatDate(StringUtils.DATE_PATTERN, endTime * 1000L));
        }
        return getString(R.string.f_serve_days_left, endTime);
    }

    private static class Holder {
        TextView title;
        TextView content;
        TextView price;
        TextView endTime;
        ImageView choose;
    }
}
