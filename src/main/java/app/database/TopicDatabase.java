/*
 * Reads a topic tree, code examples, per-language keyword dictionaries, languages and locales from
 * one SQLite file, which getDatabase opens on first use and every query then shares. Topic lists
 * come from loadTopics and searchDatabase. Their SQL is assembled from strings, with fillTemplate
 * adding the ancestor-title columns, and readTopic turns each row into a SectionItem. Most readers
 * cache their results in fields, some keyed by language, so later calls skip the database.
 * parentId and offset must be set before loadTopics, since they choose the listed parent and the
 * language level. isReady probes several readers once and remembers whether the file holds usable
 * data.
 */
package app.database;

import app.util.KeyBuilder;

import app.billing2.AppState;
import app.billing2.Language;
import app.billing2.Prefs;
import app.model.DictionaryEntry;
import app.model.LocalizedLabel;
import app.model.OrderedName;
import app.model.SectionItem;
import app.model.TopicItem;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import app.util.AppHelpers;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import ru.ixmelin.obraztsov_develop.codesamples.R;

public final class TopicDatabase {

    public final String databaseName;
    public final Language dialect;
    public final AppCompatActivity activity;
    public int parentId = 0; // parent of the listed topics; 1000 selects the best list
    public int langId = 0;
    /**
     * Subtracted from AppState.languageId in currentLevel to give the level used as id_lang in
     * queries.
     */
    public int offset = 0;
    public HashMap cache;

    public TopicDatabase(AppCompatActivity activity, String databaseName, Language dialect) {
        this.activity = activity;
        this.databaseName = databaseName;
        this.dialect = dialect;
    }

    // adds the titles of up to nine ancestor topics to the query
    public static String fillTemplate(String queryTemplate, String localCode) {
        StringBuilder selectParts = new StringBuilder();
        StringBuilder joinParts = new StringBuilder();
        // Alias ti is joined to the row whose id is t(i-1)'s parent, so t2 is the parent of t1 and
        // t10 the ninth ancestor; each adds a column topicN with that ancestor's title in
        // localCode, null once the chain has passed the root.
        for (int i = 2; i <= 10; i++) {
            selectParts.append(", t").append(i).append(".topic_").append(localCode)
                    .append(" topic").append(i);
            joinParts.append("left join topic t").append(i).append(" on \n  t").append(i)
                    .append(".id_topic = t").append(i - 1).append(".id_topic_parent \n");
        }
        // The template must contain both [fieldList] and [leftJoinList], and the joins rely on
        // alias t1 for the listed topic.
        return queryTemplate
                .replace("[fieldList]", selectParts.toString())
                .replace("[leftJoinList]", joinParts.toString());
    }

    /**
     * Formats value as uppercase hexadecimal left-padded with zeros to six digits: 255 gives FF,
     * and the loop from 3 to 6 prepends four zeros, giving 0000FF; values already six or more
     * digits long are left untouched.
     */
    public static String toHexPadded(int value) {
        StringBuilder hex = new StringBuilder(Integer.toString(value, 16).toUpperCase());
        for (int i = hex.length() + 1; i <= 6; i++)
            hex.insert(0, "0");
        return hex.toString();
    }

    public static String currentLanguage() {
        // A locale code of "-" stands for English; the result is spliced into column names such as
        // topic_en.
        return AppState.localeCode.equals("-") ? "en" : AppState.localeCode;
    }

    /**
     * Reads four adjacent name columns starting at column: a non-empty value at column+1 replaces
     * the one at column to form the title, and column+3 likewise replaces column+2 for the
     * subtitle, which becomes "no name" when both are empty. Both callers put the per-language
     * topic_lang titles at column+1 and column+3 and the generic topic titles before them.
     */
    public static String[] readNames(Cursor rs, int column) {
        String local = rs.getString(column); // localized title
        String en = rs.getString(column + 1);
        String localSub = rs.getString(column + 2);
        String enSub = rs.getString(column + 3);
        String displayTitle = local;
        if (en != null && !en.isEmpty())
            displayTitle = en;
        String subtitle = localSub;
        if (enSub != null && !enSub.isEmpty())
            subtitle = enSub;
        else if (subtitle == null || subtitle.isEmpty())
            subtitle = "no name";
        // A null or empty title takes the subtitle, which may be the "no name" placeholder.
        String title = displayTitle != null && !displayTitle.isEmpty() ? displayTitle : subtitle;
        title = AppHelpers.storedText(title);
        // The subtitle is dropped when AppState.hasExamples is set, or when after decoding it
        // equals the title, so no line repeats the title.
        if (!AppState.hasExamples) {
            subtitle = AppHelpers.storedText(subtitle);
            if (subtitle.equals(title))
                subtitle = "";
        } else
            subtitle = "";
        return new String[]{title, subtitle};
    }

