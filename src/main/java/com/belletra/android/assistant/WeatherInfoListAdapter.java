/*
 * Backs a ListView with the row maps built by WeatherInfoListActivity2, one row per map. getView
 * inflates weather_info_list_item only for new views. It caches the five child views in a
 * WeatherInfoList holder stored as the view's tag, then fills them from the map keys weather_icon,
 * weather_name, weather_temp, weather_wind and weather_date.
 */
package com.belletra.android.assistant;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belletra.android.R;

import java.util.List;
import java.util.Map;

public class WeatherInfoListAdapter extends BaseAdapter {
	private LayoutInflater listContainer;
	private Context context;
	  
	/**
	 * Kept by reference, not copied; the activity builds a fresh list and adapter on each refresh.
	 */
	private List<Map<String,Object>>  weatherInfoMapList;
  
    /**
     * View holder that saves repeating the findViewById lookups when a row view is reused.
     */
    public final class WeatherInfoList {
           public ImageView weather_icon;
           public TextView weather_name;  
           public TextView weather_temp;  
           public TextView weather_wind;  
           public TextView weather_date;  
	}  
  
  
    public WeatherInfoListAdapter(Context context, List<Map<String,Object>> WeatherInfoMapList) {  
          
	       this.context=context;
		   listContainer=LayoutInflater.from(context); 
		   this.weatherInfoMapList=WeatherInfoMapList;
    }  
    public int getCount() {
		return weatherInfoMapList.size();
	}  
	  
	public Object getItem(int position) {  
		return weatherInfoMapList.get(position);
	}  
	  
	/**
	 * The position doubles as the id, since rows have no other key.
	 */
	public long getItemId(int position) {  
		return position;  
	}  
	  
	public View getView(int position, View convertView, ViewGroup parent) {  
		  
	     WeatherInfoList weatherInfoList=null;  
	      
	     if (convertView == null){  	    	     
	           weatherInfoList = new WeatherInfoList();
	           convertView = listContainer.inflate(R.layout.weather_info_list_item, null);
	           weatherInfoList.weather_icon=(ImageView) convertView.findViewById(R.id.weather_icon);  
	           weatherInfoList.weather_name=(TextView) convertView.findViewById(R.id.weather_name);
	           weatherInfoList.weather_temp=(TextView) convertView.findViewById(R.id.weather_temp);
	           weatherInfoList.weather_wind=(TextView) convertView.findViewById(R.id.weather_wind);
	           weatherInfoList.weather_date=(TextView) convertView.findViewById(R.id.weather_date);
               convertView.setTag(weatherInfoList);
	        }else {
	           weatherInfoList = (WeatherInfoList) convertView.getTag();  
	        }  
	        // weather_icon must hold an Integer resource id and the text keys must hold Strings,
	        // or these casts throw ClassCastException. An id of 0 clears the background.
	        weatherInfoList.weather_icon.setBackgroundResource((Integer) weatherInfoMapList.get(position).get("weather_icon"));
	        weatherInfoList.weather_name.setText((String) weatherInfoMapList.get(position).get("weather_name"));  
	        weatherInfoList.weather_temp.setText((String) weatherInfoMapList.get(position).get("weather_temp"));  
	        weatherInfoList.weather_wind.setText((String) weatherInfoMapList.get(position).get("weather_wind"));  
	        weatherInfoList.weather_date.setText((String) weatherInfoMapList.get(position).get("weather_date"));  
	        // Even positions get the dark background and odd ones the light one. It is set on
	        // every call because a recycled view still carries its previous row's background.
	        int colorPos = position % 2;  
	        if(colorPos == 0){    
	        	 convertView.setBackgroundResource(R.drawable.weather_bg_dark); 
	        }  
	        else{   
	        	convertView.setBackgroundResource(R.drawable.weather_bg_light); 
	        }  
	          
	    return convertView;  
	}  
  
	  
  
}
