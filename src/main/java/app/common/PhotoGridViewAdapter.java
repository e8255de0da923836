/*
 * Backs a grid of attached photos in which the last cell is an add placeholder until four photos
 * are held. addPhoto swaps the trailing placeholder for a real photo and then refreshes the grid.
 * getView shows either the downsampled image or the add icon for each cell.
 */
package app.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import app.log.Logger;

import com.lorbetia.android.complaints.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PhotoGridViewAdapter extends BaseAdapter {
    public Context context;
    public LayoutInflater inflater;
    /**
     * Starts as a single placeholder and, through addPhoto, ends with one until four photos are
     * held.
     */
    public List<PhotoItem> photoItems;
    
    public PhotoGridViewAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);      
        this.photoItems = new ArrayList<PhotoItem>();
        this.photoItems.add(new PhotoItem(false, ""));
    }
        
    public void addPhoto(String path)
    {
    	// Drops the trailing entry, normally the placeholder, so the new photo takes its slot.
    	photoItems.remove(photoItems.size() - 1);
    	photoItems.add(new PhotoItem(true, path));

        // Trace: after the third photo the list is [p1,p2,p3], size 3, so a placeholder is
        // re-added. The fourth photo makes the size 4, the limit toast shows and no placeholder
        // follows.
        if (photoItems.size() >= 4) {
        	Toast.makeText(context, "已经达到最大文件个数：4", Toast.LENGTH_LONG).show();
        } else {
        	photoItems.add(new PhotoItem(false, ""));
        }

        this.notifyDataSetChanged();
    }

    /**
     * Returns a reduced-size bitmap for the file at path, or null when opening or decoding fails.
     * Each error is logged, and the stream is closed in finally.
     */
    public final Bitmap decodeBitmap(String path) {
    	Bitmap bitmap = null;
    	FileInputStream fis = null;
    	
    	try {
    		BitmapFactory.Options options = new BitmapFactory.Options();
    		options.outWidth = 10;
    		options.outHeight = 10;
    		// The decoder rounds inSampleSize down to a power of two, so 10 acts as 8: a 4000x3000
    		// photo comes out at about 500x375.
    		options.inSampleSize = 10;
    		options.inPreferredConfig = Bitmap.Config.ARGB_4444;
    		options.inPurgeable = true;
    		options.inInputShareable = true;
    		options.inDither = false;
    		options.inTempStorage = new byte[12 * 1024];
    		
    		try {
    			Logger.logInfo(context.getApplicationContext(), "---->" + path + "<-----");
    			fis = new FileInputStream(new File(path));
    		} catch (FileNotFoundException exception) {
    			exception.printStackTrace();
    			Logger.logError(context.getApplicationContext(), "PhotoGridViewAdapter", exception);
    		}
    		
    		// If opening failed, fis is null here. The exception that follows lands in the outer
    		// catch and leaves bitmap null.
    		bitmap = BitmapFactory.decodeFileDescriptor(fis.getFD(), null, options);
    	} catch (Exception exception) {
    		Logger.logError(context.getApplicationContext(), "PhotoGridViewAdapter", exception);
    	}
		finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException exception) {
					exception.printStackTrace();
					Logger.logError(context.getApplicationContext(), "PhotoGridViewAdapter", exception);
				}
			}
		}
    	
    	return bitmap;
    }

    @Override
    public int getCount() {
        return photoItems.size();
    }

    @Override
    public Object getItem(int position) {
        return photoItems.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {	
        // A new cell is inflated on every call and convertView is not reused, so each redraw
        // decodes the image again.
        convertView = inflater.inflate(R.layout.photo_gridview_item, parent, false);

        ImageView photoImageView = (ImageView) convertView.findViewById(R.id.photoImageView);
        ImageView addPhotoImageView = (ImageView) convertView.findViewById(R.id.addPhotoImageView);

        PhotoItem item = (PhotoItem) getItem(position); 
        if (item.hasPhoto) {
        	photoImageView.setVisibility(View.VISIBLE);
        	photoImageView.setImageBitmap(decodeBitmap(item.path));
        	addPhotoImageView.setVisibility(View.GONE);
        } else {
        	photoImageView.setVisibility(View.GONE);
        	addPhotoImageView.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    
    /**
     * One grid cell: hasPhoto false marks the add placeholder, whose path stays empty.
     */
    public static class PhotoItem {
        public boolean hasPhoto = false;
        public String path = "";
        
        public PhotoItem() {}
        
        public PhotoItem(boolean hasPhoto, String path) {
        	this.hasPhoto = hasPhoto;
        	this.path = path;
        }        
    }
}
