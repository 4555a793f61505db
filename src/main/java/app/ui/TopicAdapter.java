/*
 * Each bind reads the fragment's search query and current topic, the dictionary's parentId and
 * langId, and stored preferences to build one row: title, count, breadcrumb trail or subtitle,
 * status icon and highlighted background. Before starting a TopicRefreshTask, TopicFragment stamps
 * lastRequest and sets loading. The task clears loading once it has swapped in the new list, so a
 * new refresh starts only when none is loading.
 */
package app.ui;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.billing2.AppState;
import app.billing2.Prefs;
import app.database.DatabaseManager;
import app.model.SectionItem;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Date;
import ru.ixmelin.obraztsov_develop.codesamples.R;

/**
 * Binds the topics list, which TopicRefreshTask looks up in the background and then replaces.
 */
public final class TopicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
	/**
	 * Time of the latest refresh request. During a search, TopicRefreshTask waits until this is
	 * far enough in the past.
	 */
	public      Date                  lastRequest;
	/**
	 * TopicFragment checks and sets this before starting a task, and
	 * TopicRefreshTask.onPostExecute clears it.
	 */
	public      boolean               loading = false;
	public      ArrayList<SectionItem> topics;
	public final TopicFragment fragment;
	
	public TopicAdapter(TopicFragment fragment, ArrayList<SectionItem> topics)
	{
		this.fragment = fragment;
		this.topics   = topics;
	}
	
	@Override
	public final int getItemCount() { return this.topics.size(); }
	
	@Override
	public final void onBindViewHolder(RecyclerView.ViewHolder itemViewHolder, int p)
	{
		TopicViewHolder viewHolder = (TopicViewHolder) itemViewHolder;
		int size      = topics.size();
		// With no topics nothing is bound, so the holder keeps what it showed before.
		if (size == 0) return;
		
		// Clamps an out-of-range position to the last item, e.g. p = 7 with 5 topics binds index
		// 4.
		int position  = p >= size ? (size - 1) : p;
		
		SectionItem sectionItem = topics.get(position);
		viewHolder.topic = sectionItem;
		
		String title   = sectionItem.title;
		TextView titleView = viewHolder.titleView;
		titleView.setText(title);
		
		boolean enabled  = sectionItem.enabled;
		int      count    = sectionItem.count;
		TextView countView = viewHolder.countView;
		
		// Only items that are not enabled and have a positive count show it. Counts over 100 get
		// 9sp text, others 12sp.
		if (count > 0 && !enabled)
		{
			countView.setText(String.valueOf(count));
			countView.setTextSize(count > 100 ? 9.0f : 12.0f);
		}
		else countView.setText("");
		
		TopicFragment fragment = viewHolder.fragment;
		// Level 1 applies during a search or when the current topic is 1000, and builds a trail of
		// up to three path entries on every row. Level 0 builds a trail of up to two entries, and
		// only for the first row.
		int level  = fragment.searchQuery.isEmpty() && fragment.currentTopicId != 1000 ? 0 : 1;
		String trail = "";
		if (level != 0 || position <= 0)
		{
			int maxLevel = (level != 0) ? 3 : 2;
			ArrayList<String> items      = sectionItem.items;
			if (!items.isEmpty())
			{
				StringBuilder builder       = new StringBuilder();
				// Walks the path backwards from its last entry, keeping at most maxLevel entries,
				// e.g. [A, B, C, D] with maxLevel 3 gives "D -> C -> B".
				int           depth         = Math.max(0, items.size() - maxLevel);
				int i = items.size() - 1;
				for (; i >= depth; i--)
				{
					builder.append(builder.length() == 0 ? "" : " -> ");
					builder.append(items.get(i));
				}
				trail       = builder.toString();
			}
		}
		
		// A trail already contained in the activity title is dropped. A trail under two characters
		// falls back to the item's subtitle when that has more than one character.
		if (fragment.requireActivity().getTitle().toString().contains(trail)) trail = "";
		if (trail.length() < 2)
		{
			String subtitle = sectionItem.subtitle;
			if (subtitle.length() > 1) trail = subtitle;
		}
		
		boolean searchWasEmpty = fragment.searchQuery.isEmpty();
		TextView subtitleView = viewHolder.subtitleView;
		
		// During a search, or when parentId is 1000, the trail is underlined and clickable.
		// Otherwise it takes the title's colours and no click action.
		if (!searchWasEmpty || DatabaseManager.getDictionary().parentId == 1000)
		{
			SpannableString spannableString = new SpannableString(trail);
			spannableString.setSpan(new UnderlineSpan(), 0, spannableString.length(), 0);
			subtitleView.setText(spannableString);
			
			if (fragment.getActivity() != null) subtitleView.setTextColor(AppState.getColor2(R.color.colorLink));
			
			subtitleView.setOnClickListener(new TopicClickListener(1, viewHolder));
		}
		else
		{
			subtitleView.setText(trail);
			subtitleView.setTextColor(titleView.getTextColors());
			subtitleView.setOnClickListener(null);
		}
		
		if (trail.isEmpty()) subtitleView.setVisibility(View.GONE);
		else subtitleView.setVisibility(View.VISIBLE);
		
		int flag = sectionItem.topicId;
		// A selected topic is unselected once earnedTopics contains its key, built as languageId,
		// comma, topicId, bar, e.g. "3,42|" for language 3 and topic 42.
		if (sectionItem.selected)
		{
			SharedPreferences prefs   = Prefs.preferences;
			String       key     = new StringBuilder().append(AppState.languageId).append(",").append(flag).append("|").toString();
			String       earned  = Prefs.getPrefs().getString("earnedTopics", "");
			if (earned.contains(key)) sectionItem.selected = false;
		}
		
		TopicViewHolder holder = viewHolder;
		boolean isSelected;
		if (!holder.topic.selected)
		{
			Prefs.isNoAdDue();
			isSelected = false;
		}
		else isSelected = true;
		holder.topic.selected = isSelected;
		
		// Locked icons are used only for selected topics, and only when the shared state's
		// shouldShowOffer returns true.
		boolean showIcon = false;
		if (viewHolder.topic.selected)
		{
			AppState.initState();
			if (AppState.sharedState.shouldShowOffer())
				showIcon = true;
		}
		
		ImageView icon = viewHolder.statusIcon;
		// Enabled topics pick a viewed or unviewed icon by whether the topic is in the viewed
		// samples.
		if (enabled)
		{
			boolean isViewed = Prefs.isViewed(flag);
			if (showIcon) icon.setImageResource((!isViewed) ? R.drawable.ic_unviewed_locked : R.drawable.ic_viewed_locked);
			else icon.setImageResource((!isViewed) ? R.drawable.ic_unviewed : R.drawable.ic_viewed);
		}
		else
		{
			if (showIcon) icon.setImageResource(R.drawable.ic_folder_locked);
			else icon.setImageResource(R.drawable.ic_folder);
		}
		
		// The row whose topicId equals the dictionary's langId gets the theme's selected colour
		// and is kept in the fragment as selectedRow. Every other row is reset to transparent
		// because holders are reused.
		int currentId = DatabaseManager.getDictionary().langId;
		RelativeLayout row = viewHolder.rowLayout;
		if (flag == currentId)
		{
			boolean dark = Prefs.isDarkTheme();
			
			int color = AppState.getColor2(dark ? R.color.colorSelectedDark : R.color.colorSelected);
			row.setBackgroundColor(color);
			
			fragment.selectedRow = row;
		}
		else row.setBackgroundColor(Color.TRANSPARENT);
		
		if (Prefs.isDarkTheme())
			viewHolder.arrowIcon.setImageResource(R.drawable.arrow_dark);
		
		boolean rtl = AppState.isRtl();
		if (rtl)
			viewHolder.arrowIcon.setRotation(180.0f);
	}
	
	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType)
	{
		// attachToRoot is false because RecyclerView adds the row to the list itself.
		LayoutInflater inflater         = LayoutInflater.from(fragment.getActivity());
		View view = inflater.inflate(R.layout.list_item_topic, viewGroup, false);
		return new TopicViewHolder(fragment, view);
	}
}
