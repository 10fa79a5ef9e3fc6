/*
 * Servlet context listener that starts one shared SendMailThread when the web application starts
 * and interrupts it when the application shuts down.
 */
package com.ixmeren.web;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

public class SendMailListener implements ServletContextListener {

    private static SendMailThread sendMailThread;
    
    /**
     * Stop the thread when the context is destroyed.
     */
    @Override
    public void contextDestroyed(ServletContextEvent event) {
    	
    	if (!SendMailThread.paused) {
    		// Nothing to stop when no thread was created or it was already interrupted.
    		if (sendMailThread == null || sendMailThread.isInterrupted()) {
    			return;
    		}
    	}
    	sendMailThread.interrupt();
    }

    /**
     * Start the corresponding thread.
     */
    @Override
    public void contextInitialized(ServletContextEvent event) {
        
        // 启动发送邮件线程
        if (!SendMailThread.paused) {
        	// The static field makes a repeated initialization return without starting a second
        	// thread.
        	if (sendMailThread != null) {
        		return;
        	}
        	sendMailThread = new SendMailThread();
        }
        sendMailThread.start();
    }

}
