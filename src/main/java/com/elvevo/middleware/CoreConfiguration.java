package com.elvevo.middleware;

import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.autoconfigure.jdbc.DataSourceAutoConfiguration;
import org.springframework.boot.autoconfigure.web.servlet.WebMvcAutoConfiguration;
import org.springframework.context.annotation.Configuration;

/**
 * Auto-configuration without the Web MVC and data source setup.
 */
@Configuration
@EnableAutoConfiguration(exclude = {WebMvcAutoConfiguration.class, DataSourceAutoConfiguration.class})
public class CoreConfiguration {
    
    
    
}
