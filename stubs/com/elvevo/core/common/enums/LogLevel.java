// Stand-in for the Core SDK (not the maker's code), written from the middleware's calls.
package com.elvevo.core.common.enums;

public enum LogLevel {
    // In order of detail: a terminal at a level logs that level and the ones above it
    LEVEL_ERROR,
    LEVEL_INFO
}
