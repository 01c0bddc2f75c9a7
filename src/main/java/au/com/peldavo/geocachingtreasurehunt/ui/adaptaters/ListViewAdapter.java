package au.com.peldavo.geocachingtreasurehunt.ui.adaptaters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import au.com.peldavo.geocachingtreasurehunt.R;
import au.com.peldavo.geocachingtreasurehunt.datatypes.WaypointBO;
import au.com.peldavo.geocachingtreasurehunt.managers.WaypointManager;

/**
 * Adapter over the shared WaypointManager list. It reads the list again on every call and keeps no
 * copy, so whoever changes the list must call notifyDataSetChanged() before the ListView next lays
 * out.
 */
public class ListViewAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;

    public ListViewAdapter(Context context, LayoutInflater inflater) {
        this.inflater = inflater;
        this.context = context;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public int getCount() {
        return WaypointManager.getInstance(context).getWaypointList().size();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        RowHolder holder;
        if (view == null) {
            // views not available to be reused, we must recreate them
            view = inflater.inflate(R.layout.adapter_list_view, null);

            // create the holder for the row
            holder = new  RowHolder();
            // assign the text views to the holder
            holder.waypointName = (TextView)view.findViewById(R.id.waypoint_name);
            holder.waypointDistance = (TextView)view.findViewById(R.id.waypoint_distance);
            // the holder will be stored on the row widget to be retrieved later
            view.setTag(holder);
        } else {
            // the views are available to be reused, reuse the previous holders
            holder = (RowHolder)view.getTag();
        }

        // retrieve the row position
        // get the data from that position
        WaypointBO waypoint = getItem(i);

        if(waypoint != null) {

            if (waypoint.getName() != null) {
                holder.waypointName.setText(waypoint.getName());
                holder.waypointName.setVisibility(View.VISIBLE);
            } else {
                holder.waypointName.setText("");
            }

            String wpDistance;
            // Below 1000 the distance shows as whole metres, e.g. 850.4 gives "850 m". From 1000
            // up it shows as kilometres, e.g. 1234 gives "1.2 km". Values from 999.5 up to 1000
            // round to "1000 m".
            if (waypoint.getDistance() < 1000) {
                wpDistance = String.format("%.0f m",waypoint.getDistance());
            } else {
                wpDistance = String.format("%.1f km",(waypoint.getDistance()/1000));
            }

            // A distance of zero or below shows "-" in place of the formatted text.
            if (waypoint.getDistance() > 0) {
                holder.waypointDistance.setText(wpDistance);
            } else {
                holder.waypointDistance.setText("-");
            }

            holder.waypointDistance.setVisibility(View.VISIBLE);
        }

        return view;
    }

    @Override
    public long getItemId(int position) {
        // The row position is used as the id. getItem() casts the id back to an int and uses it as
        // the list index, so both methods must keep that mapping.
        return position;
    }

    @Override
    public WaypointBO getItem(int position) {
        // get the data from that position
        return WaypointManager.getInstance(context).getWaypointList().get((int)getItemId(position));
    }

    // holds the views of a row for reuse
    static class RowHolder {
        TextView waypointName;
        TextView waypointDistance;
    }
}
