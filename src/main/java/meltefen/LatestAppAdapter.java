/*
 * Adapts three parallel lists, titles, icon URLs and market links, into list rows of an icon and a
 * localized title. The constructor configures the shared ImageLoader with a memory cache. getView
 * reuses row views through a view holder and lets the loader fetch each icon asynchronously, with
 * FadeInImageListener animating the first display.
 */
package meltefen;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.SkullsAnalogClockwithAlarm.R;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class LatestAppAdapter extends BaseAdapter {

	Context context;
	
	/**
	 * The titles entries are maps from language code to title, aligned by index with icons and
	 * links.
	 */
	ArrayList titles;
	ArrayList icons, links;
	LayoutInflater inflater; 
	DisplayImageOptions displayOptions;
	ImageLoadingListener imageListener = new FadeInImageListener();
	
	public LatestAppAdapter(Context context, ArrayList titles, ArrayList icons, ArrayList links) {
		super();
		this.context = context;
		// This initializes the process-wide ImageLoader with a 1 MiB (1048576-byte) LRU memory
		// cache on every adapter construction.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).memoryCache(new LruMemoryCache(1048576)).diskCacheFileNameGenerator(new HashCodeFileNameGenerator()).build();
		ImageLoader.getInstance().init(config);
		this.titles = titles;
		this.icons = icons;
		this.links = links;
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The launcher icon stands in while loading, for an empty URI and after a failure.
		displayOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.ic_launcher)
            .showImageForEmptyUri(R.drawable.ic_launcher)
            .showImageOnFail(R.drawable.ic_launcher)
            .cacheInMemory(true)
            .build();
	}
	
	@Override
	public int getCount() {
		// The row count comes from links, so titles and icons need at least as many entries, or
		// getView fails on the index.
		return links.size();
	}

	@Override
	public Object getItem(int index) {
		// No item object or id is exposed, so callers work from the row position.
		return null;
	}

	@Override
	public long getItemId(int pos) {
		return 0;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		LatestAppViewHolder holder = null;
		// A new row is inflated only when there is no recycled view. Recycled rows carry their
		// holder as the tag, which skips the findViewById lookups.
		if(convertView == null) {
			convertView = inflater.inflate(R.layout.latest_app_list_item, null);
			holder = new LatestAppViewHolder(this);
			holder.icon = (ImageView)convertView.findViewById(R.id.latestAppIcon);
			holder.title = (TextView)convertView.findViewById(R.id.latestAppTitle);
			convertView.setTag(holder);
		}
		else
			holder = (LatestAppViewHolder)convertView.getTag();
		holder.title.setText(getLocalizedTitle((HashMap)titles.get(index)));
		// Passing the same listener to every row keeps the fade-in limited to the first display of
		// each URI.
		ImageLoader.getInstance().displayImage((String)icons.get(index), holder.icon, displayOptions, imageListener);
		return convertView;
	}
	
	String getLocalizedTitle(HashMap appTitles) { 
		if(appTitles != null) {
			// The device language, such as "de", is compared case-insensitively with each key.
			// With keys {en, fr} it finds no match and falls through to the "en" entry, which is
			// null when the map lacks that key.
			String deviceLang = context.getResources().getConfiguration().locale.getLanguage();
			Iterator t = appTitles.entrySet().iterator();
		    for(;t.hasNext();) { 
		    	Map.Entry availableLang = (Map.Entry)t.next();
		    	String currentLang = (String)availableLang.getKey();
		    	String currentTitle = (String)availableLang.getValue();
		    	if(deviceLang.equalsIgnoreCase(currentLang))
		    		return currentTitle;
		    } 
		    return (String)appTitles.get("en");
		} 
		else return "Loading..."; 
	}
}
