/*
 * Shows the topic list and rebuilds it when the search text, language, parent topic, theme or
 * locale changes. onCreate snapshots those values into the shown fields. setActive compares
 * against them, starts a TopicRefreshTask through the adapter, passes the request on to the
 * listener and then takes a new snapshot. When showLastPageKey is set, onResume takes one queued
 * topic id, stores it as langId or parentId depending on whether the topic has examples, and opens
 * MainActivity.
 */
package app.ui;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.billing2.AppState;
import app.billing2.Prefs;
import app.database.DatabaseManager;
import app.database.TopicDatabase;
import app.emoji.BaseFactory;
import app.model.SectionItem;

import java.util.ArrayList;
import java.util.Date;

import ru.ixmelin.obraztsov_develop.codesamples.MainActivity;
import ru.ixmelin.obraztsov_develop.codesamples.R;

public class TopicFragment extends Fragment implements SelectionListener
{
	public TopicAdapter   adapter;
	public SelectionListener        listener;
	public RelativeLayout selectedRow;
	
	/**
	 * Dictionary parentId at the last refresh, -1 until onCreate finds a dictionary. getCount
	 * returns it, and the adapter treats 1000 like a search.
	 */
	public int     currentTopicId = -1;
	/**
	 * shownFlag, shownTopicId, shownLanguageId and shownLanguage describe what the list was last
	 * built for. setActive skips refreshing while they all still match.
	 */
	public boolean shownFlag      =  false;
	public int     shownTopicId   = -1;
	
	public String searchQuery   =  "";
	public int     shownLanguageId = -1;
	public String shownLanguage   =  "";
	
	@Override
	public final void onResume()
	{
		super.onResume();
		if (Prefs.getPrefs().getBoolean("showLastPageKey", false))
		{
			if (DatabaseManager.queue != null)
			{
				if (!DatabaseManager.queue.isEmpty())
				{
					// Only one queued id is taken per resume.
					Integer       value = (Integer) DatabaseManager.queue.poll();
					TopicDatabase dbHandler  = DatabaseManager.getDictionary();
					if (dbHandler != null)
					{
						if (value != null)
						{
							int       i  = value;
							SQLiteDatabase db = dbHandler.getDatabase();
							
							// Counts this topic's examples, using currentLevel as id_lang. A topic
							// with examples is stored as langId and opens MainActivity with
							// ACTIVITY_INFO true; otherwise it becomes parentId.
							Cursor cursor = db.rawQuery( "select count(*) from example where   example.id_topic = "  +  i  +  " and   example.id_lang = "  +  dbHandler.currentLevel(), null);
							cursor.moveToFirst();
							int indexCount = cursor.getInt(0);
							boolean hasExamples = indexCount > 0;
							cursor.close();
							
							if (hasExamples) dbHandler.langId = (i);
							else dbHandler.parentId = (i);
							
							boolean activityInfo = hasExamples;
							openMainActivity(activityInfo, false);
						}
					}
				}
			}
		}
	}
	
	public final void openMainActivity(boolean activityInfo, boolean needPay)
	{
		Intent intent = new Intent(getActivity(), MainActivity.class);
		intent.putExtra("ACTIVITY_INFO", activityInfo);
		intent.putExtra("NEED_PAY", needPay);
		requireActivity().startActivity(intent);
	}
	
	/**
	 * A true param forces the refresh. Before onCreateView the adapter is null and nothing
	 * happens.
	 */
	@Override
	public final void setActive(boolean param)
	{
		// Skip the refresh unless forced or the language, topic, theme or locale changed
		if (adapter == null
				|| (!param && shownLanguageId == AppState.languageId && shownTopicId == DatabaseManager.getDictionary().parentId
					&& shownFlag == Prefs.isDarkTheme() && shownLanguage.equals(Prefs.getLocaleKey())))
		{
			return;
		}
		
		currentTopicId = DatabaseManager.getDictionary().parentId;
		
		TopicAdapter topicsAdapter = adapter;
		topicsAdapter.lastRequest = new Date();
		// If a task is already loading, only lastRequest moves on, which lengthens that task's
		// search wait.
		if (!topicsAdapter.loading)
		{
			topicsAdapter.loading = true;
			new TopicRefreshTask(topicsAdapter).execute(new Void[0]);
		}
		
		SelectionListener sectionListener = listener;
		if (sectionListener != null)
		{
			// Passes a non-forced refresh request on to the chained listener.
			sectionListener.setActive(false);
		}
		
		shownLanguageId = AppState.languageId;
		shownTopicId    = currentTopicId;
		shownFlag       = Prefs.isDarkTheme();
		shownLanguage   = Prefs.getLocaleKey();
	}
	
	/**
	 * Requires onCreateView to have created the adapter.
	 */
	@Override
	public final void setTitle(String param)
	{
		this.searchQuery = param;
		
		TopicAdapter topicsAdapter = adapter;
		topicsAdapter.lastRequest = new Date();
		if (!topicsAdapter.loading)
		{
			topicsAdapter.loading = true;
			new TopicRefreshTask(topicsAdapter).execute(new Void[0]);
		}
	}
	
	@Override
	public final int getCount()
	{
		return this.currentTopicId;
	}
	
	@Override
	public final void onCreate(Bundle paramBundle)
	{
		super.onCreate(paramBundle);
		TopicDatabase database = DatabaseManager.getDictionary();
		if (database != null)
		{
			int id = database.parentId;
			currentTopicId = id;
			shownTopicId = id;
			shownLanguageId = AppState.languageId;
			shownFlag = Prefs.isDarkTheme();
			shownLanguage = Prefs.getLocaleKey();
		}
	}
	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance)
	{
		View view = inflater.inflate(R.layout.fragment_topic, container, false);
		
		RecyclerView    list        = (RecyclerView)    view.findViewById(R.id.topics_recycler_view);
		LinearLayoutManager manager       = new LinearLayoutManager(getContext());
		list.setLayoutManager(manager);
		
		// The list starts unfiltered, from an empty query, until a refresh replaces it.
		ArrayList<SectionItem> topics      = BaseFactory.findTopics("");
		adapter       = new TopicAdapter(this, topics);
		list.setAdapter(adapter);
		
		GestureTouchListener touchTopicListener = new GestureTouchListener(this, requireContext());
		view.setOnTouchListener(touchTopicListener);
		
		return view;
	}
}
