/*
 * Reads topics, example texts, languages, locales and colour pairs from the app's bundled SQLite
 * database and shapes them for the UI. One read-only connection is opened lazily through
 * DataBaseHelper and reused by every query, and the language, colour and locale lists are cached
 * on first use for the life of the instance. The "current" methods take topic, language and locale
 * from static WorkLib fields, so callers set those first. Topic queries are built by concatenation
 * with [fieldList] and [leftJoinList] placeholders, which addHierarchyFields fills.
 * getTopicFromCursor then turns each row into a TopicType by fixed column positions.
 */
package ru.ixmelin.obraztsov_develop.codesamples.SqLite;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.ixmelin.obraztsov_develop.codesamples.BasicTypes.LangType;
import ru.ixmelin.obraztsov_develop.codesamples.BasicTypes.LocaleInfo;
import ru.ixmelin.obraztsov_develop.codesamples.BasicTypes.TopicType;
import ru.ixmelin.obraztsov_develop.codesamples.R;
import ru.ixmelin.obraztsov_develop.codesamples.Utils.Crypt;
import ru.ixmelin.obraztsov_develop.codesamples.Utils.HtmlWork;
import ru.ixmelin.obraztsov_develop.codesamples.Utils.WorkLib;

public class DbWork {

    /**
     * This depth limit is shared by the ancestor joins in addHierarchyFields, the descendant check
     * in getSqlActualTopic and the ancestor columns read in getTopicFromCursor. With 10, the nine
     * ancestor columns t2 to t10 sit at indexes 9 to 17.
     */
    private int maxHierarchyLevel = 10;
    private Context mContext;
    private String mDbName;
    private SQLiteDatabase mDataBase;
    List<LocaleInfo> mLocalList;
    private List<LangType> mLangList;
    private Map<String, String> mColors;

    public DbWork(Context context, String dbName) {
        mContext = context;
        mDbName = dbName;
    }

    /**
     * The helper's constructor unpacks the database before getReadableDatabase opens it. After
     * that, the same connection serves every query of this instance.
     */
    private SQLiteDatabase getDataBase() {
        if( mDataBase == null ) {
            DataBaseHelper dbHelper = new DataBaseHelper(mContext, mDbName);
            mDataBase = dbHelper.getReadableDatabase();
        }
        return mDataBase;
    }

    public List<LangType> getLangList() {
        // Read only once, so the filter by WorkLib.getIdLang() inside getLangListFromDb is fixed
        // at first use, and later changes to the chosen language are not seen.
        if( mLangList == null ) {
            return mLangList = getLangListFromDb();
        }
        return mLangList;
    }

    public Map<String, String> getColors() {
        if( mColors == null ) {
            return mColors = getColorsFromDb();
        }
        return mColors;
    }

    public double getDbVersion() {
        // Reads the version column of the parameter row with id 1. If that row is missing, 0 is
        // returned.
        String sql = "select version from parameter where " +
            "  parameter.id = 1";

        Cursor cursor = getDataBase().rawQuery(sql, null);

        if (cursor == null || cursor.getCount() == 0){
            if (cursor != null) cursor.close();
            return 0;
        }

        cursor.moveToFirst();

        double result = cursor.getDouble(0);

        cursor.close();

        return result;
    }

    public String getCurrentHtmlCode(boolean needHtmlEncode) {
        return getHtmlCode(WorkLib.current_html_id_topic, WorkLib.current_id_lang, needHtmlEncode);
    }

    public String getCurrentTopicCaption(boolean needHtmlEncode) {

        // The HTML view and the topic list track separate topic ids. Id 0 is the root, which shows
        // the app's main title instead of a database caption.
        int idTopic = needHtmlEncode ? WorkLib.current_html_id_topic : WorkLib.current_id_topic;
        if(idTopic == 0) {
            return mContext.getString(R.string.main_title);
        }

        return getTopicCaption(idTopic, WorkLib.current_id_lang, getCurrentLocal());
    }

    public List<TopicType> getCurrentTopicList() {
        return getTopicList(WorkLib.current_id_topic, WorkLib.current_id_lang, getCurrentLocal());
    }

    public List<TopicType> searchCurrentTopicList(String searchString) {
        return searchTopicList(searchString, WorkLib.current_id_lang, getCurrentLocal());
    }

