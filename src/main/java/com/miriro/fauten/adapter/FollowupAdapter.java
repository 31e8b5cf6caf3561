/*
 * Binds follow-up records into one row layout. Each row shows the content, a follow-mode label,
 * next-follow and creation times parsed from second-based timestamps, an avatar by sex, up to
 * three square thumbnails, and a nested reply list. Edit, delete and thumbnail taps go to
 * FollowupActionListener. Taps on images inside replies come back through the ReplyListener method
 * onImageClick and are forwarded to the same listener. Each reply list's height is computed by
 * summing its measured children, so it shows in full inside the row rather than scrolling.
 */
package com.miriro.fauten.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ixdevo.fresco.FrescoImageLoader;
import com.miriro.fauten.R;
import com.miriro.fauten.activity.synergismfollowup.adapter.FollowupReplyAdapter;
import com.miriro.fauten.base.BaseListAdapter;
import com.miriro.fauten.callback.ListCallback;
import com.miriro.fauten.database.CustomerDao;
import com.miriro.fauten.pinyin.DateFormatter;
import com.miriro.fauten.config.ImageUrlUtils;
import com.miriro.fauten.http.model.FollowupItem;
import com.miriro.fauten.http.model.FollowupReply;
import com.miriro.fauten.http.model.Imagefile;
import com.miriro.fauten.listener.DebouncedClickListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 跟进列表
 *
 */
public class FollowupAdapter extends BaseListAdapter<FollowupItem> implements FollowupReplyAdapter.ReplyListener, ListCallback {

    /**
     * The type argument is "1" when image URLs are passed and "2" when the item's file list is
     * passed.
     */
    public interface FollowupActionListener {
        void onEditClick(FollowupItem item);
        void onDeleteClick(FollowupItem item);
        void onImagesSelected(List<String> files, int position, String type);
        void onImageFilesClick(List<Imagefile> files, int position);
    }

    private FollowupActionListener listener;
    /**
     * Indexed by the numeric follow mode minus one, so mode "1" maps to the first entry and "7" to
     * the last.
     */
    private String[] followModes = {"电话", "QQ", "微信", "短信", "email", "外出拜访", "客户上门"};
    private int itemWidth;
    private static final int COLUMN_COUNT = 3;
    CustomerDao presenter;
    public FollowupAdapter(@NonNull Context context, @NonNull FollowupActionListener listener) {
        super(context);
        this.listener = listener;
        // The thumbnail width is the screen width minus four paddings, split into three columns.
        // For example, a 1080 px screen with 30 px padding gives (1080 - 120) / 3 = 320 px.
        int padding = context.getResources().getDimensionPixelOffset(R.dimen.dp10);
        // The DAO is given this adapter as its ListCallback, which is why the empty callback
        // methods below exist.
        presenter = new CustomerDao(this);
        //计算九宫格一行的宽度
        itemWidth = (context.getResources().getDisplayMetrics().widthPixels - padding*4) / COLUMN_COUNT;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        FollowupViewHolder holder;
        if (convertView == null) {
            convertView = buildConvertView(R.layout.item_followup);
            holder = new FollowupViewHolder();
            holder.imageLayout = convertView.findViewById(R.id.ll_images);
            holder.image1 = convertView.findViewById(R.id.sdv_image1);
            holder.image2 = convertView.findViewById(R.id.sdv_image2);
            holder.image3 = convertView.findViewById(R.id.sdv_image3);
            holder.sexIcon = convertView.findViewById(R.id.iv_icon);

            holder.sexIcon = convertView.findViewById(R.id.iv_icon);
            holder.nameText = convertView.findViewById(R.id.tv_name);
            holder.nextTimeText = convertView.findViewById(R.id.tv_next_time);
            holder.timeText = convertView.findViewById(R.id.tv_time);
            holder.contentText = convertView.findViewById(R.id.tv_content);
            holder.labelText = convertView.findViewById(R.id.tv_label);
            holder.editButton = convertView.findViewById(R.id.btn_edit);
            holder.deleteButton = convertView.findViewById(R.id.btn_delete);
            holder.replyList = convertView.findViewById(R.id.list_view);
            convertView.setTag(holder);
        } else {
            holder = (FollowupViewHolder) convertView.getTag();
        }
        final FollowupItem item = getItem(position);

        holder.contentText.setText(item.getContent());
        try {
            // Mode "2" gives "QQ". A mode of "0" or "8" goes out of range, and a non-numeric one
            // fails to parse; both cases fall back to showing the raw string.
            holder.labelText.setText(followModes[Integer.parseInt(item.getFollowMode()) - 1]);
        }catch (Exception ex){
            holder.labelText.setText(item.getFollowMode());
        }
        holder.nameText.setText(item.getUserName());
        try {
            String dateStr = "";
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            // The value is parsed as an int count of seconds and multiplied by 1000L to get
            // milliseconds in a long. Values above Integer.MAX_VALUE or non-numeric text throw and
            // fall to the catch.
            long lt = Integer.parseInt(item.getNextFollow()) * 1000L;
            Date date = new Date(lt);
            dateStr = sdf.format(date);
            // A zero timestamp is shown as not set, whatever the default zone is.
            if(lt == 0){
                dateStr = "未设置";
                holder.nextTimeText.setText(getContext().getString(R.string.f_next_followup_time, dateStr));
            }else {
                holder.nextTimeText.setText(getContext().getString(R.string.f_next_followup_time, sdf.format(date)));
            }
        } catch (Exception ex) {
            // When parsing fails, the raw text is shown, or "未设置" when it is empty.
            holder.nextTimeText.setText(getContext().getString(R.string.f_next_followup_time, !"".equals(item.getNextFollow())?item.getNextFollow():"未设置"));
        }
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // The creation time is also in seconds. It is formatted to a full date-time string
            // that DateFormatter turns into relative text; if anything fails, the raw value is
            // shown.
            long lt = Integer.parseInt(item.getCreateTime()) * 1000L;
            Date date = new Date(lt);
            holder.timeText.setText(DateFormatter.formatRelativeTime(sdf.format(date)));
        } catch (Exception ex) {
            holder.timeText.setText(item.getCreateTime());
        }

