package com.mitatia.framework.cache;

/**
 * Test value object read from table cache_game; the constructor takes the fields in declaration
 * order, as BaseJdbcDao fills them.
 */
public class GameValue implements IValueObject {

    private static final long serialVersionUID = 1L;

    private final String mId;
    private final String mName;

    public GameValue(String id, String name) {
        mId = id;
        mName = name;
    }

    public Key<GameValue> getKey() {
        return new Key<GameValue>(GameValue.class, mId);
    }

    public String getName() {
        return mName;
    }
}
