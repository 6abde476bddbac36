/*
 * Holds a servlet request and works out the browser family from its User-Agent header. The version
 * is a plain field that is only set and read back.
 */
package com.mitatia.framework.util;

import javax.servlet.http.HttpServletRequest;

/**
 * This class represents properties of client browser.
 */
public class BrowserObj {
    private HttpServletRequest request;

    private String family;

    private String version;

    public void setRequest(HttpServletRequest request) {
        this.request = request;
    }

    public HttpServletRequest getRequest() {
        return request;
    }

    public String getFamily() {
        // setRequest must be called first. A request without the header returns "IE" without
        // storing it.
        String userAgent = request.getHeader("User-Agent");
        if (userAgent == null) {
            return "IE";
        }
        // Firefox is tested before MSIE. If neither matches, the family stored earlier is
        // returned, whether set by setFamily or by a previous call, and it may be null.
        if (this.checkFamily(userAgent, "Mozilla", "Firefox/")) {
            this.family = "Firefox";
        }
        else if (this.checkFamily(userAgent, "Mozilla", "MSIE")) {
            this.family = "IE";
        }
        return this.family;
    }

    public void setFamily(String family) {
        this.family = family;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    private boolean checkFamily(String userAgent, String first, String second) {
        // Both substrings may appear anywhere in the header, in any order.
        if ((userAgent != null) && userAgent.indexOf(second) != -1 && userAgent.indexOf(first) != -1) {
            return true;
        }
        return false;
    }

}
