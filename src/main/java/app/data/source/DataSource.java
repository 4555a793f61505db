/*
 * Holds per-language download settings. Static tables map each Language to a version-file address
 * and a data-archive address, and each instance ties a file suffix and a Language to the
 * TopicDatabase loaded for it. DatabaseManager creates one instance per source, flags it while a
 * version download runs, and uses sqliteFileName to locate each source's local database.
 */
package app.data.source;

import app.util.KeyBuilder;
import app.billing2.Language;
import app.database.TopicDatabase;

public final class DataSource {
   /**
    * Incremented by DatabaseManager.downloadUpdates each time it starts a download; nothing in
    * this class decrements it.
    */
   public static int activeDownloads = 0;
   public static final UrlMap dataUrls;
   public static final UrlMap versionUrls;
   /**
    * Set to true when a download for this source starts; while it is true, downloadUpdates skips
    * this source.
    */
   public boolean updating = false;
   public final String suffix;
   public TopicDatabase dictionary;
   public final Language type;

   static {
      UrlMap versions = new UrlMap();
      Language universal = Language.Universal;
      Language oneC = Language._1C;
      Language sql = Language.SQL;
      versions.put(universal, "https://downloads.example/universal/version.txt?dl=1");
      versions.put(oneC, "https://downloads.example/1c/version.txt?dl=1");
      versions.put(sql, "https://downloads.example/sql/version.txt?dl=1");
      versionUrls = versions;
      UrlMap urls = new UrlMap();
      universal = Language.Universal;
      oneC = Language._1C;
      sql = Language.SQL;
      urls.put(universal, "https://downloads.example/universal/data.zip?dl=1");
      urls.put(oneC, "https://downloads.example/1c/data_1c.zip?dl=1");
      urls.put(sql, "https://downloads.example/sql/data_sql.zip?dl=1");
      dataUrls = urls;
   }

   public DataSource(String suffix, Language type) {
      this.suffix = suffix;
      this.type = type;
   }

   /**
    * Languages without an address of their own use the SQL (SqlEN) or the Universal one.
    */
   public static String urlFor(UrlMap urls, Language type) {
      // A mapped language keeps its own address. For versionUrls and dataUrls both fallback
      // languages are mapped, so the result is never null for them.
      if (urls.get(type) == null) {
         type = type == Language.SqlEN ? Language.SQL : Language.Universal;
      }
      return urls.get(type);
   }

   /**
    * Joins "data", the suffix and ".sqlite" through KeyBuilder.join; DatabaseManager adds an
    * "update_" prefix to this name to find a downloaded replacement.
    */
   public static String sqliteFileName(String suffix) {
      return KeyBuilder.join("data", suffix, ".sqlite");
   }
}