    /**
     * With languageId 5 and offset 3 the level is 5 - 3 + 1 = 3.
     */
    public final int currentLevel() {
        return AppState.languageId - this.offset + 1;
    }

    /**
     * Returns SectionItem children of parentId that have an example for the current level, either
     * on themselves or on a descendant up to ten levels deep; when parentId is 1000, it returns
     * the topics whose ids Prefs.getBestList holds instead. limit1 keeps only the first row, which
     * isReady uses as a quick probe.
     */
    public final ArrayList loadTopics(boolean limit1) {
        int topicId = this.parentId;
        String localeCode = currentLanguage();
        int level = this.currentLevel();
        // A level of -1, which happens when languageId is two less than offset, falls back to the
        // id for the current language and then to 1.
        if (level == -1) {
            level = AppState.getIdForLanguage();
            if (level == -1)
                level = 1;
        }
        boolean useBestList = (topicId == 1000);

        String outerTopicQuery;
        if (useBestList) {
            // level + offset - 1 undoes currentLevel, giving back AppState.languageId unless level
            // came from a fallback; the ids are joined into a comma-separated IN list.
            Set ids = Prefs.getBestList(level + offset - 1);
            StringBuilder sb = new StringBuilder();
            for (String id : (Set<String>) ids) {
                if (sb.length() != 0)
                    sb.append(", ");
                sb.append(id);
            }
            outerTopicQuery = sb.toString();
        } else {
            StringBuilder wherePart = new StringBuilder();
            StringBuilder examplesJoin = new StringBuilder();
            int maxDepth = 10;
            // Builds a chain t1..t10 going down the tree, each ti a child of t(i-1), with one
            // example join per level. The where clause keeps a child t1 if any of the ten levels
            // has an example in this language, and distinct removes the duplicate rows the fan-out
            // produces.
            for (int i = 1; i <= maxDepth; i++) {
                if (i > 1) {
                    examplesJoin.append("left join topic t").append(i)
                            .append(" on \n   t").append(i).append(".id_topic_parent = t")
                            .append(i - 1).append(".id_topic \n");
                }
                examplesJoin.append("left join example e").append(i).append(" on \n   e")
                        .append(i).append(".id_topic = t").append(i).append(".id_topic and \n   e")
                        .append(i).append(".id_lang = ").append(level).append(" \n");
                wherePart.append(wherePart.length() == 0 ? "" : " or ").append(" e").append(i).append(".example is not null");
            }
            outerTopicQuery = "select distinct t1.id_topic \n" +
                    "from topic t1 \n" +
                    examplesJoin +
                    "where t1.id_topic_parent = " + topicId + "   and \n" +
                    "(" + wherePart + ")";
        }

        ArrayList output = new ArrayList();
        // Column layout read by readTopic: 0 id, 1 parent, 2 need_pay, 3 to 6 the four name
        // columns for readNames, 7 the has-example flag, then the ancestor titles from
        // fillTemplate starting at column 8.
        String query = "select t1.id_topic, t1.id_topic_parent, t1.need_pay, t1.topic_" + localeCode + ", \n  topic_lang.topic_" + localeCode + ", t1.topic_en, topic_lang.topic_en, \n  (example.example is not null) \n [fieldList] from topic t1\nleft join example on \n  example.id_topic = t1.id_topic and \n  example.id_lang = " + level + " left join topic_lang on \n  topic_lang.id_topic = t1.id_topic and \n  topic_lang.id_lang = " + level + " \n[leftJoinList]where t1.id_topic in (" + outerTopicQuery + ") ";
        // The parent filter is repeated outside the subquery only for normal lists, because
        // best-list topics may come from any parent.
        if (!useBestList)
            query += " and t1.id_topic_parent = " + topicId + " \n";

        // Probes once per instance for an id_sort column. sortChecked is set before the probe, so
        // a failing probe is not retried; hasSortColumn then stays false and the list is ordered
        // by title only.
        if (!this.sortChecked) {
            this.sortChecked = true;
            try {
                SQLiteDatabase db = this.getDatabase();
                Cursor rs = db.rawQuery("select id_sort from topic LIMIT 1", null);
                this.hasSortColumn = true;
                rs.close();
            } catch (Exception ex) {
                ex.printStackTrace(System.err);
            }
        }
        if (this.hasSortColumn) {
            query += "order by t1.id_sort, t1.topic_" + localeCode;
        } else
            query += "order by t1.topic_" + localeCode;

        // The placeholders are expanded after the order by clause is added, since both sit earlier
        // in the string.
        query = fillTemplate(query, localeCode) + " \n";
        if (limit1)
            query = KeyBuilder.appendClause(query, "LIMIT 1");

        SQLiteDatabase db = this.getDatabase();
        Cursor rs = db.rawQuery(query, null);
        // Each row becomes a SectionItem through readTopic, which may run its own query for a row
        // without an example.
        for (rs.moveToFirst(); !rs.isAfterLast(); rs.moveToNext())
            output.add(this.readTopic(rs));

        rs.close();
        return output;
    }

