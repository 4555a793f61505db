/*
 * Rebuilds the adapter's topic list off the UI thread and swaps it in afterwards. During a search
 * it first waits, checking every 100 ms, until one of these holds: lastRequest is 200 ms old when
 * the search cache has the current language and level, lastRequest is 500 ms old otherwise, or the
 * query has been cleared.
 */
package app.ui;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.Date;

import app.database.DatabaseManager;
import app.database.TopicDatabase;
import app.emoji.BaseFactory;
import app.model.OrderedName;
import app.model.SectionItem;

public final class TopicRefreshTask extends AsyncTask<Void, Void, Void>
{
	public final TopicAdapter adapter;
	public int                lastTopicCount = 0;
	public ArrayList<SectionItem> referenceTopics;
	
	public TopicRefreshTask(TopicAdapter paramTopicAdapter)
	{
		this.adapter = paramTopicAdapter;
	}
	
	@Override
	public final Void doInBackground(Void[] paramArrayOfVoid)
	{
		TopicAdapter topicsAdapter = adapter;
		long         time;
		if (topicsAdapter.fragment.searchQuery.isEmpty()) time = 0;
		else
		{
			TopicDatabase database = DatabaseManager.getDictionary();
			int           level    = database.currentLevel();
			String        language = TopicDatabase.currentLanguage();
			time = database.searchCache.containsKey(new OrderedName(language, level)) ? 200 : 500;
		}
		long         difference;
		do
		{
			difference = (new Date().getTime()) - topicsAdapter.lastRequest.getTime();
			// It always sleeps at least once, even when no wait is needed.
			try { Thread.sleep(100); }
			catch (Exception e) { e.printStackTrace(System.err); }
		} while ((difference < (long) time) && (!topicsAdapter.fragment.searchQuery.isEmpty()));
		
		// Keeping the old size lets onPostExecute report removed rows, e.g. 10 old and 4 new
		// topics give notifyItemRangeRemoved(4, 10).
		lastTopicCount = topicsAdapter.topics.size();
		
		// Handed to the adapter on the UI thread in onPostExecute, so the list is never swapped
		// while it is drawn.
		referenceTopics = BaseFactory.findTopics(topicsAdapter.fragment.searchQuery);
		
		return null;
	}
	
	@Override
	public final void onPostExecute(Void paramVoid)
	{
		TopicAdapter topicsAdapter = adapter;
		topicsAdapter.topics = referenceTopics;
		int size  = topicsAdapter.topics.size();
		int count = this.lastTopicCount;
		if (count > size) topicsAdapter.notifyItemRangeRemoved(size, count);
		if (!topicsAdapter.topics.isEmpty()) topicsAdapter.notifyDataSetChanged();
		topicsAdapter.loading = false;
	}
}
