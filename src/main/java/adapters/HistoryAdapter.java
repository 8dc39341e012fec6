package adapters;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;

import app.history.HistoryFragmentRef;
import familymodel.LocationPoint;

import java.util.Date;
import java.util.List;

/**
 * One row a history point: its number, as on its map marker, and its local time. A tap moves the
 * history map to that point.
 */
public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.PointHolder> {
    public final List<LocationPoint> points;
    public final Context context;
    public final HistoryFragmentRef fragmentRef;

    public HistoryAdapter(List<LocationPoint> points, Context context, HistoryFragmentRef fragmentRef) {
        this.points = points;
        this.context = context;
        this.fragmentRef = fragmentRef;
    }

    @Override
    public PointHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView row = new TextView(parent.getContext());
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, parent.getResources().getDisplayMetrics());
        row.setPadding(pad, pad, pad, pad);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        return new PointHolder(row);
    }

    @Override
    public void onBindViewHolder(PointHolder holder, int position) {
        final LocationPoint point = points.get(position);
        holder.text.setText((position + 1) + "   " + DateFormat.getTimeFormat(context).format(new Date(point.timestamp)));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a map yet the tap does nothing. The centre sits slightly south of the
                // point, as in drawHistoryRoute, so the point stays above the bottom sheet.
                if (fragmentRef.fragment.map == null) return;
                LatLng latLng = new LatLng(point.latitude - 0.0025, point.longitude);
                fragmentRef.fragment.map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16.0F));
            }
        });
    }

    @Override
    public int getItemCount() {
        return points.size();
    }

    public static class PointHolder extends RecyclerView.ViewHolder {
        public final TextView text;

        public PointHolder(TextView text) {
            super(text);
            this.text = text;
        }
    }
}
