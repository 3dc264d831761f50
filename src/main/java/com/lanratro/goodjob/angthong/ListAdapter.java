/*
 * Turns a list of ListCell entries into list rows, using a header layout for section headers and a
 * row layout with name, counts, stars and picture for other entries. For each entry row, getView
 * puts the picture URL in the image view's tag and starts a DownloadImagesTask, which fetches the
 * bitmap in the background, sets it on that view and hides the row's progress bar. The fields pic,
 * progressBar and cell are overwritten on every getView call.
 */
package com.lanratro.goodjob.angthong;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.longtailvideo.jwplayer.JWPlayerView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

	public class ListAdapter extends ArrayAdapter<ListCell> {

	LayoutInflater inflater;
	ImageView pic;
	JWPlayerView mPlayerView;
	ProgressDialog progressDialog;

	RequestQueue mRequestQueue;
	ImageLoader mImageLoader;
	ProgressBar progressBar;

	public int getCount() {
		return super.getCount();
	}

	public ListAdapter(Context context, ArrayList<ListCell> items) {
		super(context, 0, items);
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	ListCell cell;

	/**
	 * Section headers take no clicks, since the lists' click handlers map only item rows to their
	 * entries.
	 */
	public boolean isEnabled(int position) {
		return !getItem(position).isSectionHeader();
	}

	/**
	 * A new view is inflated on every call and convertView is never reused, so each time an entry
	 * row is shown a fresh download starts.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {

		View v;
		cell = getItem(position);
		TextView name;
		TextView view;
		TextView like;
		TextView time;
		if (cell.isSectionHeader()) {

			// if section header
			// and inflate header layout
			v = inflater.inflate(R.layout.res_header_layouy, null);
			v.setClickable(false);
			TextView header = (TextView) v.findViewById(R.id.resheader);
			header.setText(cell.getName());
		} else {

			// for regular entry
			// inflate regular layout
			v = inflater.inflate(R.layout.listrow, null);
			name = (TextView) v.findViewById(R.id.name);
			pic = (ImageView) v.findViewById(R.id.pic);
			view = (TextView) v.findViewById(R.id.viewCount);
			like = (TextView) v.findViewById(R.id.likeCount);
			time = (TextView) v.findViewById(R.id.timeCount);
			progressBar = (ProgressBar) v.findViewById(R.id.progressBar);
			ImageView[] rating = new ImageView[] {
					(ImageView) v.findViewById(R.id.star1),
					(ImageView) v.findViewById(R.id.star2),
					(ImageView) v.findViewById(R.id.star3),
					(ImageView) v.findViewById(R.id.star4),
					(ImageView) v.findViewById(R.id.star5) };
			// Stars become visible from star1 up to the rating, so a rating of 3 shows star1 to
			// star3 and 0 or less shows none; the rating must stay at or below 5, the number of
			// stars.
			int rat = cell.getRating();
			for (int i = 0; i < rat; i++) {
				rating[i].setVisibility(View.VISIBLE);
			}
			name.setText(cell.getName());
			view.setText(String.valueOf(cell.getView()));
			like.setText(String.valueOf(cell.getLike()));
			// The tag carries the URL to the task, which reads it back in doInBackground.
			pic.setTag(cell.getPic());
			DownloadImagesTask td = new DownloadImagesTask();
			td.execute(pic);
		}
		return v;
	}

	/**
	 * Must be created right after getView assigns progressBar, because the field initializer
	 * copies it at construction, before the next row overwrites it.
	 */
	private class DownloadImagesTask extends AsyncTask<ImageView, Void, Bitmap> {

		ImageView imageView = null;
		// progress bar of the row this task was created for
		ProgressBar rowProgressBar = progressBar;

		@Override
		protected Bitmap doInBackground(ImageView... imageViews) {
			this.imageView = imageViews[0];
			return downloadImage((String) imageView.getTag());
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			imageView.setImageBitmap(result);
			rowProgressBar.setVisibility(View.GONE);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			rowProgressBar.setVisibility(View.VISIBLE);

		}

		/**
		 * Any failure in opening, reading or decoding leaves bmp null, so onPostExecute clears the
		 * image but still hides the progress bar.
		 */
		private Bitmap downloadImage(String url) {

			Bitmap bmp = null;
			try {
				URL imageUrl = new URL(url);
				HttpURLConnection con = (HttpURLConnection) imageUrl
						.openConnection();
				InputStream is = con.getInputStream();
				bmp = BitmapFactory.decodeStream(is);
				is.close();
				con.disconnect();

			} catch (Exception e) {
			}
			return bmp;
		}

	}

}
