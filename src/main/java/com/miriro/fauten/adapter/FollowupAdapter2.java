/*
 * Binds follow-up records into list rows. Each row shows the author, content, a follow-mode label,
 * the next follow-up time, a relative creation time, up to three thumbnails sized to share the
 * screen width, and a nested list of replies. Edit, delete and thumbnail clicks go to the
 * FollowupActionListener passed to the constructor. Timestamps arrive as strings of seconds and
 * are parsed with fallbacks, so a malformed value shows as raw text and the bind does not fail.
 * When a record has replies, each bind builds a new FollowupReplyAdapter and then resizes the
 * nested ListView to fit them all.
 */
package com.miriro.fauten.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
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
import com.miriro.fauten.http.model.FollowupItem;
import com.miriro.fauten.http.model.FollowupReply;
import com.miriro.fauten.http.model.Imagefile;
import com.miriro.fauten.config.ImageUrlUtils;
import com.miriro.fauten.listener.DebouncedClickListener;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class FollowupAdapter2 extends BaseListAdapter<FollowupItem> implements FollowupReplyAdapter.ReplyListener, ListCallback {
    /**
     * Matches the three thumbnail views in the row layout; a record with more images shows only
     * its first three.
     */
    private static final int MAX_IMAGES = 3;

    private FollowupActionListener listener;
    private String[] followModeLabels;
    /**
     * Side length of the square thumbnails in pixels, computed once in the constructor from the
     * screen width.
     */
    private int imageSize;

    /**
     * Looks the record up again by position at click time and passes its image list and the tapped
     * index to the listener. It does nothing when that record has no images.
     */
    private class ImageClickListener extends DebouncedClickListener {
        private int position;
        private int imageIndex;

        public ImageClickListener(int position, int imageIndex) {
            this.position = position;
            this.imageIndex = imageIndex;
        }

        @Override
        public void onSafetyClick(View v) {
            if (getItem(position).getImagefile() == null || getItem(position).getImagefile().size() == 0) {
                return;
            }

            listener.onImageClick(getItem(position).getImagefile(), imageIndex);
        }
    }

    CustomerDao presenter;

    public FollowupAdapter2(@NonNull Context context, @NonNull FollowupActionListener listener) {
        super(context);
        followModeLabels = new String[]{"电话", "QQ", "微信", "短信", "email", "外出拜访", "客户上门"};
        this.listener = listener;

        // The dp10 dimension is used as the gap around and between thumbnails: three images and
        // four gaps fill the width.
        int padding = context.getResources().getDimensionPixelOffset(R.dimen.dp10);

        presenter = new CustomerDao(this);

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Example: a 1080 px wide screen with a 30 px gap gives (1080 - 4 * 30) / 3 = 320 px per
        // side. Integer division drops any remainder.
        imageSize = (dm.widthPixels - 4 * padding) / 3;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        FollowupViewHolder holder;
        if (convertView == null) {
            convertView = buildConvertView(R.layout.item_followup);
            holder = new FollowupViewHolder();
            holder.imageLayout = convertView.findViewById(R.id.ll_images);
            holder.image1View = convertView.findViewById(R.id.sdv_image1);
            holder.image2View = convertView.findViewById(R.id.sdv_image2);
            holder.image3View = convertView.findViewById(R.id.sdv_image3);
            holder.iconView = convertView.findViewById(R.id.iv_icon);
            holder.iconView = convertView.findViewById(R.id.iv_icon);
            holder.nameView = convertView.findViewById(R.id.tv_name);
            holder.nextTimeView = convertView.findViewById(R.id.tv_next_time);
            holder.timeView = convertView.findViewById(R.id.tv_time);
            holder.contentView = convertView.findViewById(R.id.tv_content);
            holder.labelView = convertView.findViewById(R.id.tv_label);
            holder.editButton = convertView.findViewById(R.id.btn_edit);
            holder.deleteButton = convertView.findViewById(R.id.btn_delete);
            holder.replyListView = convertView.findViewById(R.id.list_view);
            convertView.setTag(holder);
        } else {
            holder = (FollowupViewHolder) convertView.getTag();
        }

        final FollowupItem item = getItem(position);
        holder.contentView.setText(item.getContent());
        try {
            // Follow mode is a 1-based numeric string indexing followModeLabels, so "3" gives the
            // third label. A non-numeric value, or one outside 1 to 7 (such as "0", which gives
            // index -1), throws and falls back to the first label.
            holder.labelView.setText(followModeLabels[Integer.parseInt(item.getFollowMode()) - 1]);
        } catch (Exception e) {
            try {
                holder.labelView.setText(followModeLabels[0]);
            } catch (Exception e1) {
                // Reached only if reading the first label itself throws; the raw mode string is
                // shown in that case.
                holder.labelView.setText(item.getFollowMode());
            }
        }

        holder.nameView.setText(item.getUserName());
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            // The value is in seconds and is scaled to milliseconds for Date. parseInt limits it
            // to the int range, so larger, empty or non-numeric values go to the catch below.
            long lt = new Long(Integer.parseInt(item.getNextFollow())) * 1000L;
            Date date = new Date(lt);
            //判断是否正常的下次跟进时间
            if (lt == 0L) {
                // Zero seconds is treated as not set, and the placeholder text is shown instead of
                // a formatted epoch.
                holder.nextTimeView.setText(getContext().getString(R.string.f_next_followup_time, "未设置"));
            } else {
                holder.nextTimeView.setText(getContext().getString(R.string.f_next_followup_time, simpleDateFormat.format(date)));
            }

        } catch (Exception e) {
            // When parsing fails, a non-empty raw value is shown as-is and an empty one shows the
            // not-set placeholder.
            holder.nextTimeView.setText(
                    getContext().getString(R.string.f_next_followup_time, !"".equals(item.getNextFollow()) ? item.getNextFollow() : "未设置")
            );
        }


        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // Uses the same seconds-to-milliseconds scaling. The formatted date string is passed
            // to DateFormatter.formatRelativeTime, and any failure shows the raw value.
            long lt = new Long(Integer.parseInt(item.getCreateTime())) * 1000L;
            Date date = new Date(lt);
            holder.timeView.setText(DateFormatter.formatRelativeTime(simpleDateFormat.format(date)));
        } catch (Exception e) {
            holder.timeView.setText(item.getCreateTime());
        }

        // Codes 0 and 1 pick the male and female portraits; any other value gets the unknown
        // portrait.
        switch (item.getSex()) {
            case 0:
                holder.iconView.setImageResource(R.drawable.ic_head_portrait_male);
                break;
            case 1:
                holder.iconView.setImageResource(R.drawable.ic_head_portrait_female);
                break;
            default:
                holder.iconView.setImageResource(R.drawable.ic_head_portrait_unknown);
                break;
        }

        if (item.getImagefile() != null && !item.getImagefile().isEmpty()) {
            holder.imageLayout.setVisibility(View.VISIBLE);

            // Walks the three fixed thumbnail views. Views with a matching image are shown and
            // bound, and the rest are hidden so a recycled row does not keep a previous record's
            // pictures.
            for (int i = 0; i < MAX_IMAGES; i++) {
                SimpleDraweeView imageView;
                if (i == 0) {
                    imageView = holder.image1View;
                } else if (i == 1) {
                    imageView = holder.image2View;
                } else {
                    imageView = holder.image3View;
                }

                if (i < item.getImagefile().size()) {
                    imageView.setVisibility(View.VISIBLE);
                    // The cast requires the thumbnail's parent to be a LinearLayout. Width and
                    // height are both set to imageSize so the thumbnail is square.
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) imageView.getLayoutParams();
                    lp.width = imageSize;
                    lp.height = imageSize;
                    imageView.setLayoutParams(lp);

                    String url = ImageUrlUtils.toFullUrl(item.getImagefile().get(i).getImage());

                    // Type "1" loads the image from its full URL; any other type treats the stored
                    // value as a local file path. getType() must be non-null here.
                    if (item.getImagefile().get(i).getType().equals("1")) {
                        FrescoImageLoader.loadUri(imageView, url);
                    } else {
                        FrescoImageLoader.loadFile(imageView, new File(item.getImagefile().get(i).getImage()));
                    }

                    // The listener captures the position and image index, not the record, so a tap
                    // reads whatever item is at that position at that moment.
                    imageView.setOnClickListener(new ImageClickListener(position, i));
                } else {
                    imageView.setVisibility(View.GONE);
                }
            }
        } else {
            holder.imageLayout.setVisibility(View.GONE);
        }

        // Both button listeners are replaced on every bind so a recycled row acts on the record it
        // now shows.
        holder.deleteButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafetyClick(View v) {
                listener.onDelete(item);
            }
        });

        holder.editButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafetyClick(View v) {
                listener.onEdit(item);
            }
        });

        if (item.getReply() != null && !item.getReply().isEmpty()) {
            holder.replyListView.setVisibility(View.VISIBLE);
            // A new reply adapter is built on each bind, with this adapter registered as its reply
            // listener.
            BaseListAdapter<FollowupReply> adapter = new FollowupReplyAdapter(getContext(), this);
            adapter.setData(item.getReply());
            holder.replyListView.setAdapter(adapter);
            // Must run after setAdapter, because measureListView reads the adapter back from the
            // view.
            measureListView(holder.replyListView);
        } else {
            // Hiding the list here keeps a recycled row from showing the previous record's
            // replies.
            holder.replyListView.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Sets the nested ListView's height to the sum of its row heights plus the dividers between
     * rows, so all replies are laid out inside the outer row. Example: three rows of 100 px with a
     * 2 px divider give 300 + 2 * 2 = 304 px. Returns unchanged when the list has no adapter.
     */
    private void measureListView(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }

        // Rows are measured at most as wide as the screen; a height spec of 0 means UNSPECIFIED,
        // so each row reports its natural height.
        final int desiredWidth =
                View.MeasureSpec.makeMeasureSpec(
                        getContext().getResources().getDisplayMetrics().widthPixels,
                        View.MeasureSpec.AT_MOST
                );
        int totalHeight = 0;

        for (int i = 0; i < adapter.getCount(); i++) {
            // A throwaway row view is inflated for each reply only to measure it.
            View listViewItem = adapter.getView(i, null, listView);
            listViewItem.measure(desiredWidth, 0);
            totalHeight += listViewItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight
                + (listView.getDividerHeight() * (adapter.getCount() - 1));
        listView.setLayoutParams(params);
    }


    @Override
    public void onImageClick(List<String> imageUrls, int index, String imageType) {

    }

    @Override
    public void success(ArrayList<HashMap<String, String>> arrs) {

    }

    @Override
    public void showErrorInfo() {

    }

    public interface FollowupActionListener {
        void onImageClick(List<Imagefile> items, int index);

        void onEdit(FollowupItem item);

        void onDelete(FollowupItem item);
    }

    private static class FollowupViewHolder {
        public static String text;
        SimpleDraweeView image1View;
        SimpleDraweeView image2View;
        SimpleDraweeView image3View;
        ImageView iconView;
        ImageButton editButton;
        ImageButton deleteButton;
        TextView contentView;
        TextView timeView;
        TextView nextTimeView;
        TextView labelView;
        TextView nameView;
        ListView replyListView;
        LinearLayout imageLayout;
    }
}
