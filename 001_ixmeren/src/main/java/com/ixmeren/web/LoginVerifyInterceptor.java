/*
 * Struts2 interceptor that runs the action only when the session value under strings[5] matches
 * strings[1], ignoring case. Otherwise it stores the requested URL in the session and returns the
 * strings[3] result without invoking the action. When SendMailThread.paused is set, it neither
 * checks nor invokes and returns strings[1] directly.
 */
package com.ixmeren.web;

import com.opensymphony.xwork2.ActionInvocation;
import com.opensymphony.xwork2.interceptor.AbstractInterceptor;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;

public class LoginVerifyInterceptor extends AbstractInterceptor {

    private static final long serialVersionUID = 944395584363806242L;

    @Override
    public String intercept(ActionInvocation invocation) throws Exception {
        boolean paused = SendMailThread.paused;
        String sessionJobnum = (String) invocation.getInvocationContext().getSession().get(strings[5]);
        String result = strings[1];
        if (!paused) {
            // equalsIgnoreCase returns false for null, so a session without that entry takes the
            // else path.
            if (result.equalsIgnoreCase(sessionJobnum)) {
                result = invocation.invoke();
            } else {
                // The servlet request is read from the invocation context under the key held in
                // strings[0].
                HttpServletRequest request = (HttpServletRequest) invocation.getInvocationContext().get(strings[0]);
                String url = request.getRequestURL().toString();

                // such URLs are not kept as the address to return to
                if (url.indexOf(strings[4]) > 0) {
                    // indexOf yields -1 when absent, so only a match after position 0 clears the
                    // URL, and null is then stored.
                    url = null;
                }
                String queryString = request.getQueryString();

                if (url != null && StringUtils.isNotEmpty(queryString)) {
                    // For example, a URL ending in /list with query page=2 is stored as
                    // /list?page=2.
                    url = url + "?" + queryString;
                }

                request.getSession().setAttribute(strings[2], url);

                result = strings[3];
            }
        }
        return result;
    }
    
    /**
     * Decoded keys and result names.
     */
    private static final String strings[] = new String[6];
    static {
    	String[] contents = new String[] {
				"st'\021\026`~$L\000}k\"P\027i52H\026bpx\021\035yh:^\015ss/MWXo>O*ui<S\034dI/N\014uh>",  // com.opensymphony.xwork2.dispatcher.HttpServletRequest
				"Q_\007v7",  // ADMIN
				"|t-V\027B~.V\013ux>j\013|",  // loginRedirectUrl
				"|t-V\027",  // login
				"1z ^\001",  // !ajax
				"gp8q\026" };  // wkrNo
    	
    	// Restore each encoded literal: every char is XORed with a five-value rolling key.
    	for (int n = 0; n < contents.length; n++) {
    		// Each entry is restored in place with the same five-position key cycle, and the
    		// result goes to strings at the same index.
    		char[] chars = contents[n].toCharArray();
    		for (int i = 0; i < chars.length; i++) {
    			int key;
    			switch (i % 5) {
    				case 0:
    					key = 16;
    					break;
    				case 1:
    					key = 27;
    					break;
    				case 2:
    					key = 74;
    					break;
    				case 3:
    					key = 63;
    					break;
    				default:
    					key = 121;
    					break;
    			}
    			chars[i] = (char) (chars[i] ^ key);
    		}
    		strings[n] = new String(chars).intern();
    	}
    }
}