    /**
     * Checks that the database answers the three queries the main screens use; any exception makes
     * the result false.
     */
    public boolean isCorrect() {
        List<TopicType> topicList = new ArrayList<>();
        String currentHtmlCode = null;
        boolean hasBaseError = false;

        try {
            currentHtmlCode = getCurrentHtmlCode(true);
            // The search runs only to show that its SQL executes, and its list is replaced by the
            // next line.
            topicList = searchCurrentTopicList("let");
            topicList = getCurrentTopicList();
        } catch (Exception e) {
            hasBaseError = true;
        }

        // True when nothing threw and either HTML came back or the current topic has at least one
        // listed child.
        return !hasBaseError && (currentHtmlCode != null || topicList.size() > 0);
    }

    public boolean payTopicExists() {
        boolean result = false;
        // Counts topics whose need_pay is non-zero, so a single such topic makes the result true.
        String sqlNeedBuy = "select count(*) from topic where   topic.need_pay <> 0";
        Cursor cursor = getDataBase().rawQuery(sqlNeedBuy, null);
        cursor.moveToFirst();
        if(cursor.getInt(0) > 0) {
            result = true;
        }
        cursor.close();
        return result;
    }

    private String getHtmlCode(int idTopic, int idLang, boolean needHtmlEncode) {
        // Selects the example for the topic in the given language. It also takes the smallest
        // img_url and img_title over all languages of that topic, used as fallbacks when this
        // language's row leaves them null.
        String sql = "select example.example, example.url, example.img_url, example.img_title, " +
            "(  " +
            "select min(example.img_url)  " +
            "from example   " +
            "where       example.id_topic = " + idTopic + 
            ") as img_url_all, " + 
            "(  " +
            "select min(example.img_title)  " +
            "from example   " +
            "where       example.id_topic = " + idTopic + 
            ") as img_title_all " + 
            "from example where   example.id_topic = " + idTopic + " and" +
            "   example.id_lang = " + idLang;

        Cursor cursor = getDataBase().rawQuery(sql, null);
        return getHtmlCode(cursor, needHtmlEncode);
    }
    
    private List<LangType> getLangListFromDb() {
        List<LangType> result = new ArrayList<>();

        // samples_count counts only examples with non-null, non-empty text, so a language whose
        // rows are all blank gets 0.
        String sqlGetLangList = "select " +
                                "  id_lang, lang, is_ready, " +
                                "  (     select count(*)" +
                                "     from example" +
                                "     where" +
                                "     example.id_lang = lang.id_lang and" +
                                "     example.example is not null and" +
                                "     example.example <> ''" +
                                "   ) samples_count from lang ";

        int currentIdLang = WorkLib.getIdLang();

        // -1 means no language has been chosen, so all languages are listed; otherwise only the
        // chosen one is.
        if( currentIdLang != -1 ) {
            sqlGetLangList += "where id_lang = " + currentIdLang + " ";
        }

        sqlGetLangList += "order by id_lang";

        Cursor cursor = getDataBase().rawQuery(sqlGetLangList, null);
        cursor.moveToFirst();
        while(!cursor.isAfterLast()) {

            boolean isReady = false;
            int idLang = cursor.getInt(0);
            String langName = cursor.getString(1);
            // Any positive is_ready counts as ready; 0 or a negative value counts as not ready.
            if(cursor.getInt(2) > 0) {
                isReady = true;
            }
            int samplesCount = cursor.getInt(3);

            result.add(new LangType(idLang, langName, isReady, samplesCount));

            cursor.moveToNext();
        }
        cursor.close();

        return result;
    }

