/*
 * Names the module an exception belongs to; toString returns the stored code that
 * NumberedException puts in the reference.
 */
package com.mitatia.framework.util.exception;

public enum ExceptionModuleEnum {

    UN("UN"), // Unknown module
    WS("WS"),

    TX("TX"),
    DB("DB"),
    CE("CE"),
    GE("GE"),
    RN("RN"),  // Ringo
    /**
     * Code differs from the constant's name.
     */
    IM("MP"), //imptProxy
    NS("NS"),
    WO("WO"),
    JS("JS"),
	OD("OD");

    private String mValue;

    ExceptionModuleEnum(String value) {
        mValue = value;
    }

    @Override
    public String toString() {
        return mValue;
    }
}