    /**
     * Opened by getDatabase on first use and kept for the life of this object; every query goes
     * through it.
     */
    public SQLiteDatabase database;

    /**
     * On the first SQLiteException the open is retried once after 500 ms. A second failure
     * propagates to the caller and leaves the field null, so the next call tries again.
     */
    public final SQLiteDatabase getDatabase() {
        String file = this.databaseName;
        SQLiteDatabase output;
        if (this.database == null) {
            try {
                output = (new DatabaseHelper(file)).getReadableDatabase();
            } catch (SQLiteException e) {
                try {
                    Thread.sleep(500L);
                } catch (Exception ex) {
                    ex.printStackTrace(System.err);
                }

                output = (new DatabaseHelper(file)).getReadableDatabase();
            }
            this.database = output;
        }
        return this.database;
    }

    /**
     * Cached value of parameter.version, where 0.0 means not loaded yet.
     */
    public double version = 0.0;

    /**
     * A failed query returns 0.0 without caching. An empty result or a stored version of 0.0 keeps
     * the sentinel, so the query is repeated on later calls.
     */
    public final double getVersion() {
        if (this.version == 0.0) {
            String query = "select version from parameter where   parameter.id = 1";
            Cursor res;
            try {
                res = this.getDatabase().rawQuery(query, null);
            } catch (Exception ex) {
                return this.version;
            }
            if (res != null && res.getCount() != 0) {
                res.moveToFirst();
                this.version = res.getDouble(0);
            }
            if (res != null)
                res.close();
        }
        return this.version;
    }

    /**
     * Keyword maps keyed by AppState.languageId, filled by getDictionary.
     */
    public final HashMap dictionaries = new HashMap();

