/*
 * Shows each TrackInfo as a row with its start date, name, distance, ride time, average speed, a
 * status label and a track image. getView swaps a track that is still recording for
 * Tracker.getCurrentTrack(), so that row shows the tracker's current data. The image is loaded
 * through Glide with a TrackLoaderModel built from the application context. colorAt maps a
 * position to one of 19 colors rotated by an offset fixed at random per adapter.
 */
package com.dalranor.cycling.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalranor.cycling.R;
import com.dalranor.cycling.pojo.TrackInfo;
import com.dalranor.cycling.utils.CyclingUtil;
import com.dalranor.cycling.utils.Tracker;
import com.dalranor.cycling.utils.img.TrackLoaderModel;

import java.text.SimpleDateFormat;
import java.util.List;

public class TrackerListAdapter extends BaseAdapter {
    public List<TrackInfo> tracks;
    public Context context;
    /**
     * Formats the start time as two-digit year, month and day, then 24-hour hours and minutes.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yy/MM/dd HH:mm");
    public final String[] colors = new String[]{
            "#e51c23", "#e91e63", "#9c27b0", "#673ab7",
            "#3f51b5", "#5677fc", "#03a9f4", "#00bcd4",
            "#009688", "#259b24", "#8bc34a", "#cddc39",
            "#ffeb3b", "#ffc107", "#ff9800", "#ff5722",
            "#795548", "#9e9e9e", "#607d8b"
    };
    public final int colorOffset;

    public TrackerListAdapter(Context context, List<TrackInfo> tracks) {
        // Fixed for the adapter's lifetime, from 0 to colors.length - 1.
        colorOffset = (int) (Math.random() * colors.length);
        this.context = context;
        this.tracks = tracks;
    }

    /**
     * The index wraps with the random offset: offset 18 and position 3 read colors[21 % 19], the
     * third entry.
     */
    public int colorAt(int position) {
        return Color.parseColor(colors[(colorOffset + position) % colors.length]);
    }

    @Override
    public int getCount() {
        return tracks.size();
    }

    @Override
    public Object getItem(int position) {
        return tracks.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private String trackName(TrackInfo info){
        return info.getName();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) { // if it's not recycled, initialize some attributes
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.track_list_item, null);
            holder.name = convertView.findViewById(R.id.tvName);
            holder.mileage = convertView.findViewById(R.id.tv_millage);
            holder.time = convertView.findViewById(R.id.tv_time);
            holder.stat = convertView.findViewById(R.id.tvStat);
            holder.trackImage = convertView.findViewById(R.id.trackView);
            holder.date = convertView.findViewById(R.id.tv_date);
            holder.averageSpeed = convertView.findViewById(R.id.tvK);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // With no tracks the row is returned unbound.
        if (tracks.size() == 0) return convertView;
        TrackInfo track = tracks.get(position);
        // a track still being recorded is shown with the tracker's live data
        if (track.getStat() == TrackInfo.STAT_RECORDING) {
            track = Tracker.getCurrentTrack();
        }
        // The current track can be null, in which case the row is returned without binding and
        // keeps whatever a recycled view last showed.
        if (track == null) return convertView;

        holder.date.setText(dateFormat.format(track.getStartTime()));
        holder.name.setText(trackName(track));
        holder.mileage.setText(CyclingUtil.formatKm(track.getMileage()));
        holder.time.setText(CyclingUtil.formatElapsed(track.getRideTime()));
        holder.averageSpeed.setText(CyclingUtil.formatSpeed(track.getAverageSpeed()));
        // Recording and paused tracks show a status text in place of the ride time. Any other
        // status shows the time, plus a marker only when isULD() is false.
        if (track.getStat() == TrackInfo.STAT_RECORDING) {
            holder.stat.setVisibility(View.VISIBLE);
            holder.stat.setText("进行中...");
            holder.time.setVisibility(View.GONE);
        } else if (track.getStat() == TrackInfo.STAT_PAUSE) {
            holder.stat.setVisibility(View.VISIBLE);
            holder.time.setVisibility(View.GONE);
            holder.stat.setText("已暂停");
        } else {
            holder.stat.setVisibility(View.GONE);
            holder.time.setVisibility(View.VISIBLE);
            // This overrides the GONE set just above, so for tracks neither recording nor paused
            // isULD alone decides whether the marker shows.
            holder.stat.setVisibility(track.isULD() ? View.GONE : View.VISIBLE);
            holder.stat.setText("未同步");
        }

        // The loader gets the application context, while the request itself is started from the
        // adapter's context.
        Glide.with(context).using(new TrackLoaderModel(context.getApplicationContext())).load(track).into(holder.trackImage);

        return convertView;
    }

    /**
     * Holds the row's child views, stored in the row tag at inflation so recycled rows skip the
     * lookups.
     */
    public class ViewHolder {
        public TextView name;
        public TextView mileage;
        public TextView time;
        public TextView date;
        public TextView stat;
        public ImageView trackImage;
        public TextView averageSpeed;
    }

}