    /**
     * Builds a map from each light header colour to its dark counterpart, both as six-digit
     * uppercase hex without a leading '#'. A light colour that appears twice keeps the last dark
     * colour read.
     */
    private Map<String, String> getColorsFromDb() {
        Map<String, String> result = new HashMap<>();

        String sqlGetColors = "select " +
                "    red, green, blue, red_dark, green_dark, blue_dark " +
                "from color ";

        Cursor cursor = getDataBase().rawQuery(sqlGetColors, null);
        cursor.moveToFirst();

        int colorRed, colorGreen, colorBlue,
                colorRedDark, colorGreenDark, colorBlueDark;
        int colorHeaderInt, colorHeaderDarkInt;

        while (!cursor.isAfterLast()) {

            colorRed = cursor.getInt(0);
            colorGreen = cursor.getInt(1);
            colorBlue = cursor.getInt(2);

            colorRedDark = cursor.getInt(3);
            colorGreenDark = cursor.getInt(4);
            colorBlueDark = cursor.getInt(5);

            // Alpha 0 leaves only the 24 RGB bits. For example, red 255, green 0 and blue 16 give
            // 0xFF0010, which getColor turns into "FF0010".
            colorHeaderInt = Color.argb(0, colorRed, colorGreen, colorBlue);
            colorHeaderDarkInt = Color.argb(0, colorRedDark, colorGreenDark, colorBlueDark);

            colorHeaderInt = Math.abs(colorHeaderInt);
            colorHeaderDarkInt = Math.abs(colorHeaderDarkInt);

            result.put(getColor(colorHeaderInt), getColor(colorHeaderDarkInt));

            cursor.moveToNext();

        }

        cursor.close();

        return result;
    }

    /**
     * Hex-formats the value and left-pads it with zeros to six digits. For 0xABCD, "abcd" becomes
     * "ABCD", and the loop adds two zeros because the length steps 5 and 6 pass and 7 stops,
     * giving "00ABCD". Longer values are returned unpadded and untruncated.
     */
    private String getColor(int color) {
        String result = "";
        result = Integer.toString(color, 16);
        result = result.toUpperCase();

        int charCountHave = result.length();
        int charCountNeed = 6;

        while (++charCountHave <= charCountNeed) {
            result = "0" + result;
        }
        return result;
    }

    private String getTopicCaption(int idTopic, int idLang, String local) {
        String result = "";

        // The four selected columns follow the order getTopicName expects: local name,
        // language-specific local name, English name, language-specific English name.
        String sqlGetTopicCaption =
                "select topic.topic_" + local + ", topic_lang.topic_" + local + ", \n" +
                "       topic.topic_en, topic_lang.topic_en \n" +
                "from topic \n" +
                "left join topic_lang on \n" +
                "  topic_lang.id_topic = topic.id_topic and \n" +
                "  topic_lang.id_lang = " + idLang + " \n" +
                "where topic.id_topic = " + idTopic;

        Cursor cursor = getDataBase().rawQuery(sqlGetTopicCaption, null);
        cursor.moveToFirst();

        if (cursor != null && cursor.getCount() > 0) {
            // A topic id with no row leaves the caption empty.
            result = getTopicName(cursor, 0);
        }

        cursor.close();
        return result;
    }

    /**
     * Reads only the first row and closes the cursor itself, including on the empty path. There it
     * returns HtmlWork.getHtml("") whatever needHtmlEncode is.
     */
    private String getHtmlCode(Cursor cursor, boolean needHtmlEncode) {

        if (cursor == null || cursor.getCount() == 0){
            if (cursor != null) cursor.close();
            return HtmlWork.getHtml("");
        }

        cursor.moveToFirst();

        String exampleHtml = cursor.getString(0);
        String url = cursor.getString(1);
        String image_url = cursor.getString(2);
        String image_title = cursor.getString(3);
        String image_url_def = cursor.getString(4);
        String image_url_title = cursor.getString(5);

        // Per-language image values win, and nulls fall back to the topic-wide minimum from the
        // query.
        if( image_url == null ) {
            image_url = image_url_def;
        }
        if( image_title == null ) {
            image_title = image_url_title;
        }

        // A missing example text is treated as empty before it reaches Crypt.unCrypt.
        if( exampleHtml == null ) {
            exampleHtml = "";
        }

        String exampleHtmlUncrypted = Crypt.unCrypt(exampleHtml);

        // Without encoding, the caller gets the bare unCrypt text, with no URL or image added.
        if( needHtmlEncode ) {
            exampleHtmlUncrypted = HtmlWork.getHtmlWithUrl(exampleHtmlUncrypted, url, image_url, image_title);
        }

        cursor.close();

        return exampleHtmlUncrypted;
    }

