/*
 * Lists the news of one category, given by the "cat_id", "cat_icon" and "cat_name" extras, under a
 * header with the category's icon and name. It pages the same way as the full news list. Stored
 * rows for the category appear first. Then pages come from the server, each request sending both
 * the page number and the category id. Responses add to onlineNewsList, are saved with replaceNews
 * and are shown by refreshList, and canSendRequest lets only one request run at a time.
 * refreshList also hides the header whenever the list ends up empty.
 */
package com.lorvetia.activities;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorvetia.R;
import com.lorvetia.adapter.NewsListWithSelectedCatAdapter;
import com.lorvetia.db.NewsDataSource;
import com.lorvetia.model.NewsModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import library.config.Config;
import library.server.ConnectToServerPost;
import library.server.HttpConfig;
import library.view.DPTextView;
import library.view.DpDrawableMenu.DrawableMenuActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import yaochangwei.pulltorefreshlistview.widget.RefreshableListView;
import yaochangwei.pulltorefreshlistview.widget.extend.PullToRefreshListView;

public class NewsListWithSelectedCatActivity extends DrawableMenuActivity {
	public PullToRefreshListView lstNews;
	public NewsListWithSelectedCatAdapter adapter;
	public NewsDataSource newsData;
	public ArrayList<NewsModel> newsList;
	public ArrayList<NewsModel> onlineNewsList;
	public JSONObject jObject;
	/**
	 * The server's total plus one, to match the header row that totalItemCount includes; 0 until
	 * the first response, which keeps onScroll from loading pages.
	 */
	public int count = 0;
	public int currentPage = 1;
	public int currentPosition = 0;
	public LinearLayout layListHeader;
	public ImageView imgSelectedCatIcon;
	public DPTextView txtSelectedCatName;
	/**
	 * Used both for the local query and as the "id" parameter of every request; 0 when the extra
	 * is absent.
	 */
	public int selectedCatId;
	public String selectedCatIcon;
	public String selectedCatName;
	/**
	 * Set false while a request is in flight and true as soon as a response arrives, even one that
	 * fails to parse.
	 */
	private Boolean canSendRequest = true;
	private int mPreviousLastVisibleItem = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_list_with_selected_cat);
		layListHeader = (LinearLayout) findViewById(R.id.lay_list_header);
		Bundle b = getIntent().getExtras();
		if (b != null) {
			Intent i = getIntent();

			// Without any extras these fields keep their defaults: id 0 and null icon and name.
			selectedCatId = i.getIntExtra("cat_id", 0);
			selectedCatIcon = i.getStringExtra("cat_icon");
			selectedCatName = i.getStringExtra("cat_name");
		}
		lstNews = (PullToRefreshListView) findViewById(R.id.lst_news);
		lstNews.setHeaderColor(getResources().getColor(R.color.transparent));

		imgSelectedCatIcon = (ImageView) findViewById(R.id.img_selected_cat_icon);
		txtSelectedCatName = (DPTextView) findViewById(R.id.txt_selected_cat_name);
		Resources resources = context.getResources();
		// The icon file name minus ".png" is looked up as a drawable resource. A result of 0 means
		// no such drawable (also when the extra is missing), and the layout's default image stays.
		final int resourceId = resources.getIdentifier(String.valueOf(selectedCatIcon).replace(".png", ""), "drawable",
				context.getPackageName());
		if (resourceId != 0) {
			imgSelectedCatIcon.setImageDrawable(resources.getDrawable(resourceId));

		}
		txtSelectedCatName.setText(getResources().getString(R.string.news) + " " +  selectedCatName);
		lstNews.setOnUpdateTask(new RefreshableListView.OnUpdateTask() {
			@Override
			public void updateUI() {

			}

			@Override
			public void onUpdateStart() {

			}

			@Override
			public void updateBackground() {
				if (isNetworkAvailable()) {
					if (canSendRequest) {
						// Restarts paging at page 1 and resets the scroll bookkeeping so the next
						// onScroll compares against the top of the reloaded list.
						currentPage = 1;
						currentPosition = 0;
						mPreviousLastVisibleItem = 0;
						updateList(true, false);
					}
				}

			}
		});
				lstNews.setOnPullUpUpdateTask(new RefreshableListView.OnPullUpUpdateTask() {
			@Override
			public void onUpdateStart() {
			}

			@Override
			public void updateUI() {
				refreshList();
			}

			@Override
			public void updateBackground() {
			}
		});
		lstNews.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView listView, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

				// load the next page once the last row becomes visible
				if (totalItemCount < count) {
					// Comparing the last visible position with the previous one lets only forward
					// scrolling trigger a page load.
					final int currentLastVisibleItem = view.getLastVisiblePosition();
					// Saved so refreshList can bring this row back after it rebuilds the adapter
					// for a new page.
					currentPosition = lstNews.getFirstVisiblePosition();
					if (currentLastVisibleItem > mPreviousLastVisibleItem) {
						if (view.getLastVisiblePosition() == (view.getCount() - 1)
								&& canSendRequest) {
							// Raised before the call because updateList puts currentPage into the
							// request.
							currentPage = currentPage + 1;
							updateList(false, true);
						}
						mPreviousLastVisibleItem = currentLastVisibleItem;
					}
				}
			}
		});
		lstNews.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(context, NewsContentActivity.class);
				// Position 0 is the pull-to-refresh header row, hence the minus one.
				intent.putExtra("obj", adapter.getItem(position-1));
				startActivity(intent);
			}
		});
		newsData = new NewsDataSource(context);
		newsList = newsData.getAllNewsWithCatId(selectedCatId);
		adapter = new NewsListWithSelectedCatAdapter(context, newsList);
		lstNews.setAdapter(adapter);
		// With neither flag set, the request for page 1 clears the in-memory lists and shows no
		// progress dialog.
		updateList(false, false);
		onlineNewsList = new ArrayList<>();
	}


	/**
	 * Online, the adapter shows every page gathered since the last reset and returns to the saved
	 * first visible row. Offline, it reloads the stored rows for this category.
	 */
	public void refreshList() {
		if (isNetworkAvailable()) {
			adapter = new NewsListWithSelectedCatAdapter(context, onlineNewsList);
			lstNews.setAdapter(adapter);
			try {
				lstNews.setSelection(currentPosition);
			} catch (Exception e) {

			}
		} else {
			newsData = new NewsDataSource(context);
			newsList = newsData.getAllNewsWithCatId(selectedCatId);
			adapter = new NewsListWithSelectedCatAdapter(context, newsList);
			lstNews.setAdapter(adapter);
		}
		if (adapter.getCount() == 0) {
			// The category header is hidden as well as the toast being shown, so an empty category
			// leaves no header; a later list with items shows it again.
			layListHeader.setVisibility(View.GONE);
			showToast(getResources().getString(R.string.not_found_any_item));
		} else {
			layListHeader.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void getResponseFromServer(String responseText) {
		try {
			Log.d(Config.LOG_TAG, "response: " + responseText);
			if (dialog != null) {
				dialog.dismiss();
			}
			canSendRequest = true;
			jObject = null;
			// Strips the site host from the reply, so saved image links are paths that
			// NewsContentActivity prefixes when it loads them.
			String jsonString = responseText.replace("http://www.news-site.example", "");
			jObject = new JSONObject(jsonString);
			if (jObject.toString().contains("data")) {
				JSONArray jArrayNews = jObject.getJSONArray("data");
				newsData = new NewsDataSource(context);
				ArrayList<NewsModel> newsList = new NewsModel(context).setJsonArrayToList(jArrayNews);
				for (int i = 0; i < newsList.size(); i++) {
					onlineNewsList.add(newsList.get(i));

				}
				// Only the newly received page is passed to the local store; the accumulated list
				// stays in memory.
				newsData.replaceNews(newsList);
				// Example: a count of "12" makes count 13, so paging stops once 12 items plus the
				// header row are listed.
				count = Integer.parseInt(jObject.getString("count")) + 1;
				refreshList();
			}

		} catch (JSONException e) {
			showToast(getResources().getString(R.string.problem_to_connect_to_server_try_later));
			e.printStackTrace();
		}

	}

	/**
	 * An append that is not a refresh keeps the gathered lists and shows a progress dialog; any
	 * other call starts them over. Refreshes go out through sendDataAsStopMainThread, the others
	 * through sendData.
	 */
	public void updateList(boolean isMustBeRefresh, boolean isMustBeAppend) {
		Map<String, String> map = new HashMap<String, String>();
		if (isNetworkAvailable()) {

			if (!isMustBeRefresh & isMustBeAppend) {
				dialog = createDialog();
				dialog.show();
			} else {
				onlineNewsList = new ArrayList<NewsModel>();
				newsList = new ArrayList<NewsModel>();
			}
			canSendRequest = false;
			sendPost = new ConnectToServerPost(context, HttpConfig.newsList);

			map.put("page", String.valueOf(currentPage));
			// Sends the category id with each page, so the server pages within this category only.
			map.put("id", String.valueOf(selectedCatId));
			if (!isMustBeRefresh) {
				sendPost.sendData(map);
			} else {
				sendPost.sendDataAsStopMainThread(map);

			}
		} else {
			// Offline, no request is made and refreshList falls back to the stored rows for this
			// category.
			refreshList();
		}

	}
}
