/*
 * Binds a list of maps to rows with a title, a button and an image. The maps must hold the keys
 * salePTitle, salePImage, salePDetail and salePOther as strings. getView reuses rows through a
 * holder kept in each row view's tag. It shows a ready bitmap from AsyncImageLoader or a
 * placeholder, and lets a later callback fill in the image. Both the button and the image open
 * SaleDetailActivity, passing the row's four values as extras. A nested AsyncTask can also
 * download a bitmap over HTTP into an ImageView's background.
 */
package com.belletra.android.assistant;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.belletra.android.R;
import com.belletra.android.utils.AsyncImageLoader;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class SaleHomeListAdapter extends BaseAdapter {
	private List<Map<String, Object>> saleInfoMapList;
	private LayoutInflater listContainer;
	private Context context;

	/**
	 * Keeps a reference to the caller's list rather than a copy.
	 */
	public SaleHomeListAdapter(Context context, List<Map<String, Object>> SaleInfoMapList) {
		this.context = context;
		this.listContainer = LayoutInflater.from(context);
		this.saleInfoMapList = SaleInfoMapList;
	}

	@Override
	public int getCount() {
		return saleInfoMapList.size();
	}

	@Override
	public Object getItem(int position) {
		return saleInfoMapList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Captured by the click listeners below so each listener reads the map of the position it
		// was bound for.
		final int selectID = position;
		SaleHomeList saleHomeList;
		// A new row is inflated only when there is no view to reuse. Its child views are looked up
		// once and stored in the holder tag.
		if (convertView == null) {
			saleHomeList = new SaleHomeList();
			convertView = listContainer.inflate(R.layout.sale_home_list_item, null);
			saleHomeList.salePTitle = (TextView) convertView.findViewById(R.id.sale_ptitle);
			saleHomeList.salePButton = (Button) convertView.findViewById(R.id.sale_pbutton);
			saleHomeList.salePImage = (ImageView) convertView.findViewById(R.id.sale_pimage);
			convertView.setTag(saleHomeList);
		} else {
			saleHomeList = (SaleHomeList) convertView.getTag();
		}
		// The image view is tagged with its URL, and the callback below checks that tag, so a late
		// load is dropped once the row has been reused for another position.
		saleHomeList.salePImage.setTag((String) saleInfoMapList.get(position).get("salePImage"));
		final SaleHomeList list = saleHomeList;
		// The URL is read from the same map key that was just set as the image tag, so the
		// callback's equality check matches only while the row still shows this item.
		Bitmap cachedImage = AsyncImageLoader.loadDrawable((String) saleInfoMapList.get(position).get("salePImage"),
				new AsyncImageLoader.ImageCallback() {

					public void imageLoaded(Bitmap imageDrawable, String imageUrl) {
						ImageView imageViewByTag = list.salePImage;
						if (imageDrawable != null && imageViewByTag != null && imageUrl != null
								&& imageUrl.equals(imageViewByTag.getTag())) {
							imageViewByTag.setImageBitmap(imageDrawable);
						}
					}
				});
		// Without a ready bitmap, the placeholder is shown so a reused row does not keep the
		// previous item's image until the callback arrives.
		if (cachedImage == null) {
			saleHomeList.salePImage.setImageDrawable(context.getResources().getDrawable(R.drawable.sale_home));
		} else {
			saleHomeList.salePImage.setImageBitmap(cachedImage);
		}
		saleHomeList.salePTitle.setText((String) saleInfoMapList.get(position).get("salePTitle"));
		// Listeners are set again on every bind because a reused row must open the item at its
		// current position, not the one it was first built for.
		saleHomeList.salePButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("saleDTitle", (String) saleInfoMapList.get(selectID).get("salePTitle"));
				intent.putExtra("saleDImage", (String) saleInfoMapList.get(selectID).get("salePImage"));
				intent.putExtra("saleDDetail", (String) saleInfoMapList.get(selectID).get("salePDetail"));
				intent.putExtra("saleDOther", (String) saleInfoMapList.get(selectID).get("salePOther"));
				intent.setClass(context, SaleDetailActivity.class);
				context.startActivity(intent);
			}
		});
		saleHomeList.salePImage.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("saleDTitle", (String) saleInfoMapList.get(selectID).get("salePTitle"));
				intent.putExtra("saleDImage", (String) saleInfoMapList.get(selectID).get("salePImage"));
				intent.putExtra("saleDDetail", (String) saleInfoMapList.get(selectID).get("salePDetail"));
				intent.putExtra("saleDOther", (String) saleInfoMapList.get(selectID).get("salePOther"));
				intent.setClass(context, SaleDetailActivity.class);
				context.startActivity(intent);
			}
		});

		return convertView;
	}

	/**
	 * Expects params[0] to be the image URL string and params[1] to be the target ImageView.
	 */
	private class ImageDownloadTask extends AsyncTask<Object, Object, Bitmap> {
		private ImageView imageView = null;

		@Override
		protected Bitmap doInBackground(Object... params) {
			imageView = (ImageView) params[1];
			HttpClient client = new DefaultHttpClient();
			// Starts from the view's current background bitmap, which is returned unchanged when
			// the status is not 200 or the request throws.
			BitmapDrawable bitmatDrawble = (BitmapDrawable) imageView.getBackground();
			Bitmap bmp = bitmatDrawble.getBitmap();
			final HttpGet httpGet = new HttpGet((String) params[0]);
			InputStream iStream = null;
			try {
				final HttpResponse response = client.execute(httpGet);
				final int statusCode = response.getStatusLine().getStatusCode();
				if (statusCode != HttpStatus.SC_OK) {
					Log.w("ImageDownloader", "Error " + statusCode + " while retrieving bitmap from " + (String) params[0]);
					return bmp;
				}
				final HttpEntity entity = response.getEntity();
				if (entity != null) {
					iStream = entity.getContent();
					// On a 200 reply with a body, the decoded stream replaces the fallback. The
					// finally block closes the stream on every path.
					bmp = BitmapFactory.decodeStream(iStream);
					return bmp;
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (iStream != null) {
					try {
						iStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			return bmp;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			// Sets the result as the view's background, not its image source, matching where the
			// fallback bitmap was read from.
			imageView.setBackgroundDrawable(new BitmapDrawable(result));
		}

	}

	/**
	 * Row holder kept in the row view's tag so child views are found only once per inflated row.
	 */
	public final class SaleHomeList {
		public TextView salePTitle;
		public TextView salePDetail;
		public Button salePButton;
		public ImageView salePImage;
		public TextView salePOther;
	}

}
