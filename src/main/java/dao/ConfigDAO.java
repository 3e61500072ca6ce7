/*
 * Reads and writes the config table through a connection that is opened lazily and cached.
 * listarConfig maps a stored row into a Config with criarConfig, and gravarConfig inserts a row.
 * updateConfig and removeConfig act on every row because neither uses a where clause.
 */
package dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import model.Config;

public class ConfigDAO {

    private DatabaseHelper databaseHelper;
    /**
     * Cached connection; getDataBase opens it and fechar clears it.
     */
    private SQLiteDatabase database;

    public ConfigDAO(Context context)
    {
        databaseHelper = new DatabaseHelper(context);
    }

    /**
     * Opens the database on first use and reuses the same object until fechar sets the field back
     * to null.
     */
    private SQLiteDatabase getDataBase()
    {
        if (database == null)
        {
            database = databaseHelper.getReadableDatabase();
        }
        return database;
    }

    public void fechar(){
        databaseHelper.close();
        database = null;
    }

    /**
     * Columns are found by name, so the cursor must carry all five Config columns, including
     * cfg_leitor, which DatabaseHelper adds only in its upgrade step.
     */
    private Config criarConfig(Cursor cursor)
    {
        Config config = new Config(
                cursor.getString(cursor.getColumnIndex(DatabaseHelper.Config.CFG_URLWS)),
                cursor.getString(cursor.getColumnIndex(DatabaseHelper.Config.CFG_NAMESPACE)),
                cursor.getInt(cursor.getColumnIndex(DatabaseHelper.Config.USU_CODIGO)),
                cursor.getInt(cursor.getColumnIndex(DatabaseHelper.Config.CFG_TIMEOUT)),
                cursor.getString(cursor.getColumnIndex(DatabaseHelper.Config.CFG_LEITOR))
                );
        return config;
    }

    /**
     * Walks every row and keeps the last one; returns null when the table is empty.
     */
    public Config listarConfig()
    {
        Cursor cursor = getDataBase().query(
                DatabaseHelper.Config.TABELA,
                DatabaseHelper.Config.COLUNAS,
                null,//where
                null,// where args
                null,//group by
                null, //having
                null
        );

        Config config = null;

        while (cursor.moveToNext())
        {
            config = criarConfig(cursor);
        }

        cursor.close();
        return config;
    }

    /**
     * Adds a new row instead of replacing the existing one. With the row seeded by onCreate, this
     * leaves two rows, and listarConfig returns whichever one the cursor yields last.
     */
    public boolean gravarConfig(Config config)
    {
        ContentValues values = new ContentValues();
        values.put(DatabaseHelper.Config.CFG_URLWS, config.getCfg_urlWS());
        values.put(DatabaseHelper.Config.CFG_NAMESPACE, config.getCfg_namespace());
        values.put(DatabaseHelper.Config.USU_CODIGO, config.getUsu_codigo());
        values.put(DatabaseHelper.Config.CFG_TIMEOUT, config.getCfg_timeout());
        values.put(DatabaseHelper.Config.CFG_LEITOR, config.getCfg_leitor());

        long codigo = getDataBase().insert(
                DatabaseHelper.Config.TABELA,
                null,
                values
        );

        return codigo>0;
    }

    /**
     * There is no where clause, so every row gets these values; on an empty table nothing changes
     * and no row is created.
     */
    public void updateConfig(Config config)
    {
        ContentValues values = new ContentValues();
        values.put(DatabaseHelper.Config.CFG_URLWS, config.getCfg_urlWS());
        values.put(DatabaseHelper.Config.CFG_NAMESPACE, config.getCfg_namespace());
        values.put(DatabaseHelper.Config.USU_CODIGO, config.getUsu_codigo());
        values.put(DatabaseHelper.Config.CFG_TIMEOUT, config.getCfg_timeout());
        values.put(DatabaseHelper.Config.CFG_LEITOR, config.getCfg_leitor());

        getDataBase().update(
                DatabaseHelper.Config.TABELA,
                values,
                null,
                null
        );
    }

    /**
     * Deletes all rows; returns true when any were removed.
     */
    public boolean removeConfig()
    {
        return getDataBase().delete(
                DatabaseHelper.Config.TABELA,
                null,
                null) > 0;
    }
}
