package com.mitatia.framework.test.mock;

import java.util.HashMap;
import java.util.Map;

/**
* These are the enums for the codes from the oracle <code>SQLException</code>s that are used within RGS .
* <p>
* They provide the mapping between the oracle codes and the corresponding error message key. The codes should be in the same format as
* the 6 characters following "ORA" in the oracle errors. For instance the oracle error may be:<br/><br/>
* 
* <code>java.sql.SQLException: ORA-20999: ERROR OCCURRED WHEN ADDING THE NEW SKIN..WILL ROLL BACK AND NOT SAVE DATA</code>
* 
* <br/><br/>
* and so the code would be -20999
* 
* @see com.mitatia.framework.test.mock.RGSUtil
*
*/
enum SQLErrorEnum {
	//if we weren't able to parse the code
	ORA00000("00000", "error.sql.unknown"), 
	
	/**
	 * Oracle codes are "-" plus the five digits that parseCode cuts after "ORA", so they must keep
	 * leading zeros.
	 */
	ORA00001("-00001", "groupname.already.exists"),
	ORA01400("-01400", "error.invalid.groupDesc"),
	ORA20008("-20008", "error.code.322000"),
	ORA20500("-20500", "error.invalid.username"),
	ORA20501("-20501", "error.account.locked"),
	ORA20503("-20503", "error.max.num.failed.logins"),
	ORA20504("-20504", "error.account.locked"),
	ORA20505("-20505", "error.invalid.password"),
	ORA20506("-20506", "error.password.expired"),
	ORA20507("-20507", "error.account.suspended"),
	ORA06512("-06512", "error.account.suspended"),
	ORA20508("-20508", "error.casinoSkinContactForm.email"),
	ORA20509("-20509", "error.account.locked"),
	ORA20510("-20510", "errors.changePasswordForm.wrongOldPassword"),
	ORA20511("-20511", "error.account.suspended"),
	ORA20515("-20515", "error.account.retrymaxout"),
	ORA20010("-20010", "error.casinoAdminOperator.permission.level"),
	ORA20702("-20702", "error.casinoAdminSkin.permission.level"),	
	ORA12899("-12899", "error.operator.admin..proxy.name.length"),
	ORA20011("-20011", "error.proxy.already.inuse"),
	ORA20171("-20171", "error.resendbatch.sent"),
	ORA20701("-20701", "userInformationForm.adminUserName.exists"),
	/**
	 * This is the composite key built by getErrorMessage(e, ex_name): the code, "_", then the
	 * suffix.
	 */
	ORAANS20999("-20999_ADD_NEW_SKIN", "error.casinoSkin.exists"),
	ORA20999("-20999", "error.casinoSkin.exists"),
	ORA6503("-06503","error.sql.admin.username.not.found"),
	FORMAT30100("30100","error.format.invalid.numeric.value"),
	EMAILTEMPLATE20555("-20555","error.email.template.disabled"),
	
	/**
	 * DSID codes keep the leading dash that parseCode includes.
	 */
	AD0C0903AA("-0C0903AA", "error.invalid.username"),
	/**
	 * These match the word after "ldap.custom.AD.". The lookup is case-sensitive.
	 */
	ADNoUser("NoUser", "error.invalid.username"),
	ADNoMappedGroups("NoGroup", "error.account.suspended"),
	ADAccountSuspended("suspendedAccount", "error.account.suspended"),
	ADAccountLocked("lockedAccount", "error.account.locked" ),
	ADInvalidPassword("InvalidPassword", "error.invalid.password" ),
	ADPasswordExpired("PasswordExpired","error.password.expired" ),
	ADAccountDisabled("AccountDisabled","error.account.disabled" ),
	ADAccountExpired("AccountExpired", "error.account.expired" ),
	ADChangePassword("ChangePassword", "error.change.password" ),	
	ADUnknown("Unknown", "error.AD.unknown"),

	ORA20141("-20141","error.invalid.state.change"),
	ORA20146("-20146","error.invalid.state.change");

	/**
	 * the oracle code that will be parsed from the <code>SQLException</code> 
	 */
    private String code;
    
    /**
     * the error message key that will be returned if the defined <code>code</code> is found
     */
    private String errorMessage;
    
    /**
     * A <code>Map</code> representation of this enum list
     */
    private static final Map<String, SQLErrorEnum> map;
    static
    {
        // This runs after all constants exist, so values() is complete. Codes must stay unique,
        // because a repeated code would overwrite the earlier entry. Message keys may repeat.
        map = new HashMap<String, SQLErrorEnum>();
        for ( SQLErrorEnum e : values() )
        {
            map.put( e.getCode() , e );
        }
    }
    
    /**
     * This sets the member variables from the two parameters passed in
     * @param code				the code derived from the oracle <code>SQLException</code> error message
     * @param errorMessage		the error message key to be returned if the defined <code>code</code> is found 
     */
    private SQLErrorEnum(String code, String errorMessage){ 
        this.code = code; 
        this.errorMessage = errorMessage;
    }
    
    /**
     * This returns the Oracle error code as a <code>String</code>
     * @return	the Oracle error code, for instance -20999
     */
    public String getCode() { return code; }
    
    /**
     * This returns the error message key associated with this SQL error ( for instance "error.casinoSkin.exists")
     * @return	the error message key
     */
    public String getErrorMessage() { return errorMessage; }
    
    
    /**
     * This returns the <code>SQLErrorEnum</code> enum for the code passed in.
     * If the code does not exist in the list then <code>null</code> will be returned
     * @param code	the code that will be parsed
     * 
     * @return	the <code>SQLErrorEnum</code> if found or <code>null</code> if not found
     */
    public static SQLErrorEnum fromCode( String code ){
        // Returns null for an unknown code, unlike errorFromCode.
        return map.get(code);
    }
    
    /**
     * This returns the error message defined in the <code>SQLErrorEnum</code> for the code passed in.
     * If the code does not exist in the list then the default message will be returned.
     * @param code	the code that will be parsed
     * 
     * @return	the error message if found or the default message if not found
     */
    public static String errorFromCode( String code ){
    	SQLErrorEnum e = map.get( code );
    	if( e != null ) {
    		return e.getErrorMessage();
    	}
    	else {
    		// ORA00000's code has no dash, so parseCode never yields it. It serves only as this
    		// fallback.
    		return ORA00000.getErrorMessage();
    	}
    }
}
