/*
 * RecyclerView row holder with two uses, chosen by the constructor that builds it. A locale row's
 * click selects its label in LocalsActivity and applies it. A topic row's click checks trial
 * access, points the dictionary at the topic or its parent, opens the main activity when needed
 * and highlights the row, while ScrollRepeatTask keeps the row disabled for 500 ms so quick repeat
 * clicks are not delivered.
 */
package app.ui;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.billing2.AppState;
import app.billing2.Prefs;
import app.billing2.ProductCatalog;
import app.database.DatabaseManager;
import app.model.LocalizedLabel;
import app.model.SectionItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import ru.ixmelin.obraztsov_develop.codesamples.LocalsActivity;
import ru.ixmelin.obraztsov_develop.codesamples.R;

/**
 * A row of the topic list (built with its TopicFragment) or of LocalsActivity's locale list (built
 * with the activity).
 */
public final class TopicViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
{
	/**
	 * Set only for topic rows; the locale constructor leaves it null, along with the view fields
	 * below.
	 */
	public TopicFragment fragment;
	
	public TextView     titleView;
	public TextView     countView;
	/**
	 * onClick reads this, so it must be set before a topic row is clicked.
	 */
	public SectionItem topic;
	public TextView     subtitleView;
	public RelativeLayout rowLayout;
	public ImageView    statusIcon;
	public ImageView    arrowIcon;

	/**
	 * Set only for locale rows; onClick uses its presence to choose the locale path.
	 */
	public LocalsActivity activity;
	public LocalizedLabel item;
	public CheckedTextView checkedView;
	
	public TopicViewHolder(LocalsActivity localsActivity, View view)
	{
		super(view);
		this.activity = localsActivity;
		view.setOnClickListener(this);
		this.checkedView = (CheckedTextView) view.findViewById(R.id.main_item_text);
		((ImageButton) view.findViewById(R.id.activate_option)).setVisibility(View.GONE);
	}
	
	public TopicViewHolder(TopicFragment f, View view)
	{
		super(view);
		this.fragment = f;
		
		// One swipe listener is shared by the row view, its layout and its title, so a swipe that
		// starts on any of them is handled.
		SwipeBackListener swipeTouchListener = new SwipeBackListener(this);
		view.setOnClickListener(this);
		view.setOnTouchListener(swipeTouchListener);
		
		rowLayout = (RelativeLayout) view.findViewById(R.id.topic_row);
		rowLayout.setOnTouchListener(swipeTouchListener);
		
		titleView = (TextView) view.findViewById(R.id.topic_title);
		titleView.setOnTouchListener(swipeTouchListener);
		
		countView = (TextView) view.findViewById(R.id.topic_count);
		subtitleView    = (TextView)  view.findViewById(R.id.topic_subtitle);
		statusIcon = (ImageView) view.findViewById(R.id.status_icon);
		arrowIcon    = (ImageView) view.findViewById(R.id.arrow_icon);
	}
	
	@Override
	public final void onClick(View v)
	{
		// A locale row selects its label.
		if (activity != null)
		{
			LocalizedLabel localizedLabel = this.item;
			LocalsActivity localsActivity = this.activity;
			localsActivity.selectedLocale = localizedLabel;
			SelectionAdapter adapter = localsActivity.adapter;
			// Every locale row is rebound so the row shown as selected follows selectedLocale.
			adapter.notifyItemRangeChanged(0, ((LocalsActivity) adapter.source).locales.size());
			localsActivity.applyLocale();
			return;
		}
		// Disable the view and run a background task
		TopicViewHolder self = this;
		View view = v;
		v.setEnabled(false);
		new ScrollRepeatTask(1, view).execute(new Void[0]);
		
		boolean unlocked = false;
		
		SectionItem currentTopic = self.topic;
		// Only topics that are both selected and enabled go through the trial check; others skip
		// it.
		if (currentTopic.selected && currentTopic.enabled)
		{
			AppState.initState();
			if (AppState.sharedState.shouldShowOffer())
			{
				int       password          = (Prefs.getPrefs().getInt("topicTryKey", 0));
				boolean noAdDue = Prefs.isNoAdDue();
				// Example: with 2 tries left and no no-ad period due, the click opens the topic as
				// unlocked and saves 1 try; with 0 tries the click is blocked.
				if (password > 0 && !noAdDue)
				{
					unlocked = true;
				}
				else
				{
					AppState.initState();
					ProductCatalog catalog = AppState.sharedState;
					int lang = AppState.languageId;
					int          i       = catalog.mode;
					// mode cycles 0, 1, 2, so the locked message appears only when it wraps to
					// 0, i.e. on every third blocked click.
					int          i2      = ((i + 1) % 3);
					catalog.mode = i2;
					if (i2 == 0)
						ProductCatalog.showLockedMessage(lang);
					return;
				}
			}
			// The try count is decremented for every click that passes this block, whether or not
			// an offer was due.
			int       password2             = (Prefs.getPrefs().getInt("topicTryKey", 0) - 1);
			SharedPreferences prefs        = Prefs.getPrefs();
			SharedPreferences.Editor editor = prefs.edit();
			editor.putInt("topicTryKey", password2);
			editor.apply();
		}
		
		SectionItem currentTopic2  = self.topic;
		boolean      enabled  = currentTopic2.enabled;
		int          topicId  = currentTopic2.topicId;
		
		if (enabled)
		{
			// An enabled topic becomes the dictionary's current langId, and its icon shows it as
			// viewed, with the locked variant when it was opened on a trial try.
			DatabaseManager.getDictionary().langId = (topicId);
			ImageView icon = self.statusIcon;
			int resId  = unlocked ? R.drawable.ic_viewed_locked : R.drawable.ic_viewed;
			icon.setImageResource(resId);
		}
		else
		{
			// Otherwise the item's id becomes parentId and langId is cleared to 0.
			DatabaseManager.getDictionary().parentId = (topicId);
			DatabaseManager.getDictionary().langId = (0);
		}
		
		boolean hasLesson = self.topic.enabled;
		// The main activity is opened for items that are not enabled, and for enabled topics only
		// when the fragment has no listener.
		if (!hasLesson || self.fragment.listener == null)
		{
			self.fragment.openMainActivity(hasLesson, unlocked);
		}
		
		View selectedRow  = self.fragment.selectedRow;
		if (selectedRow != null)
			selectedRow.setBackgroundColor(Color.TRANSPARENT);
		
		AppCompatActivity activity    = AppState.currentActivity;
		boolean dark         = Prefs.isDarkTheme();
		int     i = dark ? R.color.colorSelectedDark : R.color.colorSelected;
		int color     = AppState.getColor2(i);
		
		RelativeLayout row = self.rowLayout;
		row.setBackgroundColor(color);
		
		// Stored so the next click can clear this highlight.
		self.fragment.selectedRow = row;
		
		SelectionListener sectionListener = self.fragment.listener;
		if (sectionListener != null)
			sectionListener.setActive(false);
	}
}
