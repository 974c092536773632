/*
 * Searches cultural centers and news for a typed term and lists the matches in two sections, each
 * with a header and title. The keyboard search action and the search icon both call doSearch, but
 * only for non-empty text. doSearch hides the keyboard and chooses a path from network state: a
 * POST request whose reply is parsed in getResponseFromServer, or a search of the local data
 * sources. On the online path the results replace the stored rows first. Both paths fill the
 * shared culturalCentersList and newsList and draw them with setCulturalCentersToView and
 * setNewsToView, which rebuild their whole section each time.
 */
package com.lorvetia.activities;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvetia.R;
import com.lorvetia.db.CulturalCenterDataSource;
import com.lorvetia.db.NewsDataSource;
import com.lorvetia.model.CulturalCenterModel;
import com.lorvetia.model.NewsModel;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import library.config.Config;
import library.server.ConnectToServerPost;
import library.server.HttpConfig;
import library.view.BaseActivity;
import library.view.DPTextViewRightGravity;
import library.view.DpDrawableMenu.DrawableMenuActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchActivity extends DrawableMenuActivity
{
	private EditText txtSearch;
	private ImageView imgSearch;
	private LinearLayout layCulturalCentersListHeader;
	private LinearLayout layNewsListHeader;
	private LinearLayout layCulturalCentersHolder;
	private LinearLayout layNewsHolder;
	private DPTextViewRightGravity txtCulturalCentersListTitle;
	private DPTextViewRightGravity txtNewsListTitle;
	private JSONObject jObject;
	private Dialog dialog;
	/**
	 * Current results, assigned by either search path and read by the draw methods. A draw call
	 * must come after an assignment, since these start null.
	 */
	private ArrayList<CulturalCenterModel> culturalCentersList;
	private ArrayList<NewsModel> newsList;
	private CulturalCenterDataSource culturalCenterData;
	private NewsDataSource newsData;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		txtSearch = (EditText) findViewById(R.id.txt_search);
		imgSearch = (ImageView) findViewById(R.id.img_search);
		layCulturalCentersListHeader = (LinearLayout) findViewById(R.id.lay_cultural_centers_list_header);
		layNewsListHeader = (LinearLayout) findViewById(R.id.lay_news_list_header);
		layCulturalCentersHolder = (LinearLayout) findViewById(R.id.lin_cultural_centers_holder);
		layNewsHolder = (LinearLayout) findViewById(R.id.lin_news_holder);
		txtCulturalCentersListTitle = (DPTextViewRightGravity) findViewById(R.id.txt_cultural_centers_list_title);
		txtNewsListTitle = (DPTextViewRightGravity) findViewById(R.id.txt_news_list_title);
		
		clearList();

		txtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener()
		{
			@Override
			public boolean onEditorAction(TextView v, int actionId,	KeyEvent event) 
			{
				// The search action is consumed (true) even when the text is empty; any other
				// action returns false so default handling still applies.
				if (actionId == EditorInfo.IME_ACTION_SEARCH)
				{
					if (txtSearch.getText().length() > 0)
					{
						doSearch(txtSearch.getText().toString());
					}
					return true;
				}
				return false;
			}
		});

		imgSearch.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				if (txtSearch.getText().length() > 0)
				{
					doSearch(txtSearch.getText().toString());
				}
			}
		});
		
	}
	
	public void doSearch(String searchedValue)
	{
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(txtSearch.getWindowToken(), 0);
		
		// Text of only spaces passes the listeners' length check but is rejected here with a
		// toast.
		if (searchedValue.trim().length() > 0)
		{
			if (isNetworkAvailable())
			{
				dialog = createDialog();
				dialog.show();
				Map<String, String> map = new HashMap<String, String>();
				sendPost = new ConnectToServerPost(context,
						HttpConfig.searchUrl);
				// The request carries one "search" entry holding the trimmed field text.
				map.put("search", txtSearch.getText().toString().trim());
				sendPost.sendData(map);
			}
			else
			{
				culturalCenterData = new CulturalCenterDataSource(context);
				culturalCentersList = culturalCenterData.searchInCulturalCenters(searchedValue);
				newsData = new NewsDataSource(context);
				newsList = newsData.searchInNews(searchedValue);
				// The toast does not stop the draw calls, so old rows are still cleared and the
				// empty sections are hidden.
				if (culturalCentersList.size() == 0 && newsList.size() == 0)
				{
					showToast(getResources().getString(R.string.not_found_any_item));
				}
				setCulturalCentersToView();
				setNewsToView();
			}
		}
		else
		{
			showToast(getResources().getString(R.string.enter_value_to_search));
		}
	}
	
	@Override
	public void getResponseFromServer(String response)
	{
		try
		{
			Log.d(Config.LOG_TAG, "response: " + response);
			// This closes the dialog that doSearch opened before sending the request.
			dialog.dismiss();

			jObject = null;
			jObject = new JSONObject(response);
			if (jObject.toString().contains("search"))
			{
				// Both lists are reset to empty so a section whose count is zero still reads as
				// size 0 in the no-match check below.
				culturalCentersList = new ArrayList<CulturalCenterModel>();
				newsList = new ArrayList<NewsModel>();
				
				JSONObject jObjectCulturalCenter = jObject.getJSONObject("search").getJSONObject("culturalcenter");
				// The count arrives as a string and is parsed. A non-numeric value raises
				// NumberFormatException, which is not a JSONException and so is not handled by the
				// catch below.
				if (Integer.parseInt(jObjectCulturalCenter.getString("count")) > 0)
				{
					JSONArray jArrayCulturalCenters = jObjectCulturalCenter.getJSONArray("data");
					culturalCenterData = new CulturalCenterDataSource(context);
					CulturalCenterModel culturalCenter = new CulturalCenterModel();
					culturalCentersList = culturalCenter.setJsonArrayToList(jArrayCulturalCenters);
					// The fetched list is stored through the data source before it is drawn.
					culturalCenterData.replaceCulturalCenters(culturalCentersList);
					setCulturalCentersToView();
				}
				else
				{
					// On a zero count the section is cleared and hidden here instead of through
					// setCulturalCentersToView.
					layCulturalCentersHolder.removeAllViews();
					layCulturalCentersListHeader.setVisibility(View.GONE);
					txtCulturalCentersListTitle.setVisibility(View.GONE);
				}
				
				JSONObject jObjectNews = jObject.getJSONObject("search").getJSONObject("news");
				if (Integer.parseInt(jObjectNews.getString("count")) > 0)
				{
					JSONArray jArrayNews = jObjectNews.getJSONArray("data");
					newsData = new NewsDataSource(context);
					NewsModel news = new NewsModel(context);
					newsList = news.setJsonArrayToList(jArrayNews);
					newsData.replaceNews(newsList);
					setNewsToView();
				}
				else
				{
					layNewsHolder.removeAllViews();
					layNewsListHeader.setVisibility(View.GONE);
					txtNewsListTitle.setVisibility(View.GONE);
				}
				
				// The toast shows only when both counts were zero, because both lists started
				// empty.
				if (culturalCentersList.size() == 0 && newsList.size() == 0)
				{
					showToast(getResources().getString(R.string.not_found_any_item));
				}
			}
		}
		catch (JSONException e)
		{
			showToast(getResources().getString(R.string.problem_to_connect_to_server_try_later));
			e.printStackTrace();
		}
	}
	
	// show fetched cultural centers data in view
	private void setCulturalCentersToView()
	{
		// Clearing first keeps repeated searches from stacking rows on top of earlier results.
		layCulturalCentersHolder.removeAllViews();
		for (int i = 0; i < culturalCentersList.size(); i++)
		{
			final CulturalCenterModel culturalCenterModel = culturalCentersList.get(i);
			LayoutInflater inflater = activity.getLayoutInflater();
			final View convertView = inflater.inflate(R.layout.cultural_centers_list_item, null);
			// A separator is inflated on every pass but added only after non-last rows. For
			// example, 3 items give item, dot, item, dot, item.
			View separator = activity.getLayoutInflater().inflate(R.layout.separator_dot, null);
			DPTextViewRightGravity txtName = (DPTextViewRightGravity) convertView.findViewById(R.id.txt_cultural_center_name);
			// With a region, the row reads as the name, " / ", the area label and the region.
			if (isEmpty(String.valueOf(culturalCenterModel.region)))
			{
				txtName.setText(culturalCenterModel.name.toString());
			}
			else
			{
				txtName.setText(culturalCenterModel.name.toString() + " / " + context.getResources().getString(R.string.area) + " " + culturalCenterModel.region);
			}
			convertView.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View arg0)
				{
					Intent intent = new Intent(context, CultureCenterContentActivity.class);
					// Passing the model as an extra requires it to be Serializable or Parcelable.
					intent.putExtra("obj", culturalCenterModel);
					startActivity(intent);				
				}
			});
			layCulturalCentersHolder.addView(convertView);
			if (i != culturalCentersList.size() - 1) // add separator dot between list.
				layCulturalCentersHolder.addView(separator);
		}
		if (culturalCentersList.size() > 0)
		{
			layCulturalCentersListHeader.setVisibility(View.VISIBLE);
			txtCulturalCentersListTitle.setVisibility(View.VISIBLE);
		}
		else
		{
			layCulturalCentersListHeader.setVisibility(View.GONE);
			txtCulturalCentersListTitle.setVisibility(View.GONE);
		}
	}
	
	// show fetched news data in view
	private void setNewsToView()
	{
		layNewsHolder.removeAllViews();
		for (int i = 0; i < newsList.size(); i++)
		{
			final NewsModel newsModel = newsList.get(i);
			LayoutInflater inflater = activity.getLayoutInflater();
			View convertView = inflater.inflate(R.layout.news_list_with_selected_cat_item, null);
			View separator = activity.getLayoutInflater().inflate(R.layout.separator_dot, null);
			DPTextViewRightGravity txtTitle = (DPTextViewRightGravity) convertView.findViewById(R.id.txt_news_title);
			DPTextViewRightGravity txtSummary = (DPTextViewRightGravity) convertView.findViewById(R.id.txt_news_summary);
			DPTextViewRightGravity txtPublishDate = (DPTextViewRightGravity) convertView.findViewById(R.id.txt_news_publish_date);
			txtTitle.setText(convertNullWithEmpty(newsModel.title.toString()));
			txtSummary.setText(convertNullWithEmpty(newsModel.shortContent.toString()));
			txtPublishDate.setText(convertNullWithEmpty(newsModel.publishDate.toString()));
			
			// Images are fetched only when online. Each row gets its own target, whose callback
			// writes to that row's record by id.
			if (isNetworkAvailable())
			{
				Target target = new Target()
				{
					@Override
					public void onBitmapFailed(Drawable errorDrawable)
					{
						Log.d(Config.LOG_TAG, "image failed");
					}

					@Override
					public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from)
					{
						Log.d(Config.LOG_TAG, "image loaded");
						String base64 = BaseActivity.encodeTobase64(bitmap);
						ContentValues cv = new ContentValues();
						cv.put("image_base", base64);
						NewsDataSource newsData = new NewsDataSource(context);
						// The encoded bitmap goes into image_base of the news row whose id matches
						// this model.
						newsData.updateRow(newsData.tableName, cv, " id = " + String.valueOf(newsModel.id), new String[0]);
					}
		
					@Override
					public void onPrepareLoad(Drawable placeHolderDrawable)
					{
						Log.d(Config.LOG_TAG, "image preloaded");
					}
				};
				// The row view holds a strong reference to the target through its tag, because
				// Picasso keeps targets only weakly.
				convertView.setTag(target);
				// Links containing "http" are loaded as they are; other links are treated as paths
				// and prefixed with the portal host.
				if (newsModel.imageLink.contains("http"))
				{
					Picasso.with(context)
					.load(newsModel.imageLink)
					.into(target);
				}
				else
				{
					Picasso.with(context)
					.load("http://www.city-portal.example" + newsModel.imageLink)
					.into(target);
				}
			}
			convertView.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View arg0)
				{
					Intent intent = new Intent(context, NewsContentActivity.class);
					intent.putExtra("obj", newsModel);
					startActivity(intent);				
				}
			});
			layNewsHolder.addView(convertView);
			if (i != newsList.size() - 1) // add separator dot between list.
				layNewsHolder.addView(separator);
		}
		// Header and title visibility follow the list size, so an empty result hides the section.
		if (newsList.size() > 0)
		{
			layNewsListHeader.setVisibility(View.VISIBLE);
			txtNewsListTitle.setVisibility(View.VISIBLE);
		}
		else
		{
			layNewsListHeader.setVisibility(View.GONE);
			txtNewsListTitle.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Called from onCreate before any search, so both sections start empty and hidden.
	 */
	private void clearList()
	{
		layCulturalCentersHolder.removeAllViews();
		layNewsHolder.removeAllViews();
		layCulturalCentersListHeader.setVisibility(View.GONE);
		layNewsListHeader.setVisibility(View.GONE);
		txtCulturalCentersListTitle.setVisibility(View.GONE);
		txtNewsListTitle.setVisibility(View.GONE);
	}
}