    private List<TopicType> getTopicList(int idTopicParent, int idLang, String local) {

        // -1 falls back to the language chosen in WorkLib, and then to language 1.
        if( idLang == -1 ) {
            idLang = WorkLib.getIdLang();

            if( idLang == -1 ) {
                idLang = 1;
            }
        }

        // Limits the list to children that have an example in this language at their own level or
        // somewhere below.
        String sqlActualTopic = getSqlActualTopic(idTopicParent, idLang);


        List<TopicType> result = new ArrayList<>();

        // Column layout shared with searchTopicList: 0 id, 1 parent, 2 need_pay, 3 to 6 the name
        // columns for getTopicName, 7 the has-example flag, 8 the has-children-with-example flag,
        // then the ancestor names put in place of [fieldList].
        String sqlGetTopics = "select t1.id_topic, t1.id_topic_parent, t1.need_pay, t1.topic_" + local + ", \n" + 
                              "  topic_lang.topic_" + local + ", t1.topic_en, topic_lang.topic_en, \n" + 
                              "  example.example is not null, \n" +
                              "( \n" +
                              "  select count(*) \n" +
                              "  from topic \n" +
                              "  inner join example on \n" +
                              "    example.id_topic = topic.id_topic and \n" +
                              "    example.id_lang = " + idLang + " \n" +
                              "  where topic.id_topic_parent = t1.id_topic \n" +
                              ") > 0 \n [fieldList] from topic t1\n" +
                              "left join example on \n" + 
                              "  example.id_topic = t1.id_topic and \n" + 
                              "  example.id_lang = " + idLang + " " + 

                              "left join topic_lang on \n" +
                              "  topic_lang.id_topic = t1.id_topic and \n" +
                              "  topic_lang.id_lang = " + idLang + " \n" +
                              "[leftJoinList]" +

                              "where t1.id_topic_parent = " + idTopicParent +
                                "   and t1.id_topic in (" + sqlActualTopic + ")\n" +
                              "order by t1.topic_" + local;

        sqlGetTopics = addHierarchyFields(sqlGetTopics, local);

        Cursor cursor = getDataBase().rawQuery(sqlGetTopics, null);
        cursor.moveToFirst();

        if (cursor != null) {
            while (!cursor.isAfterLast()) {

                TopicType topic = getTopicFromCursor(cursor);
                result.add(topic);

                cursor.moveToNext();
            }
        }
        cursor.close();

        // The SQL order by is only a first pass; the final order is TopicType's natural ordering.
        Collections.sort(result);

        return result;
    }

    private List<TopicType> searchTopicList(String searchString, int idLang, String local) {

        List<TopicType> result = new ArrayList<>();

        // Column 7 here is true only when an example in this language has more than five
        // characters, so very short texts do not count as content.
        String sqlGetTopics = "select t1.id_topic, t1.id_topic_parent, t1.need_pay, t1.topic_" + local + ", \n" +
                              "  topic_lang.topic_" + local + ", t1.topic_en, topic_lang.topic_en, \n" +
                              "( \n" +
                              "  select count(*) \n" +
                              "  from example \n" +
                              "  where example.id_topic = t1.id_topic and \n" +
                              "     example.id_lang = " + idLang + " and \n" +
                              "     example.example is not null and \n" + 
                              "     LENGTH(example.example) > 5 \n" + 
                              ") > 0, \n" +
                              "( \n" +
                              "  select count(*) \n" +
                              "  from topic \n" +
                              "  inner join example on \n" +
                              "    example.id_topic = topic.id_topic and \n" +
                              "    example.id_lang = " + idLang + " \n" +
                              "  where topic.id_topic_parent = t1.id_topic \n" +
                              ") > 0 \n" +
                              " [fieldList] from topic t1 \n" +
                              "left join example on \n" +
                              "  example.id_topic = t1.id_topic and \n" +
                              "  example.id_lang = " + idLang + " \n" +

                              "left join topic_lang on \n" +
                              "  topic_lang.id_topic = t1.id_topic and \n" +
                              "  topic_lang.id_lang = " + idLang + " \n" +
                              "[leftJoinList]" +

                              "where " + getSearchWhereSql(searchString) + " \n" +
                              "order by t1.topic_" + local + "\n";

        sqlGetTopics = addHierarchyFields(sqlGetTopics, local);

        Cursor curTopicList = getDataBase().rawQuery(sqlGetTopics, null);
        curTopicList.moveToFirst();

        if (curTopicList != null) {

            while (!curTopicList.isAfterLast()) {

                TopicType topic = getTopicFromCursor(curTopicList);

                // Drops matches that have neither their own example nor children with one, so the
                // search never lists empty topics.
                if( topic.hasHtml || topic.hasChild ) {
                    result.add(topic);
                }
                curTopicList.moveToNext();
            }
        }
        curTopicList.close();

        Collections.sort(result);

        return result;
    }

