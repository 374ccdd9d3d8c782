/*
 * Backs an Android list with an in-memory list of ListItemData and builds a new ListItemView for
 * each row requested, ignoring convertView.
 */
package LORLEVIO.Layer;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class ListItemAdapter extends BaseAdapter {

	private Context context = null;
	private List<ListItemData> items = new ArrayList<ListItemData>();
	
	public ListItemAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Returns the live list; neither this method nor addItem or insertItem calls
	 * notifyDataSetChanged, so callers must do it.
	 */
	public List<ListItemData> getItems(){
		return this.items;
	}
	
	public void addItem(ListItemData item) {
		items.add(item);
	}
	
	public void insertItem(ListItemData item, int index){
		this.items.add(index,item);
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so it shifts when items are inserted ahead of it.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return new ListItemView(context, items.get(position));
	}
}
