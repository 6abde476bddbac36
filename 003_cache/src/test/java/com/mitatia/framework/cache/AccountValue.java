package com.mitatia.framework.cache;

/**
 * Test value object read from table cache_account; its tree items are tagged by the login property.
 */
public class AccountValue implements IValueObject {

    private static final long serialVersionUID = 1L;

    private final String mId;
    private final String mLogin;

    public AccountValue(String id, String login) {
        mId = id;
        mLogin = login;
    }

    public Key<AccountValue> getKey() {
        return new Key<AccountValue>(AccountValue.class, mId);
    }

    public String getLogin() {
        return mLogin;
    }
}
