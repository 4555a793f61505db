/*
 * A mutable record of one sample language, holding its sample counts and the TopicDatabase it
 * comes from; AboutFragment lists its name and samplesCount.
 */
package app.model;

import app.database.TopicDatabase;

/**
 * One sample language of a database. id is the language id that the app uses; DatabaseManager
 * renumbers the languages of every source after the first.
 */
public final class TopicItem {
    public int id;
    public String name;
    public String displayName;
    public String version;
    public boolean ready;
    public int samplesCount;
    public String page;
    public int freeCount;
    public TopicDatabase database;
}
