/*
 * Moves the shared TopicDatabase to the row's parent level, with langId set to the row's topicId,
 * then asks the holder's fragment to open the main list.
 */
package app.ui;

import android.view.View;

import app.database.DatabaseManager;
import app.database.TopicDatabase;

/**
 * The ancestor trail of a search or bookmark row: opens the list the topic stands in, with the
 * topic chosen.
 */
public final class TopicClickListener implements View.OnClickListener {
    public final int kind;
    public final TopicViewHolder holder;

    public TopicClickListener(int kind, TopicViewHolder holder) {
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        TopicDatabase database = DatabaseManager.getDictionary();
        database.parentId = holder.topic.parentId;
        database.langId = holder.topic.topicId;
        holder.fragment.openMainActivity(false, false);
    }
}
