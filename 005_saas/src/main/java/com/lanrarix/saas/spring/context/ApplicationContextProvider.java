/*
 * Gives static code access to the Spring context and to the AgentRuntimeClient bean, so code
 * outside Spring can read the agent's access token and agent id. When the clientId property is
 * set, Spring creates this class eagerly and calls setApplicationContext to store the context.
 * After injection, init copies the client into a static field. The static getters use that copy
 * first and otherwise look the bean up in the stored context. They throw AgentException when no
 * bean is found or the value is empty.
 */
package com.lanrarix.saas.spring.context;

import com.lanrarix.saas.AgentException;
import com.lanrarix.saas.auth.AgentRuntimeClient;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;

/**
 * An utility to get the reference to the bean in static context
 */
@Lazy(false)
@Component
@ConditionalOnProperty(prefix = "precisely.saas-agent.runtime.client", name = "clientId")
public class ApplicationContextProvider implements ApplicationContextAware {

	private static final Logger LOG = LoggerFactory.getLogger(ApplicationContextProvider.class.getName());


	/**
	 * Shared by all static callers, and null until Spring calls setApplicationContext.
	 */
	private static ApplicationContext context;

	/**
	 * Static copy of the injected client, and null until init runs.
	 */
	private static AgentRuntimeClient staticAgentRuntimeClient;
	
	@Autowired
	AgentRuntimeClient agentRuntimeClient;

	public static ApplicationContext getApplicationContext() {
		return context;
	}

	/**
	 * Bridges the injected instance field to static callers, which cannot see the instance.
	 */
	@PostConstruct
	private void init() {
		staticAgentRuntimeClient = agentRuntimeClient;
	}
	
	
	@Override
	public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
		LOG.trace("setting up the application context in the ApplicationContextProvider as "+applicationContext);
		context = applicationContext;
	}
	
	/**
	 * Works even before init runs: if the static copy is null but the context is set, the bean is
	 * fetched from the context. A null or empty token means the device has not registered, and
	 * this is reported as AgentException.
	 */
	public static String getJWTTokenFromRegistration() throws AgentException {
		AgentRuntimeClient bean = staticAgentRuntimeClient;
		if(bean == null && context != null) {
			bean = context.getBean(AgentRuntimeClient.class);
			LOG.trace("Static bean is null and context is !=null. Got the AgentRuntimeClient bean as:"+bean);
		}
		if(bean != null) {
			String token = bean.getAccessToken();
			if(token == null || token.isEmpty()) {
				LOG.error("Device is not registered. Register device to get the Jwt access token.s");
				throw new AgentException("Device is not registered. Register device to get the Jwt access token.");
			} else {
				return token;
			}
		} else {
			LOG.error("Spring Context is null so unable to get the token.");
			throw new AgentException("Unable to get the AgentRuntimeClient bean.");
		}
	}
	
	/**
	 * Uses the same lookup as getJWTTokenFromRegistration but returns the agent id instead. A null
	 * or empty id throws AgentException.
	 */
	public static String getAgentId() throws AgentException {
		AgentRuntimeClient bean = staticAgentRuntimeClient;
		if(bean == null && context != null) {
			bean = context.getBean(AgentRuntimeClient.class);
			LOG.trace("Static bean is null and context is !=null. Got the AgentRuntimeClient bean as:"+bean);
		}
		if(bean != null) {
			String agentId = bean.getAgentId();
			if(agentId == null || agentId.isEmpty()) {
				LOG.error("Device is not registered. Register device to get the agent id");
				throw new AgentException("Device is not registered. Register device to get the agent id.");
			}else {
				return agentId;
			}
		} else {
			LOG.error("Spring Context is null so unable to get the agent id.");
			throw new AgentException("Unable to get the AgentRuntimeClient bean while trying to get agent id.");
		}
	}
	
}
