/*
 * Reverse-geocodes a Location into a city name on a background thread. When a usable name comes
 * back, it starts AutoScrollTask with that name and the RecyclerView. lookupCity does the lookup
 * and trims the name, and onPostExecute decides whether to chain the next task.
 */
package app.complaint.task;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import app.log.Logger;

import java.util.List;

public class GeocodeTask extends AsyncTask<Location, Void, String> {

	public Context context;
	public Geocoder geocoder;
	public RecyclerView recyclerView;

	public GeocodeTask(Context context, Geocoder geocoder, RecyclerView recyclerView) {
		super();
		this.context = context;
		this.geocoder = geocoder;
		this.recyclerView = recyclerView;
	}

	@Override
	public String doInBackground(Location... params) {

		// Only the first Location is used, and calling with no arguments throws
		// ArrayIndexOutOfBoundsException.
		return lookupCity(params[0]);
	}

	public final String lookupCity(Location location) {
		String cityString = null;
		// With a null location, the lookup still runs at 0,0, and cityString starts as null
		// instead of "".
		double currentLatitude = 0.0;
		double currentLongitude = 0.0;
		if (location != null) {
			cityString = "";
			currentLatitude = location.getLatitude();
			currentLongitude = location.getLongitude();
		}
		List<Address> addresses = null;
		try {
			// At most one result is requested, and a geocoder exception leaves addresses null.
			addresses = geocoder.getFromLocation(currentLatitude, currentLongitude, 1);
		} catch (Exception e) {
			e.printStackTrace();
			Logger.logError(context.getApplicationContext(), "访问Google服务获取城市信息", e);
		}
		if (addresses != null && addresses.size() > 0) {
			Address address = addresses.get(0);
			// getLocality may return null, which then skips the trimming below.
			cityString = address.getLocality();
		}
		// 去掉城市名称的最后一个字符
		if (!"".equals(cityString) && cityString != null && !cityString.equals("null")) {
			// Example: a four-character locality becomes three characters, and a one-character
			// locality becomes "".
			cityString = cityString.substring(0, cityString.length() - 1);
		}
		return cityString;
	}

	@Override
	public void onPostExecute(String result) {
		super.onPostExecute(result);
		// An empty string passes this check, so AutoScrollTask can start with "".
		if (result == null || result.equals("null")) {
			Logger.logInfo(context.getApplicationContext(), "----->获取的天气信息为空<------");
		}
		else {
			Logger.logInfo(context.getApplicationContext(), "--->获取城市信息开始执行查询天气Task<----");
			new AutoScrollTask(context,  recyclerView).execute(result);
		}
		this.cancel(true);
		Log.i("TASKS", "onPostExecute: -->自己结束带RECYCLER的Task<-- ");
	}
}
