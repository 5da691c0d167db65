/*
 * Feeds an Android list or grid with one cell per media item, followed by capture cells for taking
 * a picture and/or recording a video. getCount adds those cells after the items, getView inflates
 * or reuses a cell, and bindViewHolder fills it. bindViewHolder also stores a key on each cell's
 * progress bar: either the item position or one of the two capture tags. onClick and onLongClick
 * read that key back to choose between playing a video and asking the listener to start the camera
 * or video capture. The items list is guarded by its own lock in addItem, getCount and getItem.
 */
package com.ralrotix.kongchepei.widget;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralrotix.kongchepei.R;
import com.ralrotix.kongchepei.image.ImageInfo;
import com.ralrotix.kongchepei.image.ImageLoader;
import com.ralrotix.kongchepei.image.UploadManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class UploadMediaAdapter extends BaseAdapter implements View.OnClickListener, View.OnLongClickListener {
    /**
     * Keys stored on a capture cell's progress bar in place of a position; onClick tells them
     * apart from positions with equals on the stored Integer.
     */
    public static final Integer uploadVideoTag = 1024;
    public static final Integer uploadPicTag = 1025;
    private final LayoutInflater inflater;
    protected MediaCaptureListener listener;
    protected ImageLoader mediaSource;
    protected UploadManager uploadManager;
    protected Activity activity;
    private List<MediaWatcher> items = new ArrayList<MediaWatcher>();
    /**
     * Once the item list reaches this size, getCount stops adding the capture cells.
     */
    private int maxCount = Integer.MAX_VALUE;
    private boolean longClickEnabled = false;
    private boolean canCapturePic = false;
    private boolean canCaptureVideo = false;
    private boolean showTime = true;
    /**
     * Child ids of each cell that the holder looks up; subclasses reach them through getViewIds.
     */
    private Integer[] viewIds = {
            R.id.media_item_main,
            R.id.item_backgroud,
            R.id.video_play,
            R.id.video_downloading,
            R.id.shot_time};
    public UploadMediaAdapter(final Activity activity, ImageLoader mediaSource, UploadManager uploadManager) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        this.mediaSource = mediaSource;
        this.uploadManager = uploadManager;
    }

    public int getItemCount() {
        return this.items.size();
    }

    public void setListener(MediaCaptureListener listener) {
        this.listener = listener;
    }

    /**
     * Cells are recycled, so visibilities and tags are reset or rewritten here before the
     * slot-specific part. Slots follow getCount: with 3 items and both capture flags on, positions
     * 0-2 are items, 3 is the picture cell and 4 the video cell; with only video enabled, position
     * 3 is the video cell.
     */
    protected void bindViewHolder(ViewHolder viewHolder, int position) {
        SparseArray<View> views = viewHolder.getViews();

        View thumbView = views.get(R.id.media_item_main);

        ImageView thumbnailImage = (ImageView) views.get(R.id.item_backgroud);

        ImageView videoPlay = (ImageView) views.get(R.id.video_play);
        ProgressBar progressView = (ProgressBar) views.get(R.id.video_downloading);

        TextView shotTimeView = (TextView) views.get(R.id.shot_time);

        videoPlay.setVisibility(View.INVISIBLE);
        progressView.setVisibility(View.INVISIBLE);
        shotTimeView.setVisibility(View.INVISIBLE);

        // The click handlers get from the tapped image back to the cell through this tag. The
        // progress bar also gets a listener, but its tag is an Integer, so onClick's instanceof
        // check ignores taps on it.
        videoPlay.setTag(thumbView);
        thumbnailImage.setTag(thumbView);

        thumbnailImage.setOnClickListener(this);
        videoPlay.setOnClickListener(this);
        progressView.setOnClickListener(this);


        if (longClickEnabled) {
            thumbnailImage.setOnLongClickListener(this);
            videoPlay.setOnLongClickListener(this);
            progressView.setOnLongClickListener(this);
        }

        if (position == items.size() + 1) {
            // last one "upload video"
            thumbnailImage.setImageResource(R.drawable.upload_video);
            progressView.setTag(uploadVideoTag);
        } else if (position == items.size()) {
            // second last one "upload picture", or "upload video" if pictures can't be captured
            if (this.canCapturePic) {
                thumbnailImage.setImageResource(R.drawable.upload_pic);
                progressView.setTag(uploadPicTag);
            } else if (this.canCaptureVideo) {
                thumbnailImage.setImageResource(R.drawable.upload_video);
                progressView.setTag(uploadVideoTag);
            } else {
                Log.e("JFUploadMediaAdapter", "position = mMediaWatchers.size(), but can't capture image or video!");
            }
        } else {
            // Only positions below items.size() reach this branch, so getItem returns a real item
            // here.
            MediaWatcher mediaItem = (MediaWatcher) getItem(position);
            mediaItem.displayThumbnail(thumbnailImage);
            if (showTime) {
                ImageInfo info = mediaItem.getImageInfo();
                if (info != null) {
                    String captureTimeString = info.shotTime;
                    // Needs at least 12 characters and is then parsed as epoch milliseconds.
                    // Shorter or empty values leave the time hidden, and a non-numeric string
                    // throws NumberFormatException.
                    if (!TextUtils.isEmpty(captureTimeString) && captureTimeString.length() >= 12) {
                        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd HH:mm");
                        shotTimeView.setText(format.format(Long.parseLong(captureTimeString)));
                        shotTimeView.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                // GONE here, unlike the INVISIBLE reset above, so the time view takes no space
                // when times are switched off.
                shotTimeView.setVisibility(View.GONE);
            }

            if (mediaItem.isVideo()) {
                // 1: loading, 0 and 2: ready to be played
                switch (mediaItem.getVideoState()) {
                    case 1:
                        progressView.setVisibility(View.VISIBLE);
                        break;
                    case 0:
                    case 2:
                        videoPlay.setVisibility(View.VISIBLE);
                        break;
                }
            }

            // The position becomes the key that onClick and onLongClick pass to getItem.
            progressView.setTag(position);
        }
    }

    public void setCaptureEnabled(boolean canCapturePic, boolean canCaptureVideo) {
        this.canCapturePic = canCapturePic;
        this.canCaptureVideo = canCaptureVideo;
    }

    /**
     * Observers are not notified here; callers need notifyDataSetChanged for the new item to
     * appear.
     */
    public void addItem(MediaWatcher item) {
        synchronized (items) {
            items.add(item);
        }
    }

    protected Integer[] getViewIds() {
        return viewIds;
    }

    protected ViewHolder createHolder() {
        return new AdapterViewHolder(this);
    }

    /**
     * Example: 5 items with both flags on gives 7; with maxCount at 5 it gives 5 and no capture
     * cells.
     */
    @Override
    public int getCount() {
        synchronized (items) {
            int count = items.size();
            if (count < maxCount) {
                if (canCapturePic) {
                    count++;
                }

                if (canCaptureVideo) {
                    count++;
                }
            }
            return count;
        }
    }

    public Object getItem(int position) {
        synchronized (items) {
            // Positions past the list, such as the capture cells, yield null rather than throwing.
            return position < items.size() ? items.get(position) : null;
        }
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * The holder is created and filled once per inflated view, then taken back from the view's tag
     * when Android passes the view in again for reuse.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.waybill_media_item, parent, false);
            viewHolder = createHolder();
            SparseArray<View> views = viewHolder.getViews();
            // Fills the holder's existing keys in place. Putting an existing key only replaces its
            // value, so the index range stays valid. An id that is not already a key in the holder
            // is never looked up.
            for (int i = 0; i < views.size(); i++) {
                int viewId = views.keyAt(i);
                View view = convertView.findViewById(viewId);
                views.put(viewId, view);
            }
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        bindViewHolder(viewHolder, position);
        return convertView;
    }

    /**
     * Walks from the tapped view to the cell view (its tag), then to the ViewHolder (that view's
     * tag), then to the progress bar tag to learn which slot was tapped.
     */
    public void onClick(View v) {
        View mediaItem = v.getTag() instanceof View ? (View) v.getTag() : null;
        if (mediaItem != null) {
            ViewHolder holder = (ViewHolder) mediaItem.getTag();
            SparseArray<View> views = holder.getViews();
            ProgressBar progressBar = (ProgressBar) views.get(R.id.video_downloading);
            ImageView videoPlay = (ImageView) views.get(R.id.video_play);
            Integer index = (Integer) progressBar.getTag();
            if (uploadPicTag.equals(index)) {
                if (listener != null) {
                    // The current item count is passed as the index the new capture would take.
                    listener.startCamera(getItemCount());
                }
            } else if (uploadVideoTag.equals(index)) {
                if (listener != null) {
                    listener.startVideoCapture(getItemCount());
                }
            } else {
                // Here index is a real position, so a null result only arises if the list shrank
                // after binding.
                MediaWatcher item = (MediaWatcher) getItem(index);
                if (item != null) {
                    // playVideo returning true switches the cell to show the progress bar instead
                    // of the play button.
                    if (item.playVideo(progressBar, videoPlay)) {
                        progressBar.setVisibility(View.VISIBLE);
                        videoPlay.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }
    }

    public boolean onLongClick(View v) {
        View mediaItem = v.getTag() instanceof View ? (View) v.getTag() : null;
        if (mediaItem != null) {
            ViewHolder holder = (ViewHolder) mediaItem.getTag();
            SparseArray<View> views = holder.getViews();
            ProgressBar progressBar = (ProgressBar) views.get(R.id.video_downloading);
            Integer index = (Integer) progressBar.getTag();
            if (listener != null) {
                // An existing video item asks the listener for video capture at its index, and any
                // other existing item asks for the camera. For capture cells getItem returns null,
                // so startCamera receives the stored tag value.
                MediaWatcher item = (MediaWatcher) getItem(index);
                if (item != null && item.isVideo()) {
                    listener.startVideoCapture(index);
                } else {
                    listener.startCamera(index);
                }
            }
        }
        // Returning false leaves the long press unconsumed, so normal click handling can still
        // follow it.
        return false;
    }

}