    /**
     * On first use for the current language, builds a map from lowercased, trimmed keyword text to
     * DictionaryEntry; later calls for the same language return the cached map.
     */
    public final Map getDictionary() {
        int key = AppState.languageId;
        if (this.dictionaries.containsKey(key))
            return (Map) this.dictionaries.get(key);

        HashMap map = new HashMap();
        String query = "select " +
                "    dictionary.keyword, " +
                "    dictionary.direct_link, " +
                "    dictionary.is_func, " +
                "    dictionary.is_attr, " +
                "    dictionary.is_object " +
                "from dictionary " +
                "where   dictionary.id_lang = " + key + " order by LOWER(dictionary.keyword)";

        try {
            Cursor rs = this.getDatabase().rawQuery(query, null);
            rs.moveToFirst();
            while (!rs.isAfterLast()) {
                String keywordRaw = rs.getString(0);
                String keyword = keywordRaw.toLowerCase().trim();
                String mask = "";
                // A keyword like "name|pattern" is split, with the part before the bar as keyword
                // and the part after as pattern, while the map key keeps the whole raw text
                // including the bar.
                if (keyword.contains("|")) {
                    String[] parts = keyword.split("\\|");
                    keyword = parts[0];
                    mask = parts[1];
                }

                if (keyword.equals("print123")) {
                    rs.moveToNext();
                    continue;
                }
                String help = AppHelpers.storedText(rs.getString(1));
                boolean is_func1 = rs.getInt(2) > 0;
                boolean is_attr = rs.getInt(3) > 0;
                boolean is_object = rs.getInt(4) > 0;
                DictionaryEntry item = new DictionaryEntry();
                item.langId = key;
                item.pattern = mask;
                item.keyword = keyword;
                item.helpLink = help;
                item.isFunction = is_func1;
                item.isAttribute = is_attr;
                item.isObject = is_object;
                map.put(keywordRaw.toLowerCase().trim(), item);
                rs.moveToNext();
            }
            rs.close();
        } catch (Exception e) {
        }
        // Any exception ends reading, leaving the map with only the rows read so far; that map is
        // cached anyway, so the query is not retried for that language.
        this.dictionaries.put(key, map);
        return (Map) this.dictionaries.get(key);
    }

    /**
     * Returns the example of topicId in langId. When withDescription is false this is the plain
     * decoded text. Otherwise it is the page from AppHelpers.sampleHtml, built with the output,
     * links, image, video, description and the newLineKey and line-number preferences. lgg picks
     * the description locale and is spliced into the SQL as a quoted literal.
     */
    public final String getExample(int topicId, int langId, String lgg, boolean withDescription) {
        String languageId = String.valueOf(langId);
        String preferredLocal = lgg;
        boolean haveFormat = withDescription;
        // Only the first matching row is used. The two subselects give the smallest image url and
        // title over every language of the topic, and the four description joins supply fallbacks;
        // a description in any language also matches when topic.universal_desc is 1.
        String query = "select " +
                "example.example, " +
                "example.url, " +
                "       example.img_url, " +
                "example.img_title, " +
                "example.start_url, " +
                "(  select min(example.img_url)  from example   where       example.id_topic = " + topicId + ") as img_url_all, " +
                "(  select min(example.img_title)  from example   where       example.id_topic = " + topicId + ") as img_title_all, " +
                "  description.description, " +
                "  description_en.description AS description_en, " +
                "  description_p.description AS description_p, " +
                "  description_p_en.description AS description_p_en, " +
                "  example.result " +
                "from example " +
                "inner join topic on   topic.id_topic = example.id_topic " +
                "left join description on   description.id_topic = example.id_topic " +
                "and   (description.id_lang = example.id_lang or topic.universal_desc = 1) " +
                "and   description.local = '" + preferredLocal + "' " +
                "left join description AS description_en on " +
                "  description_en.id_topic = example.id_topic " +
                "and   description_en.id_lang = example.id_lang " +
                "and   description_en.local = 'en' " +
                "left join description AS description_p on " +
                "  description_p.id_topic = topic.id_topic_parent " +
                "and   description_p.id_lang = example.id_lang " +
                "and   description_p.local = '" + preferredLocal + "' " +
                "left join description AS description_p_en on " +
                "  description_p_en.id_topic = topic.id_topic_parent " +
                "and   description_p_en.id_lang = example.id_lang " +
                "and   description_p_en.local = 'en' " +
                "where   example.id_topic = " + topicId + " and   example.id_lang = " + languageId;

        String description;
        SQLiteDatabase db = this.getDatabase();
        Cursor rs = db.rawQuery(query, null);
        if (rs != null && rs.getCount() != 0) {
            rs.moveToFirst();
            String foundDescription;
            String example = rs.getString(0);
            String url = rs.getString(1);
            String imagePath = rs.getString(2);
            String imageDescription = rs.getString(3);
            String videoUrl = rs.getString(4);
            String imagePathAll = rs.getString(5);
            String imageDescriptionAll = rs.getString(6);
            String desc = rs.getString(7);
            String descEn = rs.getString(8);
            String descParent = rs.getString(9);
            String descParentEn = rs.getString(10);
            // Image fields fall back to the topic-wide minimum from the subselects when this
            // language has none.
            if (imagePath == null)
                imagePath = imagePathAll;

            if (imageDescription == null)
                imageDescription = imageDescriptionAll;

            if (example == null)
                example = "";

            String output = rs.getString(11);
            if (output == null)
                output = "";

            example = AppHelpers.storedText(example);
            // Description fallback order is preferred locale, English, parent topic in the
            // preferred locale, then parent in English; the first non-empty decoded text wins.
            foundDescription = AppHelpers.storedText(desc);
            if (foundDescription.isEmpty())
                foundDescription = AppHelpers.storedText(descEn);

            if (foundDescription.isEmpty())
                foundDescription = AppHelpers.storedText(descParent);

            if (foundDescription.isEmpty())
                foundDescription = AppHelpers.storedText(descParentEn);

            description = foundDescription;
            String result = example;
            if (haveFormat) {
                result = AppHelpers.sampleHtml(result, AppHelpers.storedText(output), url, imagePath, imageDescription, videoUrl, description, Boolean.valueOf(Prefs.getPrefs().getBoolean("newLineKey", false)), Prefs.getShowLineNumbers());


            }
            rs.close();
            return result;
        }
        if (rs != null)
            rs.close();
        // With no row, the result is an empty string while DatabaseManager.needsExtraction() is
        // true, and otherwise an empty sample page.
        if (DatabaseManager.needsExtraction()) {
            return "";
        }

        String result = AppHelpers.sampleHtml("", "", "", "", "", "", "",
                Prefs.getPrefs().getBoolean("newLineKey", false),
                Prefs.getShowLineNumbers());
        return result;

    }

