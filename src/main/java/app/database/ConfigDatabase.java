/*
 * Stores configuration as key/value strings in one SQLite table named configs, which onCreate
 * builds the first time the database file is opened.
 */
package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashMap;

public class ConfigDatabase extends SQLiteOpenHelper
{
    /**
     * Maps each table name to its data columns, matching the schema in onCreate; the autoincrement
     * id column is not listed.
     */
    private HashMap<String,String[]> tables = new HashMap<String,String[]>();
    
	public ConfigDatabase(Context context)
	{
        super(context, "yyx240531.db", null, 1);
		tables.put("configs", new String[]{"config_key", "config_value"});
	}
	
	@Override
	public void onCreate(SQLiteDatabase db)
	{
		String sql = "create table configs (id integer primary key autoincrement" +
            ",config_key varchar(255)" +
            ",config_value varchar(255)" +
            ")";
		db.execSQL(sql);
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
	}

}
