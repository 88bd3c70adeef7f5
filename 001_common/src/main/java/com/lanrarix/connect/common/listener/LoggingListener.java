/*
 * Once Spring has prepared the environment, sets a JVM system property for the log directory,
 * copying the named property from the environment or falling back to a default under the working
 * directory. Its order value places it just after the highest-precedence listeners.
 */
package com.lanrarix.connect.common.listener;

import com.lanrarix.connect.common.utils.StringUtils;

import org.springframework.boot.context.event.ApplicationEnvironmentPreparedEvent;
import org.springframework.context.ApplicationListener;
import org.springframework.core.Ordered;
import org.springframework.core.env.ConfigurableEnvironment;

public class LoggingListener implements ApplicationListener<ApplicationEnvironmentPreparedEvent>, Ordered{

	private String property;

	public LoggingListener(String property) {
		this.property = property;
	}

	@Override
	public void onApplicationEvent(ApplicationEnvironmentPreparedEvent event) {
		ConfigurableEnvironment environment = event.getEnvironment();
		String logsPath = environment.getProperty(property);
        // When isNullOrEmpty reports the value missing, the default is used; with user.dir set to
        // /opt/app the path becomes /opt/app/.connect/logs.
        if(StringUtils.isNullOrEmpty(logsPath)) {
        	logsPath = System.getProperty("user.dir") + "/.connect/logs";
        }
        // Written as a system property so that code reading system properties, not the Spring
        // environment, sees the same path.
        System.setProperty(property, logsPath);
	}

	@Override
	public int getOrder() {
		// HIGHEST_PRECEDENCE is Integer.MIN_VALUE, so adding 19 still runs this before listeners
		// with larger order values.
		return Ordered.HIGHEST_PRECEDENCE + 19;
	}

}