    /**
     * Cached result of getLanguages; null until loaded.
     */
    public ArrayList languages;

    /**
     * Returns TopicItem entries for languages with at least one example, each carrying its total
     * and free (need_pay = 0) example counts and this database.
     */
    public final List getLanguages() {
        // Once a readiness check has found the file not ready, the field is returned as it is,
        // which is null if nothing was loaded before.
        if (this.languages != null || this.readyComputed && !this.ready.booleanValue())
            return this.languages;

        this.languages = new ArrayList();
        String sql = "select\n" +
                "  id_lang, lang, last_version, is_ready, page,\n" +
                "  (\n" +
                "    select count(*)\n" +
                "    from example\n" +
                "    where\n" +
                "      example.id_lang = lang.id_lang\n" +
                "  ) samples_count,\n" +
                "  (\n" +
                "    select count(*)\n" +
                "    from example\n" +
                "    inner join topic on\n" +
                "      example.id_topic = topic.id_topic\n" +
                "    where\n" +
                "      example.id_lang = lang.id_lang and\n" +
                "      topic.need_pay = 0\n" +
                "  ) free_count\n" +
                "from lang\n";
        int idForLanguage = AppState.getIdForLanguage();
        // For the SQL dialect every language is listed; otherwise only the id from
        // AppState.getIdForLanguage is listed, unless that id is -1.
        if (this.dialect == Language.SQL)
            idForLanguage = -1;
        if (idForLanguage != -1)
            sql += "where id_lang = " + idForLanguage + " ";

        sql = KeyBuilder.appendClause(sql, "order by id_lang");
        Cursor rs;
        try {
            rs = this.getDatabase().rawQuery(sql, null);
        } catch (Exception e) {
            // A failed query returns the empty list just stored, which stays cached for later
            // calls.
            return this.languages;
        }
        rs.moveToFirst();
        while (!rs.isAfterLast()) {
            int id = rs.getInt(0);
            String name = rs.getString(1);
            String version = rs.getString(2);
            boolean is_ready = rs.getInt(3) > 0;
            String page = rs.getString(4);
            int examples_count = rs.getInt(5);
            int examples_free_count = rs.getInt(6);
            if (examples_count > 0) {
                TopicItem item = new TopicItem();
                String value = name;
                item.id = id;
                item.name = value;
                item.displayName = value;
                item.version = version;
                item.ready = is_ready;
                item.samplesCount = examples_count;
                item.page = page;
                item.freeCount = examples_free_count;
                item.database = this;
                this.languages.add(item);
            }
            rs.moveToNext();
        }
        rs.close();
        return this.languages;
    }