    /**
     * Loaded once, and later calls return the cached list as it is.
     */
    public List<LocaleInfo> getLocals() {
        if(mLocalList == null) {
            mLocalList = new ArrayList<LocaleInfo>();
        } else {
            return mLocalList;
        }
        // Rows with is_ready -1 are hidden, and any other non-zero value marks the locale ready.
        Cursor curLocals = getDataBase().rawQuery("select local, language, is_ready from local where is_ready <> -1", null);
        curLocals.moveToFirst();

        if (curLocals != null) {
            while (!curLocals.isAfterLast()) {
                LocaleInfo localInfo = new LocaleInfo(
                        curLocals.getString(0),
                        curLocals.getString(1),
                        curLocals.getInt(2) != 0);

                mLocalList.add(localInfo);

                curLocals.moveToNext();
            }
        }
        curLocals.close();

        return mLocalList;
    }

    /**
     * Walks up the tree: t2 is t1's parent, t3 is t2's parent, and so on to maxHierarchyLevel,
     * each adding that ancestor's name in the current locale as topicN. For level 2 the inserts
     * are ", t2.topic_en topic2" and "left join topic t2 on t2.id_topic = t1.id_topic_parent".
     * Left joins keep topics near the root, whose missing ancestors come back null.
     */
    private String addHierarchyFields(String startSql, String local) {
        String fieldList = "";
        String fromString = "";

        for (int i = 2; i <= maxHierarchyLevel; i++) {
            fieldList += ", t" + i + ".topic_" + local + " topic" + i;

            fromString += "left join topic t" + i + " on \n" +
                             "  t" + i + ".id_topic = t" + (i - 1) + ".id_topic_parent \n";
        }

        return startSql.replace("[fieldList]", fieldList).replace("[leftJoinList]", fromString);
    }

    /**
     * Each non-empty word becomes one parenthesized OR group, and the groups are joined with and,
     * so every word must match somewhere. For example, "a  b" gives "(...a...) and (...b...)". A
     * leading blank makes split yield an empty first word, which is skipped.
     */
    private String getSearchWhereSql(String searchString) {
        String searchWhereSql = "";

        String[] searchWordList = searchString.split("\\s+");

        for (String searchWord : searchWordList) {
            if(searchWord.length() != 0) {
                searchWhereSql +=   (searchWhereSql != "" ? " and (" : "(") +
                        getSearchWhereString(searchWord) +
                        ")";
            }
        }

        return searchWhereSql;
    }

    // wraps a value into a like pattern, doubling quotes so it can't leave the "..." literal
    private String likePattern(String value) {
        return "%" + String.valueOf(value).replace("\"", "\"\"") + "%";
    }

    /**
     * Builds the OR condition for one word. The template lists the name columns for the current
     * locale, the English ones when the locale is not "en", and the example text, each as like
     * "%%", with the placeholder filled once per variant.
     */
    private String getSearchWhereString(String word) {

        String templateString = "t1.topic_" + getCurrentLocal() + " like \"%%\" or " +
                                " topic_lang.topic_" + getCurrentLocal() + " like \"%%\" or ";

        if( getCurrentLocal() != "en" ) {
            templateString += " t1.topic_en like \"%%\" or " +
                    " topic_lang.topic_en like \"%%\" or ";
        }

        templateString += " example.example like \"%%\"";

        // The word is tried in lower case, upper case and capitalized form, each both as typed and
        // through Crypt.crypt, since stored names and examples are read back through
        // Crypt.unCrypt.
        String searchWhereString = templateString.replace("%%", likePattern(Crypt.crypt(word.toLowerCase()))) + " or ";

        searchWhereString += templateString.replace("%%", likePattern(word.toLowerCase())) + " or ";

        searchWhereString += templateString.replace("%%", likePattern(Crypt.crypt(word.toUpperCase()))) + " or ";

        searchWhereString += templateString.replace("%%", likePattern(word.toUpperCase()));

        // Capitalized form: "hELLO" becomes "Hello". Only non-empty words arrive here, so
        // substring(0, 1) always has a character to take.
        String changeWord = word.substring(0, 1).toUpperCase();

        if (word.length() > 1) {
            changeWord += word.substring(1).toLowerCase();
        }

        searchWhereString += " or " + templateString.replace("%%", likePattern(Crypt.crypt(changeWord)));

        searchWhereString += " or " + templateString.replace("%%", likePattern(changeWord));

        return searchWhereString;
    }

