/*
 * Finishes the host activity when a touch is released more than 50 pixels to the right of where it
 * went down, but only if the dictionary's parentId is above zero.
 */
package app.ui;

import android.view.MotionEvent;
import android.view.View;

import app.database.DatabaseManager;

public final class SwipeBackListener implements View.OnTouchListener
{
	public final TopicViewHolder holder;
	public float downX;
	
	public SwipeBackListener(TopicViewHolder viewHolder) { this.holder = viewHolder; }
	
	@Override
	public final boolean onTouch(View view, MotionEvent motionEvent)
	{
		int action = motionEvent.getAction();
		// Returning false otherwise lets clicks still fire.
		if (action != MotionEvent.ACTION_DOWN)
		{
			if (action == MotionEvent.ACTION_UP)
			{
				float delta      = (motionEvent.getX() - downX);
				if (delta > 50.0f)
				{
					int parentId = DatabaseManager.getDictionary().parentId;
					if (parentId > 0)
					{
						this.holder.fragment.requireActivity().finish();
						return true;
					}
				}
			}
			return false;
		}
		// Saved for the ACTION_UP check. The down event is not consumed, so the view's own touch
		// handling still runs.
		this.downX = motionEvent.getX();
		return false;
	}
}