    public ArrayList locals;

    /**
     * Reads every row of the local table into LocalizedLabel objects once. A failed query throws
     * to the caller and leaves an empty list cached for later calls.
     */
    public final List getLocals() {
        String sql;
        if (this.locals != null)
            return this.locals;

        this.locals = new ArrayList();
        sql = "select local, language, lang_en, lang_ru, is_ready from local ";
        SQLiteDatabase db = this.getDatabase();
        Cursor rs = db.rawQuery(sql, null);
        rs.moveToFirst();
        while (!rs.isAfterLast()) {
            String local = rs.getString(0);
            String lang = rs.getString(1);
            String langEn = rs.getString(2);
            String langRu = rs.getString(3);
            boolean is_ready = rs.getInt(4) != 0;
            LocalizedLabel item = new LocalizedLabel();
            item.code = local;
            item.language = lang;
            item.languageEn = langEn;
            item.languageRu = langRu;
            item.ready = is_ready;
            this.locals.add(item);
            rs.moveToNext();
        }
        rs.close();
        return this.locals;
    }

    /**
     * Builds a breadcrumb such as "Basics -> Loops" from the root down to topicId by recursing on
     * the parent. The id 1000 gives the localized favorites label, an unknown id gives an empty
     * string, and leading ancestors are dropped until the line fits charLimit.
     */
    public final String buildPath(int topicId, int langId, String localeCode) {
        if (topicId == 1000) {
            String output = AppState.currentActivity.getString(R.string.favorites);
            return output;
        }
        String query = "select topic.id_topic_parent, topic.topic_" + localeCode + ", topic_lang.topic_" + localeCode + ", \n       topic.topic_en, topic_lang.topic_en \nfrom topic \nleft join topic_lang on \n  topic_lang.id_topic = topic.id_topic and \n  topic_lang.id_lang = " + langId + " \nwhere topic.id_topic = " + topicId;
        SQLiteDatabase db = this.getDatabase();
        Cursor rs = db.rawQuery(query, null);
        rs.moveToFirst();
        if (rs.getCount() == 0) {
            rs.close();
            return "";
        }

        String name = readNames(rs, 1)[0];
        // charLimit starts at 25, or 65 on a tablet. On a large screen it becomes 97 for a tablet
        // (65 * 1.5, truncated) or 50 otherwise. It drops by 5 while the back button preference,
        // on by default, is set.
        int charLimit = 25;
        boolean showFullPathForTablet = AppState.isTablet();
        if (showFullPathForTablet) charLimit += 40;

        if (AppState.isLargeScreen())
            if (AppState.isTablet()) charLimit *= 1.5;
            else charLimit *= 2;

        if (Prefs.getPrefs().getBoolean("showBackBotton", true))
            charLimit -= 5;

        int parentTopicId = rs.getInt(0);
        // The parent's path has already been shortened by its own call against the same limit.
        String path = parentTopicId > 0 ? this.buildPath(parentTopicId, langId, localeCode) : "";
        int length = path.length();
        boolean isRtl = AppState.isRtl();
        String separator = isRtl ? " <- " : " -> ";
        // Trace with limit 20: name "Loops" and path "Basics -> Control flow" give 5 + 22 + 4 =
        // 31, so "Basics -> " is dropped. Then 5 + 12 + 4 = 21 still exceeds the limit, and with
        // no separator left the path becomes empty, so only "Loops" is returned. The 4 is the
        // separator length.
        while (length > 0) {
            if (name.length() + length + 4 > charLimit) {
                int arrowPos = path.indexOf(separator);
                path = arrowPos > 0 ? path.substring(arrowPos + 4) : "";
                length = path.length();
            } else {
                // In right-to-left layouts the name comes first, followed by the ancestors after "
                // <- ".
                name = isRtl ? name + separator + path : path + separator + name;
                break;
            }
        }
        rs.close();
        return name;
    }

