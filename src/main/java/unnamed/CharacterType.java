/*
 * ORMLite persister that stores a primitive char as a SQL CHAR and treats the zero char as no
 * value.
 */
package unnamed;

import com.j256.ormlite.field.FieldType;
import com.j256.ormlite.field.SqlType;
import com.j256.ormlite.field.types.CharacterObjectType;

/**
 * Persist to 字符型
 */
public class CharacterType extends CharacterObjectType {

	private static final CharacterType singleTon = new CharacterType();

	public static CharacterType getSingleton() {
		return singleTon;
	}

	private CharacterType() {
		super(SqlType.CHAR, new Class[] { char.class });
	}

	public CharacterType(SqlType sqlType, Class<?>[] classes) {
		super(sqlType, classes);
	}

	@Override
	public boolean isPrimitive() {
		return true;
	}

	@Override
	public Object javaToSqlArg(FieldType fieldType, Object javaObject) {
		Character chr = (Character) javaObject;
		// A null or zero char is written as SQL null. For example, '\0' becomes null and 'a' is
		// written as 'a'.
		if (chr != null && chr != 0) {
			return chr;
		} else {
			return null;
		}
	}

}
