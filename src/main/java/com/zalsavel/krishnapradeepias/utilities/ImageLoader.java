package com.zalsavel.krishnapradeepias.utilities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * Loads images from their urls off the main thread and sets them on the views. With thumbnail
 * true the image is decoded at a reduced size, for the small pictures of list rows.
 */
public class ImageLoader {

	Context context;
	boolean thumbnail;
	// Longest side, in pixels, a thumbnail is reduced towards.
	static final int THUMBNAIL_SIZE = 100;
	// The url each view was last asked to show. A recycled row's view takes only its newest image.
	Map<ImageView, String> imageViews = Collections
			.synchronizedMap(new WeakHashMap<ImageView, String>());

	public ImageLoader(Context context, boolean thumbnail) {
		this.context = context;
		this.thumbnail = thumbnail;
	}

	/**
	 * Starts the load; the view keeps what it shows until the image arrives, and keeps it when the
	 * load fails.
	 */
	public void DisplayImage(String url, ImageView imageView) {
		imageViews.put(imageView, url);
		new LoadImage(url, imageView).execute();
	}

	class LoadImage extends AsyncTask<String, String, Bitmap> {
		String url;
		ImageView imageView;

		public LoadImage(String url, ImageView imageView) {
			this.url = url;
			this.imageView = imageView;
		}

		@Override
		protected Bitmap doInBackground(String... params) {
			HttpClient httpclient = new DefaultHttpClient();
			try {
				HttpResponse response = httpclient.execute(new HttpGet(url));
				byte[] data = EntityUtils.toByteArray(response.getEntity());
				return decode(data);
			} catch (Exception e) {
				System.out.println("IMAGE:" + e.toString());
			} finally {
				// Closes the client's connections, whether the request worked or not.
				httpclient.getConnectionManager().shutdown();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			if (bitmap != null && url.equals(imageViews.get(imageView))) {
				imageView.setImageBitmap(bitmap);
			}
		}
	}

	/**
	 * Full size, or for thumbnails halved while both sides stay at least THUMBNAIL_SIZE.
	 */
	Bitmap decode(byte[] data) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		if (thumbnail) {
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(data, 0, data.length, options);
			int scale = 1;
			while (options.outWidth / (scale * 2) >= THUMBNAIL_SIZE
					&& options.outHeight / (scale * 2) >= THUMBNAIL_SIZE) {
				scale *= 2;
			}
			options = new BitmapFactory.Options();
			options.inSampleSize = scale;
		}
		return BitmapFactory.decodeByteArray(data, 0, data.length, options);
	}
}
