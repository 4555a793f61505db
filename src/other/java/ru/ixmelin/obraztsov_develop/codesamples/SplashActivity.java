/*
 * Splash screen that prepares app state before opening MainActivity. It picks the theme, runs the
 * AppState and TopicManager setup calls, and rebuilds the ancestor chain of the last opened topic
 * with one SQL query into TopicManager.a. It then adjusts preferences, resets "noAdCount", and
 * registers the asset fonts in FontRegistry once. Finally it starts MainActivity and closes
 * itself.
 */
package ru.ixmelin.obraztsov_develop.codesamples;

import a4.DbHelper;
import a4.TopicManager;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import c4.AppState;
import c4.FontRegistry;
import c4.Prefs;

import d.BaseActivity;

import java.util.LinkedList;
import java.util.List;

import z3.FontEntry;

@SuppressLint({"CustomSplashScreen"})
public class SplashActivity extends BaseActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppState.a = this;
        if (Prefs.n().booleanValue()) {
            setTheme(R.style.AppThemeDark);
        } else {
            setTheme(R.style.AppTheme);
        }
        if (AppState.c.equals("-")) {
            AppState.c = Prefs.j();
            Prefs.w();
        }
        AppState.k();
        TopicManager.h();
        // Defaults to -1 when no topic was stored.
        int lastIdTopic = Prefs.k().getInt("lastIdTopic", -1);
        DbHelper dbHelper = TopicManager.e();
        // Self-joins the topic table to collect up to ten levels of parents of the last opened topic
        String query = "select t1.id_topic as id_topic1 [fieldList]  \nfrom topic t1\n [leftJoinList] where t1.id_topic = " + lastIdTopic + " \n";
        StringBuilder sb = new StringBuilder();
        StringBuilder sb2 = new StringBuilder();
        // Builds nine extra columns and joins, t2 to t10, each linking to the previous table's
        // parent. For tI=2 this gives "left join topic t2 on t2.id_topic = t1.id_topic_parent", so
        // the row holds the topic plus up to nine ancestors.
        for (int tI = 2; tI <= 10; tI++) {
            sb.append(", t");
            sb.append(tI);
            sb.append(".id_topic as id_topic");
            sb.append(tI);
            sb2.append("left join topic t");
            sb2.append(tI);
            sb2.append(" on \n  t");
            sb2.append(tI);
            sb2.append(".id_topic = t");
            sb2.append(tI - 1);
            sb2.append(".id_topic_parent \n");
        }
        // Fills both placeholders, so the query has ten columns, id_topic1 to id_topic10.
        String query2 = query.replace("[fieldList]", sb.toString()).replace("[leftJoinList]", sb2.toString());
        SQLiteDatabase db = dbHelper.g();
        Cursor cs = db.rawQuery(query2, null);
        cs.moveToFirst();
        List<Integer> tmplist = new LinkedList<>();
        // With no matching row, tmplist stays empty.
        if (cs.getCount() > 0) {
            tmplist = new LinkedList<>();
            int iend = cs.getColumnCount();
            if (iend > 8) {
                // Reads from the farthest ancestor (column 9) down to the topic itself (column 0),
                // so the list runs from root to leaf. Ids not above 0 mark empty ancestor slots
                // and are skipped.
                for (int i = 9; i >= 0; i += -1) {
                    int tid = cs.getInt(i);
                    if (tid > 0) {
                        tmplist.add(Integer.valueOf(tid));
                    }
                }
            }
        }
        cs.close();
        TopicManager.a = tmplist;
        if (!AppState.a() && !Prefs.b()) {
            Prefs.s(false);
        } else if (Prefs.q() != Prefs.k().getBoolean("lastSystemDarkKey", false)) {
            Prefs.s(Prefs.q());
        }
        SharedPreferences.Editor prefEditor = Prefs.k().edit();
        prefEditor.putInt("noAdCount", 0);
        prefEditor.apply();
        try {
            // The flag is set only after a non-null listing, so later launches skip the asset
            // scan.
            if (!FontRegistry.a.booleanValue()) {
                String[] fontFileList = AppState.a.getAssets().list("fonts");
                if (fontFileList != null) {
                    for (String fl : fontFileList) {
                        String extension = "";
                        // 46 is '.'; "serif.ttf" gives name "serif" and extension "ttf". A leading
                        // dot (pos 0) keeps the whole name with an empty extension.
                        int pos = fl.lastIndexOf(46);
                        if (pos > 0) {
                            extension = fl.substring(pos + 1);
                            fl = fl.substring(0, pos);
                        }
                        FontEntry fc = new FontEntry();
                        fc.a = fl;
                        fc.b = true;
                        fc.c = extension;
                        FontRegistry.b.add(fc);
                    }
                    FontRegistry.a = true;
                }
            }
        } catch (Exception e) {
            System.out.println(e.getMessage());
        }
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        // Closing the splash keeps it out of the back stack.
        finish();
    }
}
