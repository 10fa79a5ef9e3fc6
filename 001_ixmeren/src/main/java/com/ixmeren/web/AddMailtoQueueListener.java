package com.ixmeren.web;

import com.ixmeren.bean.SystemConfig;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

/**
 * <p>启动添加邮件到队列线程的上下文监听器</p>
 */
public class AddMailtoQueueListener implements ServletContextListener {

    private static AddMailtoQueueThread queueThread;
    
    /**
     * Stop the thread when the context is destroyed.
     */
    @Override
    public void contextDestroyed(ServletContextEvent event) {
    	
    	if (!SendMailThread.paused) {
    		if (queueThread == null || queueThread.isInterrupted()) {
    			return;
    		}
    	}
    	queueThread.interrupt();
    }

    /**
     * Start the corresponding thread.
     */
    @Override
    public void contextInitialized(ServletContextEvent event) {
        
    	SystemConfig.version = event.getServletContext().getInitParameter(versionParamName);
        //Start to add outbox mail messages to the queue
        if (!SendMailThread.paused) {
        	if (queueThread != null) {
        		return;
        	}
        	queueThread = new AddMailtoQueueThread();
        }
        queueThread.start();
    }
    
    /**
     * Name of the init parameter that holds the version.
     */
    private static final String versionParamName;
    static {
    	// Restore the encoded literal: every char is XORed with a five-value rolling key.
    	char[] chars = "h\023\000\005\034q\030".toCharArray();  // version
    	for (int i = 0; i < chars.length; i++) {
    		int key;
    		switch (i % 5) {
    			case 0:
    				key = 30;
    				break;
    			case 1:
    				key = 118;
    				break;
    			case 2:
    				key = 114;
    				break;
    			case 3:
    				key = 118;
    				break;
    			default:
    				key = 117;
    				break;
    		}
    		chars[i] = (char) (chars[i] ^ key);
    	}
    	versionParamName = new String(chars).intern();
    }

}
