/*
 * Lists SortModel entries under letter headers, with a status text per row picked by comparing
 * getSortOrder with the OfflineMapStatus constants. A section is the character code of the
 * upper-cased first sort letter. getView asks getSectionForPosition for a row's section and shows
 * the header only when getPositionForSection maps that section back to the same row. getSections
 * returns null, and setModels swaps the whole list and refreshes the view.
 */
package com.dalranor.cycling.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.amap.api.maps.offlinemap.OfflineMapStatus;
import com.dalranor.cycling.R;
import com.dalranor.cycling.utils.SortModel;

import java.util.ArrayList;
import java.util.List;

public class SortAdapter extends BaseAdapter implements SectionIndexer {
    public List<SortModel> models = new ArrayList<SortModel>();
    public Context context;

    public SortAdapter(Context context) {
        this.context = context;
    }

    public void setModels(List<SortModel> models) {
        this.models = models;
        notifyDataSetChanged();
    }

    public int getCount() {
        return models.size();
    }

    public Object getItem(int position) {
        return models.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    /**
     * Scans from the start and returns the first index whose upper-cased first sort letter has
     * this code, or -1. With sort letters A, B, b and section 66, it returns 1. Each sort-letter
     * string must be non-empty, or charAt(0) throws.
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            String sortStr = models.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    public int getSectionForPosition(int position) {
        // Returns the character code of the upper-cased first letter, as getPositionForSection
        // compares it, so 'b' and 'B' give 66.
        return models.get(position).getSortLetters().toUpperCase().charAt(0);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_offline, null);
            holder.title = convertView.findViewById(R.id.tv_title);
            holder.size = convertView.findViewById(R.id.tv_size);
            holder.catalog = convertView.findViewById(R.id.catalog);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SortModel model = models.get(position);
        int section = getSectionForPosition(position);
        // Only the first row in the list with a given letter gets the header, so a letter whose
        // rows are not contiguous gets a header on its first run only.
        if (position == getPositionForSection(section)) {
            holder.catalog.setVisibility(View.VISIBLE);
            // The header shows the whole sort-letter string, not only the first character used for
            // grouping.
            holder.catalog.setText(model.getSortLetters());
        } else {
            holder.catalog.setVisibility(View.GONE);
        }
        holder.title.setText(models.get(position).getName());
        // LOADING and STOP show getPosition() followed by "m". Any other status leaves the text
        // from the previously bound row.
        switch (models.get(position).getSortOrder()) {
            case OfflineMapStatus.ERROR:
                holder.size.setText("下载失败");
                break;
            case OfflineMapStatus.LOADING:
                holder.size.setText(models.get(position).getPosition() + "m");
                break;
            case OfflineMapStatus.UNZIP:
                holder.size.setText("正在解压");
                break;
            case OfflineMapStatus.WAITING:
                holder.size.setText("等待下载");
                break;
            case OfflineMapStatus.PAUSE:
                holder.size.setText("暂停");
                break;
            case OfflineMapStatus.SUCCESS:
                holder.size.setText("已下载");
                break;
            case OfflineMapStatus.STOP:
                holder.size.setText(models.get(position).getPosition() + "m");
                break;
            case OfflineMapStatus.CHECKUPDATES:
                holder.size.setText("检查更新");
                break;
        }

        return convertView;
    }


    /**
     * Takes the first character of the trimmed name, upper-cased, and returns it if it is A to Z,
     * otherwise "#": " bike" gives "B", "1st" gives "#". A blank name makes substring throw.
     */
    private String sectionLetter(String name) {
        String letter = name.trim().substring(0, 1).toUpperCase();
        if (letter.matches("[A-Z]")) {
            return letter;
        } else {
            return "#";
        }
    }


    /**
     * Caches the row's child views in the row tag so they are looked up once per inflated row.
     */
    final static class ViewHolder {
        public TextView title;
        public TextView catalog;
        public TextView size;
        public View rootView;
    }
}