    /**
     * Maps the current row to a SectionItem using the column layout of loadTopics and
     * searchDatabase; the cursor is not moved.
     */
    public final SectionItem readTopic(Cursor rs) {
        int fieldCount = rs.getColumnCount(); // number of columns (fields) in the result
        int id = rs.getInt(0); // topic identifier
        int parent = rs.getInt(1); // parent topic identifier
        boolean is_pay = rs.getInt(2) != 0; // is the topic paid
        String[] name = readNames(rs, 3); // topic names
        String local = name[0];
        String en = name[1];
        boolean hasExample = rs.getInt(7) > 0; // does topics has examples
        ArrayList otherShort = new ArrayList();
        int prevTopicID = 0;
        if (fieldCount > 8) { // query also contains the ancestor topic titles
            // For a topic with no example of its own, counts examples at the current level for
            // topics whose parent id is greater than this topic's parent and whose id, as text,
            // starts with this id. The count is passed to SectionItem as prevTopicID.
            // searchDatabase puts 1 in column 7, so it never runs this query.
            if (!hasExample) {
                String examplesSubquery = "  select count(*) \n" +
                        "  from example \n" +
                        "  inner join topic on \n" +
                        "    topic.id_topic = example.id_topic and \n" +
                        "    topic.id_topic_parent > " + parent + " \n" +
                        "  where \n" +
                        "    example.id_lang = " + (AppState.languageId - this.offset + 1) + " and \n" +
                        "    example.id_topic like (" + id + " || '%') \n";
                SQLiteDatabase db = this.getDatabase();
                Cursor rsExamples = db.rawQuery(examplesSubquery, null);
                rsExamples.moveToFirst();
                prevTopicID = rsExamples.getInt(0);
                rsExamples.close();
            }
            // Ancestor titles are read from column 8 onward and stop at the first null, which the
            // left joins produce once the root is passed.
            for (int i = 8; i < 18; i++) {
                String part = rs.getString(i);
                if (part == null) break;
                otherShort.add(AppHelpers.storedText(part));
            }
        }
        return new SectionItem(id, parent, local, en, is_pay, hasExample, prevTopicID, otherShort);
    }

    /**
     * Result of isReady and whether it has been computed; getLanguages also reads both.
     */
    public Boolean ready = Boolean.FALSE;
    public Boolean readyComputed = Boolean.FALSE;

    /**
     * True once the one-time probe in loadTopics found an id_sort column; sortChecked records that
     * the probe ran.
     */
    public boolean hasSortColumn;

    public boolean sortChecked;

    /**
     * Computes readiness once and caches it. Locals and languages must be non-empty, and either
     * the topic-0 example is non-null or the one-row topic list is non-empty. Each reader runs as
     * a probe, and an exception from any of them makes the result false.
     */
    public final boolean isReady() {
        boolean success;
        if (this.readyComputed)
            return this.ready.booleanValue();

        List locals = new ArrayList();
        List search = null;
        List topics = new ArrayList();
        List rows = new ArrayList();
        String example = null;
        try {
            locals = this.getLocals();
            example = this.getExample(0, this.currentLevel(), AppState.localeCode, false);
            search = this.search("let", true);
            topics = loadTopics(true);
            rows = this.getLanguages();
            success = true;
        } catch (Exception e) {
            success = false;
        }
        if (success && !rows.isEmpty() && !locals.isEmpty())
            success = example != null || !topics.isEmpty();
        else
            success = false;
        // readyComputed is set only after the probes, so getLanguages inside the check still
        // queries normally.
        this.ready = Boolean.valueOf(success);
        this.readyComputed = true;
        return success;

    }

    /**
     * Rows of every topic with an example, keyed by locale code and level, filled by
     * searchDatabase and filtered in memory by search.
     */
    public final HashMap searchCache = new HashMap();

