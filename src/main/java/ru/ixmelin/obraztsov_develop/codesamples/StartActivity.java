/*
 * Prepares shared state at launch, then starts MainActivity and finishes itself. It applies theme
 * and locale and rebuilds DatabaseManager.queue as the chain of ancestors of the last selected
 * topic, found by a self-joined SQL query. It also makes the dark theme follow system night mode,
 * resets noAdCount and records the font files bundled in assets once per process.
 */
package ru.ixmelin.obraztsov_develop.codesamples;

import app.database.DatabaseManager;
import app.database.TopicDatabase;

import app.billing2.AppState;
import app.billing2.FontFamilies;
import app.billing2.Language;
import app.billing2.Prefs;

import app.model.FontFamily;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import java.util.LinkedList;

public class StartActivity extends AppCompatActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // スターターActivity
        AppState.currentActivity = this;

        if (AppState.getLanguage() != Language.Universal) {
            AppState.currentActivity.getString(R.string.appNameShort);
            AppState.currentActivity.getString(R.string.appNameUniShort);
        }

        //テーマ変更監視
        if (Prefs.isThemeChanged()) {
            setTheme(AppState.getThemeResId());
        }

        // "-" marks the locale as unset; if reading the key throws, "en" is used, and the locale
        // is applied again in both cases.
        if (AppState.localeCode.equals("-")) {
            try {
                AppState.localeCode = Prefs.getLocaleKey();
            } catch (Exception e) {
                AppState.localeCode = "en";
            }
            // 言語適用再セット
            Prefs.applyLocale();
        }

        AppState.initState();

        DatabaseManager.ensureExtracted();
        SharedPreferences pref = Prefs.getPrefs();
        // A missing lastIdTopic gives -1 and is placed straight into the query text.
        int lastTopicId = pref.getInt("lastIdTopic", -1);
        LinkedList<Integer> queueHistory = new LinkedList<Integer>();
        // 最終選択状態から履歴を再現
        TopicDatabase database = DatabaseManager.getDictionary();
        // t1 is the last topic and each t(i) joins the parent of t(i-1), giving columns id_topic1
        // to id_topic10; for i = 2 the loop adds ", t2.id_topic as id_topic2" and the join on
        // t1.id_topic_parent.
        String query = "select t1.id_topic as id_topic1 [fieldList]  \n"+
                "from topic t1\n" +
                " [leftJoinList] where t1.id_topic = " + lastTopicId + " \n";
        // id_topicのフィールドリストを設定
        String fieldList = "";
        String leftJoinList = "";

        int i = 2;
        while (i <= 10) {
            fieldList += ", t" + i + ".id_topic as id_topic" + i + "";
            leftJoinList += "left join topic t" + i + " on \n" +
                    "  t" + i + ".id_topic = t" + (i - 1) + ".id_topic_parent \n";
            i += 1;
        }
        query = query.replace("[fieldList]", fieldList);
        query = query.replace("[leftJoinList]", leftJoinList);

        // Any failure here leaves queueHistory empty, so the queue starts with no history.
        try {
            // アクセス実行
            Cursor cursor = database.getDatabase().rawQuery(query, null);
            cursor.moveToFirst();

            if (cursor.getCount() > 0) {
                LinkedList<Integer> history = new LinkedList<Integer>();
                int cols = cursor.getColumnCount();
                if (cols > 8) {
                    // Reads columns from index 9 down to 0, from the furthest ancestor to the
                    // topic itself, keeping ids above 0: for root A, child B and last topic C the
                    // history is A, B, C.
                    for(i = 9; i >= 0; i--) {
                        int idTopic = cursor.getInt(i);
                        if (idTopic > 0) {
                            history.add(idTopic);
                        }
                    }
                }
                queueHistory = history;
            }
            cursor.close();
        } catch (Exception ex) {
        }

        DatabaseManager.queue = queueHistory;
        // At every launch the dark theme is reset to follow system night mode.
        Prefs.setDarkTheme(Prefs.isNightMode());
        final SharedPreferences.Editor editor = Prefs.getPrefs().edit();
        editor.putInt("noAdCount",  0);
        editor.apply();

        // 複数フォントファミリーの保持
        try {
            // Scanned once per process. assetsScanned is set only after a non-null list, so a null
            // list is retried on the next launch.
            if (!FontFamilies.assetsScanned) {
                final String[] list =  AppState.currentActivity.getAssets().list("fonts");
                if (list != null)
                {
                    for ( String entry : list ) {
                        // 拡張子を分離する
                        String name = entry;
                        String encoding = "";
                        // Splits at the last dot: "Mono.ttf" gives name "Mono" and extension
                        // "ttf", while a name with no dot, or only a leading one, stays whole with
                        // an empty extension.
                        final int iDot = name.lastIndexOf('.');
                        if (iDot > 0) {
                            encoding = name.substring(iDot + 1);
                            name = name.substring(0, iDot);
                        }
                        FontFamily fontName = new FontFamily();
                        fontName.name = name;
                        fontName.fromAssets = true;
                        fontName.extension = encoding;
                        FontFamilies.fontFamilyNames.add(fontName);
                    }
                    FontFamilies.assetsScanned = true;
                }
            }
        } catch (Exception ex) {
            System.out.println(ex.getMessage());
        }

        Intent intent = new Intent(this, MainActivity.class);
        // MainActivity starts only after the queue and fonts are set, and finish keeps this
        // activity out of the back stack.
        startActivity(intent);

        // インテントブロック 明示的にフィニッシュ
        finish();

    }
}
