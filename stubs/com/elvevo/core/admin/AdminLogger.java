// Stand-in for the Core SDK (not the maker's code), written from the middleware's calls.
package com.elvevo.core.admin;

import com.elvevo.core.common.enums.LogLevel;

import java.time.LocalDateTime;

/**
 * Writes the SDK's and the middleware's log lines to standard output.
 */
public class AdminLogger {
    private static final AdminLogger INSTANCE = new AdminLogger();

    private AdminLogger() {
    }

    public static AdminLogger getInstance() {
        return INSTANCE;
    }

    public void log(String message, LogLevel level) {
        System.out.println(LocalDateTime.now() + " " + level + " " + message);
    }
}
