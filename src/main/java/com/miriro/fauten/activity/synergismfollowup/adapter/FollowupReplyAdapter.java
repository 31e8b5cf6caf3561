/*
 * Builds each reply row from a FollowupReply, reusing row views through a holder kept in the view
 * tag. It picks which list of pictures to show: the images if there are any, otherwise the files.
 * It fills up to three thumbnails from that list and wires each shown one to the ReplyListener
 * with the list, the thumbnail's index and the list's type. The listener is fixed at construction
 * and reached only from these click handlers.
 */
package com.miriro.fauten.activity.synergismfollowup.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ixdevo.fresco.FrescoImageLoader;
import com.miriro.fauten.R;
import com.miriro.fauten.base.BaseListAdapter;
import com.miriro.fauten.base.ViewHolder;
import com.miriro.fauten.config.ImageUrlUtils;
import com.miriro.fauten.http.model.FollowupReply;
import com.miriro.fauten.listener.DebouncedClickListener;

import java.util.List;

/**
 * Replies under one follow-up: author, text, time and up to three thumbnails. A thumbnail tap
 * reports the reply's images with type "1", or its files with type "2" when it has no images.
 */
public class FollowupReplyAdapter extends BaseListAdapter<FollowupReply> {
    /**
     * Equals the number of thumbnail views in a row; a reply with more pictures shows only the
     * first three, but a tap still passes the whole list.
     */
    private static final int MAX_IMAGES = 3;

    private final ReplyListener listener;

    public FollowupReplyAdapter(@NonNull Context context, @NonNull ReplyListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder(getContext());
            convertView = holder.getView();
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        FollowupReply reply = getItem(position);
        holder.tvName.setText(reply.getUserName());
        holder.tvContent.setText(reply.getContent());
        holder.tvTime.setText(reply.getCreateTime());

        final List<String> photos;
        final String type;
        // Files are used only when images are null or empty, so a reply that has both shows just
        // its images.
        if (reply.getImage() != null && !reply.getImage().isEmpty()) {
            photos = reply.getImage();
            type = "1";
        } else {
            // May be null; the check below treats null like an empty list and hides the whole
            // picture row.
            photos = reply.getFile();
            type = "2";
        }

        SimpleDraweeView[] imageViews = {holder.sdvImage1, holder.sdvImage2, holder.sdvImage3};
        if (photos == null || photos.isEmpty()) {
            holder.llImages.setVisibility(View.GONE);
        } else {
            holder.llImages.setVisibility(View.VISIBLE);
            // All three views are set on every call, because a recycled row may still hold
            // pictures or listeners from an earlier reply.
            for (int i = 0; i < MAX_IMAGES; i++) {
                SimpleDraweeView imageView = imageViews[i];
                // A null or empty entry leaves its slot blank but keeps its index: for [a, "", c]
                // slots 0 and 2 show, and a tap on c reports index 2.
                if (i < photos.size() && !TextUtils.isEmpty(photos.get(i))) {
                    imageView.setVisibility(View.VISIBLE);
                    FrescoImageLoader.loadUri(imageView, ImageUrlUtils.getImageUrl(photos.get(i)));
                    // Copied into a final local because the anonymous listener cannot capture the
                    // changing loop variable.
                    final int index = i;
                    imageView.setOnClickListener(new DebouncedClickListener() {
                        @Override
                        public void onSafetyClick(View v) {
                            // photos and type are final locals of this call, so each listener
                            // keeps the list and type of the reply it was made for.
                            listener.onImageClick(photos, index, type);
                        }
                    });
                } else {
                    // INVISIBLE rather than GONE keeps the slot's space, so the remaining
                    // thumbnails do not shift along the row.
                    imageView.setVisibility(View.INVISIBLE);
                    // Removes a listener left over from an earlier reply, so a blank slot reports
                    // no picture.
                    imageView.setOnClickListener(null);
                }
            }
        }
        return convertView;
    }

    /**
     * Told which picture of a reply was tapped; type is "1" for images and "2" for files.
     */
    public interface ReplyListener {
        void onImageClick(List<String> photos, int position, String type);
    }

    static class Holder extends ViewHolder {
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_content)
        TextView tvContent;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.ll_images)
        LinearLayout llImages;
        @BindView(R.id.sdv_image1)
        SimpleDraweeView sdvImage1;
        @BindView(R.id.sdv_image2)
        SimpleDraweeView sdvImage2;
        @BindView(R.id.sdv_image3)
        SimpleDraweeView sdvImage3;

        Holder(@NonNull Context context) {
            super(context, R.layout.item_followup_reply);
        }
    }
}