    /**
     * Builds a subquery of the children of idTopicParent that have a non-null example in idLang,
     * either on themselves or on a descendant reached by joins down to maxHierarchyLevel levels
     * counting the child itself. An example deeper than that does not count. distinct is needed
     * because each descendant path produces its own row.
     */
    private String getSqlActualTopic(int idTopicParent, int idLang) {
        String sqlTables = "";
        String sqlFields = "";

        for (int i = 1; i <= maxHierarchyLevel; i++) {

            if( i > 1 ) {
                sqlTables += "left join topic t" + i + " on \n" +
                             "   t" + i + ".id_topic_parent = t" + (i - 1) + ".id_topic \n";
            }

            sqlTables += "left join example e" + i + " on \n" +
                         "   e" + i + ".id_topic = t" + i + ".id_topic and \n" +
                         "   e" + i + ".id_lang = " + idLang + " \n";

            sqlFields += (sqlFields == "" ? "" : " or ") + " e" + i + ".example is not null";
        }

        String sqlActualTopic = "" +
                "select distinct t1.id_topic \n" +
                "from topic t1 \n" +
                sqlTables +
                "where t1.id_topic_parent = " + idTopicParent + "   and \n" +
                "(" + sqlFields + ")";

        return sqlActualTopic;
    }

    /**
     * Relies on the column layout of getTopicList and searchTopicList.
     */
    private TopicType getTopicFromCursor(Cursor cursor) {
        int idTopic = cursor.getInt(0);
        int idTopicParent = cursor.getInt(1);
        boolean needBuy = cursor.getInt(2) != 0;

        String topicName = getTopicName(cursor, 3);

        // A topic with children is treated as a branch, so its own example never sets hasHtml.
        boolean hasChild = (cursor.getColumnCount() > 8) ? (cursor.getInt(8) > 0) : false;
        boolean hasHtml = (cursor.getInt(7) > 0) && !hasChild;

        List<String> hierarchyList = new ArrayList<>();

        if( cursor.getColumnCount() > 8 ) {
            // Reads ancestor names from the nearest one upward and stops at the first null, which
            // means the root has been passed.
            for(int i = 9; i < (maxHierarchyLevel + 9); ++ i) {
                String item = cursor.getString(i);
                if(item == null) {
                    break;
                }
                item = Crypt.unCrypt(item);
                hierarchyList.add(item);
            }
        }

        TopicType topic = new TopicType(idTopic, idTopicParent, topicName, needBuy, hasHtml, hasChild, hierarchyList);

        return topic;
    }

    /**
     * The language-specific local name wins, then the plain local one, then English. The English
     * fallback itself prefers the language-specific column, then the plain one, then "no name".
     */
    private String getTopicName(Cursor cursor, int topicIndexBase) {

        String topic = cursor.getString(topicIndexBase);
        String topic_lang = cursor.getString(topicIndexBase + 1);
        String topic_en = cursor.getString(topicIndexBase + 2);
        String topic_lang_en = cursor.getString(topicIndexBase + 3);

        if( !( topic_lang == null || topic_lang.length() == 0 ) ) {
            topic = topic_lang;
        }

        if( !( topic_lang_en == null || topic_lang_en.length() == 0 ) ) {
            topic_en = topic_lang_en;
        } else if( !( topic_en == null || topic_en.length() == 0 ) ) {
            // nothing
        } else {
            topic_en = "no name";
        }

        String topicName = (topic == null || topic.length() == 0) ? topic_en : topic;

        topicName = Crypt.unCrypt(topicName);

        // When the locale is not marked ready, the English name is appended after a slash unless
        // it equals the chosen one; local "A" and English "B" give "A / B".
        if( ! WorkLib.local_ready ) {
            String topic_en_changed = Crypt.unCrypt(topic_en);
            if( ! topic_en_changed.equals(topicName) ) {
                topicName += " / " + topic_en_changed;
            }
        }

        return topicName;
    }

    /**
     * "-" stands for no chosen locale and maps to "en". The result is pasted into column names
     * such as topic_en.
     */
    private String getCurrentLocal() {
        return WorkLib.current_local == "-" ? "en" : WorkLib.current_local;
    }

}