    /**
     * While the readiness check runs, the database is always queried. The cache is used only
     * otherwise.
     */
    public final ArrayList search(String userInput, boolean isReadyChecking) {
        // A topic matches when every whitespace-separated keyword occurs in its lowercased title
        // or in its label, the lowercased plain example text. sortIndex is 1 when the whole query
        // occurs in the title, 2 when it occurs in the label, and 3 otherwise.
        int langId = this.currentLevel();
        String lang = currentLanguage();
        OrderedName cacheKey = new OrderedName(lang, langId);
        if (this.searchCache.containsKey(cacheKey) && !isReadyChecking) {
            ArrayList output = new ArrayList();
            String searchText = userInput.toLowerCase();
            // A leading space yields an empty first keyword, which every title contains, so that
            // keyword filters nothing.
            String[] keywords = searchText.split("\\s+");
            List topicsInList = (List) this.searchCache.get(cacheKey);
            if (topicsInList == null)
                return this.searchDatabase(searchText, cacheKey, false);

            for (SectionItem row : (List<SectionItem>) topicsInList) {
                String title = row.title.toLowerCase();

                boolean found = true;
                for (String keyword : keywords) {
                    if (title.contains(keyword) || row.label.contains(keyword))
                        continue;
                    found = false;
                    break;
                }
                if (!found)
                    continue;

                // sortIndex is written onto the cached SectionItem objects themselves, so items
                // returned by an earlier search also change.
                row.sortIndex = 3;
                if (title.contains(searchText)) {
                    row.sortIndex = 1;
                } else if (row.label.contains(searchText))
                    row.sortIndex = 2;

                output.add(row);
            }
            Collections.sort(output);
            return output;
        }
        return this.searchDatabase(userInput, cacheKey, isReadyChecking);
    }

    /**
     * Loads every topic that has an example at the level in cacheKey, ordered by title, and
     * returns the ones matching data. Column 7 is the literal 1 and column 17 the example text,
     * placed after the nine ancestor columns.
     */
    public final ArrayList searchDatabase(String data, OrderedName cacheKey, boolean isReadyChecking) {
        ArrayList items = new ArrayList();
        int id = cacheKey.order;
        String titleCode = cacheKey.name;
        String query = "select t1.id_topic, t1.id_topic_parent, t1.need_pay, t1.topic_" + titleCode + ", \n  topic_lang.topic_" + titleCode + ", t1.topic_en, topic_lang.topic_en, \n  1 [fieldList], example.example from topic t1 \nleft join example on \n  example.id_topic = t1.id_topic and \n  example.id_lang = " + id + " \nleft join topic_lang on \n  topic_lang.id_topic = t1.id_topic and \n  topic_lang.id_lang = " + id + " \n[leftJoinList]where example.example is not null order by t1.topic_" + titleCode + "\n";
        query = fillTemplate(query, titleCode) + "\n";
        if (isReadyChecking)
            query = KeyBuilder.appendClause(query, "LIMIT 1");

        String searchText = data.toLowerCase();
        boolean found;
        String[] keywords = searchText.split("\\s+");
        ArrayList temp = new ArrayList();
        SQLiteDatabase db = this.getDatabase();
        Cursor rs = db.rawQuery(query, null);
        for (rs.moveToFirst(); !rs.isAfterLast(); rs.moveToNext()) {
            SectionItem item = this.readTopic(rs);
            String title = item.title;
            String titleLower = title.toLowerCase();
            String example = rs.getString(17);
            String label = AppHelpers.plainText(AppHelpers.storedText(example));
            String labelLower = label.toLowerCase();
            item.label = labelLower;
            // Every row goes into the cache, whether it matched or not, unless the readiness
            // check limited the query to one row.
            temp.add(item);
            found = true;
            for (String keyword : keywords) {
                if (titleLower.contains(keyword) || labelLower.contains(keyword)) {
                    continue;
                }
                found = false;
                break;
            }
            // A row that passed every keyword gets sortIndex 3 and is then ranked; a row that
            // failed is skipped from the results here.
            if (found)
                item.sortIndex = 3;

            if (item.sortIndex != 3) continue;
            if (titleLower.contains(searchText)) {
                item.sortIndex = 1;
            } else if (labelLower.contains(searchText))
                item.sortIndex = 2;

            items.add(item);
        }
        rs.close();
        if (!isReadyChecking)
            this.searchCache.put(cacheKey, temp);
        Collections.sort(items);
        return items;
    }

}
