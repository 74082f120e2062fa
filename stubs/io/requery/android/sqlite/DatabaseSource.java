/*
 * Stand-in for requery-android's DatabaseSource (io.requery:requery-android, which no registry
 * serves). Like the real one it keeps the model's tables in the app's database file
 * context.getDatabasePath(name) (name: the model's name, or the package name for the model
 * "default"), creates them on first use, and on a higher version adds the tables and columns the
 * model has and the file lacks (as requery's SchemaUpdater does). The work is handed on to SQLite's
 * JDBC driver (org.xerial:sqlite-jdbc) instead of android.database.sqlite; requery's own SQLite
 * platform writes the SQL. The version is kept in the file's user_version, as SQLiteOpenHelper
 * does. Only the members the code calls: the constructor and getConfiguration().
 */
package io.requery.android.sqlite;

import android.content.Context;

import io.requery.meta.Attribute;
import io.requery.meta.EntityModel;
import io.requery.meta.Type;
import io.requery.sql.Configuration;
import io.requery.sql.ConfigurationBuilder;
import io.requery.sql.ConnectionProvider;
import io.requery.sql.SchemaModifier;
import io.requery.sql.TableCreationMode;
import io.requery.sql.platform.SQLite;

import org.sqlite.SQLiteConfig;
import org.sqlite.SQLiteDataSource;

import java.io.File;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DatabaseSource implements ConnectionProvider {

    private final EntityModel model;
    private final int version;
    private final File file;
    private final SQLiteDataSource dataSource;
    private Configuration configuration;
    private boolean schemaReady;
    private boolean preparing;

    public DatabaseSource(Context context, EntityModel model, int version) {
        if (version < 1) {
            throw new IllegalArgumentException("Version must be >= 1, was " + version);
        }
        this.model = model;
        this.version = version;
        String name = "default".equals(model.getName()) ? context.getPackageName() : model.getName();
        this.file = context.getDatabasePath(name);
        SQLiteConfig config = new SQLiteConfig();
        // requery-android turns foreign keys on for every connection (onConfigure)
        config.enforceForeignKeys(true);
        this.dataSource = new SQLiteDataSource(config);
        this.dataSource.setUrl("jdbc:sqlite:" + file.getAbsolutePath());
    }

    public synchronized Configuration getConfiguration() {
        if (configuration == null) {
            configuration = new ConfigurationBuilder(this, model)
                    .setPlatform(new SQLite())
                    .setBatchUpdateSize(1000)
                    .build();
        }
        return configuration;
    }

    @Override
    public synchronized Connection getConnection() throws SQLException {
        // SchemaModifier asks for a connection of its own while the tables are made (same thread)
        if (!schemaReady && !preparing) {
            preparing = true;
            try {
                prepareSchema();
            } finally {
                preparing = false;
            }
            schemaReady = true;
        }
        return dataSource.getConnection();
    }

    /** Opens the file as SQLiteOpenHelper does: create on version 0, upgrade below ours, refuse a downgrade. */
    private void prepareSchema() throws SQLException {
        File dir = file.getParentFile();
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            throw new SQLException("Cannot create " + dir);
        }
        try (Connection connection = dataSource.getConnection()) {
            int current = userVersion(connection);
            if (current == version) {
                return;
            }
            if (current > version) {
                throw new SQLException("Can't downgrade database from version " + current + " to " + version);
            }
            connection.setAutoCommit(false);
            try {
                SchemaModifier schema = new SchemaModifier(getConfiguration());
                if (current == 0) {
                    schema.createTables(connection, TableCreationMode.CREATE_NOT_EXISTS, true);
                } else {
                    upgrade(connection, schema);
                }
                try (Statement statement = connection.createStatement()) {
                    statement.execute("PRAGMA user_version = " + version);
                }
                connection.commit();
            } catch (SQLException | RuntimeException e) {
                connection.rollback();
                throw e;
            }
        }
    }

    /** New tables, then the columns the file lacks (foreign keys last), then the indexes. */
    private void upgrade(Connection connection, SchemaModifier schema) throws SQLException {
        schema.createTables(connection, TableCreationMode.CREATE_NOT_EXISTS, false);
        List<Attribute> missing = new ArrayList<>();
        for (Type<?> type : model.getTypes()) {
            if (type.isView()) {
                continue;
            }
            Set<String> columns = new HashSet<>();
            try (Statement statement = connection.createStatement();
                 ResultSet rows = statement.executeQuery("PRAGMA table_info(\"" + type.getName() + "\")")) {
                while (rows.next()) {
                    columns.add(rows.getString("name"));
                }
            }
            for (Attribute attribute : type.getAttributes()) {
                if (attribute.isAssociation() && !attribute.isForeignKey()) {
                    continue;
                }
                if (!columns.contains(attribute.getName())) {
                    missing.add(attribute);
                }
            }
        }
        missing.sort((lhs, rhs) -> Boolean.compare(lhs.isForeignKey(), rhs.isForeignKey()));
        for (Attribute attribute : missing) {
            schema.addColumn(connection, attribute, false);
            if (attribute.isUnique() && !attribute.isIndexed()) {
                schema.createIndex(connection, attribute, TableCreationMode.CREATE_NOT_EXISTS);
            }
        }
        schema.createIndexes(connection, TableCreationMode.CREATE_NOT_EXISTS);
    }

    private static int userVersion(Connection connection) throws SQLException {
        try (Statement statement = connection.createStatement();
             ResultSet rows = statement.executeQuery("PRAGMA user_version")) {
            return rows.next() ? rows.getInt(1) : 0;
        }
    }
}
