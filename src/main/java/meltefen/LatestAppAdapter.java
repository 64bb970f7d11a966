package meltefen;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.SkullsAnalogClockwithAlarm.R;
import com.a.a.b.d_2;
import com.a.a.b.f_2;
import com.a.a.b.g_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class LatestAppAdapter extends BaseAdapter {

	Context context;
	
	ArrayList titles;
	ArrayList icons, links;
	LayoutInflater inflater; 
	d_2 displayOptions;
	com.a.a.b.f.a_2 imageListener = new FadeInImageListener();
	
	public LatestAppAdapter(Context context, ArrayList titles, ArrayList icons, ArrayList links) {
		super();
		this.context = context;
		com.a.a.b.h config = new com.a.a.b.j(context).a(new com.a.a.a.b.a.b(1048576)).a(new com.a.a.a.a.b.b()).a();
		g_2.a().a(config);
		this.titles = titles;
		this.icons = icons;
		this.links = links;
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		displayOptions = new f_2()
            .a(R.drawable.ic_launcher)
            .b(R.drawable.ic_launcher)
            .c(R.drawable.ic_launcher)
            .a(true)
            .a();
	}
	
	@Override
	public int getCount() {
		return links.size();
	}

	@Override
	public Object getItem(int index) {
		return null;
	}

	@Override
	public long getItemId(int pos) {
		return 0;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		LatestAppViewHolder holder = null;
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
		g_2.a().a((String)icons.get(index), holder.icon, displayOptions);
		return convertView;
	}
	
	String getLocalizedTitle(HashMap appTitles) { 
		if(appTitles != null) {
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
