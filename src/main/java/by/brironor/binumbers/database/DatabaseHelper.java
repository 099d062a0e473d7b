/*
 * Opens binumbers.db at schema version 1 through ORMLite and creates the users table from User's
 * annotated fields when the file is first made. It then hands out one cached DAO for User rows
 * keyed by integer id.
 */
package by.brironor.binumbers.database;

import java.sql.SQLException;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import by.brironor.binumbers.database.model.User;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

/**
 * The users database.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
	
	/**
	 * Built on the first getUserDAO call and reused after that.
	 */
	private Dao<User, Integer> userDao;
	
	public DatabaseHelper(Context context) {
		super(context, "binumbers.db", null, 1);
	}
	
	@Override
	public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
		try {
			TableUtils.createTable(connectionSource, User.class);
		} catch (SQLException e) {
			// TableUtils throws the checked SQLException, which this override cannot declare, so
			// it is rethrown unchecked and table creation fails loudly.
			throw new RuntimeException(e);
		}
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
	}
	
	public Dao<User, Integer> getUserDAO() throws SQLException {
		if (userDao == null) {
			userDao = getDao(User.class);
		}
		return userDao;
	}
}
