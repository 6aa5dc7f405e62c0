package com.lormelix.enums;

/**
 * Levels of the program's log lines.
 */
public enum LogType {
	INFO, ERROR
}
