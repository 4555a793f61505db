/*
 * Lets fragments ask their host for the language tabs' topics.
 */
package app.ui;

import java.util.ArrayList;

import app.model.TopicItem;

/**
 * The screen that hosts the topic list and the sample page: it knows the language tabs.
 */
public interface HostActivity {
    ArrayList<TopicItem> getTabTopics();
}
