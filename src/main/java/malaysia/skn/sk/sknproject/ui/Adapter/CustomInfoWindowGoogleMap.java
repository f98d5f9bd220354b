/*
 * Supplies the view for a Google Maps marker's info window: it inflates map_custom_infowindow and
 * fills its name text with the marker's title. Because getInfoWindow returns a view, the Maps
 * library uses it as the whole window and does not ask getInfoContents for contents.
 */
package malaysia.skn.sk.sknproject.ui.Adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.view.ContextThemeWrapper;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import malaysia.skn.sk.sknproject.R;

public class CustomInfoWindowGoogleMap implements GoogleMap.InfoWindowAdapter {

    private Context context;

    public CustomInfoWindowGoogleMap(Context ctx){
        context = ctx;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        LayoutInflater inflater = (LayoutInflater) new ContextThemeWrapper(context, R.style.Transparent).getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // context must be an Activity, or the cast throws ClassCastException; a new view is
        // inflated on every call.
        View itemView = ((Activity) context).getLayoutInflater().inflate(R.layout.map_custom_infowindow, null);

        TextView name = (TextView) itemView.findViewById(R.id.name);
        name.setText(marker.getTitle());

        return itemView;
    }

    @Override
    public View getInfoContents(Marker marker) {
        // Null here would keep the default contents, which only matters when getInfoWindow returns
        // null.
        return null;
    }
}
