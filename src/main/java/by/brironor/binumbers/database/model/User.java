/*
 * ORMLite maps each users row to a User; the id is generated on insert, and ORMLite builds the
 * rows it reads through the no-argument constructor.
 */
package by.brironor.binumbers.database.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "users")
public class User {
	
	@DatabaseField(generatedId = true)
	public int id;
	@DatabaseField
	public String name;
	@DatabaseField
	public boolean isSelected;
	@DatabaseField
	public String curState_2048;
	@DatabaseField
	public int best_2048;
	@DatabaseField
	public String extra1;
	
	User() {
		// for ORMLite
	}
	
	/**
	 * A new user gets the default name.
	 */
	public User(boolean isNew) {
		if (isNew) {
			name = "Player";
		}
	}
}
