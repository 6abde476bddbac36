/*
 * Defines the integer codes that identify numbered exceptions, each computed as an offset from one
 * base value of 1000. NumberedException implements this interface, so it and its subclasses use
 * these names unqualified; it stores one of these ints as the exception number, which the message
 * lookup is keyed on and which appears in the exception reference. Because the fields are
 * compile-time constants, Java copies their values into the classes that use them, so changing a
 * value requires recompiling those classes.
 */
package com.mitatia.framework.util.exception;

public interface ExceptionConstants {

    /**
     * Base of every code below; NumberedException also falls back to this value when no number is
     * given or the cause is not a NumberedException, so a default reference without a prefix reads
     * -UN-1000.
     */
    public static final int kInternalError = 1000;
    
    /**
     * Same value as the base, so an unspecified exception and an internal error cannot be told
     * apart by number.
     */
    public static final int kUnspecifiedNumberedException		= kInternalError;
    /**
     * Offsets are not contiguous: this is 1002, while 1001, 1003 and 1004 are not assigned here,
     * so a new code should be checked against every existing offset to avoid a duplicate.
     */
    public static final int kBuyInFailed						= kInternalError + 2;
    public static final int kInsufficientFunds					= kInternalError + 5;
    public static final int kAuthenticationFailed				= kInternalError + 6;
    public static final int kInvalidSession						= kInternalError + 7;
    public static final int kProtectionLimitExceeded			= kInternalError + 8;
    /**
     * With module WS and no prefix, NumberedException gives this code the reference -WS-1009,
     * followed by a dash and the event id when an event is attached.
     */
    public static final int kInvalidInput						= kInternalError + 9;
    public static final int kGameNotEnabled						= kInternalError + 11;
    public static final int kExcessiveSessionWarning			= kInternalError + 12;
    public static final int kActiveCountError					= kInternalError + 13;
    public static final int kClickCountError					= kInternalError + 14;
    public static final int kGameInProgress						= kInternalError + 15;
    public static final int kSecurityFailure					= kInternalError + 16;
    
    public static final int kBalanceUnavailable					= kInternalError + 18;
    public static final int kAccessFailure						= kInternalError + 19;
    public static final int kSessionTimeLimitExceeded			= kInternalError + 21;
    public static final int kInvalidJurisdiction				= kInternalError + 22;
    public static final int kVoidedTransaction					= kInternalError + 23;
    public static final int kMultiSession						= kInternalError + 24;
    public static final int kExcessiveSpinWarning				= kInternalError + 26;
    public static final int kSessionTerminated					= kInternalError + 27;
    public static final int kSystemDisabled						= kInternalError + 28;
    public static final int kSystemDisabledFunds				= kInternalError + 29;
    public static final int kGamePlayStalled					= kInternalError + 30;
    /**
     * This is 1034; offsets 31 to 33 are not assigned here.
     */
    public static final int kGameInitializationError			= kInternalError + 34;
    public static final int kGamePlayError						= kInternalError + 35;
    public static final int kUnsupportedCurrency				= kInternalError + 36;
    public static final int kLargeWinWarning					= kInternalError + 38;
    
    public static final int kInvalidGameJurisdiction				= kInternalError + 44;
    public static final int kInvalidCurrencyJurisdiction			= kInternalError + 45;
    
    public static final int kUnqualifiedNumber						= kInternalError + 46;
    
    public static final int kMOBJurisdictionCheckTimeout			= kInternalError + 47;
    public static final int kInvalidJurisdictionProxy				= kInternalError + 48;
    
    public static final int kInternalErrorAdaptor                   = kInternalError + 49;
    
    public static final int kGeoServiceFail							= kInternalError + 50;
    
    public static final int kInvalidGameRegulator					= kInternalError + 51;
    
    public static final int kPersistenceGameOneSession				= kInternalError + 52;
    
    public static final int kGleGameDataNotFound					= kInternalError + 60;
    
    public static final int kGSRError								= kInternalError + 61;
    public static final int kNssError								= kInternalError + 62;
    public static final int kPasError								= kInternalError + 63;
    public static final int kCFGSError								= kInternalError + 64;
    
    public static final int kCacheError								= kInternalError + 65;
    
    public static final int kUIDError								= kInternalError + 66;

    /**
     * Offsets jump here from 66 to 105, giving 1105 and 1106.
     */
    public static final int kInternalRingoError                     = kInternalError + 105;
    public static final int kInternalIMPTProxyError                 = kInternalError + 106;
    
    public static final int kMissingService                         = kInternalError + 200;
    public static final int kInvalidService                         = kInternalError + 201;
    public static final int kInvalidServiceId                       = kInternalError + 202;

    /**
     * This group runs from 1600 to 1615, and the next group starts at 1700.
     */
    public static final int kXTSessionExpired                       = kInternalError + 600;
    public static final int kXTInSufficientFunds                    = kInternalError + 601;
    public static final int kXTTransactionRejected                  = kInternalError + 602;
    public static final int kXTTransacationFailed                   = kInternalError + 603;
    
    public static final int kGameTransactionFailed					= kInternalError + 604;
    public static final int kXTSessionTerminated					= kInternalError + 605;
    
    public static final int kPlayerProtectionLimits                 = kInternalError + 606;
    public static final int kXTFreespinNoRemainingFreespin		 =   kInternalError + 607;
    public static final int kXTFreespinTokenExpired  			 =   kInternalError + 608;	
    public static final int kFreespinInvalidInput		         =   kInternalError + 609;
    public static final int kRealityCheck		                 =   kInternalError + 610;
    public static final int kRealityCheckFail		                 =   kInternalError + 611;
    
    public static final int kPlayModeChoice		                     =   kInternalError + 612;
    public static final int kFreespinCongratulation		     =   kInternalError + 613;
    public static final int kFreespinUnfinishedInOtherChannel      = kInternalError + 614;
    public static final int kFreespinExpiredReload = kInternalError + 615;
        
    public static final int kInvalidGIPChannel                      = kInternalError + 700;
    
    public static final int kFreePlayWinJackpot						= kInternalError + 701;
    
    /**
     * Offset 1001 gives 2001, so the codes from here on lie above 2000.
     */
    public static final int kTxnLimitCheckWarning                   = kInternalError + 1001;

    public static final int kPrelaunchGameCanNotBuy					= kInternalError + 1002;
    
    public static final int kSuspendedGameCanNotPlayNewGame			= kInternalError + 1003;
    public static final int kODESystemError                         = kInternalError + 1004;
    public static final int kGameIsNotAvailableInTryMode            = kInternalError + 1005;
    public static final int kODERetryEODBoundary					= kInternalError + 1006;
	
    /**
     * code to say that they need to buy a ticket first.
     */
    public static final int kFinishBuyTicketFirst					= kInternalError + 1101;
    /**
     * At 2102 this is the highest code defined here.
     */
    public static final int kBuyTicketFirstWhenByPhaseOne           = kInternalError + 1102;
}
