package com.mitatia.framework.util;

/**
 * Constans used for the Game Presentation Request based on MitaTia Specification
 *
 */
public interface RequestParamsConstants {
	/**
	 * Each value is the literal request parameter name, so renaming a value changes what callers
	 * must send.
	 */
	static final String kAction = "action";
	static final String kAvailableBalance = "availablebalance";
	static final String kCountryCode = "countrycode";
	static final String kCurrencyCode = "currencycode";
	static final String kDenomId = "denomid";
	static final String kGameId = "gameid";
	static final String kGameTitle = "gametitle";
	static final String kIPAddress = "ipaddress";
	static final String kLanguage = "language";
	static final String kMinBet = "minbet";
	static final String kNSCode = "nscode";
	static final String kSecureToken = "securetoken";
	static final String kServletName = "servletname";
	static final String kSkinCode = "skincode";
	static final String kSoftwareId = "softwareid";
	static final String kUniqueId = "uniqueid";
	static final String kClientType = "clienttype";
	// Mobile related Autopull param, if the autopull value is FALSE or F, we will not do autopull in mobile, otherwise, we do autopull
	static final String kAutoPull = "autopull";
	static final String kCustomerParameters = "customparams";
	/**
	 * This is separate from kBuyin's "buyin" below. The two names exist side by side.
	 */
	static final String kBuyinAmount = "nsbuyinamount";
	//New Brand Set ParamName
	static final String kBuyin = "buyin";
	static final String kTerminalId = "terminalid";
	static final String kAffiliate = "affiliate";
	static final String kDenomAmount = "denomamount";
	//Xbox One auto pull
	static final String kXTAutoPull = "xtautopull";
	
	static final String kChannel = "channel";
	
	//for show gametype to player
	static final String gameType = "gameType"; 
	
	static final String kIntegrationMode = "intmode";

	static final String kPresentType = "presenttype";
	static final String kTechnology = "technology";


    //For SKB. 
	static final String kDeviceNumber = "devicenumber";
	static final String kGPSCountry = "gpscountry";
	static final String kGPSState = "gpsstate";

	// user agent param
	static final String kUserAgent = "useragent";
	
	//for launch game as normal, freespin, add freespin param
	static final String kPlayMode = "playMode";
	static final String kFreespinLines = "freespin_lines"; 
	static final String kFreespinBet = "freespin_bet";
	static final String kFreespinTokenID= "freespin_tokenID";
	static final String kFreespinNum= "freespin_num";

	
	/**
	 * From here on several values are camelCase. A value is matched by exact string, so the
	 * spelling must be kept as written.
	 */
	static final String kPlayModeChoice = "playModeChoice";
	static final String kPlayerSessionId = "playerSessionId";
	static final String kMProxyUID = "mProxyUID";
	// kServer param to support change to another server
	static final String kServer = "server";
	static final String kCmdName = "cmdname";
	//set language to identify the legacy parameter 
	static final String kMessageId = "messageid";
	
	//used to be a indicate attribute of fake bet
	static final String kWagerType = "wagerType";
	
	/**
	 * These two values use hyphens. The second constant's name does not match its value.
	 */
	static final String kWinningOddsOnly = "winning-odds-only";
	static final String kGridIdAsRevealFilter = "lottery-grid-number";
	
	//add for skb latitude and longtitude
	static final String kLongitude = "longitude";
	static final String kLatitude = "latitude";
	static final String kLocationStatus = "locationstatus";
	static final String kOfferType = "offerType";	
	//add for detect the launch request seams as a SKB gateway request.
	static final String kIsSkbURL = "isSkbURL";
	
	/**
	 * The value uses an underscore, unlike the other SKB names.
	 */
	static final String kFromSkateboard = "from_skb";
	
	//for skb revise
	static final String kForwardToLegacyURL_parameters = "forwardUrl_parameters";
	
	static final String kClientConfigObj = "clientConfigObj";
	
	//SKb custom param
	static final String kSkbGatewayVersion = "skbGatewayVersion";
	
	static final String kResizable = "resizable";
	static final String kLobbyUrl = "lobbyUrl";
	static final String kAssetPack = "assetPack";
	static final String kWidth = "width";
	static final String kHeight = "height";
	static final String kConsoleUrl = "consoleUrl";
	static final String kLoadSkin = "loadskin";
	
	//add for debug revise
	static final String kForcelocationMessage = "forcelocationmessage";
	static final String kForcelocationStatus = "forcelocationstatus";
	static final String kForcelng = "forcelng";
	static final String kForcelat = "forcelat";
	static final String kForceSkbGatewayVersion = "forceskbver";
	
	/**
	 * The constant name says console timeout, but the parameter sent is just "timeout".
	 */
	static final String kConsoleLoadTimeout = "timeout";
	
	static final String kRevisionTag = "revisionTag";
	
	static final String kParamGet = "paramGet";
	static final String kParamPost = "paramPost";
	/**
	 * The first letter is an upper-case K, unlike the other constant names.
	 */
	static final String KContent = "content";
	
	static final String kLanding = "landing";
	
	//add for PA type support
	static final String kLotteryBuyType = "lotteryBuyType";
	//key to put the UTeller Response to request
	static final String kLotteryNeexExtractODEResponse = "kLotteryNeexExtractODEResponse";
	
	/**
	 * The parameter sent is the generic "amount", not a lottery-specific name.
	 */
	static final String kLotteryWagerAmoutOutsideGameScreen = "amount";
	//key to put the interceptAccount from request.attribute to Session
	static final String kLotteryInterceptAccount = "lotteryInterceptAccount";
	
	static final String kGameFolderUrl="gameFolderUrl";
	static final String kBaseUrl="baseUrl";
	//load slot directly with no GIP 
	static final String kLotteryNoGIPRedirectAction="kLotteryNoGIPRedirectAction";
	
	//SkbGateway 用于存放跳转登录时登录页面的参数列表库
	static final String kParamMap = "paramMap";
	//SKB auth request from skblogin.jsp need this width and height and need to be sent to back end 
	static final String kCustomizedSkbGameWindowHeight="customizedheight";
	static final String kCustomizedSkbGameWindowWidth="customizedwidth";
}
