/*
 * Groups a label, a Language dialect and a DataSource configuration with a TopicDatabase that
 * starts as null and can be assigned later.
 */
package app.database;

import app.billing2.Language;
import app.data.source.DataSource;

public final class DatabaseHolder {
    public final String label;
    public final DataSource config;
    public final Language dialect;

    public TopicDatabase repository;

    public DatabaseHolder(String label, Language dialect, DataSource config) {
        this.label = label;
        this.config = config;
        this.dialect = dialect;
        this.repository = null;
    }

}
