package com.elvevo.middleware;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.elvevo.middleware.utils.WSUtil;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.stereotype.Component;

/**
 * Spring does not support dependency injection into static classes, therefore we
 * need to manually inject them here.
 */
@Component
public class StaticContextInitializer {

    @Autowired
    private ObjectMapper objectMapper;

    @Autowired
    private ApplicationContext applicationContext;

    @PostConstruct
    public void init() {
        // WSUtil receives the @Primary ObjectMapper from WebSocketConfig, so its JSON follows the
        // same date, null and unknown-property rules.
        WSUtil.setObjectMapper(objectMapper);
    }
}
