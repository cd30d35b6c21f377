package com.elvevo.middleware;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.env.Environment;
import org.springframework.stereotype.Component;

/**
 * Wrapper around Spring Boot properties supplied in application.properties or the command prompt.
 * Needed to simplify access to the configuration values from non-spring classes
 */
@Component
public class ConfigProperties {
    
    @Autowired
    private Environment env;
    
    /**
     * Returns null when the key is not set, so callers must supply their own default, as
     * WebSocketConfig does.
     */
    public Object getValue(String key, Class aClass) {
        return env.getProperty(key, aClass);
    }

}
