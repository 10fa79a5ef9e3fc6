/*
 * Holds the Spring ApplicationContext in a static field once Spring calls setApplicationContext,
 * letting code outside the container look up beans by name.
 */
package com.ixmeren.common;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Component;

/**
 * SpringUtil:(用于获取Spring容器applicationContext). <br/>
 * 
 */
@Component("springUtil")
public class SpringUtil implements ApplicationContextAware {
	private static ApplicationContext _applicationContext;

	/**
	 * 通过实现ApplicationContextAware接口注入的ApplicationContext对象
	 * 
	 * @see org.springframework.context.ApplicationContextAware#setApplicationContext
	 *      (org.springframework.context.ApplicationContext)
	 * 
	 */
	public void setApplicationContext(ApplicationContext applicationContext)
			throws BeansException {
		SpringUtil._applicationContext = applicationContext;
	}

	public static ApplicationContext getApplicationContext() {
		return _applicationContext;
	}

	/**
	 * 通过bean名字获取service实例
	 * 
	 * @param name
	 * @return
	 */
	public static Object getBean(String name) throws BeansException {
		// Throws NullPointerException if called before Spring has set the context, and
		// BeansException if no bean has that name.
		return _applicationContext.getBean(name);
	}

}
