/*
 * Fetches a weather JSON document off the main thread and, back on the UI thread, fills a weather
 * TextView with digits taken from the forecast's date field, a day TextView with today's date, and
 * an ImageView with a day or night picture. doInBackground hands the raw response string, or null
 * on any exception, to onPostExecute. onPostExecute reads the first results entry and its first
 * weather_data entry and passes three strings to onWeather.
 */
package com.seldarel.cstong.async;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cc.android.cache.ImageCache;
import com.cc.android.util.HttpUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.client.methods.HttpGet;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取百度的天气
 **/
public class BaiduWeatherAsync extends AsyncTask<Void,Void,String>{
	private static final String url="http://api.map.baidu.com/telematics/v3/weather?location=长沙&output=json&ak=YOUR_BAIDU_AK";
	private TextView weather;
	private TextView day;
	private ImageView weather_pic;
	public BaiduWeatherAsync(TextView weather,TextView day,ImageView weather_pic){
		this.weather=weather;
		this.day=day;
		this.weather_pic=weather_pic;
	}
	@Override
	protected String doInBackground(Void... params) {
		try {
			HttpGet get=new HttpGet(url);
			String stringEntity = HttpUtils.excuteRequest(get);
			return stringEntity;
		} catch (Exception e) {
			e.printStackTrace();
			// A null result makes onPostExecute hide the weather and day views; the picture view
			// is left as it is.
			return null;
		}
	}
	
	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if(result==null){
			weather.setVisibility(View.GONE);
			day.setVisibility(View.GONE);
		}else{
			try {
				JSONObject j=new JSONObject(result);
				JSONObject results=j.getJSONArray("results").getJSONObject(0);
				JSONObject weather_data=results.getJSONArray("weather_data").getJSONObject(0);
				String weatherStr=weather_data.getString("date");
				String dayPictureUrl=weather_data.getString("dayPictureUrl");
				String nightPictureUrl=weather_data.getString("nightPictureUrl");
				onWeather(weatherStr,dayPictureUrl,nightPictureUrl);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	private void onWeather(String weatherStr,String dayPictureUrl,String nightPictureUrl){
		// Requires at least one full-width colon in the date string. Only the text between the
		// first and second colon is used, and all its digits are joined, e.g. "A：12℃)B" keeps
		// "12".
		String[] split = weatherStr.split("：");
		//		这里只保留数字  
		String regEx="[^0-9]";
		Pattern p  =  Pattern.compile(regEx); 
		Matcher m = p.matcher(split[1]); 
		String s=m.replaceAll("").trim();
		//设置天气  
		weather.setText(s);
		System.out.println(s);
		//时间
		long now=System.currentTimeMillis();
		// Month/day followed by the full weekday name, in the device's default locale.
		SimpleDateFormat sdf = new SimpleDateFormat("MM/dd EEEE",Locale.getDefault());
		String time=sdf.format(now);
		//设置日期  
		day.setText(time);  
		//判断白天与夜晚
		Date d=new Date();
		int hours=d.getHours();
		System.out.println(hours+"");
		// Hours 7 through 15 use the day picture; 6 or earlier and 16 or later use the night one,
		// so 16:30 gives night.
		if(hours>6&&hours<16){//白天
			ImageCache.displayImage(dayPictureUrl, weather_pic);
		}else{//晚上
			ImageCache.displayImage(nightPictureUrl, weather_pic);
		}
	}
}
