/*
 * RecyclerView adapter that shows a list of text lines as a repeating strip. It reports a fixed
 * 10000 items and maps each position back onto the list by modulo. Each item inflates
 * weather_recycler_item and fills its text view with one line.
 */
package app.weather;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorbetia.android.complaints.R;

import java.util.List;

public class WeatherAdapter extends RecyclerView.Adapter<WeatherAdapter.WeatherViewHolder>{
	public Context context ;
	public LayoutInflater inflater ;
	public List<String> lines ;
	/**
	 * A fixed count makes the list look endless. With 3 lines, positions 0 to 9999 cycle through
	 * them.
	 */
	private final int cycle_size = 10000 ;
	
	public WeatherAdapter(Context context, final List<String> lines) {
		this.context = context ;
		this.lines = lines ; 
		inflater = LayoutInflater.from(context);
	}
	
	class WeatherViewHolder extends RecyclerView.ViewHolder{

		public TextView weatherInfoView ;
     
		public WeatherViewHolder(View view) {
			super(view);
			weatherInfoView = (TextView) view.findViewById(R.id.tv_weatherInfo) ;
		}

	}
	@Override
	public void onBindViewHolder(WeatherViewHolder holder, int position) {

		// 循环显示，位置对列表长度取模
		int actualPos = position % lines.size();
		// Example: position 7 with 3 lines gives 7 % 3 = 1, the second line. An empty list throws
		// ArithmeticException here, because the count stays 10000.
		holder.weatherInfoView.setText(lines.get(actualPos));
	}
	@Override
	public WeatherViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = inflater.inflate(R.layout.weather_recycler_item, parent , false);
		return new WeatherViewHolder(view);
	}

	@Override
	public int getItemCount() {
		// Does not depend on lines.size(), so list changes never change the item count.
		return cycle_size;
	}
}
