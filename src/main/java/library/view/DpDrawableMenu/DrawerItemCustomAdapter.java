/*
 * Binds an array of ObjectDrawerItem to rows. getView reuses the recycled row when one is passed,
 * otherwise inflates the layout given to the constructor, then fills the row from the item at that
 * position.
 */
package library.view.DpDrawableMenu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvetia.R;

/**
 * Inflates layoutResourceId for each drawer item and shows its icon and name.
 */
public class DrawerItemCustomAdapter extends ArrayAdapter<ObjectDrawerItem> {
	private int layoutResourceId;

	public DrawerItemCustomAdapter(Context context, int layoutResourceId, ObjectDrawerItem[] data) {
		super(context, layoutResourceId, data);
		this.layoutResourceId = layoutResourceId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The layout must contain img_drawer_item_icon and txt_drawer_item_name, or the lookups
		// below return null and the setters throw.
		if (convertView == null)
			convertView = LayoutInflater.from(getContext()).inflate(layoutResourceId, parent, false);
		ObjectDrawerItem item = getItem(position);
		((ImageView) convertView.findViewById(R.id.img_drawer_item_icon)).setImageResource(item.icon);
		((TextView) convertView.findViewById(R.id.txt_drawer_item_name)).setText(item.name);
		return convertView;
	}
}
