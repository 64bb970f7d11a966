/*
 * Holds one row's icon and title views, stored as the row's tag by the adapter.
 */
package meltefen;

import android.widget.ImageView;
import android.widget.TextView;

public class LatestAppViewHolder {
	
	ImageView icon;
	TextView title;
	
	final LatestAppAdapter adapter;
	
	public LatestAppViewHolder(LatestAppAdapter adapter) { 
		this.adapter = adapter;		
	}
	
}
