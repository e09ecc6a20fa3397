/*
 * Shows a sale's title, detail text and picture, taken from the launching Intent's extras
 * "saleDTitle", "saleDDetail" and "saleDImage". The picture URL goes to
 * AsyncImageLoader.loadDrawable. A bitmap it returns at once is shown directly; otherwise the
 * sale_home drawable is shown, and the callback swaps in a non-null bitmap if it delivers one
 * later. The nested ImageDownloadTask fetches a bitmap over HTTP on a background thread and sets
 * it as the background of a given ImageView, using the sale_home bitmap when the request fails.
 */
package com.belletra.android.assistant;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.belletra.android.R;
import com.belletra.android.utils.AsyncImageLoader;
import com.belletra.android.widget.BaseActivity;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class SaleDetailActivity extends BaseActivity {

	private TextView saleDTitle;
	private TextView saleDDetail;
	private ImageView saleDImage;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sale_detail);

		saleDTitle = (TextView) findViewById(R.id.sale_dtitle);
		saleDDetail = (TextView) findViewById(R.id.sale_ddetail);
		saleDImage = (ImageView) findViewById(R.id.sale_dimage);

		Intent i = getIntent();

		saleDTitle.setText(i.getStringExtra("saleDTitle"));
		saleDDetail.setText(i.getStringExtra("saleDDetail"));

		Bitmap bitmapRet = AsyncImageLoader.loadDrawable(
				i.getStringExtra("saleDImage"),
				new AsyncImageLoader.ImageCallback() {
					public void imageLoaded(Bitmap imageDrawable,
							String imageUrl) {
						// Skips a null bitmap so the placeholder or current image stays in place.
						if (imageDrawable != null && saleDImage != null) {
							saleDImage.setImageBitmap(imageDrawable);
						}
					}
				});
		// A null immediate result means no bitmap is ready yet, so the placeholder is shown until
		// the callback fires.
		if (bitmapRet == null)
			saleDImage.setImageDrawable(getResources().getDrawable(
					R.drawable.sale_home));
		else
			saleDImage.setImageBitmap(bitmapRet);
	}

	/**
	 * Expects args[0] to be the URL String and args[1] the target ImageView; other types fail the
	 * casts with ClassCastException.
	 */
	private class ImageDownloadTask extends AsyncTask<Object, Object, Bitmap> {

		private ImageView imageView = null;

		protected Bitmap doInBackground(Object... args) {
			imageView = (ImageView) (args[1]);
			// Starts from the placeholder bitmap, so a non-OK status or a caught exception returns
			// sale_home instead of a download.
			Bitmap bmp = ((BitmapDrawable) getResources().getDrawable(
					R.drawable.sale_home)).getBitmap();

			HttpClient client = new DefaultHttpClient();
			HttpGet request = new HttpGet((String) args[0]);
			InputStream inputStream = null;

			try {
				HttpResponse response = client.execute(request);
				final int statusCode = response.getStatusLine().getStatusCode();
				// For example, a 404 response is logged and returns the placeholder without
				// reading the body.
				if (statusCode != HttpStatus.SC_OK) {
					Log.w("ImageDownloader", "Error " + statusCode
							+ " while retrieving bitmap from " + (String) args[0]);
					return bmp;
				}
				final HttpEntity entity = response.getEntity();
				if (entity != null) {
					inputStream = entity.getContent();
					bmp = BitmapFactory.decodeStream(inputStream);
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				// Closes the response stream on every path once it has been opened, including
				// after an exception.
				try {
					if (inputStream != null) {
						inputStream.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			return bmp;
		}

		@SuppressWarnings("deprecation")
		protected void onPostExecute(Bitmap returnBitmap) {
			// Runs on the UI thread after doInBackground. It sets the result as the background of
			// the view saved there, not as its image source.
			imageView.setBackgroundDrawable(new BitmapDrawable(returnBitmap));
		}
	}
}