        // 0 means male and 1 female; any other value gets the unknown avatar.
        switch (item.getSex()) {
            case 0:
                holder.sexIcon.setImageResource(R.drawable.ic_head_portrait_male);
                break;
            case 1:
                holder.sexIcon.setImageResource(R.drawable.ic_head_portrait_female);
                break;
            default:
                holder.sexIcon.setImageResource(R.drawable.ic_head_portrait_unknown);
                break;
        }
        List<SimpleDraweeView> iamgelist = new ArrayList<>();

        if(item.getImage() != null && !item.getImage().isEmpty()){
            holder.imageLayout.setVisibility(View.VISIBLE);
            // There are always exactly three slots. Extra images beyond three are not shown, and
            // unused slots are hidden. For example, two images leave image3 GONE.
            for(int i=0;i<3;i++){
                SimpleDraweeView draweeView = null;
                if(i == 0){
                    draweeView = holder.image1;
                }else if(i== 1){
                    draweeView = holder.image2;
                }else{
                    draweeView = holder.image3;
                }

                if(i < item.getImage().size()){//如果有图片路径
                    draweeView.setVisibility(View.VISIBLE);
                    LinearLayout.LayoutParams layoutParam = (LinearLayout.LayoutParams)draweeView.getLayoutParams();

                    // Each thumbnail is a square of the precomputed column width.
                    layoutParam.width = layoutParam.height = itemWidth;
                    draweeView.setLayoutParams(layoutParam);

                    FrescoImageLoader.loadUri(draweeView, ImageUrlUtils.getImageUrl(item.getImage().get(i)));
                    // A fresh listener records the row position and slot index, replacing the one
                    // left from an earlier bind.
                    draweeView.setOnClickListener(new ImageClickListener(position, i));
                }else{
                    draweeView.setVisibility(View.GONE);
                }
            }
        }else{
            // With no images, the whole strip is hidden, so the three slots keep whatever state
            // they had but are not seen.
            holder.imageLayout.setVisibility(View.GONE);
        }

        holder.deleteButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafetyClick(View v) {
                listener.onDeleteClick(item);
            }
        });

        holder.editButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafetyClick(View v) {
                listener.onEditClick(item);
            }
        });

        if(item.getReply()!=null && !item.getReply().isEmpty()) {
            holder.replyList.setVisibility(View.VISIBLE);
            // A new reply adapter is built on each bind, with this adapter as its reply listener,
            // so reply image taps come back to onImageClick.
            BaseListAdapter<FollowupReply> adapter = new FollowupReplyAdapter(getContext(), this);
            adapter.setData(item.getReply());
            holder.replyList.setAdapter(adapter);

            // Must run after setAdapter, because it measures rows through the list's adapter.
            setListViewHeight(holder.replyList);
        }else{
            holder.replyList.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Looks the item up by position when clicked instead of holding the item, so it reads the data
     * present at click time.
     */
    private class ImageClickListener extends DebouncedClickListener{
        private int itemPosition;
        private int imageIndex;
        public ImageClickListener(int position, int index){
            itemPosition = position;
            imageIndex = index;
        }

        @Override
        public void onSafetyClick(View v) {
            // If the image list exists and the tapped entry is non-empty, the images are sent as
            // type "1"; otherwise the file list is sent as type "2".
            if(getItem(itemPosition).getImage()!=null && !getItem(itemPosition).getImage().get(imageIndex).equals("")){
                listener.onImagesSelected(getItem(itemPosition).getImage(), imageIndex, "1");
            }else{
                listener.onImagesSelected(getItem(itemPosition).getFile(), imageIndex, "2");
            }
        }
    }

    /**
     * Sets a fixed height on a ListView nested in a row, so every reply shows without inner
     * scrolling.
     */
    private void setListViewHeight(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        // Each child is limited to the screen width. The height spec of 0 is UNSPECIFIED, so
        // children take their natural height.
        int width = View.MeasureSpec.makeMeasureSpec(getContext().getResources().getDisplayMetrics().widthPixels, View.MeasureSpec.AT_MOST);

        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
            // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(width, 0);
            // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight();
            // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // The row heights are summed, and one divider is added between each pair of rows. For
        // example, rows of 40, 60 and 50 px with a 2 px divider give 150 + 2 × 2 = 154.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }

    @Override
    public void onImageClick(List<String> photos, int position, String type) {
        listener.onImagesSelected(photos, position, type);
    }

    @Override
    public void showErrorInfo() {

    }

    @Override
    public void success(ArrayList<HashMap<String, String>> paraSuccess) {

    }

    /**
     * Holds the child views of item_followup so recycled rows skip findViewById.
     */
    private static class FollowupViewHolder {
        SimpleDraweeView image1;
        SimpleDraweeView image2;
        SimpleDraweeView image3;
        ImageView sexIcon;
        TextView nameText;
        TextView labelText;
        TextView timeText;
        TextView contentText;
        TextView nextTimeText;
        ImageButton editButton;
        ImageButton deleteButton;
        ListView replyList;

        LinearLayout imageLayout;
        public static String defaultText;
    }
}
